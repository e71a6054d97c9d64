/*
 * Shows one attendance record list for the signed-in user and lets the user appeal a single
 * record. The caller's "position" extra picks the list: normalForWork, lateForWork or
 * leaveForWork. init reads the intent extras, builds the appeal dialog once, then issues one list
 * request; a successful reply replaces the record list and setData builds a new adapter. The
 * adapter's appeal callback stores the tapped row and opens the dialog, whose confirm button sends
 * the appeal for that row. A successful appeal posts RegRefrash on EventBus and repeats the
 * original list request.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.AttendanceAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.CheckList;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.LateForWorksEntity;
import com.velvolix.mobileoa.oa.event.RegRefrash;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.utils.UrlParamUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LateActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;
	private ListView lateLv;
	/**
	 * Records currently shown. Each successful list reply replaces the whole list, and httpAppeal
	 * indexes into it with position.
	 */
	private List<CheckList> entity;
	private AttendanceAdapter adapter;
	private AlertDialog.Builder builder;
	private Dialog dialog;
	private String title;
	private String clockDate;
	private int dateType;
	/**
	 * Row index reported by the adapter's appeal callback. It is a list row, unrelated to the
	 * intent's "position" extra that httpRequest uses to pick the endpoint.
	 */
	private int position;

	@Override
	protected String getTag() {
		return "LateActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_late;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		title = getIntent().getStringExtra("title");
		clockDate = getIntent().getStringExtra("clockDate");
		// Defaults to 2 when the caller supplies no int extra; all three list requests send it
		// unchanged as dateType.
		dateType = getIntent().getIntExtra("dateType", 2);
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, title,
				leftClick, null);
		setTitle(R.id.late_title, titleFragment);
		// Starts as an empty list so the field is non-null before any reply arrives.
		entity = new ArrayList<CheckList>();
		initView();
		// The dialog must be built before a reply can arrive, because setData wires appeal taps to
		// showInputDialog, which relies on builder.
		initDialog();
		httpRequest();
	}

	private void initView() {
		lateLv = (ListView) findViewById(R.id.late_lv);
	}

	private void httpRequest() {
		// The extra is read again on every call, so the refresh after an appeal hits the same
		// endpoint as the first load. Any value other than 0, 1 or 2 sends no request and never
		// shows the loading indicator.
		int p = getIntent().getIntExtra("position", 0);
		switch (p) {
		case 0:
			httpNomalForWork();
			break;
		case 1:
			httpLateForWork();
			break;
		case 2:
			httpLeaveForWork();
			break;
		}
	}

	private void httpNomalForWork() {
		// The three list methods differ only in endpoint path; each sends userId, clockDate and
		// dateType as strings.
		showLoading(getApplicationContext());
		String url = "recordToApp/normalForWork";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ((UILApplication) getApplication()).getUserId() + "");
		map.put("clockDate", clockDate);
		map.put("dateType", dateType + "");
		// Before this request is queued, the application's cancelPendingRequests is called with
		// the application context.
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		UILApplication.getInstance().getRequestQueue()
				.add(new FastJsonRequest<LateForWorksEntity>(url,LateForWorksEntity.class, map, new Response.Listener<LateForWorksEntity>() {
					@Override
					public void onResponse(LateForWorksEntity arg0) {
						// Only status code 1 updates the list; other codes keep the current one,
						// and closeLoading runs either way. Network failures go to the inherited
						// errorListener instead.
						if (1 == arg0.getStatus().getCode()) {
							LateActivity.this.entity = arg0.getResult()
									.getResultData();
							setData();
						}
						closeLoading();
					}
				}, errorListener));
	}

	private void httpLateForWork() {
		showLoading(getApplicationContext());
		String url = "recordToApp/lateForWork";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ((UILApplication) getApplication()).getUserId() + "");
		map.put("clockDate", clockDate);
		map.put("dateType", dateType + "");
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		UILApplication.getInstance().getRequestQueue()
				.add(new FastJsonRequest<LateForWorksEntity>(url,LateForWorksEntity.class, map, new Response.Listener<LateForWorksEntity>() {
					@Override
					public void onResponse(LateForWorksEntity arg0) {
						if (1 == arg0.getStatus().getCode()) {
							LateActivity.this.entity = arg0.getResult()
									.getResultData();
							setData();
						}
						closeLoading();
					}
				}, errorListener));
	}

	private void httpLeaveForWork() {
		showLoading(getApplicationContext());
		String url = "recordToApp/leaveForWork";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ((UILApplication) getApplication()).getUserId() + "");
		map.put("clockDate", clockDate);
		map.put("dateType", dateType + "");
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		UILApplication.getInstance().getRequestQueue()
				.add(new FastJsonRequest<LateForWorksEntity>(url,LateForWorksEntity.class, map, new Response.Listener<LateForWorksEntity>() {
					@Override
					public void onResponse(LateForWorksEntity arg0) {
						if (1 == arg0.getStatus().getCode()) {
							LateActivity.this.entity = arg0.getResult()
									.getResultData();
							setData();
						}
						closeLoading();
					}
				}, errorListener));
	}

	private void setData() {
		// A new adapter is built for every reply rather than refreshing the old one, because
		// entity now refers to a different list object.
		adapter = new AttendanceAdapter(getApplicationContext(), entity,
				R.layout.item_late, new AttendanceAdapter.AppealListener() {
					public void appeal(int pos) {
						position = pos;
						showInputDialog();
					}
				});
		lateLv.setAdapter(adapter);
	}

	@SuppressLint("InflateParams")
	private void initDialog() {
		View dialogView = LayoutInflater.from(LateActivity.this).inflate(
				R.layout.layout_appeal, null);
		builder = new AlertDialog.Builder(LateActivity.this);
		builder.setView(dialogView);
		// The Dialog returned here is discarded. The dialog that is actually shown comes from
		// builder.show() in showInputDialog.
		builder.create();
		final EditText appealContent = (EditText) dialogView
				.findViewById(R.id.appeal_content);
		TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
		TextView sure = (TextView) dialogView.findViewById(R.id.sure);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// dialog stays null until the first appeal tap, hence the null check.
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = appealContent.getText().toString().toString();
				// Empty input only shows a toast and leaves the dialog open.
				if ("".equals(content)) {
					ToastUtils.showToast(getApplicationContext(), "请输入申诉内容");
				} else {
					// The appeal is queued before the dialog closes. The typed text remains in the
					// EditText, because the same inflated view is reused on the next open.
					httpAppeal(content);
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	private void httpAppeal(String content) {
		showLoading(getApplicationContext());
		String url = "recordToApp/appeal?";
		// Here parameters are appended to the URL through UrlParamUtils rather than passed as a
		// map. objectId is the record id of the row saved in position.
		url += UrlParamUtils.buildParam("objectId", entity.get(position)
				.getRecordId()
				+ "");
		url += UrlParamUtils.buildParam("userId", ((UILApplication) getApplication()).getUserId());
		url += UrlParamUtils.buildParam("content", content);
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		UILApplication.getInstance().getRequestQueue()
				.add(new FastJsonRequest<EmptyEntity>(url,EmptyEntity.class, new Response.Listener<EmptyEntity>() {
					@Override
					public void onResponse(EmptyEntity entity) {
						// Inside this listener, entity is the reply and shadows the record-list
						// field. The server message is toasted whatever the code.
						ToastUtils.showToast(getApplicationContext(), entity
								.getStatus().getMessage());
						if (1 == entity.getStatus().getCode()) {
							// On code 1 only, RegRefrash subscribers are notified and the list for
							// the same endpoint is requested again.
							EventBus.getDefault().post(new RegRefrash());
							httpRequest();
						}
						closeLoading();
					}
				}, errorListener));
	}

	/**
	 * 显示输入申诉dialog
	 */
	private void showInputDialog() {
		// The first call creates and shows the dialog through the builder and caches it; later
		// calls reshow the cached dialog.
		if (null == dialog) {
			dialog = builder.show();
		} else {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
