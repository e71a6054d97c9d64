/*
 * Builds the work grid of eight app tiles and opens the screen behind whichever tile is tapped.
 * init registers the fragment with EventBus, then looks up the grid, fills it, and attaches the
 * click listener, in that order. initData reads task, report and approval bubble counts from
 * BubbleCache for the company id in preferences and rebuilds the entity list and adapter. It runs
 * again on each BubbleRefresh event and each time the tab is shown. A tap starts an activity
 * chosen by grid position, unless the "Type" preference is 0, in which case only a toast appears.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.AppAdapter;
import com.velvolix.mobileoa.oa.activity.approval.ApprovalActivity;
import com.velvolix.mobileoa.oa.activity.client.ClientActivity;
import com.velvolix.mobileoa.oa.activity.contacts.ContactsActivity;
import com.velvolix.mobileoa.oa.activity.statistics.AppStatisticsActivity;
import com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity;
import com.velvolix.mobileoa.oa.activity.statistics.AppWorkWaitActivity;
import com.velvolix.mobileoa.oa.entity.AppEntity;
import com.velvolix.mobileoa.oa.event.BubbleRefresh;
import com.velvolix.mobileoa.oa.fragment.base.ItemTabFragment;
import com.velvolix.mobileoa.oa.utils.BubbleCache;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用界面
 * 
 */
public class ApplicationFragment extends ItemTabFragment {

	private GridView mAppGv;
	/**
	 * icons and names are parallel arrays indexed by grid position, and that same index picks the
	 * bubble count in initData and the target activity in action, so reordering a tile means
	 * changing all four places together.
	 */
	private int[] icons = { R.drawable.app_work_wait, R.drawable.app_task, R.drawable.app_report, R.drawable.app_announcement, R.drawable.app_approval, R.drawable.app_client, R.drawable.app_contacts, R.drawable.app_statistics };
	private String[] names = { "待办","任务","汇报","公告","审批","客户","通讯录","统计" };

	private List<AppEntity> entities;
	private AppAdapter adapter;
	private TitleFragment titleFragment;

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_application;
	}

	@Override
	protected void init() {
		// Registration lets onEventMainThread receive BubbleRefresh posts.
		EventBus.getDefault().register(this);
		entities = new ArrayList<AppEntity>();
		initView();
		// initData must follow initView because it sets the adapter on the GridView that initView
		// looks up.
		initData();
		initAction();
	}

	private void initView() {
		titleFragment = TitleFragment.newInstance(0, 0, "工作", null, new RightClick());
		setTitle(R.id.app_title, titleFragment);

		mAppGv = (GridView) findViewById(R.id.app_gv);
	}

	private void initData() {
		// Each count is read for the companyId stored in preferences, which falls back to 0 when
		// nothing is stored; the cast assumes the stored value is an Integer.
		int taskBubble = BubbleCache.getTaskBubbleCount(getActivity(), (Integer) PreferencesUtils.getValue(getActivity(), "companyId", 0));//任务气泡
		int reportBubble = BubbleCache.getReportBubbleCount(getActivity(), (Integer) PreferencesUtils.getValue(getActivity(), "companyId", 0));//汇报气泡
		int approvalBubble = BubbleCache.getApprovalBubbleCount(getActivity(), (Integer) PreferencesUtils.getValue(getActivity(), "companyId", 0));//审批气泡
		// The first tile shows the sum of the three counts, e.g. 2 tasks, 1 report and 3 approvals
		// give 6.
		int waitNum = taskBubble + reportBubble + approvalBubble;
		// Clearing first keeps the list at eight entries when initData reruns from showDo or a
		// refresh event.
		entities.clear();
		for (int i = 0; i < icons.length; i++) {
			AppEntity entity = new AppEntity();
			entity.setIconId(i);
			entity.setIconId(icons[i]);
			entity.setName(names[i]);
			// Only positions 0, 1, 2 and 4 carry counts, and a bubble is shown only for a count
			// above zero.
			switch (i) {
			case 0:
				entity.setMessageNum(waitNum);
				if(waitNum>0){
					entity.setBubbleShow(true);
				}else{
					entity.setBubbleShow(false);
				}
				break;
			case 1:
				entity.setMessageNum(taskBubble);
				if(taskBubble>0){
					entity.setBubbleShow(true);
				}else{
					entity.setBubbleShow(false);
				}
				break;
			case 2:
				entity.setMessageNum(reportBubble);
				if(reportBubble>0){
					entity.setBubbleShow(true);
				}else{
					entity.setBubbleShow(false);
				}
				break;
			case 4:
				entity.setMessageNum(approvalBubble);
				if(approvalBubble>0){
					entity.setBubbleShow(true);
				}else{
					entity.setBubbleShow(false);
				}
				break;
			default:
				entity.setMessageNum(0);
				entity.setBubbleShow(false);
				break;
			}
			entities.add(entity);
		}
		// Each call builds a fresh adapter and replaces the old one instead of notifying it.
		adapter = new AppAdapter(getActivity(), entities, R.layout.item_app);
		mAppGv.setAdapter(adapter);
	}

	private void initAction() {
		mAppGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				action(position);
			}
		});
	}

	private void action(int position) {
		// A stored value of 0, which is also the default when "Type" was never saved, blocks every
		// tile with a toast.
		if ((Integer) PreferencesUtils.getValue(getActivity(), "Type", 0) == 0) {
			ToastUtils.showToast(getActivity(), "您还未设置默认公司");
		} else {
			Intent intent = new Intent();
			switch (position) {
			case 0:// 待办
				intent.setClass(getActivity(), AppWorkWaitActivity.class);
				startActivity(intent);
				break;
			case 1:
			case 2:
			case 3:// 任务 汇报 公告
				intent.setClass(getActivity(), AppTaskActivity.class);
				// Tiles 1 to 3 share one activity, and the position passed as "type" (1 task, 2
				// report, 3 announcement) tells them apart.
				intent.putExtra("type", position);
				startActivity(intent);
				break;
			case 4:// 审批
				intent.setClass(getActivity(), ApprovalActivity.class);
				intent.putExtra("type", position);
				startActivity(intent);
				break;
			case 5:// 客户
				intent.setClass(getActivity(), ClientActivity.class);
				intent.putExtra("type", position);
				startActivity(intent);
				break;
			case 6:// 通讯录
				intent.setClass(getActivity(), ContactsActivity.class);
				intent.putExtra("type", position);
				startActivity(intent);
				break;
			case 7:// 统计
				intent.setClass(getActivity(), AppStatisticsActivity.class);
				intent.putExtra("type", position);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Right-button handler given to the title bar; its onClick currently does nothing.
	 */
	public class RightClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	@Override
	protected void setSkin() {
	}
	
	/**
	 * EventBus calls this on the main thread for each BubbleRefresh, so the grid can be rebuilt
	 * directly.
	 */
	public void onEventMainThread(BubbleRefresh event) {
		initData();
	}
	
	@Override
	public void onDestroy() {
		// Paired with EventBus.getDefault().register(this) in init, and done before super.onDestroy().
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void showDo() {
		// Counts are reloaded every time the tab is shown, before the base class handling.
		initData();
		super.showDo();
	}

}
