/*
 * Shows attendance statistics for one department in year, month and day tabs. On start it asks
 * "structureToApp/findDepartment" for the user's departments, and only a response with code 1
 * leads to setData, which builds the title, the department filter popup and the tabs. setData sets
 * the parent and child flags, puts the top-level departments (parent id "0") into mParentList and
 * every department into mChildList. The first top-level department supplies the initial dId. In
 * the popup, Open expands and collapses the tree by inserting entries into mParentList and
 * removing them from it. Picking an entry retitles the screen, posts the Department on EventBus
 * and stores its id in the intent's "dId" extra.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import de.greenrobot.event.EventBus;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.DepartmentFilterAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.entity.statistics.DepartmentEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.fragment.statistics.DepartmentCWFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopFilter;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentCWActivity extends BaseTabActivity {
	private TitleFragment titleFragment;

	private RadioGroup departmentCwRg;
	private ViewPager departmentCwVp;

	private PopFilter popFilter;
	/**
	 * The list the filter shows. It starts with the top-level departments, and Open inserts and
	 * removes child entries in place.
	 */
	private List<DepartmentEntity.Department> mParentList;
	/**
	 * A flat list of every department, top-level ones included, that Open searches for children.
	 */
	private List<DepartmentEntity.Department> mChildList;

	/**
	 * Stays "" until setData finds at least one top-level department.
	 */
	private String dId = "";

	@Override
	protected String getTag() {
		return "DepartmentCWActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_department_cw;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		mParentList = new ArrayList<>();
		mChildList = new ArrayList<>();
		initView();
		// Title, popup and tabs are not built here; they appear only after a response with code 1
		// reaches setData.
		httpRequest();

	}

	private void initView() {
		departmentCwRg = (RadioGroup) findViewById(R.id.department_cw_rg);
		departmentCwVp = (ViewPager) findViewById(R.id.department_cw_vp);
	}

	private List<TabItemFragment> getCWFragments() {
		// The id goes into the activity's intent extra "dId" and is also passed to each fragment.
		getIntent().putExtra("dId", dId);
		List<TabItemFragment> list = new ArrayList<TabItemFragment>();
		// Index 0 is year, 1 is month and 2 is day, in the same order as the tabs are added.
		DepartmentCWFragment cw_year = DepartmentCWFragment.newInstanst(0,dId);
		cw_year.setTabText("年");
		cw_year.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		cw_year.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		DepartmentCWFragment cw_month = DepartmentCWFragment.newInstanst(1,dId);
		cw_month.setTabText("月");
		cw_month.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		cw_month.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		DepartmentCWFragment cw_day = DepartmentCWFragment.newInstanst(2,dId);
		cw_day.setTabText("日");
		cw_day.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		cw_day.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(cw_year);
		list.add(cw_month);
		list.add(cw_day);
		return list;
	}

	private void initAction() {
		popFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mParentList as it stands now, so after an expand it can be a
				// child entry.
				titleFragment.setTitle(mParentList.get(position).getDepartmentName()+"考勤统计");
				popFilter.dismiss();
				EventBus.getDefault().post(mParentList.get(position));
				getIntent().putExtra("dId", mParentList.get(position).getDepartmentId());
			}
		});
		popFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Clears the title indicator that CenterClick turns on when the popup opens.
				titleFragment.setTitleDrawable(false);
			}
		});
	}

	private void httpRequest() {
		showLoading(DepartmentCWActivity.this);
		String tag = "structureToApp/findDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId() + "");
		UILApplication.getInstance().getRequestQueue()
				.add(new FastJsonRequest<DepartmentEntity>(tag, DepartmentEntity.class, map, new Response.Listener<DepartmentEntity>() {

					@Override
					public void onResponse(DepartmentEntity entitys) {
						// The server message is passed to the toast helper whatever the code.
						ToastUtils.showIfEnabled(getApplicationContext(), entitys.getStatus().getMessage());
						// Only code 1 is treated as success; the loading indicator is closed on
						// either path.
						if (1 == entitys.getStatus().getCode()) {
							setData(entitys.getResult());
						}
						closeLoading();
					}

					
				}, errorListener));
	}

	private void setData(DepartmentEntity entity) {
		List<DepartmentEntity.Department> DepartmentsAll = new ArrayList<>();
		// The flags below are set in place on the response's Department objects.
		DepartmentsAll = entity.getDepartments();
		// Each department gets level 1 when its parent id is "0" and the has-parent flag
		// otherwise, then the has-child flag when any department names it as parent. For example,
		// A (id 5, parent "0") and B (id 7, parent "5") give A level 1 with has-child, and B
		// has-parent with its level left for Open to set.
		for (int i = 0; i < DepartmentsAll.size(); i++) {
			DepartmentsAll.get(i).setExpanded(false);
			if (!"0".equals(DepartmentsAll.get(i).getDepartmentParentId())) {
				DepartmentsAll.get(i).setMhasParent(true);
			} else {
				DepartmentsAll.get(i).setLevel(1);
			}
			for (DepartmentEntity.Department department : DepartmentsAll) {
				if (department.getDepartmentParentId().equals(DepartmentsAll.get(i).getDepartmentId())) {
					DepartmentsAll.get(i).setMhasChild(true);
				}
			}

		}

		for (DepartmentEntity.Department department : DepartmentsAll) {
			if ("0".equals(department.getDepartmentParentId())) {
				mParentList.add(department);
			}
			mChildList.add(department);
		}
		if (mParentList.size() > 0) {
			// The title joins the first department's name, the intent's "title" extra and "统计".
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, mParentList.get(0).getDepartmentName()+getIntent().getStringExtra("title")+"统计", leftClick, new CenterClick());
			dId = mParentList.get(0).getDepartmentId();
		} else {
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "暂无部门", leftClick, new CenterClick());
		}
		setTitle(R.id.department_cw_title, titleFragment);
		popFilter = new PopFilter(getApplicationContext(), mParentList, new Open());
		initAction();
		// The tabs are built last so that the fragments get the dId chosen above.
		initTab(departmentCwVp, departmentCwRg, getCWFragments());
	}

	private class CenterClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The popup drops down below the title container.
			popFilter.showAsDropDown(findViewById(R.id.department_cw_title));
			titleFragment.setTitleDrawable(true);
		}
	}

	private class Open implements DepartmentFilterAdapter.OpenListener {

		@Override
		public void open(int position) {
			// Collapsing removes the entries after this one until it reaches one whose level is
			// not deeper. For example, [A(1), B(2), C(3), D(1)] with A collapsed loses B and C.
			if (mParentList.get(position).isExpanded()) {
				mParentList.get(position).setExpanded(false);
				DepartmentEntity.Department flag = mParentList.get(position);
				ArrayList<DepartmentEntity.Department> temp = new ArrayList<DepartmentEntity.Department>();
				for (int i = position + 1; i < mParentList.size()
						&& flag.getLevel() < mParentList.get(i).getLevel(); i++) {
						temp.add(mParentList.get(i));
				}
				mParentList.removeAll(temp);
				popFilter.adapter.notifyDataSetChanged();
			} else {
				mParentList.get(position).setExpanded(true);
				int level = mParentList.get(position).getLevel();
				// Because each child is inserted at position + 1, get(position) still returns the
				// clicked entry, and the children end up in reverse mChildList order: children X
				// then Y give [A, Y, X].
				for (DepartmentEntity.Department department : mChildList) {
					if (department.getDepartmentParentId().equals(mParentList.get(position).getDepartmentId())) {
						department.setLevel(level + 1);
						department.setExpanded(false);
						// each child goes directly below the expanded entry
						mParentList.add(position + 1, department);
					}
				}
				popFilter.adapter.notifyDataSetChanged();
			}
		}
	}

}
