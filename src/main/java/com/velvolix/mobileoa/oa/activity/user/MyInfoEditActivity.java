/*
 * Edits one profile field as free text and sends it to the server. The caller passes "title" (the
 * label, which also triggers the email check), "type" ("mine" for the user's own data, "member"
 * for another member) and "keyword" (the request key that carries the new value). The confirm
 * button validates when needed and picks the matching request method. On a status-1 reply that
 * method posts refresh events on EventBus, then finishes.
 */
package com.velvolix.mobileoa.oa.activity.user;

import de.greenrobot.event.EventBus;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.MemberInfoRefresh;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.event.MyInfoRefresh;
import com.velvolix.mobileoa.oa.fragment.MyFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑资料页面
 */
public class MyInfoEditActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView editName, cancel, sure;
	private EditText editContent;

	private TitleFragment titleFragment;

	private String title;

	@Override
	protected String getTag() {
		return "MyInfoEditActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_info_edit;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// The title must not be null, since onClick calls equals on it to decide whether the
		// entered value must pass checkEmail.
		title = getIntent().getStringExtra("title");
		initView();
		setData();
	}

	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, title,
				this, null);
		setTitle(R.id.my_info_edit_title, titleFragment);

		editName = (TextView) findViewById(R.id.edit_name);
		editContent = (EditText) findViewById(R.id.edit_content);

		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);

		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public void setData() {
		editName.setText(title + "：");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			MyInfoEditActivity.this.finish();
			break;
		case R.id.sure:
			// Only the email title ("邮箱") makes sending depend on checkEmail; any other title
			// sends the text unchecked. The "type" extra then picks the endpoint: "mine" calls
			// httpRequestMine, "member" calls httpRequestMember, and any other value sends nothing
			// and leaves the screen open.
			if (title.equals("邮箱")) {
				if (checkEmail(editContent.getText().toString().trim())) {
					if (getIntent().getStringExtra("type").equals("mine")) {
						httpRequestMine(getIntent().getStringExtra("keyword"));
					} else if (getIntent().getStringExtra("type")
							.equals("member")) {
						httpRequestMember(getIntent().getStringExtra("keyword"));
					} else
						return;
				} else {
					Toast.makeText(MyInfoEditActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (getIntent().getStringExtra("type").equals("mine")) {
					httpRequestMine(getIntent().getStringExtra("keyword"));
				} else if (getIntent().getStringExtra("type").equals("member")) {
					httpRequestMember(getIntent().getStringExtra("keyword"));
				} else
					return;
			}
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}

	/**
	 * Sends the typed text under the key named by keyword, together with the user id, to
	 * updateMemberInformation; the map goes to FastJsonRequest as its key/value pairs.
	 */
	private void httpRequestMine(final String keyword) {
		showLoading(getApplicationContext());
		String url = "memberApi/updateMemberInformation";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId",
				((UILApplication) MyInfoEditActivity.this.getApplication())
						.getUserId() + "");
		headers.put(keyword, editContent.getText().toString());
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
				url, CommonHttpEntity.class, headers,
				new Response.Listener<CommonHttpEntity>() {
					@Override
					public void onResponse(CommonHttpEntity response) {
						ToastUtils
								.showToast(getApplicationContext(), response
										.getStatus().getMessage());
						if (response.getStatus().getCode() == 1) {
							// The MyInfoRefresh post makes screens that handle it, such as
							// MyInfoActivity and MyInfoEditAllActivity, fetch again. The screen
							// closes only on status 1, so a failed save keeps the typed text for
							// another try.
							EventBus.getDefault().post(new MyInfoRefresh());
							EventBus.getDefault().post(new MyFragment());
							finish();
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Updates another member's record. memberId comes from the intent and defaults to 0.
	 * positionDepartmentId is added only when a nonzero departmentId was passed, so a departmentId
	 * of 0, or none, sends no department key.
	 */
	private void httpRequestMember(final String keyword) {
		showLoading(getApplicationContext());
		String url = "memberApi/updateMemberShip";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId",
				((UILApplication) MyInfoEditActivity.this.getApplication())
						.getUserId() + "");
		headers.put("memberId", getIntent().getIntExtra("memberId", 0) + "");
		if (getIntent().getIntExtra("departmentId", 0) != 0) {
			headers.put("positionDepartmentId",
					getIntent().getIntExtra("departmentId", 0) + "");
		}
		headers.put(keyword, editContent.getText().toString());
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
				url, CommonHttpEntity.class, headers,
				new Response.Listener<CommonHttpEntity>() {
					@Override
					public void onResponse(CommonHttpEntity response) {
						ToastUtils
								.showToast(getApplicationContext(), response
										.getStatus().getMessage());
						if (response.getStatus().getCode() == 1) {
							// MemberInfoRefresh carries the changed key and the text as sent, with
							// 0 as its third value, and a MemberRefresh follows it.
							EventBus.getDefault().post(
									new MemberInfoRefresh(keyword, editContent
											.getText().toString(), 0));
							EventBus.getDefault().post(new MemberRefresh());
							finish();
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 验证邮箱 true 邮箱合法 false 邮箱不合法
	 */
	private boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
