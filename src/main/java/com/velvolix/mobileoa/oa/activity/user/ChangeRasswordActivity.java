/*
 * Changes the signed-in user's password through three masked fields: old, new and confirmation.
 * The title's "确定" button runs ChangeClick, which calls httpRequest only when checkEdit passes.
 * httpRequest posts the user id, the old password and the new password to
 * memberApi/updatePassword. The confirmation field is never sent; it is only compared locally. On
 * status code 1 the new password is written to the "SignInPassword" preference and the screen
 * finishes, while the server message is toasted for every response.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.EditLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/** 
 *@description:三个编辑框 

 */

public class ChangeRasswordActivity extends BaseFragmentActivity{
	
	/**
	 * The three entry fields are read fresh, and trimmed, in both checkEdit and httpRequest.
	 */
	private EditLayout oldPassword;
	private EditLayout newPassword;
	private EditLayout againPassword;
	
	private boolean isLogin;
	private TitleFragment titleFragment;
	@Override
	protected String getTag() {
		return "TitleFragment";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_change_rassword;
	}

	@Override
	protected void init() {
		// Reads the stored IsLogin flag, falling back to false when it is absent.
		isLogin = (Boolean) PreferencesUtils.getValue(getApplicationContext(), "IsLogin", false);
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定", "密码修改",leftClick, new ChangeClick());
		// The fragment is added straight into the reset_title container; commit() runs
		// asynchronously, so the title views appear after this transaction executes.
		getSupportFragmentManager().beginTransaction().add(R.id.reset_title, titleFragment).commit();
		initView();
	}

	private void initView() {
		oldPassword = (EditLayout)findViewById(R.id.old_password);
		newPassword = (EditLayout)findViewById(R.id.new_password);
		againPassword = (EditLayout)findViewById(R.id.again_password);
		// All three fields get the same masked text input type.
		oldPassword.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPassword.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		againPassword.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPassword.setLable("原 密 码："); 
		newPassword.setLable("新 密 码：");
		againPassword.setLable("确认密码：");
	}
	
	private class ChangeClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(checkEdit()){
				httpRequest();
			}
		}
		
	}
	/**
	 * The checks form an else-if chain, so only the first failure is toasted. For example, old
	 * "abc", new "x1" and confirm "x2" pass the empty checks, reach the mismatch check, show
	 * "两次输入的新密码不一致" and return false.
	 */
	private boolean checkEdit(){
		boolean result = true;
		String oldP = oldPassword.getEdit().getText().toString().trim();
		String newP = newPassword.getEdit().getText().toString().trim();
		String newAP = againPassword.getEdit().getText().toString().trim(); 
		if("".equals(oldP)){
			ToastUtils.showToast(getApplicationContext(), "请输入原密码");
			result = false;
		}else if("".equals(newP)){
				ToastUtils.showToast(getApplicationContext(), "请输入新密码");
			result = false;
		}else if("".equals(newAP)){
			ToastUtils.showToast(getApplicationContext(), "请再次输入新密码");
		result = false;
		}else if(!newP.equals(newAP)){
			ToastUtils.showToast(getApplicationContext(), "两次输入的新密码不一致");
			result = false;
		}
		return result;
	}
	@Override
	protected void setSkin() {
		
	}
	private void httpRequest(){
		showLoading(getApplicationContext());
		String url = "memberApi/updatePassword";
		Map<String,String> map = new HashMap<String,String>();
		// app comes from the base activity; the id is turned into text by concatenating it with
		// "".
		map.put("userId", app.getUserId()+"");
		// Values are trimmed, so leading and trailing spaces typed in a password are never sent.
		map.put("oldPassword", oldPassword.getEdit().getText().toString().trim());
		map.put("newPassword", newPassword.getEdit().getText().toString().trim());
		UILApplication.getInstance().cancelPendingRequests(getApplicationContext());
		UILApplication.getInstance().getRequestQueue().add(new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
			@Override
			public void onResponse(EmptyEntity entity) {
				ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
				if (1 == entity.getStatus().getCode()) {
					// The saved value is read from the field when the response arrives, not when
					// the request was sent.
					PreferencesUtils.putValue(getApplicationContext(), "SignInPassword", newPassword.getEdit().getText().toString().trim());
					finish();
				}
				// Runs on every success response, whatever the code; failures go to the inherited
				// errorListener.
				closeLoading();
			}
		},errorListener));
	}
}
