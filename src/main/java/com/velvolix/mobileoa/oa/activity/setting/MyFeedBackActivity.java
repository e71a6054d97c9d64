/*
 * Collects free-text feedback and posts it, with the current user id, when the submit view is
 * tapped. The server reply carries a status whose message is toasted. A code of 1 closes the
 * screen; any other code keeps the screen open with the text in place for another try.
 */
package com.velvolix.mobileoa.oa.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.IndexEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class MyFeedBackActivity extends BaseFragmentActivity implements OnClickListener{

	private TitleFragment titleFragment;
	
	private TextView content;
	private TextView submit;
	
	@Override
	protected String getTag() {
		return "MyFeedBackActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_feedback;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		initView();
	}
	
	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "反馈", this, null);
		setTitle(R.id.my_feedback_title, titleFragment);
		
		content = (TextView) findViewById(R.id.content);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	
	private void httpRequest() {
		String url = "OpinionToApp/addOption";
		showLoading(getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		// The user id is turned into a string by concatenation, so the form field holds its
		// decimal text.
		map.put("userId", "" + app.getUserId());
		// Trimming means input made only of spaces is sent as an empty string; nothing here
		// rejects it.
		map.put("content", content.getText().toString().trim());
		FastJsonRequest<IndexEntity> request = new FastJsonRequest<IndexEntity>(url, IndexEntity.class, map, new Response.Listener<IndexEntity>() {

			@Override
			public void onResponse(IndexEntity response) {
				ToastUtils.showIfEnabled(getApplicationContext(), response.getStatus().getMessage());
				// Only status code 1 counts as success; the toast is attempted in both cases,
				// subject to ToastUtils' own enabled check.
				if (1 == response.getStatus().getCode()) {
					finish();
				}
			}
		}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.submit:
			httpRequest();
			break;
		}
	}
	
}
