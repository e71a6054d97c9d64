/*
 * Binds per-member attendance statistics: the member name plus late, early-leave, absence and
 * leave counts, each followed by the unit string given at construction. A negative count hides its
 * column, and how it is hidden depends on the mode passed as cn. The last row of the list is
 * coloured differently from all the others.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.department.DepartmentCWEntity;

import java.util.List;

public class DepartmentStatAdapter extends
	BaseListAdapter<DepartmentCWEntity> {

	/**
	 * For modes below 3, missing columns other than the late count use INVISIBLE and keep their
	 * width. For 3 and above, every missing column uses GONE, so the remaining columns close up.
	 */
	private int mode;
	private String unit;

	public DepartmentStatAdapter(Context ctx, List<DepartmentCWEntity> lists,
			int layoutId, int cn, String unit) {
		super(ctx, lists, layoutId);
		this.mode = cn;
		this.unit = unit;
	}

	@Override
	protected void convert(CommonViewHolder vh, DepartmentCWEntity item,
			int position) {
		TextView memberName = (TextView) vh.findView(R.id.member_name);
		TextView lateNum = (TextView) vh.findView(R.id.late_num);
		TextView leaveEarly = (TextView) vh.findView(R.id.leave_early);
		TextView absenceFromDutyNum = (TextView) vh.findView(R.id.absence_from_duty_num);
		TextView leaveNum = (TextView) vh.findView(R.id.leave_num);

		// Visibility is reset first because a recycled row may still carry GONE or INVISIBLE from
		// an earlier item.
		lateNum.setVisibility(View.VISIBLE);
		leaveNum.setVisibility(View.VISIBLE);
		leaveEarly.setVisibility(View.VISIBLE);
		absenceFromDutyNum.setVisibility(View.VISIBLE);
		
		if (mode < 3) {
			// 为-1则不显示
			if (item.getLateNum() < 0) {
				lateNum.setVisibility(View.GONE);
			}
			
			if (item.getAbsenceFromDutyNum() < 0) {
				absenceFromDutyNum.setVisibility(View.INVISIBLE);
			}
			
			if (item.getLeaveEarly() < 0) {
				leaveEarly.setVisibility(View.INVISIBLE);
			}
			
			if (item.getLeaveNum() < 0) {
				leaveNum.setVisibility(View.INVISIBLE);
			}

		} else {
			
			if (item.getAbsenceFromDutyNum() < 0) {
				absenceFromDutyNum.setVisibility(View.GONE);
			}

			if (item.getLateNum() < 0) {
				lateNum.setVisibility(View.GONE);
			}
			
			if (item.getLeaveEarly() < 0) {
				leaveEarly.setVisibility(View.GONE);
			}
			
			if (item.getLeaveNum() < 0) {
				leaveNum.setVisibility(View.GONE);
			}
		}

		// Only the row at the last index of items gets apply_red on all five fields. Every other
		// row is set back to words_list_one, so recycled views lose the red.
		if (position == items.size() - 1) {
			memberName.setTextColor(context.getResources().getColor(
					R.color.apply_red));
			lateNum.setTextColor(context.getResources().getColor(
					R.color.apply_red));
			leaveEarly.setTextColor(context.getResources().getColor(
					R.color.apply_red));
			absenceFromDutyNum.setTextColor(context.getResources().getColor(
					R.color.apply_red));
			leaveNum.setTextColor(context.getResources().getColor(
					R.color.apply_red));
		} else {
			memberName.setTextColor(context.getResources().getColor(
					R.color.words_list_one));
			lateNum.setTextColor(context.getResources().getColor(
					R.color.words_list_one));
			leaveEarly.setTextColor(context.getResources().getColor(
					R.color.words_list_one));
			absenceFromDutyNum.setTextColor(context.getResources().getColor(
					R.color.words_list_one));
			leaveNum.setTextColor(context.getResources().getColor(
					R.color.words_list_one));
		}
		
		memberName.setText(item.getMemberName());
		// Values are concatenated with unit even when their view is hidden; for example, a late
		// count of 2 with unit "h" shows "2h". The leave column uses getLeaveNumStr instead of the
		// number.
		lateNum.setText(item.getLateNum() + unit);
		leaveEarly.setText(item.getLeaveEarly() + unit);
		absenceFromDutyNum.setText(item.getAbsenceFromDutyNum() + unit);
		leaveNum.setText(item.getLeaveNumStr() + unit);
	}

}
