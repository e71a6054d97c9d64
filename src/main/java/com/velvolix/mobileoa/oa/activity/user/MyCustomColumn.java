/*
 * Shows a grid of four function entries (待办, 任务, 汇报, 审批) built from the parallel icons and names
 * arrays, all starting checked. Tapping a cell flips that entry's checked flag and tells
 * AppAdapter2 to redraw. The entities list is the one state the adapter and the click handler
 * share. The title bar's back button sends its click to this activity's onClick, which closes the
 * screen.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.AppAdapter2;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.AppEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义栏目
 *
 */
public class MyCustomColumn extends BaseFragmentActivity implements View.OnClickListener {

	/** 标题栏目Fragment */
	private TitleFragment titleFragment;

	/** gridView */
	private GridView gv;

	/** gridView数据 */
	private List<AppEntity> entities;

	/** 图片id */
	private int[] icons = { R.drawable.app_work_wait, R.drawable.app_task, R.drawable.app_report, R.drawable.app_approval };

	/** 功能名称 */
	private String[] names = { "待办", "任务", "汇报", "审批" };

	/** gridView适配器 */
	private AppAdapter2 adapter;

	@Override
	protected String getTag() {
		return "MyCustomColumn";
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_custom_column;
	}

	@Override
	protected void init() {
		initView();
		initDate();
		initAction();
	}

	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "自定义栏目", this, null);
		setTitle(R.id.my_custom_column_title, titleFragment);

		gv = (GridView) findViewById(R.id.my_custom_column_gv);
	}

	private void initDate() {
		entities = new ArrayList<AppEntity>();
		AppEntity entity;
		// The loop runs to icons.length and reads names with the same index, so names must be at
		// least as long as icons.
		for (int i = 0; i < icons.length; i++) {
			entity = new AppEntity();
			entity.setIconId(i);
			entity.setIconId(icons[i]);
			entity.setName(names[i]);
			entity.setChecked(true);
			entities.add(entity);
		}
		// The adapter gets the same list object, so flags changed in the click handler show after
		// notifyDataSetChanged.
		adapter = new AppAdapter2(getApplicationContext(), entities, R.layout.item_custom_column);
		gv.setAdapter(adapter);
	}

	private void initAction() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Flips the tapped entry's checked flag; arg2 is the position of the tapped cell
				// in entities.
				if (entities.get(arg2).isChecked()) {
					entities.get(arg2).setChecked(false);
				} else {
					entities.get(arg2).setChecked(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// title_left is handled because the title fragment got this activity as its left-click
		// listener in initView.
		case R.id.title_left:
			finish();
			break;
		}
	}

}
