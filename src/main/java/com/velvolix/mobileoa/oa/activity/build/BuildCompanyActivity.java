/*
 * Lets the user join an existing company by its ID, create a new company by name, or skip straight
 * to MainActivity. Each button first checks its own text field with checkEdit. Join and create
 * then send a form request built the same way, from the trimmed text and the app's user id. On a
 * response with code 1, the result's type is saved under the "Type" preference and MainActivity
 * replaces this screen. Other codes only show the server's message.
 */
package com.velvolix.mobileoa.oa.activity.build;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class BuildCompanyActivity extends BaseFragmentActivity{

	private TitleFragment titleFragment;
	private EditText companyId;
	private EditText companyName;
	private TextView companyJoin;
	private TextView companyCreate;
	private TextView skip;
	@Override
	protected String getTag() {
		return "BulidConpanyActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_build_company;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		titleFragment = TitleFragment
				.newInstance(R.drawable.ic_back, 0, "注册成功", leftClick,
						null);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.build_company_title, titleFragment).commit();
		
		initView();
		initAction();
	}
	
	private void initView() {
		companyId = (EditText) findViewById(R.id.company_id);
		companyName = (EditText) findViewById(R.id.company_name);
		companyJoin = (TextView) findViewById(R.id.company_join);
		companyCreate = (TextView) findViewById(R.id.company_create);
		skip = (TextView) findViewById(R.id.skip);
	}
	private void initAction() {
		companyJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading indicator is shown here, before joinRequest sends, and the response
				// handler closes it.
				if(checkEdit(companyId,"请输入要加入的公司ID")){
					showLoading(BuildCompanyActivity.this.getApplicationContext(), false);
					joinRequest();
				}
			}
		});
		
		companyCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkEdit(companyName,"请输入要创建的公司名称")){
					createRequest();
				}
			}
		});
		
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping stores no "Type" preference. Because this screen is finished, going
				// back from MainActivity does not return here.
				Intent intent = new Intent(BuildCompanyActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private void joinRequest() {
		String url = "corportionApi/joinCorportion";
		// The ID is trimmed and sent as corporationNum. checkEdit has already rejected an empty or
		// blank value.
		String companyId_s = companyId.getText().toString().trim();
		Map<String, String> map = new HashMap<String,String>();
		map.put("corporationNum",companyId_s);
		map.put("userId",app.getUserId()+"");
		FastJsonRequest<EmptyEntity> http = new FastJsonRequest<EmptyEntity>(
				url, EmptyEntity.class, map,

				new Response.Listener<EmptyEntity>() {

					@Override
					public void onResponse(EmptyEntity response) {

						ToastUtils.showToast(getApplicationContext(),
								response.getStatus().getMessage());
						// The server's message is toasted whatever the code. Only code 1 stores
						// the type and moves on to MainActivity. closeLoading runs in every case,
						// after finish on success.
						if(response.getStatus().getCode() == 1){
							PreferencesUtils.putValue(
									BuildCompanyActivity.this.getApplicationContext(),
									"Type",
									response.getResult().getType());
							Intent intent = new Intent(BuildCompanyActivity.this,MainActivity.class);
							startActivity(intent);
							finish();
						}
						closeLoading();
					}
				}, errorListener);
		// Volley policy with a 500000 ms initial timeout, one retry and backoff 1.0.
		http.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		UILApplication.getInstance().getRequestQueue().add(http);
		
	}

	private void createRequest() {
		String url = "corportionApi/createCorportion";
		// Mirrors joinRequest except for the URL and the trimmed name, which is sent as
		// corporationName.
		String companyName_s = companyName.getText().toString().trim();
		Map<String, String> map = new HashMap<String,String>();
		map.put("corporationName",companyName_s);
		map.put("userId",app.getUserId()+"");
		FastJsonRequest<EmptyEntity> http = new FastJsonRequest<EmptyEntity>(
				url, EmptyEntity.class, map,

				new Response.Listener<EmptyEntity>() {

					@Override
					public void onResponse(EmptyEntity response) {

						ToastUtils.showToast(getApplicationContext(),
								response.getStatus().getMessage());
						// As in joinRequest, code 1 saves the result's type under "Type", opens
						// MainActivity and closes this screen.
						if(response.getStatus().getCode() == 1){
							PreferencesUtils.putValue(
									BuildCompanyActivity.this.getApplicationContext(),
									"Type",
									response.getResult().getType());
							Intent intent = new Intent(BuildCompanyActivity.this,MainActivity.class);
							startActivity(intent);
							finish();
						}
						closeLoading();
					}
				}, errorListener);
		http.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		UILApplication.getInstance().getRequestQueue().add(http);
		
	}
	
	/**
	 * Returns false and toasts the given message when the trimmed text is empty, so a field of
	 * only spaces is rejected too. Otherwise it returns true with no side effect.
	 */
	private boolean checkEdit(EditText editText,String msg) {
		String str = editText.getText().toString().trim();
		if("".equals(str)){
			ToastUtils.showToast(this.getApplicationContext(), msg);
			return false;
		}else{
			return true;
		}
	}

}
