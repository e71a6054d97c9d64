/*
 * Offers ways to add staff to the department whose id arrives as the "departmentId" extra.
 * Contacts import and manual entry each open a further screen and pass that id along. The two
 * invite rows only show formatted text.
 */
package com.velvolix.mobileoa.oa.activity.organization;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.contacts.PhoneContactsActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

/**
 * 	添加员工：通讯录导入或手动添加
 */
public class MyOrganizationEmployeeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TitleFragment titleFragment;
	private TextView myEmployeeAddPhone;
	private TextView myEmployeeAddHand;
	private TextView myEmployeeAddWeixin;
	private TextView myEmployeeAddQq;
	private int departmentId; 
	
	@Override
	protected String getTag() {
		return("MyOrganizationEmployeeActivity");
	}
	
	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_organization_employee;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		// Defaults to 0 when the extra is absent, and any value, including -1, is forwarded
		// unchanged.
		departmentId = getIntent().getIntExtra("departmentId", 0);
		initView();
		setData();
	}
    
    private void initView() {
    	// A right action of 0 and a null listener leave the title with only the back action
    	// handled in onClick.
    	titleFragment = TitleFragment.newInstance(R.drawable.ic_back,0,"添加员工",this,null);
		setTitle(R.id.my_organization_employee_title, titleFragment);
		
		myEmployeeAddPhone = (TextView) findViewById(R.id.my_employee_add_phone);
		myEmployeeAddHand = (TextView) findViewById(R.id.my_employee_add_hand);
		myEmployeeAddWeixin = (TextView) findViewById(R.id.my_employee_add_weixin);
		myEmployeeAddQq = (TextView) findViewById(R.id.my_employee_add_qq);
		
		myEmployeeAddPhone.setOnClickListener(this);
		myEmployeeAddHand.setOnClickListener(this);
		myEmployeeAddWeixin.setOnClickListener(this);
		myEmployeeAddQq.setOnClickListener(this);
	}
    
	public void setData() {
		// Html.fromHtml turns the <br/> into a line break, so the second, colored line is shown
		// under the label.
		myEmployeeAddWeixin.setText(Html.fromHtml("微信群发<br/><font size='20px' color='#A39F99'>让大家申请时填写公司账号：2221</font>"));
		myEmployeeAddQq.setText(Html.fromHtml("QQ群发<br/><font size='20px'color='#A39F99'>让大家申请时填写公司账号：2221</font>"));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.my_employee_add_phone:
			intent.setClass(this, PhoneContactsActivity.class);
			intent.putExtra("addType", "company");
			intent.putExtra("departmentId", departmentId);
			startActivity(intent);
			break;
		case R.id.my_employee_add_hand:
			intent.setClass(this, MyOrganizationEmployeeAddHand.class);
			// Manual entry always opens in "add" mode from here.
			intent.putExtra("type", "add");
			intent.putExtra("departmentId", departmentId);
			startActivity(intent);
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The result is set in onDestroy, after super.onDestroy().
		setResult(RESULT_OK);
	}
}
