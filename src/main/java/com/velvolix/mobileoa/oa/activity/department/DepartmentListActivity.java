/*
 * Fetches the departments for the current user and the "clockingInConfigId" extra from
 * "clockingToApp/findDepartment", and lets the user toggle each between status 0 and 1. On confirm
 * it posts the list of status-1 departments through EventBus and finishes. `entities` is the one
 * list shared by the adapter, the toggle callback, setData and getSel. Loading replaces its
 * contents in place, so the adapter keeps a valid reference.
 */
package com.velvolix.mobileoa.oa.activity.department;

import de.greenrobot.event.EventBus;

import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.adapter.department.DepartmentAdapter;
import com.velvolix.mobileoa.oa.entity.department.DepartmentListEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListActivity extends BaseFragmentActivity {
	private TitleFragment titleFragment;
	private ListView departmentList;
	private DepartmentAdapter adapter;
	/**
	 * Backing list of the adapter; only its contents change, never the reference.
	 */
	private List<DepartmentListEntity.Department> entities;
	private RequestQueue queue;

	@Override
	protected String getTag() {
		return "DepartmentListActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_department_list;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		this.queue = UILApplication.getInstance().getRequestQueue();
		this.entities = new ArrayList<DepartmentListEntity.Department>();
		this.titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				"确定", "选择部门", leftClick, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Posted even when nothing is selected, so subscribers can receive an
						// empty list.
						EventBus.getDefault().post(getSel());
						finish();
					}
				});
		setTitle(R.id.department_title, titleFragment);
		// initView must run before httpRequest, because the response handler calls setData, which
		// refreshes `adapter`.
		initView();
		httpRequest();
		initAction();
	}

	private void initView() {
		departmentList = (ListView) findViewById(R.id.department_list);
		adapter = new DepartmentAdapter(DepartmentListActivity.this, entities,
				R.layout.item_department_list,
				new DepartmentAdapter.OnSelectListener() {
					@Override
					public void select(int position) {
						// Toggles 0 to 1 and any other value to 0; for example, a status of 2
						// becomes 0.
						entities.get(position).setStatus(
								entities.get(position).getStatus() == 0 ? 1
										: 0);
						adapter.notifyDataSetChanged();
					}
				});

		departmentList.setAdapter(adapter);
	}

	private List<DepartmentListEntity.Department> getSel() {
		List<DepartmentListEntity.Department> departments = new ArrayList<DepartmentListEntity.Department>();
		for (DepartmentListEntity.Department department : entities) {
			// Only an exact status of 1 counts as selected.
			if (1 ==department.getStatus()) {
				departments.add(department);
			}
		}
		return departments;
	}

	private void initAction() {

	}

	private void httpRequest() {
		showLoading(getApplicationContext());

		String url = "clockingToApp/findDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(app.getUserId()));
		// Concatenating with "" turns a missing extra into the string "null" instead of a null map
		// value.
		map.put("clockingId", getIntent().getStringExtra("clockingInConfigId")
				+ "");
		FastJsonRequest<DepartmentListEntity> request = new FastJsonRequest<DepartmentListEntity>(
				url, DepartmentListEntity.class, map,
				new Response.Listener<DepartmentListEntity>() {
					@Override
					public void onResponse(DepartmentListEntity entitys) {
						ToastUtils.showIfEnabled(getApplicationContext(),
								entitys.getStatus().getMessage());
						// The list is filled only on code 1; loading is closed for every response
						// handled here.
						if (1 == entitys.getStatus().getCode()) {
							setData(entitys.getResult());
						}
						closeLoading();
					}
				}, errorListener);

		queue.add(request);
	}

	private void setData(DepartmentListEntity entitys) {
		// Clearing first drops previous entries and any toggles made on them.
		entities.clear();
		entities.addAll(entitys.getDepartments());
		adapter.notifyDataSetChanged();
	}
}
