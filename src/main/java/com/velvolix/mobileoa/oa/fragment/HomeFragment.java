/*
 * Home tab screen: a title bar with an add button, a pager of four tabs, and a list of up to three
 * notices fetched from the server. init registers with EventBus, builds the views and tabs, sends
 * the notice request, then wires the click listeners; a company change event sends the request
 * again. Each request is tagged with the fragment so a newer one, or onDestroy, can cancel it, and
 * onDestroy also unregisters from EventBus. The add button opens a popup whose item position picks
 * a creation screen or a page of the main pager.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.NoticeAdapter2;
import com.velvolix.mobileoa.oa.activity.build.BuildApprovalActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildNoticeActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReportActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildTaskActivity;
import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity;
import com.velvolix.mobileoa.oa.activity.work.AnnouncementDetailActivity;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.entity.notice.NoticeEntity;
import com.velvolix.mobileoa.oa.entity.notice.NoticeResult;
import com.velvolix.mobileoa.oa.event.ViewPagerSel;
import com.velvolix.mobileoa.oa.fragment.base.ItemTabFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.fragment.work.WorkListFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends ItemTabFragment{

	private ViewPager mWorkPagerVp;
	private RadioGroup mWorkTopRg;
	private List<NoticeResult.Notices> noticeList;
	private NoticeAdapter2 adapter;
	private RequestQueue queue;
	private ListView mListview;
	private TextView more;
	/**
	 * Passed to every tab fragment built in getFragments; nothing here changes it, so it is always
	 * true.
	 */
	private boolean isHome = true;
	/**
	 * Recomputed on every add-button click from the title button's current width.
	 */
	private int addWidth;
	public final static int WORK_ALL = 0;//全部工作
	public final static int WORK_APPROVAL_UNSEE = 5;//我待审批的任务
	/**
	 * Menu position maps to the PopRight switch cases; itemAddMe lacks only the last entry, yet
	 * all five icons are added in both cases.
	 */
	private String[] itemAdd = new String[] { "考勤签到", "新建审批", "新建汇报", "新建任务", "新建公告" };
	private String[] itemAddMe = new String[] { "考勤签到", "新建审批", "新建汇报", "新建任务" };
	private int[] itemAddIcons = new int[] { R.drawable.ic_registration, R.drawable.ic_approval,R.drawable.ic_report, R.drawable.ic_task,R.drawable.ic_announcement };
	private TitleFragment titleFragment;
	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// Must be set before initData, because httpRequest adds its request to this queue.
		queue = UILApplication.getInstance().getRequestQueue();
		noticeList = new ArrayList<NoticeResult.Notices>();
		// Registered before the first request so a company change during loading is not missed;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		initData();
		initAction();
	}
	private void initView() {
		// Only an empty string selects the fixed title; any other value of the extra is passed to
		// the title as it is.
		if ("".equals(getActivity().getIntent().getStringExtra("homeTitle"))) {
			titleFragment = TitleFragment.newInstance(0, R.drawable.word_add,"掌芯", null, new RightClick());
		}else{
			titleFragment = TitleFragment.newInstance(0, R.drawable.word_add,getActivity().getIntent().getStringExtra("homeTitle"), null, new RightClick());
		}
		setTitle(R.id.work_title, titleFragment);
		mWorkTopRg = (RadioGroup) findViewById(R.id.work_top_rg);
		mWorkPagerVp = (ViewPager) findViewById(R.id.work_pager_vp);
		mListview = (ListView) findViewById(R.id.home_report_list);
		more = (TextView) findViewById(R.id.home_report_more);

		// Tab order follows the list order from getFragments.
		initTab(mWorkPagerVp, mWorkTopRg, getFragments());
	}
	private void initData() {
		httpRequest();
	}
	private void initAction() {
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AppTaskActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent();
				intent.setClass(getActivity(), AnnouncementDetailActivity.class);
				// arg2 indexes the full noticeList, while the list shows its first entries, so a
				// row's position matches the same notice.
				intent.putExtra("objectId", noticeList.get(arg2).getObjectId() + "");
				intent.putExtra("noticeType", noticeList.get(arg2).getNoticeType() + "");
				startActivity(intent);
			}
		});
	}


	/**
	 * The two work tabs take the WORK_ALL and WORK_APPROVAL_UNSEE types; the two announcement tabs
	 * differ only in their first argument, 0 or 1.
	 */
	private List<TabItemFragment> getFragments() {
		List<TabItemFragment> fragments = new ArrayList<TabItemFragment>();

		WorkListFragment tiWorkAll = WorkListFragment.newInstence(WORK_ALL, isHome);
		tiWorkAll.setTabText("待办");
		tiWorkAll.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg_white));
		tiWorkAll.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		fragments.add(tiWorkAll);

		WorkListFragment tiApprovalUnsee = WorkListFragment.newInstence(WORK_APPROVAL_UNSEE, isHome);
		tiApprovalUnsee.setTabText("审批");
		tiApprovalUnsee.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg_white));
		tiApprovalUnsee.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		fragments.add(tiApprovalUnsee);

		AnnouncementFragment tiTask = new AnnouncementFragment(0, 0, 0, isHome);
		tiTask.setTabText("任务");
		tiTask.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg_white));
		tiTask.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		fragments.add(tiTask);

		AnnouncementFragment tiReport = new AnnouncementFragment(1, 0, 0, isHome);
		tiReport.setTabText("汇报");
		tiReport.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg_white));
		tiReport.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		fragments.add(tiReport);
		return fragments;
	}
	//当前公司更换
	public void onEventMainThread(CompanyChangeEntity event) {
		// Re-fetching also replaces the title with the corporation name from the new response.
		initData();
	}

	/**
	 * 网络请求，获取通知
	 */
	private void httpRequest(){
		String url = "noticeToApp/findNotice";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId", ((UILApplication)getActivity().getApplicationContext()).getUserId()+"");

		FastJsonRequest<NoticeEntity> request = new FastJsonRequest<NoticeEntity>(
			url,
			NoticeEntity.class,
			headers,
			new Response.Listener<NoticeEntity>() {
				@Override
				public void onResponse(NoticeEntity response) {
					// Only status code 1 updates the list and title; any other code leaves the
					// screen as it was.
					if(response.getStatus().getCode()==1){
						noticeList = response.getResult().getNotices();
						List<NoticeResult.Notices> homeNotice = new ArrayList<>();
						// With 5 notices, only indices 0 to 2 are shown; with 2, homeNotice
						// becomes the same list object as noticeList.
						if (noticeList.size()>3){
							homeNotice.add(noticeList.get(0));
							homeNotice.add(noticeList.get(1));
							homeNotice.add(noticeList.get(2));
						}else {
							homeNotice = noticeList;
						}
						// The more link is hidden when nothing is returned and is never made
						// visible again here, so it stays hidden after a later fetch that does
						// return notices.
						if (homeNotice.size() ==0){
							more.setVisibility(View.GONE);
						}
						adapter = new NoticeAdapter2(getActivity(), homeNotice, R.layout.item_home_report);
						mListview.setAdapter(adapter);
						titleFragment.setTitle(response.getResult().getCorporationName());
					}
				}
			},
			errorListener);

		// Dropping earlier requests tagged with this fragment means a slow older response cannot
		// overwrite the newer one.
		if (queue != null) {
			queue.cancelAll(this);
		}
		request.setTag(this);
		queue.add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancelling here keeps a late response from touching the list and title after the
		// fragment is destroyed.
		if (queue != null) {
			queue.cancelAll(this);
		}
	}

	/**
	 * Reads the "Type" preference on each click: 0 shows a toast and no menu, 1 shows all five
	 * items, any other value shows the four-item menu.
	 */
	public class RightClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (((Integer) PreferencesUtils.getValue(getActivity(), "Type",0)) == 0) {
				ToastUtils.showToast(getActivity(), "您还未设置默认公司");
			} else {
				PopMenu popMenuAdd = new PopMenu(getActivity(), 140);
						if (((Integer) PreferencesUtils.getValue(getActivity(), "Type",0)) == 1) {
							popMenuAdd.addItems(itemAdd);
						} else {
							popMenuAdd.addItems(itemAddMe);
						}
						popMenuAdd.addItemsIcon(itemAddIcons);
						// If dip2px returns 262 and the right button is 80 px wide, the offset is
						// 262 - 40 = 222.
						addWidth = DensityUtils.dip2px(getActivity(),131.0F) - titleFragment.mTitleRight.getWidth()/2;
						popMenuAdd.showAsDropDown(titleFragment.mTitleRight, addWidth);
						popMenuAdd.setBg(R.drawable.pop_screen_bg);
						popMenuAdd.setOnItemClickListener(new PopRight(popMenuAdd));
					}
		}

	}
	/**
	 * Position 0 switches MainActivity's pager to page 1 and posts ViewPagerSel(0) instead of
	 * starting an activity; positions 1 to 4 open creation screens; any other position opens
	 * MultyLocationActivity.
	 */
	private class PopRight implements AdapterView.OnItemClickListener {

		private PopMenu menu;

		public PopRight(PopMenu menu) {
			this.menu = menu;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			menu.dismiss();
			Intent intent = null;
			switch (arg2) {
				case 0://考勤签到
					((MainActivity)getActivity()).viewPager.setCurrentItem(1);
					EventBus.getDefault().post(new ViewPagerSel(0));
					break;
				case 1://新建审批
					intent = new Intent(getActivity(), BuildApprovalActivity.class);
					break;
				case 2://新建汇报
					intent = new Intent(getActivity(), BuildReportActivity.class);
					break;
				case 3://新建任务
					intent = new Intent(getActivity(), BuildTaskActivity.class);
					break;
				case 4://新增公告
					intent = new Intent(getActivity(), BuildNoticeActivity.class);
					break;
				default:
					intent = new Intent(getActivity(), MultyLocationActivity.class);
					break;
			}
			// intent stays null only for position 0, whose work is already done by the page
			// switch.
			if (intent != null)
				startActivity(intent);
		}
	}
}
