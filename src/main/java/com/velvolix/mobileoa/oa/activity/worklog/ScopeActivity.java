/*
 * Lets the user pick an allowed deviation distance in metres and returns it as the "length" result
 * extra. The list is built from fixed presets, and the row whose value equals the incoming
 * "length" extra (300 by default) starts checked. Tapping a row returns that row's value at once.
 * The "other length" entry opens a reusable dialog that accepts a typed value from 300 to 5000 and
 * returns it the same way. initDialog must run before showInputDialog, because the dialog is
 * created from the builder it prepares.
 */
package com.velvolix.mobileoa.oa.activity.worklog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ScopeAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.ScopeEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ScopeActivity extends BaseFragmentActivity {
	private ListView scopeList;
	private List<ScopeEntity> entities;
	private ScopeAdapter adapter;
	// 0 表示无限制
	private int[] lengths = new int[] { 300, 500, 800, 1500, 0 };
	private int length;
	private TitleFragment titleFragment;
	private TextView otherLength;
	private AlertDialog.Builder builder;
	private Dialog dialog;

	@Override
	protected String getTag() {
		return "ScopeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_scope;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		length = getIntent().getIntExtra("length", 300);
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"允许偏差范围", leftClick, null);
		setTitle(R.id.scope_title, titleFragment);
		entities = new ArrayList<ScopeEntity>();
		initView();
		initAction();
		initDialog();
	}

	private void initView() {
		// Fills entities before the adapter is created, so the list has all its rows on first
		// display.
		setDate();
		scopeList = (ListView) findViewById(R.id.scope_list);
		otherLength = (TextView) findViewById(R.id.other_length);
		adapter = new ScopeAdapter(this, entities, R.layout.item_scope);
		scopeList.setAdapter(adapter);
	}

	private void initAction() {
		scopeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// clearSel(0) resets the checks to the "unlimited" row before the tapped row's
				// check is flipped.
				clearSel(0);
				entities.get(arg2).setCheck(!entities.get(arg2).isCheck());
				adapter.notifyDataSetChanged();
				// -1 is Activity.RESULT_OK. Tapping the 800 row, for example, returns length 800,
				// and the unlimited row returns 0.
				setResult(
						-1,
						new Intent().putExtra("length", entities.get(arg2)
								.getNum()));
				finish();
			}
		});
		otherLength.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInputDialog();
			}
		});
	}

	/**
	 * Checks every row whose value equals len and unchecks the rest. It returns whether any preset
	 * matched, which lets the dialog tell a preset value from a truly custom one.
	 */
	private boolean clearSel(int len) {
		boolean flag = false;
		for (ScopeEntity entity : entities) {
			if (len == entity.getNum()) {
				entity.setCheck(true);
				flag = true;
			} else {
				entity.setCheck(false);
			}
		}
		return flag;
	}

	private void setDate() {
		for (int i = 0; i < lengths.length; i++) {
			ScopeEntity e = new ScopeEntity();
			e.setNum(lengths[i]);
			if (lengths[i] == 0)
				e.setName("无限制");
			else
				e.setName(e.getNum() + "米");
			e.setCheck(false);
			if (length == lengths[i]) {
				e.setCheck(true);
			}
			entities.add(e);
		}
	}
	public  void showInputDialog() {
		// builder.show() creates and shows the dialog the first time, and later calls reuse it.
		// The cancel and sure handlers rely on this field being set.
		if (dialog == null) {
			dialog = builder.show();
		} else {
			dialog.show();
		}
	}
	
	private  void initDialog() {

		View dialog_root_view = LayoutInflater.from(ScopeActivity.this)
				.inflate(R.layout.layout_other_length, null);
		builder = new AlertDialog.Builder(ScopeActivity.this);
		builder.setView(dialog_root_view);
		builder.create();
		final EditText appealContent = (EditText) dialog_root_view
				.findViewById(R.id.other_length_et);
		TextView cancel = (TextView) dialog_root_view
				.findViewById(R.id.cancle);
		TextView sure = (TextView) dialog_root_view.findViewById(R.id.sure);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input only shows a toast, and the dialog stays open.
				String content = appealContent.getText().toString().trim();
				if ("".equals(content)) {
					ToastUtils.showToast(getApplicationContext(), "请输入允许偏差范围");
				} else {
					if (null != dialog && dialog.isShowing()) {
						int length = Integer.parseInt(content);
						// The bounds are inclusive, so 300 and 5000 are both accepted.
						if (length < 300 || length > 5000) {
							ToastUtils.showToast(getApplicationContext(),
									"允许偏差范围在300-5000之间");
						} else {
							
							otherLength.setText(length + "米");
							// If the typed value equals a preset, such as 500, that row becomes
							// checked and the label reverts to "自定义偏差范围"; otherwise the label
							// shows the value, such as "1200米".
							for (int i = 0; i < lengths.length; i++) {
								boolean flag = clearSel(length);
								if(flag){
									otherLength.setText("自定义偏差范围");
								}
								adapter.notifyDataSetChanged();
							}
							dialog.dismiss();
							setResult(
									-1,
									new Intent().putExtra("length", length));
							finish();
						}

					}
				}
			}
		});
	}
}
