/*
 * Shows one tab of work items as a paged list that refreshes on swipe and loads more when scrolled
 * to the end. The "type" argument and the status field pick both the endpoint and the result list
 * that httpRequest and getList use. A pull-to-refresh resets pageNo to 1 and replaces the list,
 * while a load-more increments it and appends. The list is refetched on the first show, on
 * EventBus events, and when a company-change or tab-filter event targets this fragment. Each
 * request is tagged with the fragment, so a new request or onDestroy cancels any that are still
 * pending.
 */
package com.velvolix.mobileoa.oa.fragment.work;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.WorkItemAdapter;
import com.velvolix.mobileoa.oa.activity.work.ApplyDetailsActivity;
import com.velvolix.mobileoa.oa.entity.IndexEntity;
import com.velvolix.mobileoa.oa.entity.IndexResultEntity;
import com.velvolix.mobileoa.oa.entity.IndexResultEntity.Items;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.event.WorkListRefrash;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout.Mode;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout.OnLoadListener;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout.OnRefreshListener;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkListFragment extends TabItemFragment implements
		OnLoadListener, OnRefreshListener {
	private SwipeRefreshLayout mWorkListParent;
	private ListView mWorkList;
	/**
	 * status is the sub-filter within a type; it starts at 0 and only WorkListRefrash events
	 * change it, and they may also switch mType between 4 and 5.
	 */
	private int status = 0, mType;
	private RequestQueue queue;
	private WorkItemAdapter mAdapter;
	private List<Items> items;
	private IndexResultEntity resultEntity;
	/**
	 * Decides which events reload the list: CompanyChangeEntity only when true, WorkListRefrash
	 * only when false.
	 */
	private boolean isHome = false;

	/**
	 * Leaves "isHome" out of the bundle, so init reads it as false.
	 */
	public static WorkListFragment newInstence(int type) {
		WorkListFragment mWorkListFragment = new WorkListFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("type", type);
		mWorkListFragment.setArguments(mBundle);
		return mWorkListFragment;
	}

	public static WorkListFragment newInstence(int type, boolean isHome) {
		WorkListFragment mWorkListFragment = new WorkListFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("type", type);
		mBundle.putBoolean("isHome", isHome);
		mWorkListFragment.setArguments(mBundle);
		return mWorkListFragment;
	}

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_work_list;
	}

	@Override
	protected void showNeed() {
		super.showNeed();
		if (!mFragmentShow && !isLoading) {
			showFragment();
		}
	}

	@Override
	protected void init() {
		queue = UILApplication.getInstance().getRequestQueue();

		// EventBus throws if a subscriber registers twice, so registration is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The adapter keeps this same list instance, so later code only clears and adds to it and
		// never reassigns it.
		items = new ArrayList<Items>();
		mType = bundle.getInt("type");
		isHome = bundle.getBoolean("isHome", false);
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		mWorkListParent = (SwipeRefreshLayout) findViewById(R.id.work_list_parent);
		mWorkList = (ListView) findViewById(R.id.work_list);
		mWorkListParent.setOnRefreshListener(this);
		mWorkListParent.setOnLoadListener(this);
		mWorkListParent.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mWorkListParent.setMode(Mode.BOTH);
		mWorkListParent.setLoadNoFull(false);
		mAdapter = new WorkItemAdapter(getActivity(), items, R.layout.item_work);
		mWorkList.setAdapter(mAdapter);
		mWorkList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						ApplyDetailsActivity.class);
				intent.putExtra("mType", mType);
				// The click position indexes items directly because the list has no header views.
				intent.putExtra("tabId", items.get(arg2).getType());
				intent.putExtra("objectId", items.get(arg2).getObjectId());
				intent.putExtra("subcategories", items.get(arg2)
						.getSubcategories());
				if (mType == 4) {
					intent.putExtra("hadCheck", true);
				}
				startActivity(intent);
			}
		});
		// The first load starts as soon as the views are wired.
		showLoading(getActivity());
		upDate();
	}

	/**
	 * Builds the endpoint and header parameters from type and status, then sends one request. For
	 * example, type 1 with status 3 calls approvalToApp/approval with status "2" and type "0".
	 */
	private void httpRequest(final int type, final int status) {
		String url = "";
		Map<String, String> headers = new HashMap<String, String>();
		// A type outside 0 to 5, or type 0 with a status outside 0 to 6, leaves url empty.
		switch (type) {
		// 首页
		case 0:
			switch (status) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				url = "indexToApp/index";
				break;
			case 5:
				url = "missionToApp/mission";
				break;
			case 6:
				url = "reportToApp/getMyReports";
				break;
			}
			break;
		// 审批
		case 1:
			url = "approvalToApp/approval";
			break;
		// 任务
		case 2:
			url = "missionToApp/mission";
			break;
		case 3:
			url = "reportToApp/getMyReports";
			break;
		// 审批打卡
		case 4:
			url = "approvalToApp/findApprovalCheck";
			break;
		case 5:
			url = "approvalToApp/approval";
			break;
		}
		headers.put("userId", UILApplication.getInstance().getUserId() + "");
		headers.put("pageNo", pageNo + "");
		headers.put("pageSize", pageSize + "");
		// The status header is left out for home statuses 5 and 6, for types 2 and 3 at status 0,
		// for type 1 at status 0, and for types 4 and 5. Types 1 and 2 send status minus one, so
		// status 1 becomes "0". All other cases send the raw value, so home status 2 sends "2".
		if (!((type == 0 && status == 5) || (type == 0 && status == 6))
				&& !(type == 2 && status == 0) && !(type == 3 && status == 0)) {
			if ((type == 1 && status == 0) || (type == 4) || (type == 5)) {
				// these requests carry no status filter
			} else if (type == 1 || type == 2) {
				headers.put("status", status - 1 + "");
			} else {
				headers.put("status", status + "");
			}
		}
		if (type == 1) {
			headers.put("type", 0 + "");
		}
		// For types 4 and 5 the status travels as the "type" parameter instead.
		if (type == 4 || type == 5) {
			headers.put("type", status + "");
		}
		FastJsonRequest<IndexEntity> indexRequest = new FastJsonRequest<IndexEntity>(
				url, IndexEntity.class, headers,
				new Listener<IndexEntity>() {
					@Override
					public void onResponse(IndexEntity response) {
						// Code 1 is the only accepted result. Page 1 replaces the list and other
						// pages append to it. Any other code leaves the list unchanged, stops the
						// spinner and takes the page counter back.
						if (response.getStatus().getCode() == 1) {
							if (pageNo == 1) {
								items.clear();
								mWorkListParent.setRefreshing(false);
							} else {
								mWorkListParent.setLoading(false);
							}
							resultEntity = response.getResult();
							// getList reads resultEntity, so it has to be assigned on the line
							// before.
							items.addAll(getList(type, status));
							mAdapter.notifyDataSetChanged();
						} else if (pageNo == 1) {
							mWorkListParent.setRefreshing(false);
						} else {
							mWorkListParent.setLoading(false);
							// Takes back the increment from onLoad so the next load asks for the
							// same page again.
							pageNo--;
						}
						closeLoading();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (pageNo == 1) {
							mWorkListParent.setRefreshing(false);
						} else {
							mWorkListParent.setLoading(false);
						}
						// The stored "Type" preference holds the member's role in the default
						// company. A value of 0 gets the no-default-company toast instead of the
						// network-failure toast.
						int role = (Integer) PreferencesUtils.getValue(
								getActivity(), "Type", 0);

						if (role == 0) {
							ToastUtils.showToast(getActivity(), "您还未设置默认公司");
							closeLoading();
						} else {
							ToastUtils.showToast(getActivity(), "网络请求失败");
							closeLoading();
						}

					}
				});
		// Cancels any earlier request tagged with this fragment, so a slower stale page cannot
		// land after a newer one.
		if (queue != null) {
			queue.cancelAll(this);
		}
		indexRequest.setTag(this);
		queue.add(indexRequest);
	}

	/**
	 * Picks the result list that matches the endpoint chosen in httpRequest: home status 0 reads
	 * indexes, and home statuses 1 to 4 read approvals. A missing list comes back empty, so addAll
	 * never sees null.
	 */
	private List<Items> getList(int type, int status) {
		List<IndexResultEntity.Items> items = null;
		switch (type) {
		// 首页
		case 0:
			switch (status) {
			case 0:
				items = resultEntity.getIndexs();
				break;
			case 1:
				items = resultEntity.getApprovals();
				break;
			case 2:
				items = resultEntity.getApprovals();
				break;
			case 3:
				items = resultEntity.getApprovals();
				break;
			case 4:
				items = resultEntity.getApprovals();
				break;
			case 5:
				items = resultEntity.getMissions();
				break;
			case 6:
				items = resultEntity.getReports();
				break;
			}
			break;
		// 审批
		case 1:
			items = resultEntity.getApprovals();
			break;
		// 任务
		case 2:
			items = resultEntity.getMissions();
			break;
		case 3:
			items = resultEntity.getReports();
			break;
		case 4:
			items = resultEntity.getApprovals();
			break;
		case 5:
			items = resultEntity.getApprovals();
			break;
		}
		if (items == null) {
			items = new ArrayList<Items>();
		}
		return items;
	}

	private void upDate() {
		// Posting to the view defers the spinner until the layout can show it, while the request
		// itself starts through onRefresh.
		mWorkListParent.post(new Runnable() {
			@Override
			public void run() {
				mWorkListParent.setRefreshing(true);
			}
		});
		onRefresh();
	}

	@Override
	protected void setSkin() {

	}

	@Override
	public void onRefresh() {
		// A zero delay still defers the work to a later turn of the main loop. pageNo is reset
		// inside the runnable, just before the request uses it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				httpRequest(mType, status);
			}
		}, 0);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page before requesting; a non-success response decrements it again.
				pageNo++;
				httpRequest(mType, status);
			}
		}, 0);
	}

	public void onEventMainThread(CompanyChangeEntity event) {
		if (isHome) {
			upDate();
		}
	}

	public void onEventMainThread(WorkListEvent event) {
		upDate();
	}

	/**
	 * Reacts to an event of its own type, and types 4 and 5 accept each other's events. It then
	 * adopts the event's type and status, so a type-4 list that receives type 5 with status 2
	 * becomes type 5 and sends "type" = "2".
	 */
	public void onEventMainThread(WorkListRefrash event) {
		if (!isHome) {
			if ((mType == event.getType())
					|| (event.getType() == 4 && mType == 5)
					|| (event.getType() == 5 && mType == 4)) {
				status = event.getStatus();
				mType = event.getType();
				upDate();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering and cancelling pending requests keeps callbacks from reaching views after
		// destruction.
		EventBus.getDefault().unregister(this);
		if (queue != null) {
			queue.cancelAll(this);
		}
	}

}
