/*
 * Sets a new password for the phone number passed in the launching intent, as the step after
 * ForgotPasswordActivity. The submit button runs check, which needs two matching, non-blank
 * entries of at least six characters after trimming, and only then sends the phone and password to
 * the server. When the server returns code 1, it finishes ForgotPasswordActivity through its
 * static instance and then finishes this screen.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.EditLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class ResetRasswordActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;
	private EditLayout newPassword, againPassword;
	private TextView subBtn;

	@Override
	protected String getTag() {
		return "TitleFragment";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_reset_rassword;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "重置密码", leftClick, null);
		// The title fragment is added with a direct fragment transaction, and its back icon uses
		// leftClick.
		getSupportFragmentManager().beginTransaction().add(R.id.reset_title, titleFragment)
				.commit();
		initView();
	}

	private void initView() {
		newPassword = (EditLayout) findViewById(R.id.new_password);
		againPassword = (EditLayout) findViewById(R.id.again_password);
		subBtn = (TextView) findViewById(R.id.sub_btn);

		subBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequest();
			}
		});
		newPassword.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		againPassword.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPassword.setLable("新  密  码：");
		againPassword.setLable("重复密码：");
	}

	private void httpRequest() {
		if(check()){
			showLoading(getApplicationContext());
			String url = "memberApi/findPassword";

			Map<String, String> paras = new HashMap<String, String>();
			paras.put("phone", getIntent().getStringExtra("phone"));
			// The confirmation field's value is sent; check has already made sure it equals the
			// first field after trimming.
			paras.put("password", againPassword.getEdit().getText().toString().trim());

			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url,
					CommonHttpEntity.class, paras,
					new Response.Listener<CommonHttpEntity>() {
						@Override
						public void onResponse(CommonHttpEntity entity) {
							ToastUtils.showToast(getApplication(), entity.getStatus().getMessage());
							if(1 == entity.getStatus().getCode()){
								// Finishing the earlier screen through its static instance takes
								// it off the back stack, so leaving this screen does not return to
								// it.
								ForgotPasswordActivity.instance.finish();
								finish();
							}
							closeLoading();
						}
					}, errorListener);
			UILApplication.getInstance().getRequestQueue().add(request);
		}
	}
	
	private boolean check(){
		boolean flag = false;
		// The empty message needs both fields blank. If only one is blank, the mismatch branch
		// reports it instead.
		if(newPassword.getEdit().getText().toString().trim().equals("") && againPassword.getEdit().getText().toString().trim().equals("")){
			ToastUtils.showToast(getApplication(), "密码不能为空");
		}else if(!newPassword.getEdit().getText().toString().trim().equals(againPassword.getEdit().getText().toString().trim())){
			ToastUtils.showToast(getApplication(), "两次输入密码不相同");
		}else if(newPassword.getEdit().getText().toString().trim().length()<6){
			ToastUtils.showToast(getApplication(), "密码不能小于六位数");
		}else {
			flag= true;
		}
		return flag;
	}
}
