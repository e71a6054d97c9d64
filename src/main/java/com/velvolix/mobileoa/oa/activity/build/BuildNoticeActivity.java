/*
 * Builds and submits a new announcement form with a title, a type and content. Tapping the type
 * field hides the keyboard and opens SelectTypeActivity. The chosen type comes back as a
 * SelectTypeEntity event, which fills the field and is stored in selEntity. Tapping "sure" runs
 * checkNull and then posts the three values plus the user id to noticeToApp/addNotice through the
 * application's Volley queue. A status code of 1 closes the screen and broadcasts NoticeFrashEvent
 * so that other screens can refresh.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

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
import com.velvolix.mobileoa.oa.event.NoticeFrashEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class BuildNoticeActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TitleFragment titleFragment;
	
	private EditText noticeName;
	private TextView  noticeType;
	private EditText noticeContent;
	private TextView cancel;
	private TextView sure;
	
	/**
	 * Last type received in onEventMainThread. It stays null until one arrives, and httpRequest
	 * reads its id when building the request.
	 */
	private SelectTypeEntity selEntity;
	@Override
	protected String getTag() {
		return "BuildNoticeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_build_notice;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
	}
	
	public void initView(){
		// The activity is passed to the title fragment, and the title_left case in onClick closes
		// the form.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建公告", this, null);
		setTitle(R.id.notice_build_title, titleFragment);
		noticeName    = (EditText) findViewById(R.id.notice_name);
		noticeType    = (TextView) findViewById(R.id.notice_type);
		noticeContent = (EditText) findViewById(R.id.notice_content);
		cancel        = (TextView) findViewById(R.id.cancel);
		sure          = (TextView) findViewById(R.id.sure);
		
		noticeType.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		
	}
	
	
	public void showListPopWindow() {
		hideInputMethodManager();
		Intent clientTypeIntent = new Intent(BuildNoticeActivity.this,SelectTypeActivity.class);
		// The picker is opened with startActivity, not startActivityForResult, so nothing returns
		// here directly; the selection arrives as a SelectTypeEntity event.
		clientTypeIntent.putExtra("typeId", "4");
		clientTypeIntent.putExtra("title", "公告类型");
		startActivity(clientTypeIntent);
	}


	public void hideInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so the keyboard is hidden whichever field holds focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpRequest();
			break;
		case R.id.notice_type:
			showListPopWindow();
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	/**
	 * EventBus calls this on the main thread for each posted SelectTypeEntity. A null entity is
	 * ignored, so the earlier selection stays.
	 */
	public void onEventMainThread(SelectTypeEntity entity) {
		if(entity!=null){
			selEntity= entity;
			noticeType.setText(entity.getName());
		}
	}
	
	
	private void httpRequest() {
		if(checkNull()){
			// The loading indicator is closed only inside the success listener.
			showLoading(getApplicationContext(), false);
			String url = "noticeToApp/addNotice";
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("publishMan",
					new StringBuilder().append(((UILApplication) this.getApplication()).getUserId()).toString());
			headers.put("title", noticeName.getText().toString());
			// Unlike the reimbursement form, the type sent is built from selEntity.getId()+1, not
			// the bare id. selEntity is non-null here because checkNull demands text in
			// noticeType, and this class sets that text only together with selEntity.
			headers.put("type", new StringBuilder().append(selEntity.getId()+1).toString());
			headers.put("content", noticeContent.getText().toString());
			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class, headers, new Response.Listener<CommonHttpEntity>() {
				@Override
				public void onResponse(CommonHttpEntity entity) {
					// Closes the form and posts the refresh event only on status code 1; the toasted
					// message shows the outcome either way.
					ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
					if (entity.getStatus().getCode() == 1) {
						finish();
						EventBus.getDefault().post(new NoticeFrashEvent());
					}
					closeLoading();
				}
			}, errorListener);
			// Volley's DefaultRetryPolicy(timeoutMs, maxRetries, backoff): a 500-second timeout,
			// one retry, and a multiplier of 1.0 so the retry keeps the same timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
			UILApplication.getInstance().getRequestQueue().add(request);
		}

	}
	
	
   /**
    * Checks title, type and content in that order and stops at the first blank one, so one tap
    * shows at most one toast. Whitespace-only input counts as blank, although the submitted values
    * are not trimmed.
    */
   private boolean checkNull(){
	   if (noticeName.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "公告主题不能为空");
			return false;
		} else if (noticeType.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "公告类型不能为空");
			return false;
						
		} else if (noticeContent.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "公告内容不能为空");
			return false;
		}else{
			return true;
		}
   }

}
