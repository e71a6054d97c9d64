/*
 * Lists the approvals the current user launched, fetched page by page from
 * approvalToApp/findMyApproval through Volley and FastJsonRequest. Pull-to-refresh loads page 1
 * and replaces the list; load-more asks for the next page and appends it. pageNo is the shared
 * state between these paths: onRefresh and onLoad set it, httpRequest sends it, and the response
 * handler uses it to choose which spinner to stop and lowers it if a later page fails. Tapping a
 * row opens its details, the title's add button starts a new approval, and a WorkListEvent reloads
 * from page 1.
 */
package com.velvolix.mobileoa.oa.activity.approval;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.WorkItemAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildApprovalActivity;
import com.velvolix.mobileoa.oa.activity.work.ApplyDetailsActivity;
import com.velvolix.mobileoa.oa.entity.IndexEntity;
import com.velvolix.mobileoa.oa.entity.IndexResultEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ILaunchApprovalActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout ilaunchApprovalParent;
	private ListView ilaunchApprovalList;
	private TitleFragment titleFragment;
	private WorkItemAdapter mAdapter;
	/**
	 * Rows shown by the list; the item click handler indexes into it by position, so it must match
	 * the adapter's data.
	 */
	private List<IndexResultEntity.Items> items;

	/**
	 * Current page, 1-based; pages hold pageSize rows, so page 3 covers rows 31 to 45.
	 */
	private int pageNo = 1;
	private int pageSize = 15;

	@Override
	protected String getTag() {
		return "ILaunchApprovalActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_ilaunch_approval;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		items = new ArrayList<IndexResultEntity.Items>();
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				R.drawable.word_add, "我发起的", leftClick, new AddClick());

		getSupportFragmentManager().beginTransaction().add(R.id.ilaunch_approval_title, titleFragment)
				.commit();

		initView();
	}

	private void initView() {
		ilaunchApprovalParent = (SwipeRefreshLayout) findViewById(R.id.ilaunch_approval_parent);
		ilaunchApprovalList = (ListView) findViewById(R.id.ilaunch_approval_list);

		ilaunchApprovalParent.setOnRefreshListener(this);
		ilaunchApprovalParent.setOnLoadListener(this);

		ilaunchApprovalParent.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		ilaunchApprovalParent.setMode(SwipeRefreshLayout.Mode.BOTH);
		ilaunchApprovalParent.setLoadNoFull(false);

		ilaunchApprovalList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						Intent intent = new Intent(getApplication(),
								ApplyDetailsActivity.class);
						// Sends the row's type, objectId and subcategories, with hadCheck always
						// true, to the details screen.
						intent.putExtra("tabId", items.get(arg2).getType());
						intent.putExtra("objectId", items.get(arg2).getObjectId());
						intent.putExtra("subcategories",items.get(arg2).getSubcategories());
						intent.putExtra("hadCheck",true);
						startActivity(intent);
					}
				});

		// setRefreshing is posted so it runs after the layout is attached; onRefresh then starts
		// the page 1 load.
		showLoading(getApplicationContext());
		// post runs run() on the UI thread once the view is attached.
		ilaunchApprovalParent.post(new Runnable() {

			@Override
			public void run() {
				ilaunchApprovalParent.setRefreshing(true);
			}
		});
		onRefresh();

	}

	private void setData() {
		// A new adapter is built on every successful response over the same items list, which
		// already holds the merged rows.
		mAdapter = new WorkItemAdapter(getApplication(), items, R.layout.item_work);
		ilaunchApprovalList.setAdapter(mAdapter);
	}

	/**
	 * Same as the startup load: shows the refresh spinner, then reloads page 1.
	 */
	private void upDate() {
		ilaunchApprovalParent.post(new Runnable() {

			@Override
			public void run() {
				ilaunchApprovalParent.setRefreshing(true);
			}
		});
		onRefresh();
	}


	private void httpRequest() {
		String url = "approvalToApp/findMyApproval";
		Map<String, String> headers = new HashMap<String, String>();
		// userId, pageNo and pageSize go into the map passed to FastJsonRequest as headers, all as
		// strings.
		headers.put("userId", ((UILApplication)getApplication()).getUserId()+"");
		headers.put("pageNo", pageNo+"");
		headers.put("pageSize", pageSize+"");
		FastJsonRequest<IndexEntity> request = new FastJsonRequest<IndexEntity>(
				url, IndexEntity.class, headers,
				new Response.Listener<IndexEntity>() {
					@Override
					public void onResponse(IndexEntity entity) {
						// Only status code 1 changes the list. Page 1 clears items and stops the
						// refresh spinner; later pages append and stop the load spinner. Any
						// other code stops the spinner and takes the page number back.
						// closeLoading runs regardless of the code.
						if (entity.getStatus().getCode() == 1) {
							if (pageNo == 1) {
								items.clear();
								ilaunchApprovalParent.setRefreshing(false);
							} else {
								ilaunchApprovalParent.setLoading(false);
							}
							items.addAll(entity.getResult().getApprovals());
							setData();
						} else if (pageNo == 1) {
							ilaunchApprovalParent.setRefreshing(false);
						} else {
							ilaunchApprovalParent.setLoading(false);
							pageNo--;
						}
						closeLoading();
					}
				}, errorListener);
		// The request runs on the application's shared Volley queue; the response listener runs on
		// the main thread, so it may update views directly.
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onRefresh() {
		// A Handler with delay 0 defers the work to a later message on the current thread's looper
		// rather than running it inline.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				httpRequest();
			}
		}, 0);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageNo is raised before the request; a refused page lowers it again.
				pageNo = pageNo + 1;
				httpRequest();
			}
		}, 0);
	}

	/**
	 * Any WorkListEvent triggers a full reload from page 1.
	 */
	public void onEventMainThread(WorkListEvent event) {
		upDate();
	}

	/**
	 * Opens BuildApprovalActivity; this list updates only when a WorkListEvent arrives or the user
	 * refreshes.
	 */
	private class AddClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),
					BuildApprovalActivity.class);
			startActivity(intent);

		}

	}
}
