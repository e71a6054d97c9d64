/*
 * Builds and submits a reimbursement form with a type, amount, invoice count, project and remark.
 * The type comes from SelectTypeActivity, opened with typeId "2". The choice arrives as a
 * SelectTypeEntity event, which fills the field and is stored in selEntity. Tapping "sure" runs
 * checkNull and then posts the fields with the user id to AccountToApp/addAccount through the
 * application's Volley queue. Any response broadcasts WorkListEvent(1) and closes the screen.
 */
package com.velvolix.mobileoa.oa.activity.build;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.client.SelectTypeActivity;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class BuildReimbursementActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TitleFragment titleFragment;
	
	private TextView  reimbursementTypes;
	private EditText reimbursementMoney;
	private EditText reimbursementNums;
	private EditText reimbursementProject;
	private EditText reimbursementContent;
	private TextView cancel;
	private TextView sure;
	/**
	 * Set only in onEventMainThread. httpSubmit sends its id as the type.
	 */
	private SelectTypeEntity selEntity;
	
	@Override
	protected String getTag() {
		return "BuildReimbursementActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_build_reimbursement;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
	}
	
	public void initView(){
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建报销", this, null);
		setTitle(R.id.reimbursement_build_title, titleFragment);
		reimbursementTypes = (TextView) findViewById(R.id.reimbursement_types);
		reimbursementMoney = (EditText) findViewById(R.id.reimbursement_money);
		reimbursementNums  = (EditText) findViewById(R.id.reimbursement_nums);
		reimbursementProject = (EditText) findViewById(R.id.reimbursement_project);
		reimbursementContent = (EditText) findViewById(R.id.reimbursement_content);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		
		reimbursementTypes.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		
	}
	
	
	public void showListPopWindow() {
		hideInputMethodManager();
		// Launched with startActivity, so the selection comes back only as a SelectTypeEntity
		// event.
		Intent clientTypeIntent = new Intent(BuildReimbursementActivity.this,SelectTypeActivity.class);
		clientTypeIntent.putExtra("typeId", "2");
		clientTypeIntent.putExtra("title", "报销类型");
		startActivity(clientTypeIntent);
	}


	public void hideInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hiding through the decor view's token works whichever field has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpSubmit();
			break;
		case R.id.reimbursement_types:
			showListPopWindow();
			break;
		case R.id.title_left:
			this.finish();
			break;

		}
	}
	
	/**
	 * EventBus calls this on the main thread. A null entity leaves the previous choice and text
	 * unchanged.
	 */
	public void onEventMainThread(SelectTypeEntity entity) {
		if(entity!=null){
			selEntity = entity;
			reimbursementTypes.setText(entity.getName());
		}
	}
	
	
	private void httpSubmit() {
		if(checkNull()){
			showLoading(getApplicationContext(), false);
			String url = "AccountToApp/addAccount";
			
			Map<String, String> headers = new HashMap<String, String>();
		
			// The numeric user id is turned into a string, because every map value must be a
			// String.
			headers.put("userId", new StringBuilder().append(((UILApplication) this.getApplication()).getUserId()).toString());
			// The bare selected id is sent. selEntity is non-null here because checkNull requires
			// type text, which only onEventMainThread sets, together with selEntity.
			headers.put("type", new StringBuilder().append(selEntity.getId()).toString());
			// The amount and invoice count are sent as typed and untrimmed; checkNull tests only
			// for emptiness.
			headers.put("money", reimbursementMoney.getText().toString());
			headers.put("invoiceCount", reimbursementNums.getText().toString());
			headers.put("projectName", reimbursementProject.getText().toString());
			headers.put("remark", reimbursementContent.getText().toString());
		
			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class, headers,
					new Response.Listener<CommonHttpEntity>() {
						@Override
						public void onResponse(CommonHttpEntity entity) {
							// Closes the form whatever status comes back.
							ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
							 closeLoading();
							// The same WorkListEvent(1) as the overtime form, so listeners cannot
							// tell which form sent it.
							EventBus.getDefault().post(new WorkListEvent(1));
							finish();

						}
					}, errorListener);
			// One retry with a 500-second timeout, and a backoff multiplier of 1.0 so the retry
			// keeps the same timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
			UILApplication.getInstance().getRequestQueue().add(request);
		}

	}
	
	
	/**
	 * Checks type, amount, invoice count, project and remark in that order and returns false at
	 * the first blank one. Only one toast appears per tap, and whitespace-only counts as blank.
	 */
	public boolean checkNull(){
		if (reimbursementTypes.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "报销类型不能为空");
			return false;
		} else if (reimbursementMoney.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "报销金额不能为空");
			return false;
		} else if (reimbursementNums.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "发票数量不能为空");
			return false;
		} else if (reimbursementProject.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "报销项目不能为空");
			return false;
		} else if (reimbursementContent.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "报销说明不能为空");
			return false;
		} else {
			return true;
		}

	}

}
