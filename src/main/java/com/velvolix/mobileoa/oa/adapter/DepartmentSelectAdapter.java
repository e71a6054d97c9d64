/*
 * Binds selectable department rows in one of two modes chosen by type: a radio button for
 * "singleSelection", otherwise a checkbox. Checkbox changes are copied into the item and into the
 * static SelectDepActivity.approves list. A tap on the checked-count label goes to the host's
 * ItemNextListener with the row position. A radio tap posts the choice on EventBus and finishes
 * the hosting activity, so the context must be an Activity.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.SelectDepActivity;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.SelectDepartmentResult.Approve;
import com.velvolix.mobileoa.oa.event.MemberInfoRefresh;
import com.velvolix.mobileoa.oa.event.MembersEvent;

import java.util.List;

public class DepartmentSelectAdapter extends
		BaseListAdapter<Approve> {

	private ItemNextListener itemNextListener;
	private int objectId;
	private String type;
	private boolean editInfo;

	public DepartmentSelectAdapter(Context ctx, List<Approve> lists,
			int layoutId, ItemNextListener mItemNextListener,int objectId,String type,boolean editInfo) {
		super(ctx, lists, layoutId);
		this.itemNextListener = mItemNextListener;
		this.objectId = objectId;
		this.type=type;
		this.editInfo=editInfo;
	}

	@Override
	protected void convert(CommonViewHolder vh, final Approve item,
			final int position) {
		CheckBox depCheckbox = (CheckBox) vh.findView(R.id.dep_checkbox);
		TextView depName = (TextView) vh.findView(R.id.dep_name);
		TextView depCheckNum = (TextView) vh.findView(R.id.dep_checked_num);
		RadioButton dep_radiobutton = (RadioButton) vh.findView(R.id.dep_radiobutton);
		// Any type other than the exact string "singleSelection", null included, gives checkbox
		// mode; equals is called on the literal, so a null type does not throw.
		if ("singleSelection".equals(type)) {
			depCheckbox.setVisibility(View.GONE);
			dep_radiobutton.setVisibility(View.VISIBLE);
		}else {
			depCheckbox.setVisibility(View.VISIBLE);
			dep_radiobutton.setVisibility(View.GONE);
		}

		depName.setText(item.getDepartmentName());
		// A recycled row still holds the previous item's listener; it must not hear this item's state.
		depCheckbox.setOnCheckedChangeListener(null);
		if (item.isChecked()) {
			depCheckbox.setChecked(true);
		} else {
			depCheckbox.setChecked(false);
		}

		// Only status 1 shows the count label, and that label is this row's only route to
		// ItemNextListener; every other status hides it.
		if (item.getStatus() == 1) {
			depCheckNum.setVisibility(View.VISIBLE);
		} else {
			depCheckNum.setVisibility(View.GONE);
		}

		depCheckNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				itemNextListener.onItemNextListener(position);
			}
		});

		depCheckbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
						// Writes the new state to the bound item, then sets it on every approves
						// entry whose objectId equals the objectId passed to the constructor, not
						// the item's own id. If no entry matches, only the item changes.
						item.setChecked(arg1);
						for(int j=0;j<SelectDepActivity.approves.size();j++){
							if(SelectDepActivity.approves.get(j).getObjectId() == objectId){
								SelectDepActivity.approves.get(j).setChecked(arg1);
							}
						}
					}
				});

		dep_radiobutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The chosen department name and id are posted first, then the context is cast to
				// Activity and finished. Only after that, and only when editInfo is set, a
				// MemberInfoRefresh keyed "departmentId" is posted with the same values.
				EventBus.getDefault().post(new MembersEvent(item.getDepartmentName(),item.getObjectId()));
				((Activity)context).finish();
				if (editInfo) {
					EventBus.getDefault().post(new MemberInfoRefresh("departmentId", item.getDepartmentName(), item.getObjectId()));
				}
			}
		});
	}

	public interface ItemNextListener {
		public void onItemNextListener(int position);
	}

}
