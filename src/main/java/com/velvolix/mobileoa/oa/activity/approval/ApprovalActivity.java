/*
 * Entry screen for approvals: a title with a back button, six text links that each start another
 * activity, and a badge showing a count of approvals. The badge count is read from BubbleCache for
 * the company id stored in preferences, once at startup and again whenever a BubbleRefresh event
 * arrives. Each link gets its own Click listener, which maps the tapped view's id to a target
 * activity and starts it.
 */
package com.velvolix.mobileoa.oa.activity.approval;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildDismissActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildLeaveActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildOvertimeActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReimbursementActivity;
import com.velvolix.mobileoa.oa.event.BubbleRefresh;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.BubbleCache;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;

public class ApprovalActivity extends BaseFragmentActivity {

	private TextView iLaunchApproval, myApproval;
	private TextView myApprovalBubble;
	private TextView leaveTv, reimbursementTv, travelTv, overtimeTv;

	private TitleFragment titleFragment;

	@Override
	protected String getTag() {
		return "ApprovalActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_approval;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {

		// The title is added directly through the fragment manager rather than setTitle, with
		// leftClick as the back handler and no right action.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "审批",
				leftClick, null);

		getSupportFragmentManager().beginTransaction().add(R.id.approval_title, titleFragment).commit();

		initView();
		initAction();
		// Must follow initView, because setBubble writes to myApprovalBubble.
		setBubble();
	}

	private void initView() {
		iLaunchApproval = (TextView) findViewById(R.id.i_launch_approval);
		myApproval = (TextView) findViewById(R.id.my_approval);
		leaveTv = (TextView) findViewById(R.id.leave_tv);
		reimbursementTv = (TextView) findViewById(R.id.reimbursement_tv);
		travelTv = (TextView) findViewById(R.id.travel_tv);
		overtimeTv = (TextView) findViewById(R.id.overtime_tv);
		myApprovalBubble = (TextView) findViewById(R.id.my_approval_bubble);

	}

	private void setBubble() {
		// Zero counts hide the bubble. The count is the company's new approvals in BubbleCache.
		int bubble = BubbleCache.getApprovalBubbleCount(getApplicationContext(), (Integer) PreferencesUtils.getValue(getApplicationContext(), "companyId", 0));
		// A count of 3 shows the badge with text "3"; zero or a negative count hides it with GONE,
		// so it takes no layout space.
		if (bubble>0) {
			myApprovalBubble.setVisibility(View.VISIBLE);
			myApprovalBubble.setText(""+bubble);
		} else {
			myApprovalBubble.setVisibility(View.GONE);
		}
	}

	private void initAction() {

		// Each view gets a separate Click instance, so each listener's Intent is reused only for
		// taps on that one view.
		iLaunchApproval.setOnClickListener(new Click());
		myApproval.setOnClickListener(new Click());
		leaveTv.setOnClickListener(new Click());
		reimbursementTv.setOnClickListener(new Click());
		travelTv.setOnClickListener(new Click());
		overtimeTv.setOnClickListener(new Click());
	}

	/**
	 * EventBus calls this on the main thread; the event's contents are ignored and the count is
	 * simply re-read.
	 */
	public void onEventMainThread(BubbleRefresh clear) {
		setBubble();
	}

	private class Click implements View.OnClickListener {

		/**
		 * One Intent per listener, retargeted with setClass on each tap instead of creating a new
		 * one.
		 */
		Intent intent = new Intent();

		@Override
		public void onClick(View v) {

			// Maps each view to its target: i_launch_approval and my_approval open the two
			// approval lists; leave_tv, reimbursement_tv, travel_tv and overtime_tv open
			// BuildDismissActivity, BuildReimbursementActivity, BuildLeaveActivity and
			// BuildOvertimeActivity.
			switch (v.getId()) {
			case R.id.i_launch_approval:
				intent.setClass(getApplicationContext(),
						ILaunchApprovalActivity.class);
				break;
			case R.id.my_approval:
				intent.setClass(getApplicationContext(),
						MyApprovalActivity.class);
				break;
			case R.id.leave_tv:
				intent.setClass(getApplicationContext(),
						BuildDismissActivity.class);
				break;
			case R.id.reimbursement_tv:
				intent.setClass(getApplicationContext(),
						BuildReimbursementActivity.class);
				break;
			case R.id.travel_tv:
				intent.setClass(getApplicationContext(),
						BuildLeaveActivity.class);
				break;
			case R.id.overtime_tv:
				intent.setClass(getApplicationContext(),
						BuildOvertimeActivity.class);
				break;

			default:
				break;

			}

			startActivity(intent);

		}

	}

}
