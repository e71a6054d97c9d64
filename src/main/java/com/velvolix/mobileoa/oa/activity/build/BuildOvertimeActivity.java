/*
 * Builds and submits an overtime entry: task, date, start and end time, hours and a description.
 * The date comes from a CalendarPickerView in an AlertDialog. The times come from one shared
 * TimePickerPopupWindow, and isStartTime records which field the next confirmed time fills. When
 * both times are set, choseTime derives whole hours into the hours field, which the user can still
 * edit. Tapping "sure" trims all six fields, stops at the first empty one, and otherwise posts
 * them with the user id to WorkToApp/addWork. On code 1 it broadcasts WorkListEvent(1) and closes.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.TimePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.CalendarPickerView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BuildOvertimeActivity extends BaseFragmentActivity implements View.OnClickListener,
		CalendarPickerView.CellClickInterceptor {

	private TitleFragment titleFragment;

	private EditText overtimeTask;
	private TextView overtimeDate;
	private TextView overtimeStartTime;
	private TextView overtimeEndTime;
	private EditText overtimeHours;
	private EditText overtimeContext;
	private TextView cancel;
	private TextView sure;

	/**
	 * Set by the start or end field's click just before the popup opens. choseTime reads it, so
	 * the popup must be opened through one of those two cases.
	 */
	private boolean isStartTime = true;

	/**
	 * Both start at the current time, and init shifts them once to give the calendar's selectable
	 * range.
	 */
	private final Calendar nextYear = Calendar.getInstance();
	private final Calendar lastYear = Calendar.getInstance();

	private AlertDialog theDialog;
	/**
	 * Created lazily on the first time tap and reused afterwards. The pop_time cases in onClick
	 * rely on it already existing.
	 */
	private TimePickerPopupWindow mTimePickerPopupWindow;

	@Override
	protected String getTag() {
		return "BuildOvertimeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_build_overtime;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// The range runs from two years back to one year ahead. For example, if today is in year
		// Y, dates from Y-2 to Y+1 can be picked.
		nextYear.add(Calendar.YEAR, 1);
		lastYear.add(Calendar.YEAR, -2);
		initView();
	}

	public void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建加班", this, null);
		setTitle(R.id.overtime_build_title, titleFragment);
		overtimeTask = (EditText) findViewById(R.id.overtime_task);
		overtimeDate = (TextView) findViewById(R.id.overtime_date_two);
		overtimeStartTime = (TextView) findViewById(R.id.overtime_start_time);
		overtimeEndTime = (TextView) findViewById(R.id.overtime_end_time);
		overtimeHours = (EditText) findViewById(R.id.overtime_hours);
		overtimeContext = (EditText) findViewById(R.id.overtime_content);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);

		overtimeDate.setOnClickListener(this);
		overtimeStartTime.setOnClickListener(this);
		overtimeEndTime.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);

	}

	public void showDatePickerPopWindow() {
		hideInputMethodManager();
		showCalendarInDialog();
	}

	public void showTimePickerPopWindow() {
		hideInputMethodManager();
		if (mTimePickerPopupWindow == null) {
			// The activity is passed for all three arguments. The popup's button clicks reach this
			// class's onClick through the pop_time_cancel and pop_time_sure cases.
			mTimePickerPopupWindow = new TimePickerPopupWindow(this, this, this);
		}
		// The same anchor view is used for both time fields; the popup shows at the bottom of the
		// window.
		mTimePickerPopupWindow.showAtLocation(overtimeStartTime, Gravity.BOTTOM, 0, 0);
	}

	public void hideInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showCalendarInDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final CalendarPickerView dialogView = (CalendarPickerView) inflater.inflate(R.layout.dialog_customized, null,
				false);
		// Today is preselected, and any date inside the lastYear–nextYear range can be chosen.
		dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
		dialogView.setCellClickInterceptor(this);
		theDialog = new AlertDialog.Builder(this).setTitle("日期选择").setView(dialogView)
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Dimension fixing runs on show, once the dialog is displayed, rather than at
				// creation.
				dialogView.fixDialogDimens();
			}
		});
		theDialog.show();
	}

	@Override
	public boolean onCellClicked(Date date) {
		// The date is stored as yyyy-MM-dd text, and httpRequest sends exactly that string.
		overtimeDate.setText((new SimpleDateFormat("yyyy-MM-dd")).format(date));
		theDialog.setView(null);
		theDialog.dismiss();
		// Clearing the reference means each date tap builds a fresh dialog and calendar.
		theDialog = null;
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	public void choseTime() {
		if (isStartTime) {
			overtimeStartTime.setText(mTimePickerPopupWindow.getTime());
		}
		else {
			overtimeEndTime.setText(mTimePickerPopupWindow.getTime());
		}

		// Hours are derived only when both times are filled; picking just one of them leaves the
		// hours field untouched.
		if (overtimeStartTime.getText() != null && overtimeEndTime.getText() != null
				&& !overtimeStartTime.getText().equals("") && !overtimeEndTime.getText().equals("")) {
			try {
				SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");
				Date begin = dfs.parse(overtimeStartTime.getText().toString());
				Date end = dfs.parse(overtimeEndTime.getText().toString());
				// Both times are parsed with only HH:mm, so they fall on the same day and the
				// difference is below one day.
				long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
				if (between >= 0) {
					// Converts to whole hours and drops the minutes. For example, 09:00 to 17:30
					// gives 30600 s, which modulo 86400 stays 30600, and dividing by 3600 gives 8.
					long min = between % 86400 / 3600;
					overtimeHours.setText(new StringBuilder().append(min).toString());
				}
				else {
					// A negative span clears the time just picked, not the other one, and blanks
					// the hours. Equal times give 0 hours and are accepted.
					Toast.makeText(this, "结束时间必须晚于开始时间", Toast.LENGTH_LONG).show();
					if (isStartTime)
						overtimeStartTime.setText("");
					else
						overtimeEndTime.setText("");
					overtimeHours.setText("");
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}
	
	   private void httpRequest() {
			String url = "WorkToApp/addWork";
			
			String workJob   = overtimeTask.getText().toString().trim();
			String workDate  = overtimeDate.getText().toString().trim();
			String startTime = overtimeStartTime.getText().toString().trim();
			String endTime   = overtimeEndTime.getText().toString().trim();
			String workNum   = overtimeHours.getText().toString().trim();
			String content   = overtimeContext.getText().toString().trim();
			
			// checkEdit returns true when a field is missing, so the request is built only on
			// false.
			if (!checkEdit(workJob, workDate, startTime, endTime, workNum, content)) {
				showLoading(getApplicationContext(),false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId"   , new StringBuilder().append(app.getUserId()).toString());
				map.put("workJob"  , workJob);
				map.put("workDate" , workDate);
				map.put("startTime", startTime);
				map.put("endTime"  , endTime);
				map.put("workNum"  , workNum);
				map.put("content"  , content);
				LogUtils.error(map.toString());

				FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(
						url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {

							@Override
							public void onResponse(EmptyEntity entity) {
								ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
								// The refresh event and closing happen only on code 1. The loading
								// indicator closes in every case that reaches this listener.
								if(1==entity.getStatus().getCode()){
									EventBus.getDefault().post(new WorkListEvent(1));
									finish();
								}
								closeLoading();
							}
						}, errorListener);
				request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
				UILApplication.getInstance().getRequestQueue().add(request);
			}
		}
	
	private boolean checkEdit(String workJob   ,String workDate,String startTime,String endTime ,String workNum,String content){
			// The || chain short-circuits, so only the first empty field's message is toasted and
			// later fields are not checked.
			return toastMsg(workJob   , "加班任务不能为空")
				||toastMsg(workDate , "加班日期不能为空")
				||toastMsg(startTime, "加班开始时间不能为空")
				||toastMsg(endTime  , "加班结束时间不能为空")
				||toastMsg(workNum  , "加班时数不能为空")
				||toastMsg(content  , "加班任务描述不能为空");
	}
	
	private boolean toastMsg(String str,String msg){
		// Callers pass trimmed text, so whitespace-only input counts as empty. A true result means
		// "missing".
		if("".equals(str)){
			ToastUtils.showToast(getApplicationContext(), msg);
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpRequest();
			break;
		case R.id.overtime_date_two:
			showDatePickerPopWindow();
			break;
		case R.id.overtime_start_time:
			isStartTime = true;
			showTimePickerPopWindow();
			break;
		case R.id.overtime_end_time:
			isStartTime = false;
			showTimePickerPopWindow();
			break;
		case R.id.title_left:
			finish();
			break;

		// This case and the next come from the time popup's buttons, not from this layout.
		case R.id.pop_time_cancel:
			if (mTimePickerPopupWindow.isShowing()) {
				mTimePickerPopupWindow.dismiss();
			}
			break;
		case R.id.pop_time_sure:
			if (mTimePickerPopupWindow.isShowing()) {
				mTimePickerPopupWindow.dismiss();
			}
			// Runs after dismissal; choseTime still reads the chosen time from the dismissed popup
			// object.
			choseTime();
			break;
		}
	}
}
