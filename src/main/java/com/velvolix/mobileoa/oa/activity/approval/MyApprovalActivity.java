/*
 * Shows the current user's approval work list under a title bar, with two dropdown menus above it
 * that filter the list. init builds both popup menus before initAction attaches listeners to them,
 * and adds the title fragment and a WorkListFragment. Each menu pick updates one of the two int
 * fields and posts a WorkListRefrash event over EventBus carrying both values. Every refresh
 * therefore combines the new choice with the last choice made in the other menu.
 */
package com.velvolix.mobileoa.oa.activity.approval;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.event.WorkListRefrash;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.work.WorkListFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;

/**
 * 我的审批
 */
public class MyApprovalActivity extends BaseFragmentActivity {
	private TitleFragment titleFragment;
	private WorkListFragment workListFragment;
	private TextView mMyApprovalStatus;
	private TextView mMyApprovalType;
	/**
	 * Labels of the first dropdown. Its listener maps position 0 or 1 to a value stored in type,
	 * not in status.
	 */
	private String[] mMyApprovalStatuss = { "未审批", "已审批" };
	/**
	 * Labels of the second dropdown. The picked position, 0 to 4, is stored in status unchanged.
	 */
	private String[] mMyApprovalTypes = { "全部", "请假", "报销", "出差", "加班" };
	// 审批状态
	private int type = 5;
	// 审批类型
	private int status = 0;
	private PopMenu popMenuStatus;
	private PopMenu popMenuType;

	@Override
	protected String getTag() {
		return "MyApprovalActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_approval;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// Each popup gets half of the width computed here, so the two menus split it evenly.
		int width = (int) DensityUtils.dip2px(getApplicationContext(),
				ScreenUtils.getScreenWidth(getApplicationContext()));
		popMenuStatus = new PopMenu(getApplicationContext(), width / 2);
		popMenuType = new PopMenu(getApplicationContext(), width / 2);
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"我的审批", leftClick, null);
		// 设置标题栏
		getSupportFragmentManager().beginTransaction()
				.add(R.id.my_approval_title, titleFragment).commit();
		initView();
		initAction();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		mMyApprovalStatus = (TextView) findViewById(R.id.my_approval_status);
		mMyApprovalType = (TextView) findViewById(R.id.my_approval_type);
		mMyApprovalStatus.setText(mMyApprovalStatuss[0]);
		mMyApprovalType.setText("按类型");
		// The 5 passed here matches the initial value of type, so the list first loads with the
		// same filter that picking position 0 in the status menu later reposts.
		workListFragment = WorkListFragment.newInstence(5);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.my_approval_parent, workListFragment).commit();

	}

	private void initAction() {
		mMyApprovalStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items are handed to the menu on every click, just before it is shown under its
				// own text view.
				popMenuStatus.addItems(mMyApprovalStatuss);
				popMenuStatus.showAsDropDown(mMyApprovalStatus, 0);
				popMenuStatus.setBg(R.drawable.bg_white);
			}
		});

		popMenuStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mMyApprovalStatus.setText(mMyApprovalStatuss[position]);
				popMenuStatus.dismiss();
				// Position 0 sets type to 5 and position 1 sets it to 4; any other position leaves
				// type as it was.
				switch (position) {
				case 0:
					type = 5;
					break;
				case 1:
					type = 4;
					break;
				}
				EventBus.getDefault().post(
						new WorkListRefrash(type, status));
			}
		});

		mMyApprovalType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenuType.addItems(mMyApprovalTypes);
				popMenuType.showAsDropDown(mMyApprovalType, 0);
				popMenuType.setBg(R.drawable.bg_white);
			}
		});
		popMenuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mMyApprovalType.setText(mMyApprovalTypes[position]);
				popMenuType.dismiss();
				// The type menu's list position becomes status directly, e.g. the third label
				// gives 2, while type keeps whatever the status menu set last.
				status = position;
				EventBus.getDefault().post(new WorkListRefrash(type, status));
			}
		});
	}

}
