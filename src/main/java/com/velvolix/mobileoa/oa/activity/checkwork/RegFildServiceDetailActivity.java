/*
 * Shows today's field-work sign-ins for the current user: a date, a sign-in count and a list of
 * records. init builds the views, starts the request and at once calls setData, which draws
 * today's date, a count of 0 and an empty list. When the response arrives, it replaces signeds and
 * regTimes and calls setData again to redraw.
 */
package com.velvolix.mobileoa.oa.activity.checkwork;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.SignedRecordAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegFildEntity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegFildResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.List;

public class RegFildServiceDetailActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private TitleFragment titleFragment;
	private TextView reg_date;
	private TextView reg_times;
	private ListView listview;

	/**
	 * Starts empty so that the first setData call, made before any response, has a list to bind.
	 */
	private List<RegFildResult.Signeds> signeds = new ArrayList<RegFildResult.Signeds>();
	private int regTimes;

	@Override
	protected String getTag() {
		return "RegFildServiceDetailActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_reg_fild_service_detail;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
		getData();
		// This call runs before the asynchronous response, so it shows the placeholder state.
		setData();
	}

	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"外勤签到记录", this, null);
		setTitle(R.id.reg_fild_service_detail_title, titleFragment);
		reg_date = (TextView) findViewById(R.id.reg_date);
		reg_times = (TextView) findViewById(R.id.reg_times);
		listview = (ListView) findViewById(R.id.listview);
	}

	private void getData() {
		httpRequest();
	}

	private void setData() {
		reg_date.setText(DateUtils.getToday());// 日期
		reg_times.setText("签到" + regTimes + "次");// 签到次数
		listview.setAdapter(new SignedRecordAdapter(
				getApplicationContext(), signeds,
				R.layout.item_reg_fild_child));
	}

	private void httpRequest() {
		showLoading(getApplicationContext());
		// A relative URL whose query carries the user id and today's date, in the same format that
		// setData shows.
		String url = "legworkToApp/legwork?userId="
				+ ((UILApplication) getApplication()).getUserId()
				+ "&clockDate=" + DateUtils.getToday();
		RequestQueue mQueue = UILApplication.getInstance().getRequestQueue();
		FastJsonRequest<RegFildEntity> jsObjRequest = new FastJsonRequest<RegFildEntity>(
				url, RegFildEntity.class,
				new Response.Listener<RegFildEntity>() {

					@Override
					public void onResponse(RegFildEntity response) {
						// The result's list and total replace the fields, then setData builds a
						// new adapter and writes the new count.
						signeds = response.getResult().getSigneds();
						regTimes = response.getResult().getTotalCount();
						setData();
						// The loading indicator closes only on success here; failures go to
						// errorListener.
						closeLoading();
					}
				}, errorListener);
		mQueue.add(jsObjRequest);
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button does anything, and it closes the screen.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
