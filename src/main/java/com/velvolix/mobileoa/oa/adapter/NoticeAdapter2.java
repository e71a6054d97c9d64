/*
 * Binds each notice to a row that shows only its title in report_tv; BaseListAdapter inflates and
 * recycles the rows and calls convert for each one.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.notice.NoticeResult;

import java.util.List;

public class NoticeAdapter2 extends BaseListAdapter<NoticeResult.Notices> {


	public NoticeAdapter2(Context ctx, List<NoticeResult.Notices> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh, NoticeResult.Notices item,
			int position) {
		TextView reportTv = (TextView) vh.findView(R.id.report_tv);
		reportTv.setText(item.getTitle());
	}

}
