/*
 * Lets the user build an ordered list of approval steps, each a step name plus one chosen member,
 * and hands that list back through the EventBus. The list starts from the serializable "nodes"
 * intent extra and lives in the static nodes field, which the adapter shows and edits in place.
 * The title's right button opens an inline form. Keep checks the form and appends a step, and
 * cancel clears it. The approver arrives as a Members event. While the form is open, deleting rows
 * and leaving through the title's left button are refused.
 */
package com.velvolix.mobileoa.oa.activity.approval;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ApprovalStepAdapter;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.MyApprovalStepEntity;
import com.velvolix.mobileoa.oa.event.MyApprovalStepEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MyApprovalStepActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout editLayout, bottomLayout;
	private TextView stepIdTv, stepPersonTv;
	private EditText stepNameEt;
	private TextView cancel, keep;

	private TitleFragment titleFragment;
	private ApprovalStepAdapter adapter;
	private NoScrollListView listview;

	private Members picEntity;

	/**
	 * Public and static, so it is the same list the adapter shows and the one posted on exit; each
	 * creation of this activity replaces it in initView.
	 */
	public static List<MyApprovalStepEntity> nodes;

	@Override
	protected String getTag() {
		return "MyApprovalStepActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_approval_step;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// initView must run first, because setData hands nodes and the list view to the adapter
		// and both are assigned there.
		initView();
		setData();
	}

	private void initView() {
		// Starts empty so add and remove work when the extra is null; a supplied list replaces it
		// and is then edited directly.
		nodes = new ArrayList<MyApprovalStepEntity>();
		if (getIntent().getExtras().getSerializable("nodes") != null) {
			nodes = (List<MyApprovalStepEntity>) getIntent().getExtras()
					.getSerializable("nodes");
		}
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				R.drawable.word_add, "审批步骤", this, this);
		setTitle(R.id.my_approval_step_title, titleFragment);

		listview = (NoScrollListView) findViewById(R.id.listview);
		stepIdTv = (TextView) findViewById(R.id.step_id_tv);
		stepNameEt = (EditText) findViewById(R.id.step_name_et);
		stepPersonTv = (TextView) findViewById(R.id.step_person_tv);
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		cancel = (TextView) findViewById(R.id.cancel);
		keep = (TextView) findViewById(R.id.keep);

		stepPersonTv.setOnClickListener(this);
		cancel.setOnClickListener(this);
		keep.setOnClickListener(this);
	}

	public void setData() {
		adapter = new ApprovalStepAdapter(this, nodes,
				R.layout.item_approval_step,
				new ApprovalStepAdapter.OnItemDeleteListener() {

					@Override
					public void onItemDeleteListener(int position) {
						// Both panels visible means the edit form is open; the delete is then
						// refused with a toast and the list is left as it is.
						if (bottomLayout.getVisibility() == View.VISIBLE
								&& editLayout.getVisibility() == View.VISIBLE) {
							ToastUtils.showToast(getApplicationContext(),
									"请先保存或取消");
						} else {
							nodes.remove(position);
							adapter.notifyDataSetChanged();
						}
					}
				});
		listview.setAdapter(adapter);
	}

	public void stepEdit() {
		// The int sum is computed before the string join, so with 2 saved steps the label reads
		// "3".
		stepIdTv.setText(nodes.size()+1 + "");
		editLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		// Hiding the add button keeps a second form from being opened over this one.
		titleFragment.mTitleRight.setVisibility(View.INVISIBLE);
		stepNameEt.setText("");
		stepPersonTv.setText("");
	}

	/**
	 * Runs only after checkNull passes. It reads picEntity, the member last delivered by
	 * onEventMainThread, and appends at the end, so list order is step order.
	 */
	public void keepStep() {
		editLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		titleFragment.mTitleRight.setVisibility(View.VISIBLE);
		MyApprovalStepEntity step = new MyApprovalStepEntity();
		step.setNodeName(stepNameEt.getText().toString());
		step.setMemberId(picEntity.getObjectId());
		step.setMemberName(picEntity.getNickName());
		nodes.add(step);
		adapter.notifyDataSetChanged();
		stepIdTv.setText("");
		stepNameEt.setText("");
		stepPersonTv.setText("");
	}

	public void cancelStep() {
		editLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		titleFragment.mTitleRight.setVisibility(View.VISIBLE);
		stepIdTv.setText("");
		stepNameEt.setText("");
		stepPersonTv.setText("");
	}

	/**
	 * Only opens the picker; nothing is read back here, and the approver label is filled when a
	 * Members event reaches onEventMainThread.
	 */
	public void stepPerson() {
		Intent intent = new Intent(this, SelectPicActivity.class);
		startActivity(intent);
	}

	/**
	 * The first blank field, after trimming, shows its own toast and returns false, so keepStep
	 * does not run.
	 */
	private boolean checkNull() {
		if (stepNameEt.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "步骤名称不能为空");
			return false;
		}
		if (stepPersonTv.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "审批人不能为空");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			stepEdit();
			break;
		case R.id.cancel:
			cancelStep();
			break;
		case R.id.keep:
			if (checkNull()) {
				keepStep();
			}
			break;
		case R.id.title_left:
			if (bottomLayout.getVisibility() == View.VISIBLE
					&& editLayout.getVisibility() == View.VISIBLE) {
				ToastUtils.showToast(getApplicationContext(), "请先保存或取消");
			} else {
				// Posting before finish delivers the current list, including any deletions, as a
				// MyApprovalStepEvent.
				EventBus.getDefault().post(new MyApprovalStepEvent(nodes));
				finish();
			}
			break;
		case R.id.step_person_tv:
			stepPerson();
			break;
		}
	}

	/**
	 * Delivered through the EventBus registration made in the base class; a null event is ignored,
	 * and a later one replaces the earlier choice.
	 */
	public void onEventMainThread(Members entity) {
		if (entity != null) {
			picEntity = entity;
			stepPersonTv.setText(entity.getNickName());
		}
	}

}
