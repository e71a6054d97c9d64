/*
 * Offers four approval types and opens the matching creation screen for whichever one is tapped.
 * The inherited init calls initView. initView places the title fragment and makes this activity
 * the click listener for all four entries. A single onClick then switches on the view id to pick
 * the target activity.
 */
package com.velvolix.mobileoa.oa.activity.build;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

public class BuildApprovalActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TitleFragment titleFragment;
	private TextView buildReimbursement;
	private TextView buildLeave;
	private TextView buildOvertime;
	private TextView buildDismiss;

	@Override
	protected String getTag() {
		return "BuildApprovalActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_build_approval;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
	}

	public void initView() {
		// The activity itself is handed to the title fragment as its listener, so a tap on a view
		// with id title_left lands in onClick below and closes this screen.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建审批", this, null);
		setTitle(R.id.approval_build_title, titleFragment);

		buildReimbursement = (TextView) findViewById(R.id.build_reimbursement);
		buildLeave = (TextView) findViewById(R.id.build_leave);
		buildOvertime = (TextView) findViewById(R.id.build_overtime);
		buildDismiss = (TextView) findViewById(R.id.build_dismiss);

		buildReimbursement.setOnClickListener(this);
		buildLeave.setOnClickListener(this);
		buildOvertime.setOnClickListener(this);
		buildDismiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each entry only starts another activity with no extras, and this menu stays on the back
		// stack beneath it. Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.build_leave:
			Intent build_leave = new Intent(BuildApprovalActivity.this,
					BuildLeaveActivity.class);
			startActivity(build_leave);
			break;
		case R.id.build_dismiss:
			Intent build_dismiss = new Intent(BuildApprovalActivity.this,
					BuildDismissActivity.class);
			startActivity(build_dismiss);
			break;
		case R.id.build_reimbursement:
			Intent build_reimbursement = new Intent(BuildApprovalActivity.this,
					BuildReimbursementActivity.class);
			startActivity(build_reimbursement);
			break;
		case R.id.build_overtime:
			Intent build_overtime = new Intent(BuildApprovalActivity.this,
					BuildOvertimeActivity.class);
			startActivity(build_overtime);
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}
}
