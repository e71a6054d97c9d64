/*
 * Shows a static download page. The title is set, and then setData writes two fixed strings into
 * the name and introduction views; no network request or saved state is involved. The only click
 * handled is the title's back control.
 */
package com.velvolix.mobileoa.oa.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

public class MyQRCodeActivity extends BaseFragmentActivity implements OnClickListener{

	private TitleFragment titleFragment;
	
	private TextView companyName;
	private TextView companyIntroduction;
	
	@Override
	protected String getTag() {
		return "MyQRCodeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_qrcode;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		initView();
		// setData must follow initView because it writes into the views that initView looks up.
		setData();
	}

	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "二维码下载", this, null);
		setTitle(R.id.my_qrcode_title, titleFragment);
		
		companyName = (TextView) findViewById(R.id.company_name);
		companyIntroduction = (TextView) findViewById(R.id.company_introduction);
	}
	
	public void setData() {
		companyName.setText("掌芯");
		companyIntroduction.setText("轻松差旅、快乐办公");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

}
