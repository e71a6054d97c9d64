/*
 * Shows a paged list of tasks, reports or notices, picked by typeCode, with two filter values,
 * left and right, sent as request parameters. Pull-to-refresh resets the page to 1, and load-more
 * advances it. Both go through httpRequest, whose Volley listener clears the backing list on page
 * 1 or appends otherwise, then notifies the adapter. Event-bus events trigger a reload from page
 * 1. Home instances build the view once in init and ignore tab filter events. Other instances
 * rebuild the lists and view each time they are shown.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.NoticeAdapter;
import com.velvolix.mobileoa.oa.adapter.WorkItemAdapter;
import com.velvolix.mobileoa.oa.activity.work.AnnouncementDetailActivity;
import com.velvolix.mobileoa.oa.activity.work.ApplyDetailsActivity;
import com.velvolix.mobileoa.oa.entity.IndexEntity;
import com.velvolix.mobileoa.oa.entity.IndexResultEntity;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.entity.notice.NoticeEntity;
import com.velvolix.mobileoa.oa.entity.notice.NoticeResult;
import com.velvolix.mobileoa.oa.event.NoticeFrashEvent;
import com.velvolix.mobileoa.oa.event.TypeStatusEvent;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class AnnouncementFragment extends TabItemFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout mAnnouncementListParent;
	private ListView mAnnouncementList;
	/**
	 * Rows for task and report modes, backing mAdapter. Notice mode uses noticeEntities and
	 * adapter instead.
	 */
	private List<IndexResultEntity.Items> itemsEntities;
	private WorkItemAdapter mAdapter;
	private RequestQueue queue;
	/**
	 * Filters, where 0 means unfiltered. Tasks: left 1 adds memberId and right sends status
	 * right-1. Reports: left 1 adds myReport and right sends status. Notices: left sends type and
	 * right sends status.
	 */
	private int left = 0;
	private int right = 0;
	private List<NoticeResult.Notices> noticeEntities;
	private NoticeAdapter adapter;
	/**
	 * Values matched against typeCode. Any other typeCode gets no adapter and sends no request.
	 */
	private final int TASK_CODE = 0, REPORT_CODE = 1, ANNOUNCEMENT_CODE = 2;
	// 通告类型
	private int typeCode;
	/**
	 * Home instances keep their first view and filters, reload on CompanyChangeEntity, and ignore
	 * TypeStatusEvent.
	 */
	private boolean isHome = false;

	public AnnouncementFragment() {

	}

	public AnnouncementFragment(int typeCode) {
		this.typeCode = typeCode;
	}

	public AnnouncementFragment(int typeCode, int left, int right, boolean isHome) {
		this.typeCode = typeCode;
		this.left = left;
		this.right = right;
		this.isHome = isHome;
	}

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_announcement;
	}

	@Override
	protected void init() {
		queue = UILApplication.getInstance().getRequestQueue();
		itemsEntities = new ArrayList<IndexResultEntity.Items>();
		noticeEntities = new ArrayList<NoticeResult.Notices>();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
	}

	@Override
	protected void showNeed() {
		// Non-home instances rebuild the lists and view each time they are shown, so the list
		// restarts from page 1; the event bus registration is kept.
		if (!isHome) {
			queue = UILApplication.getInstance().getRequestQueue();
			itemsEntities = new ArrayList<IndexResultEntity.Items>();
			noticeEntities = new ArrayList<NoticeResult.Notices>();
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			initView();
		}
		super.showNeed();
	}

	private void initView() {
		mAnnouncementListParent = (SwipeRefreshLayout) findViewById(R.id.announcement_list_parent);
		mAnnouncementList = (ListView) findViewById(R.id.announcement_list);
		mAnnouncementListParent.setOnRefreshListener(this);
		mAnnouncementListParent.setOnLoadListener(this);
		// 设置刷新样式
		mAnnouncementListParent.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mAnnouncementListParent.setMode(SwipeRefreshLayout.Mode.BOTH);
		mAnnouncementListParent.setLoadNoFull(false);
		// 适配器部分
		if (typeCode == TASK_CODE || typeCode == REPORT_CODE) {
			// Tasks and reports share WorkItemAdapter over itemsEntities. Notices use
			// NoticeAdapter over noticeEntities.
			mAdapter = new WorkItemAdapter(getActivity(), itemsEntities, R.layout.item_work);
			mAnnouncementList.setAdapter(mAdapter);
		} else if (typeCode == ANNOUNCEMENT_CODE) {
			adapter = new NoticeAdapter(getActivity(), noticeEntities, R.layout.item_announcement);
			mAnnouncementList.setAdapter(adapter);
		}
		// The loading dialog opened here is closed by closeLoading in each type's response
		// listener.
		showLoading(getActivity());
		upData();
		mAnnouncementList.setOnItemClickListener(this);
	}

	/**
	 * The spinner is started through post so it runs once the layout is attached. onRefresh then
	 * requests page 1.
	 */
	private void upData() {
		mAnnouncementListParent.post(new Runnable() {
			@Override
			public void run() {
				mAnnouncementListParent.setRefreshing(true);
			}
		});
		onRefresh();
	}

	@Override
	protected void setSkin() {

	}

	@Override
	public void onRefresh() {
		// A zero delay still defers the request to a later turn of the main looper, after the
		// current gesture callback returns.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page 1 makes the response listener clear the list instead of appending to it.
				pageNo = 1;
				httpRequest(left, right);
			}
		}, 0);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Loads the next page. Every request sends pageNo, 15 items per page.
				pageNo++;
				httpRequest(left, right);
			}
		}, 0);
	}

	/**
	 * Builds the parameter map for the current typeCode and queues one FastJsonRequest with a
	 * relative url. The passed left and right shadow the fields but hold the same values at every
	 * call site.
	 */
	private void httpRequest(int left, int right) {
		String url = "";
		Map<String, String> map = new HashMap<String, String>();
		switch (typeCode) {
		case TASK_CODE:
			// 任务接口
			url = "missionToApp/mission";
			map.put("userId", ((UILApplication) getActivity().getApplicationContext()).getUserId() + "");
			map.put("pageNo", pageNo + "");
			map.put("pageSize", pageSize + "");
			if (1 == left) {
				map.put("memberId", ((UILApplication) getActivity().getApplicationContext()).getUserId() + "");
			}
			if (right != 0) {
				// Tasks shift the status by one: right 2 sends status 1. Reports and notices send
				// right unchanged.
				map.put("status", (right - 1) + "");
			}
			FastJsonRequest<IndexEntity> mFastJsonRequest = new FastJsonRequest<IndexEntity>(url, IndexEntity.class,
					map, new Response.Listener<IndexEntity>() {
						@Override
						public void onResponse(IndexEntity response) {
							// Only status code 1 changes the list. Page 1 stops the refresh
							// spinner and any other page stops the load spinner, so a non-1 code
							// leaves the spinner running. Failed requests go to the inherited
							// errorListener.
							if (response.getStatus().getCode() == 1) {
								if (pageNo == 1) {
									itemsEntities.clear();
									mAnnouncementListParent.setRefreshing(false);
								} else {
									mAnnouncementListParent.setLoading(false);
								}
								itemsEntities.addAll(response.getResult().getMissions());
								mAdapter.notifyDataSetChanged();
							}
							closeLoading();
						}
					}, errorListener);
			// Cancelling everything tagged with this fragment first means only the newest request
			// can fill the list. A slow page-1 response cannot land after a later one.
			if (queue != null) {
				queue.cancelAll(this);
			}
			// The tag lets later calls and onDestroy cancel this request.
			mFastJsonRequest.setTag(this);
			queue.add(mFastJsonRequest);
			break;
		case REPORT_CODE:
			// 汇报
			url = "reportToApp/getMyReports";
			map = new HashMap<String, String>();
			map.put("userId", UILApplication.getInstance().getUserId() + "");
			map.put("pageNo", pageNo + "");
			map.put("pageSize", pageSize + "");
			if (1 == left) {
				map.put("myReport", (((UILApplication) getActivity().getApplicationContext()).getUserId() + ""));
			}
			if (right != 0) {
				map.put("status", right + "");
			}
			FastJsonRequest<IndexEntity> mFastJsonRequester = new FastJsonRequest<IndexEntity>(url, IndexEntity.class,
					map, new Response.Listener<IndexEntity>() {
						@Override
						public void onResponse(IndexEntity response) {
							if (response.getStatus().getCode() == 1) {
								if (pageNo == 1) {
									itemsEntities.clear();
									mAnnouncementListParent.setRefreshing(false);
								} else {
									mAnnouncementListParent.setLoading(false);
								}
								itemsEntities.addAll(response.getResult().getReports());
								mAdapter.notifyDataSetChanged();
							}
							closeLoading();
						}
					}, errorListener);
			if (queue != null) {
				queue.cancelAll(this);
			}
			mFastJsonRequester.setTag(this);
			queue.add(mFastJsonRequester);
			break;
		case ANNOUNCEMENT_CODE:
			// 公告
			url = "noticeToApp/findNotice";
			map.put("userId", ((UILApplication) getActivity().getApplicationContext()).getUserId() + "");
			map.put("pageNo", pageNo + "");
			map.put("pageSize", pageSize + "");
			if (left != 0) {
				map.put("type", left + "");
			}
			if (right != 0) {
				map.put("status", right + "");
			}
			FastJsonRequest<NoticeEntity> mFastJsonRequeste = new FastJsonRequest<NoticeEntity>(url, NoticeEntity.class,
					map, new Response.Listener<NoticeEntity>() {
						@Override
						public void onResponse(NoticeEntity response) {
							if (response.getStatus().getCode() == 1) {
								if (pageNo == 1) {
									noticeEntities.clear();
									mAnnouncementListParent.setRefreshing(false);
								} else {
									mAnnouncementListParent.setLoading(false);
								}
								noticeEntities.addAll(response.getResult().getNotices());
								adapter.notifyDataSetChanged();
							}
							closeLoading();
						}
					}, errorListener);
			if (queue != null) {
				queue.cancelAll(this);
			}
			mFastJsonRequeste.setTag(this);
			queue.add(mFastJsonRequeste);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		switch (typeCode) {
		case TASK_CODE:
			// 任务接口
			intent.setClass(getActivity(), ApplyDetailsActivity.class);
			intent.putExtra("tabId", itemsEntities.get(arg2).getType());
			intent.putExtra("objectId", itemsEntities.get(arg2).getObjectId());
			intent.putExtra("subcategories", itemsEntities.get(arg2).getSubcategories());
			// Only the task list opened with the "mine" filter (left 1) marks the detail screen as
			// isMine.
			if (left == 1) {
				intent.putExtra("isMine", true);
			}
			break;
		case REPORT_CODE:
			// 汇报
			intent.setClass(getActivity(), ApplyDetailsActivity.class);
			intent.putExtra("tabId", itemsEntities.get(arg2).getType());
			intent.putExtra("objectId", itemsEntities.get(arg2).getObjectId());
			intent.putExtra("subcategories", itemsEntities.get(arg2).getSubcategories());
			break;
		case ANNOUNCEMENT_CODE:
			// 公告
			intent.setClass(getActivity(), AnnouncementDetailActivity.class);
			// Notice ids and types are passed as strings, unlike the task and report extras.
			intent.putExtra("objectId", noticeEntities.get(arg2).getObjectId() + "");
			intent.putExtra("noticeType", noticeEntities.get(arg2).getNoticeType() + "");
			break;
		}
		startActivity(intent);
	}

	/**
	 * tab类型/状态监听
	 * 
	 * @param typeStatusEvent
	 */
	public void onEventMainThread(TypeStatusEvent typeStatusEvent) {
		// Stores the new tab filters and reloads from page 1. Home instances keep their own
		// filters.
		if (!isHome) {
			left = typeStatusEvent.getLeft();
			right = typeStatusEvent.getRight();
			upData();
		}
	}

	/**
	 * 公告刷新事件，重新请求数据
	 * 
	 * @param noticeFrashEvent
	 */
	public void onEventMainThread(NoticeFrashEvent noticeFrashEvent) {
		// Any notice refresh event reloads the list, home or not.
		upData();
	}

	public void onEventMainThread(CompanyChangeEntity companyChangeEntity) {
		// Only home instances reload when the company changes.
		if (isHome)
			upData();
	}

	public void onEventMainThread(WorkListEvent workListEvent) {
		// Reloads page 1 whenever a work-list event is posted.
		upData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery and cancels any request still tagged with this fragment, so no
		// listener touches the views after destruction.
		EventBus.getDefault().unregister(this);
		if (queue != null) {
			queue.cancelAll(this);
		}
	}
}
