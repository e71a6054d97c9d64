/*
 * Shows the pending-work screen as four tabbed WorkListFragment pages (all, approval, task,
 * report) under a title bar with three buttons: the left one closes the screen, the right-left one
 * opens a filter menu and the right one opens a create menu. pageChange keeps the current page
 * index in mType and loads that page's filter entries into popMenuScreen. Picking a filter posts a
 * WorkListRefrash event carrying mType and the picked position on the default EventBus. Both title
 * menus first read the stored "Type" preference, and when it is 0 they show a toast saying no
 * default company is set instead of opening.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildApprovalActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildNoticeActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReportActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildTaskActivity;
import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.event.ViewPagerSel;
import com.velvolix.mobileoa.oa.event.WorkListRefrash;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.fragment.work.WorkListFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  待办
 *
 */
public class AppWorkWaitActivity extends BaseTabActivity {
	private View mWorkTopLine;
	private RadioGroup mWorkTopRg;
	private ViewPager mWorkPagerVp;

	private PopMenu popMenuScreen;
	private int screenWidth;
	private TitleFragment titleFragment;

	private int addWidth;

	private String[] itemScreening = {"全部", "请假", "报销", "出差", "加班","任务", "汇报"};
	private String[] itemApproval = { "全部", "新建", "审批中", "已审批", "已驳回" };
	private String[] itemTask = { "全部", "新建", "已完成", "未完成", "已撤销" };
	private String[] itemReport = { "全部", "已阅", "未阅" };
	/**
	 * Indexed by page number in pageChange, so the row order must match the tab order built in
	 * getFragments, which the WORK_* constants 0 to 3 also follow; a page index with no row here
	 * would throw.
	 */
	private String[][] items = { itemScreening, itemApproval, itemTask, itemReport };
	public static final int WORK_ALL = 0;
	public static final int WORK_APPROVAL = 1;
	public static final int WORK_TASK = 2;
	public static final int WORK_REPORT = 3;
	/**
	 * Starts at WORK_ALL, so a filter picked before any page change is sent with type 0.
	 */
	private int mType = WORK_ALL;
	@Override
	protected String getTag() {
		return "AppWorkWaitActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.fragment_work;
	}

	@Override
	protected void init() {
		popMenuScreen = new PopMenu(getApplicationContext(), 120);
		// The first tab is shown first, so the menu starts with its entries.
		popMenuScreen.addItems(itemScreening);
		// pageChange reads titleFragment.mTitleRightLeft, so the title is built before initView
		// sets up the tabs.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, R.drawable.word_add, R.drawable.ic_screen, "待办", new LeftClick(), new RightLeftClick(), new RightClick());
		setTitle(R.id.work_title, titleFragment);
		initView();
		initAction();
	}

	@SuppressLint("NewApi")
	private void initView() {
		mWorkTopLine = findViewById(R.id.work_top_line);
		mWorkTopRg = (RadioGroup) findViewById(R.id.work_top_rg);
		mWorkPagerVp = (ViewPager) findViewById(R.id.work_pager_vp);
		// The order of the fragment list decides the page numbers that pageChange later receives.
		initTab(mWorkPagerVp, mWorkTopRg, getFragments());
		mWorkTopLine.setBackground(getResources().getDrawable(R.drawable.top_line));

	}

	private void initAction() {
		popMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popMenuScreen.dismiss();
				// The position counts from the entries currently in the menu, so its meaning
				// depends on mType; for example, on the task tab (mType 2) position 2 is "已完成".
				EventBus.getDefault().post(new WorkListRefrash(mType,position));

			}
		});
	}

	@Override
	protected void setSkin() {

	}

	/**
	 * Each fragment gets the WORK_* constant equal to its place in the list, so the page index and
	 * the list type stay the same number.
	 */
	private List<TabItemFragment> getFragments() {
		List<TabItemFragment> list = new ArrayList<TabItemFragment>();
		WorkListFragment listFragment = WorkListFragment.newInstence(WORK_ALL);
		listFragment.setTabText("全部");
		listFragment.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		listFragment.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(listFragment);

		WorkListFragment listFragment2 = WorkListFragment.newInstence(WORK_APPROVAL);
		listFragment2.setTabText("审批");
		listFragment2.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		listFragment2.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(listFragment2);

		WorkListFragment listFragment3 = WorkListFragment.newInstence(WORK_TASK);
		listFragment3.setTabText("任务");
		listFragment3.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		listFragment3.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(listFragment3);

		WorkListFragment listFragment4 = WorkListFragment.newInstence(WORK_REPORT);
		listFragment4.setTabText("汇报");
		listFragment4.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		listFragment4.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(listFragment4);
		return list;
	}

	@Override
	protected void pageChange(int pageNum) {
		super.pageChange(pageNum);
		mType = pageNum;
		// The button that anchors the filter menu is shown only on the first page and hidden on
		// the others.
		if (pageNum == 0) {
			titleFragment.mTitleRightLeft.setVisibility(View.VISIBLE);
		} else {
			titleFragment.mTitleRightLeft.setVisibility(View.GONE);
		}
		// Loads the entries for the new page, taken from items by page index.
		popMenuScreen.addItems(items[pageNum]);
	}

	public class LeftClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			AppWorkWaitActivity.this.finish();
		}
	}

	public class RightLeftClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A stored "Type" of 0, which is also the default when nothing is stored, blocks the
			// menu.
			if ((Integer) PreferencesUtils.getValue(getApplicationContext(), "Type", 0) == 0) {
				ToastUtils.showToast(getApplicationContext(), "您还未设置默认公司");
			} else {
				// The offset is dip2px(111) minus half the anchor's width; for example, if dip2px
				// returns 222 and the anchor is 48 px wide, the offset is 222 − 24 = 198.
				screenWidth = DensityUtils.dip2px(getApplicationContext(), 111.0F) - titleFragment.mTitleRightLeft.getWidth() / 2;
				popMenuScreen.showAsDropDown(titleFragment.mTitleRightLeft, screenWidth);
				popMenuScreen.setBg(R.drawable.pop_screen_bg);
			}

		}

	}

	public class RightClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if ((Integer) PreferencesUtils.getValue(getApplicationContext(), "Type", 0) == 0) {
				ToastUtils.showToast(getApplicationContext(), "您还未设置默认公司");
			} else {
				// A new menu is built on every click and handed to its PopRight so that the
				// listener can dismiss that same instance.
				final PopMenu popMenuAdd = new PopMenu(getApplicationContext(), 140);
				// Type 1 gets the five entries that include the announcement; any other non-zero
				// type gets the first four. The icon array always holds five.
				if ((Integer) PreferencesUtils.getValue(getApplicationContext(), "Type", 0) == 1) {
					popMenuAdd.addItems(itemAdd);
				} else {
					popMenuAdd.addItems(itemAddMe);
				}
				popMenuAdd.addItemsIcon(itemAddIcons);
				addWidth = DensityUtils.dip2px(getApplicationContext(), 131.0F) - titleFragment.mTitleRight.getWidth() / 2;
				popMenuAdd.showAsDropDown(titleFragment.mTitleRight, addWidth);
				popMenuAdd.setBg(R.drawable.pop_screen_bg);
				popMenuAdd.setOnItemClickListener(new PopRight(popMenuAdd));
			}

		}
	}

	private class PopRight implements AdapterView.OnItemClickListener {
		private PopMenu menu;

		public PopRight(PopMenu menu) {
			this.menu = menu;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			menu.dismiss();
			Intent intent = null;
			// Position 0 closes this screen and posts ViewPagerSel(0) without starting anything.
			// Positions 1 to 4 open the matching create screens, and any other position opens
			// MultyLocationActivity.
			switch (position) {
			case 0:
				finish();
				EventBus.getDefault().post(new ViewPagerSel(0));
				break;
			case 1:
				intent = new Intent(getApplicationContext(), BuildApprovalActivity.class);
				break;
			case 2:
				intent = new Intent(getApplicationContext(), BuildReportActivity.class);
				break;
			case 3:
				intent = new Intent(getApplicationContext(), BuildTaskActivity.class);
				break;
			case 4:
				intent = new Intent(getApplicationContext(), BuildNoticeActivity.class);
				break;
			default:
				intent = new Intent(getApplicationContext(), MultyLocationActivity.class);
				break;

			}
			// intent stays null only in case 0.
			if (intent != null) {
				startActivity(intent);
			}

		}

	}

	/**
	 * The order must match the cases in PopRight and the icons in itemAddIcons.
	 */
	private String[] itemAdd = { "考勤签到", "新建审批", "新建汇报", "新建任务", "新建公告" };
	private String[] itemAddMe = { "考勤签到", "新建审批", "新建汇报", "新建任务" };
	private int[] itemAddIcons = { R.drawable.ic_registration, R.drawable.ic_approval, R.drawable.ic_report, R.drawable.ic_task,
			R.drawable.ic_announcement };
}
