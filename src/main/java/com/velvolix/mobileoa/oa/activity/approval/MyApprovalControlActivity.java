/*
 * Lists the approval flows of the signed-in user and opens the edit screen for adding or changing
 * one. init wires the views first, then requests FlowToApp/findApproveFlow with the user id. The
 * response replaces approve and rebuilds types, the flow names that back the list rows. A row tap
 * uses its position to find the flow in approve, so both lists must keep the same length and
 * order. When an ApprovalListFrashEvent arrives on the main thread, such as after the edit screen
 * saves or deletes, the request runs again.
 */
package com.velvolix.mobileoa.oa.activity.approval;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.approval.ApprovalListsEntity;
import com.velvolix.mobileoa.oa.entity.approval.ApprovalListsResult;
import com.velvolix.mobileoa.oa.event.ApprovalListFrashEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批流程管理
 */
public class MyApprovalControlActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TitleFragment titleFragment;
	/**
	 * Flows from the latest response. Until the first response it is empty, so there is no row to
	 * tap.
	 */
	private List<ApprovalListsResult.Approves> approve;
	/**
	 * Flow names, index for index with approve, shown as the list rows.
	 */
	private List<String> types;
	private ListView listview;

	@Override
	protected String getTag() {
		return "MyApprovalControlActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_approval_control;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
		httpRequest();
	}

	private void initView() {
		// Both title buttons use this activity as their listener; onClick tells them apart by view
		// id.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				R.drawable.word_add, "审批流程管理", this, this);
		// 设置标题栏
		setTitle(R.id.my_approval_control_title, titleFragment);
		approve = new ArrayList<ApprovalListsResult.Approves>();
		types = new ArrayList<String>();
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
	}

	private void setData() {
		// A new adapter is built on each call over the current types list.
		listview.setAdapter(new ArrayAdapter<String>(this,
				R.layout.item_approval_types, types));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent.setClass(MyApprovalControlActivity.this,
					MyApprovalEditActivity.class);
			// The "add" extra makes the edit screen start with empty fields and no delete button.
			intent.putExtra("type", "add");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(MyApprovalControlActivity.this,
				MyApprovalEditActivity.class);
		intent.putExtra("type", "edit");
		// Row position arg2 indexes approve directly. This holds because types was built from
		// approve in the same order.
		intent.putExtra("objectId", approve.get(arg2).getObjectId());
		startActivity(intent);
	}

	private void httpRequest() {
		showLoading(getApplicationContext());
		String url = "FlowToApp/findApproveFlow";
		Map<String, String> requestMap = new HashMap<String, String>();
		// The user id is sent in its string form.
		requestMap.put("userId",
				((UILApplication) getApplication()).getUserId() + "");
		FastJsonRequest<ApprovalListsEntity> request = new FastJsonRequest<ApprovalListsEntity>(
				url, ApprovalListsEntity.class, requestMap,
				new Response.Listener<ApprovalListsEntity>() {
					@Override
					public void onResponse(ApprovalListsEntity response) {
						// The server list replaces approve outright, and types is cleared and
						// refilled from it so the two stay parallel.
						approve = response.getResult().getApproves();
						types.clear();
						for (int i = 0; i < approve.size(); i++) {
							types.add(approve.get(i).getFlowName());
						}
						closeLoading();
						setData();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	public void onEventMainThread(ApprovalListFrashEvent event) {
		httpRequest();
	}
}
