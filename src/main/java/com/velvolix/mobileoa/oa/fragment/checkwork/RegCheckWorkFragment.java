/*
 * Shows one user's clock-in and clock-out records for a chosen day in two panes, and the day's
 * label opens a calendar dialog to change that day. init registers for EventBus events, sets the
 * calendar range and today's date, then loads; every later load goes through httpRequest with
 * clockDate, which a date pick, a company change or a Date event may update first. setData
 * compares the picked day with the server's current day to pick past, today or future handling.
 * The two ItemCheckWorkFragment panes are created once and then updated in place, until setNull
 * swaps in FNULL placeholders.
 */
package com.velvolix.mobileoa.oa.fragment.checkwork;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.entity.CWEntity;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.fragment.ItemCheckWorkFragment;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.UrlParamUtils;
import com.velvolix.mobileoa.oa.widget.CalendarPickerView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegCheckWorkFragment extends TabItemFragment {

	private TextView mCheckWorkDate;
	/**
	 * Selected day, sent as the clockDate parameter and compared with new picks so that an
	 * unchanged day is not reloaded. It is null until initView runs.
	 */
	private String clockDate;

	/**
	 * Record panes reused across loads: setData builds each one only while its field is null and
	 * afterwards calls setData on it, and setNull clears both so the next success creates fresh
	 * instances.
	 */
	private ItemCheckWorkFragment fragmentIn;
	private ItemCheckWorkFragment fragmentOut;

	private RequestQueue queue;

	/**
	 * Picker bounds, both read from the clock when the fragment is constructed; init moves
	 * nextYear one year forward and lastYear two years back, so the calendar spans three years
	 * around today.
	 */
	private final Calendar nextYear = Calendar.getInstance();
	private final Calendar lastYear = Calendar.getInstance();

	/**
	 * Calendar dialog kept between opens: a date pick dismisses it and sets it to null, while
	 * Cancel only dismisses it, so the same dialog is shown again next time.
	 */
	private AlertDialog theDialog;

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_check_work;
	}

	@Override
	protected void init() {
		// Registration enables the onEventMainThread handlers below; onDestroy unregisters.
		EventBus.getDefault().register(this);

		queue = UILApplication.getInstance().getRequestQueue();
		nextYear.add(Calendar.YEAR, 1);
		lastYear.add(Calendar.YEAR, -2);

		initView();
		initAction();

		// initView must run before this call because it sets clockDate.
		httpRequest(clockDate);
	}

	@Override
	protected void showDo() {
		super.showDo();

		// Reloads the current day each time the tab is shown; httpRequest cancels any earlier
		// request first, so this does not stack with the load started in init.
		httpRequest(clockDate);
	}

	private void initView() {
		mCheckWorkDate = (TextView) findViewById(R.id.check_work_date);

		mCheckWorkDate.setText(DateUtils.getCurrentDateText());
		// clockDate is later compared with choseDate's yyyy-MM-dd strings and stripped of dashes
		// in setData, so the reload check depends on getToday producing the same form.
		clockDate = DateUtils.getToday();
	}

	private void initAction() {
		mCheckWorkDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCalendarInDialog();
			}
		});
	}

	@SuppressLint("InflateParams")
	private void showCalendarInDialog() {
		// A new calendar view is inflated on every open, but it reaches the screen only when a new
		// dialog is built below; an existing dialog is reshown with the view it was created with.
		CalendarPickerView dialogView = (CalendarPickerView) getActivity()
				.getLayoutInflater().inflate(R.layout.dialog_customized, null,
						false);
		// The range runs from lastYear to nextYear, with today preselected rather than the
		// currently chosen clockDate.
		dialogView.init(lastYear.getTime(), nextYear.getTime())
				.withSelectedDate(new Date());
		dialogView
				.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
					@Override
					public boolean onCellClicked(Date date) {
						choseDate(date);

						// Detaching the view and dropping the reference means the next open builds
						// a new dialog around a fresh calendar.
						theDialog.setView(null);
						theDialog.dismiss();
						theDialog = null;

						return false;
					}
				});
		if (theDialog != null) {
			theDialog.show();
		} else {
			theDialog = new AlertDialog.Builder(getActivity())
					.setTitle("日期选择").setView(dialogView)
					.setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
						}
					}).create();
			theDialog
					.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							// Runs on every show of this dialog.
							dialogView.fixDialogDimens();
						}
					});
			theDialog.show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void choseDate(Date date) {
		// The label is the picked day in a year-month-day pattern followed by its weekday in
		// full-width parentheses; the weekday comes from formatting the date to yyyy-MM-dd and
		// parsing it back through DateUtils.
		String dateTv = new SimpleDateFormat("yyyy年MM月dd日").format(date);
		mCheckWorkDate.setText(dateTv
				+ "（"
				+ DateUtils.getWeekdayText(DateUtils.parseDate(new SimpleDateFormat(
						"yyyy-MM-dd").format(date))) + "）");

		String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);

		// Only a different day triggers a load; picking the day already shown just rewrites the
		// label.
		if (!clockDate.equals(dateStr)) {
			clockDate = dateStr;
			httpRequest(clockDate);
		}

	}

	/**
	 * Always jumps back to today's records and label, whatever date was picked.
	 */
	public void onEventMainThread(CompanyChangeEntity event) {
		mCheckWorkDate.setText(DateUtils.getCurrentDateText());
		clockDate = DateUtils.getToday();
		// Unlike the Date handler, this reloads even when clockDate is already today.
		httpRequest(clockDate);
	}

	/**
	 * Loads the records for the given day. The request is tagged with this fragment and earlier
	 * tagged requests are cancelled first, so Volley delivers only the latest response and a slow
	 * reply for a previous day cannot overwrite the panes. Both listeners close the loading
	 * indicator.
	 */
	private void httpRequest(String clockDate) {
		showLoading(getActivity());

		String url = "recordToApp/recordByDate?";
		url += UrlParamUtils.buildParam("userId",
				((UILApplication) getActivity().getApplication()).getUserId());

		url += UrlParamUtils.buildParam("clockDate", clockDate);

		queue.cancelAll(this);

		queue.add(new FastJsonRequest<CWEntity>(url, CWEntity.class,
				new Response.Listener<CWEntity>() {
					@Override
					public void onResponse(CWEntity entity) {
						// Records are shown only when the status code is 1 and the message differs
						// from the literal failure text checked here; any other status, and any
						// transport error below, falls back to placeholders.
						if (1 == entity.getStatus().getCode()
								&& !entity.getStatus().getMessage()
										.equals("获取签到失败")) {
							// A null result makes setData do nothing, so the panes keep what they
							// showed before.
							setData(entity.getResult());
						} else {
							// The panes are replaced, so the next setData builds new ones.
							setNull();
						}

						closeLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						setNull();
						closeLoading();
					}
				})).setTag(this);
	}

	/** Fills both panes with placeholders and drops the record panes they replace. */
	private void setNull() {
		setFragment(R.id.check_work_out_fl, new FNULL());
		setFragment(R.id.check_work_in_fl, new FNULL());
		fragmentIn = null;
		fragmentOut = null;
	}

	@SuppressLint("SimpleDateFormat")
	private void setData(CWEntity.Result entity) {
		if (entity != null) {
			String myDate = clockDate.replaceAll("-", "");
			long beginDate = entity.getNowDate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String nowDate = sdf.format(new Date(beginDate));
			long myDateL = Long.parseLong(myDate);
			long nowDateL = Long.parseLong(nowDate);

			CWEntity.Result.Record inEntity = null;
			CWEntity.Result.Record outEntity = null;

			// Type 1 fills the in pane and type 2 the out pane; if a type occurs more than once
			// the last record wins, and other types are ignored.
			for (CWEntity.Result.Record record : entity.getRecord()) {
				if (record.getType() == 1) {
					inEntity = record;
				} else if (record.getType() == 2) {
					outEntity = record;
				}
			}

			// Past dates pass false as the first argument and today passes true. A future date
			// has no records yet and shows the placeholders.
			if (nowDateL > myDateL) {
				if (fragmentIn == null) {
					// Arguments: the today flag, the record, true for the in pane, the result's
					// button type, and a status label that becomes 缺勤 when only the clock-out
					// exists.
					fragmentIn = ItemCheckWorkFragment
							.newInstance(
									false,
									inEntity,
									true,
									entity.getBtnType(),
									(inEntity == null && outEntity != null ? "缺勤"
											: entity.getStatusStr()));
					setFragment(R.id.check_work_in_fl, fragmentIn);
				} else {
					fragmentIn.setData(
							inEntity,
							false,
							true,
							entity.getBtnType(),
							(inEntity == null && outEntity != null ? "缺勤"
									: (inEntity == null && outEntity != null ? "缺勤"
											: entity.getStatusStr())));
				}

				// The out pane mirrors the in pane: its label becomes 缺勤 when only the clock-in
				// exists.
				if (fragmentOut == null) {
					fragmentOut = ItemCheckWorkFragment
							.newInstance(
									false,
									outEntity,
									false,
									entity.getBtnType(),
									(outEntity == null && inEntity != null ? "缺勤"
											: entity.getStatusStr()));
					setFragment(R.id.check_work_out_fl, fragmentOut);
				} else {
					fragmentOut.setData(
							outEntity,
							false,
							false,
							entity.getBtnType(),
							(outEntity == null && inEntity != null ? "缺勤"
									: entity.getStatusStr()));
				}

			} else if (nowDateL == myDateL) {
				if (fragmentIn == null) {
					fragmentIn = ItemCheckWorkFragment
							.newInstance(
									true,
									inEntity,
									true,
									entity.getBtnType(),
									(inEntity == null && outEntity != null ? "缺勤"
											: entity.getStatusStr()));
					setFragment(R.id.check_work_in_fl, fragmentIn);
				} else {
					fragmentIn.setData(
							inEntity,
							true,
							true,
							entity.getBtnType(),
							(inEntity == null && outEntity != null ? "缺勤"
									: entity.getStatusStr()));
				}

				// For today, a missing clock-out beside an existing clock-in gets an empty label
				// instead of 缺勤, while the in pane above still uses 缺勤 when only the clock-out
				// exists.
				if (fragmentOut == null) {
					fragmentOut = ItemCheckWorkFragment
							.newInstance(
									true,
									outEntity,
									false,
									entity.getBtnType(),
									(outEntity == null && inEntity != null ? ""
											: entity.getStatusStr()));
					setFragment(R.id.check_work_out_fl, fragmentOut);
				} else {
					fragmentOut.setData(
							outEntity,
							true,
							false,
							entity.getBtnType(),
							(outEntity == null && inEntity != null ? ""
									: entity.getStatusStr()));
				}
			} else {
				setNull();
			}

		}

	}

	/**
	 * 更换时间
	 */
	public void onEventMainThread(Date date) {
		// The null check skips events that arrive before initView. The label is always reset to
		// today, but a load runs only when clockDate pointed at another day.
		if (mCheckWorkDate != null) {
			mCheckWorkDate.setText(DateUtils.getCurrentDateText());
			if (!clockDate.equals(DateUtils.getToday())) {
				clockDate = DateUtils.getToday();
				httpRequest(clockDate);
			}

		}
	}

	@Override
	protected void setSkin() {

	}

	/**
	 * Placeholder pane with the fragment_null layout and no setup; setNull puts one in each
	 * container.
	 */
	public static class FNULL extends BaseFragment {

		@Override
		protected int setFragmentLayoutId() {
			return R.layout.fragment_null;
		}

		@Override
		protected void init() {
		}

		@Override
		protected void setSkin() {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering and cancelling this fragment's tagged request mean that no event or Volley
		// response reaches it after destruction.
		EventBus.getDefault().unregister(this);
		if (queue != null) {
			queue.cancelAll(this);
		}
	}

}
