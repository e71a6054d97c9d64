/*
 * Shows an about screen. init binds five text views and then queues one Volley request, whose
 * response fills them. The response is stored in result, and setData then combines it with the
 * installed version name read through PackageManager. The views must be bound before the request
 * is queued, because the response callback writes straight into them. The only click handled is
 * the title's back control.
 */
package com.velvolix.mobileoa.oa.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.setting.AboutEntity;
import com.velvolix.mobileoa.oa.entity.setting.AboutResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.request.FastJsonRequest;

public class MyAboutActivity extends BaseFragmentActivity implements OnClickListener{

	private TitleFragment titleFragment;

	private TextView companyName;
	private TextView companyIntroduction;
	private TextView company;
	private TextView tel;
	private TextView address;
	
	/**
	 * Holds the last response payload; it is set in the response callback just before setData
	 * reads it.
	 */
	private AboutResult result;
	
	@Override
	protected String getTag() {
		return "MyAboutActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_about;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		initView();
		httpRequest();
	}
	
	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "关于", this, null);
		setTitle(R.id.my_about_title, titleFragment);
		
		companyName = (TextView) findViewById(R.id.company_name);
		companyIntroduction = (TextView) findViewById(R.id.company_introduction);
		company = (TextView) findViewById(R.id.company);
		tel = (TextView) findViewById(R.id.tel);
		address = (TextView) findViewById(R.id.address);
	}
	
	private void httpRequest() {
		String url = "AboutToApp/getAbout";
		FastJsonRequest<AboutEntity> request = new FastJsonRequest<AboutEntity>(url, AboutEntity.class, new Response.Listener<AboutEntity>() {

			@Override
			public void onResponse(AboutEntity response) {
				// Volley delivers listener callbacks on the main thread, so the views can be
				// updated directly here.
				result = response.getResult();
				setData();
			}
		}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
	public void setData() {
		// The version name comes from getVersion, which may return its fallback text rather than a
		// version.
		companyName.setText("掌芯" + getVersion());
		companyIntroduction.setText(result.getAbout().getContent());
		company.setText("所属公司：" + result.getAbout().getCompany());
		tel.setText("联系电话：" + result.getAbout().getPhone());
		address.setText(result.getAbout().getAddress());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	public String getVersion() {
		// Flag 0 asks for no extra package details. Any exception, such as the package not being
		// found, returns a fixed fallback string instead of propagating.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "找不到版本号";
		}
	}
	
}
