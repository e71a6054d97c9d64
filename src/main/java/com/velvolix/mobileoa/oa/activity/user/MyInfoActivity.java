/*
 * Shows the signed-in user's own profile. init reads the "type" extra to pick the title, builds
 * the views, then fetches the member record. The success callback stores the record in
 * memberEntity and fills the views through setData. The title bar's right button opens
 * MyInfoEditAllActivity, and each MyInfoRefresh event re-runs the same fetch, so edits saved
 * elsewhere show up here. Pending requests are cancelled when the screen is destroyed.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.LevelAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.MemberEntity;
import com.velvolix.mobileoa.oa.event.MyInfoRefresh;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资料
 */
public class MyInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView myUserImg;
	private TextView myUserName, myUserOffice, myCompanyName,
			myCompanyWorkNum, myInfoEmail, myInfoPhone, myInfoQQ;
	private NoScrollListView listview;
	private TitleFragment titleFragment;
	/**
	 * Indexed by the "type" extra, so type must be 0 or 1; 0, the default when the extra is
	 * absent, gives the first title.
	 */
	private String[] titles = new String[] { "我的资料", "个人资料" };
	private int type;
	/**
	 * Set only by a response whose status code is 1; setData reads it, so setData must not run
	 * before such a response.
	 */
	private MemberEntity memberEntity;

	@Override
	protected String getTag() {
		return "MyInfoActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_info;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 0);
		initView();
		httpRequest();
	}

	private void initView() {
		// This activity is passed as both button listeners, and onClick tells the two apart by
		// view id.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				R.drawable.client_edit, titles[type], this, this);
		setTitle(R.id.my_info_title, titleFragment);

		myUserImg = (ImageView) findViewById(R.id.my_user_img);
		myUserName = (TextView) findViewById(R.id.my_user_name);
		myUserOffice = (TextView) findViewById(R.id.my_user_office);
		myCompanyWorkNum = (TextView) findViewById(R.id.my_company_work_num);
		myCompanyName = (TextView) findViewById(R.id.my_company_name);

		listview = (NoScrollListView) findViewById(R.id.level_listview);
		listview.setSelector(R.color.transparent);
		listview.setOnItemClickListener(this);

		myInfoEmail = (TextView) findViewById(R.id.my_info_email);
		myInfoPhone = (TextView) findViewById(R.id.my_info_phone);
		myInfoQQ = (TextView) findViewById(R.id.my_info_qq);

		myInfoEmail.setOnClickListener(this);
		myInfoPhone.setOnClickListener(this);
		myInfoQQ.setOnClickListener(this);
	}

	/**
	 * Copies the stored member record into the views; the company name and job number fall back to
	 * placeholder text when they are null.
	 */
	public void setData() {

		ImageLoader.getInstance().displayImage(
				memberEntity.getResult().getMemberDatum().getPicturePath(),
				myUserImg,
				UILApplication.getInstance().getCOptions());
		myUserName.setText(memberEntity.getResult().getMemberDatum().getName());
		myUserOffice.setText(memberEntity.getResult().getMemberDatum()
				.getPosition());
		myCompanyName.setText("所属公司："
				+ ((memberEntity.getResult().getCorporationName() == null) ? "未加入"
						: memberEntity.getResult().getCorporationName()));
		myCompanyWorkNum.setText("工号："
				+ ((memberEntity.getResult().getMemberDatum().getJobNum() == null) ? "未填写"
						: memberEntity.getResult().getMemberDatum().getJobNum()));
		myInfoEmail.setText(memberEntity.getResult().getMemberDatum()
				.getMailbox());
		myInfoPhone.setText(memberEntity.getResult().getMemberDatum().getPhone());
		myInfoQQ.setText(memberEntity.getResult().getMemberDatum().getQq());
		List<String> levelsList = new ArrayList<String>();
		// The department list is sorted by its elements' natural order and then added back to
		// front, so sorted [A, B, C] is shown as C, B, A; when there is no list, the adapter is
		// left as it was.
		if (memberEntity.getResult().getDatum() != null) {
			Collections.sort(memberEntity.getResult().getDatum());
			for (int i = memberEntity.getResult().getDatum().size() - 1; i >= 0; i--) {
				levelsList.add(memberEntity.getResult().getDatum().get(i)
						.getDepartmentName());
			}
			listview.setAdapter(new LevelAdapter(this, levelsList));
		} else
			return;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent.setClass(this, MyInfoEditAllActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void httpRequest() {
		showLoading(this);
		String url = "corportionListToApp/getMemberDatum";
		Map<String, String> map = new HashMap<String, String>();
		// Both userId and memberId carry the current user's id, so the record fetched is the
		// user's own.
		map.put("userId", app.getUserId() + "");
		map.put("memberId", app.getUserId() + "");
		FastJsonRequest<MemberEntity> request = new FastJsonRequest<MemberEntity>(
				url, MemberEntity.class, map,
				new Response.Listener<MemberEntity>() {
					@Override
					public void onResponse(MemberEntity response) {
						// The server's message goes to showIfEnabled on every reply, but only
						// status code 1 stores the record and redraws; closeLoading runs in both
						// cases, while transport failures go to the inherited errorListener.
						ToastUtils.showIfEnabled(MyInfoActivity.this
								.getApplicationContext(),
								response.getStatus().getMessage());
						if (1 == response.getStatus().getCode()) {
							memberEntity = response;

							setData();
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Under EventBus's method-name convention this runs on the main thread for each MyInfoRefresh,
	 * re-fetching so the screen shows edits saved from the edit screens.
	 */
	public void onEventMainThread(MyInfoRefresh event) {
		httpRequest();
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled through the application, keyed by the application
		// context, before the base class's own teardown.
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		super.onDestroy();
	}

}
