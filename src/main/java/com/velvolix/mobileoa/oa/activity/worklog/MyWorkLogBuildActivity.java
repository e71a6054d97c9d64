/*
 * Builds or edits an attendance rule. The screen collects on-duty, off-duty, late and early-leave
 * times, viewers, departments, a place and an allowed deviation, then posts them. When launched
 * with a clockingId other than -1, init loads that rule through detailRequest, which fills the
 * views and the hidden state sent back on save. Time fields share one TimePickerPopupWindow:
 * isStartTime records which field opened it, and choseTime writes the picked time and enforces
 * order between the four times. Picked members and departments arrive as onEventMainThread events;
 * place and deviation come back through onActivityResult. On confirm, httpRequest checks seven
 * fields, posts the rule and, on success, opens MyWorkLogDaysActivity, whose OK result closes this
 * screen.
 */
package com.velvolix.mobileoa.oa.activity.worklog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.department.DepartmentListActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.SelMembersEntity;
import com.velvolix.mobileoa.oa.entity.department.DepartmentListEntity;
import com.velvolix.mobileoa.oa.entity.rules.AttendanceRulesEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.TimePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.LocationHelper;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkLogBuildActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TitleFragment titleFragment;

	private TextView startWorkTime;
	private TextView endWorkTime; // 结束时间
	private TextView lateWorkTime; // 迟到时间
	private TextView leaveWorkTime; // 早退时间
	private TextView workLogDays; // 考勤日期
	private TextView canLookLog; // 可查看考情成员
	private TextView logDepartment; // 考勤部门
	private TextView noLogPerson; // 无考勤成员
	private TextView logPlace; // 考勤地点
	private TextView logDeviation; // 考勤偏差
	private TextView cancel; // 取消
	private TextView sure; // 确定

	private TimePickerPopupWindow mTimePickerPopupWindow; // 时间选择

	/**
	 * Set by onClick just before the picker opens. choseTime reads it twice: to choose the field
	 * that receives the time, and to choose which field to clear when an order check fails.
	 */
	private int isStartTime = 0; // 0，上班时间；1,下班时间；2，迟到时间；3，早退时间

	/**
	 * Read from the launch intent and only forwarded to MyWorkLogDaysActivity after a successful
	 * save.
	 */
	private int type;

	/**
	 * -1 marks a new rule. detailRequest then loads nothing, and httpRequest leaves the clockingId
	 * parameter out.
	 */
	private long clockingId;

	/**
	 * Sent as "address". The location callback fills it only while it is empty, so a loaded or
	 * picked address is not replaced by the device position.
	 */
	private String loc = "";

	/**
	 * Both stay 0 until the location callback, a picked place or a loaded rule sets them; they are
	 * sent as text.
	 */
	private double longitude, latitude;
	// 无限制，300米
	private int length = 300;

	/**
	 * These request codes are static but not final; onActivityResult compares against them to tell
	 * the three screens apart.
	 */
	private static int TO_LOCATION_CODE = 0;
	private static int TO_SCOPE_CODE = 1;
	private static int TO_DATE_CODE = 2;

	/**
	 * Filled only by a loaded rule and sent only when non-empty.
	 */
	private String viewId = "";
	/**
	 * Passed to DepartmentListActivity and MyWorkLogDaysActivity. It is set from a loaded rule or
	 * from the save response.
	 */
	private String clockingInConfigId = ""; // 用户考勤id

	/**
	 * Changed only by the viewer picker event or by a loaded rule; the no-attendance picker never
	 * writes it.
	 */
	private String memberIds = ""; // 选中成员id
	private boolean pickNoLog; // the member picker last opened is the no-attendance one
	/**
	 * Built by the department event, e.g. ids 3 and 7 give "3,7"; also sent to
	 * MyWorkLogDaysActivity.
	 */
	private String departmentIds = ""; // 部门id, 逗号隔开

	// 部门
	private List<DepartmentListEntity.Department> selDepartment;

	@Override
	protected String getTag() {
		return "MyWorkLogBuildActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_work_log_build;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// A missing extra gives 0; a missing clockingId gives -1, meaning a new rule.
		type = getIntent().getIntExtra("type", 0);
		clockingId = getIntent().getLongExtra("clockingId", -1);
		
		selDepartment = new ArrayList<DepartmentListEntity.Department>();

		// The views must exist before detailRequest, because its response writes straight into
		// them.
		initView();

		detailRequest();
	}

	private void initView() {
		// Only the presence of a "title" extra is checked, and it only picks the edit or create
		// heading.
		if (getIntent().getStringExtra("title") != null) {
			// 标题
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
					"修改考勤规则", this, null);
			setTitle(R.id.my_work_log_build_title, titleFragment);
		} else {
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
					"新建考勤规则", this, null);
			setTitle(R.id.my_work_log_build_title, titleFragment);
		}

		startWorkTime = (TextView) findViewById(R.id.start_work_time);
		endWorkTime = (TextView) findViewById(R.id.end_work_time);
		lateWorkTime = (TextView) findViewById(R.id.late_work_time);
		leaveWorkTime = (TextView) findViewById(R.id.leave_work_time);
		workLogDays = (TextView) findViewById(R.id.work_log_days);
		canLookLog = (TextView) findViewById(R.id.can_look_log);
		logDepartment = (TextView) findViewById(R.id.log_department);
		noLogPerson = (TextView) findViewById(R.id.no_log_person);
		logPlace = (TextView) findViewById(R.id.log_place);
		logDeviation = (TextView) findViewById(R.id.log_deviation);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);

		// At this point length is still 300, so this shows "300米" until a loaded rule or the scope
		// screen changes it.
		logDeviation
				.setText(length == 0 ? "无限制" : length + "米");

		startWorkTime.setOnClickListener(this);
		endWorkTime.setOnClickListener(this);
		lateWorkTime.setOnClickListener(this);
		leaveWorkTime.setOnClickListener(this);
		workLogDays.setOnClickListener(this);
		canLookLog.setOnClickListener(this);
		logDepartment.setOnClickListener(this);
		noLogPerson.setOnClickListener(this);
		logPlace.setOnClickListener(this);
		logDeviation.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);

		// 定位
		LocationHelper helper = new LocationHelper(MyWorkLogBuildActivity.this,
				new LocationHelper.LocationCallback() {

					@Override
					public void getAMapLocation(AMapLocation mAMapLocation,
							String mCurrentAddress) {
						// A fix is applied only while the place label is empty. Once an address is
						// shown, whether loaded, picked or from an earlier fix, later fixes are
						// ignored.
						if ("".equals(logPlace.getText().toString())) {
							longitude = mAMapLocation.getLongitude();
							latitude = mAMapLocation.getLatitude();

							logPlace.setText(mCurrentAddress);

							if ("".equals(loc)) {
								loc = mCurrentAddress;
							}

						}
					}
				});
	}

	/**
	 * The popup is created once and reused for all four time fields. It is anchored at the bottom
	 * of the window through startWorkTime.
	 */
	public void showTimePickerPopWindow() {
		if (mTimePickerPopupWindow == null) {
			mTimePickerPopupWindow = new TimePickerPopupWindow(this, this, this);
		}
		mTimePickerPopupWindow.showAtLocation(startWorkTime, Gravity.BOTTOM, 0,
				0);
	}

	@SuppressLint("SimpleDateFormat")
	public void choseTime() {
		switch (isStartTime) {
		case 0:
			startWorkTime.setText(mTimePickerPopupWindow.getTime());
			break;
		case 1:
			endWorkTime.setText(mTimePickerPopupWindow.getTime());
			break;
		case 2:
			lateWorkTime.setText(mTimePickerPopupWindow.getTime());
			break;
		case 3:
			leaveWorkTime.setText(mTimePickerPopupWindow.getTime());
			break;
		default:
			break;
		}

		// An empty field becomes the current moment, but every check below also needs both of its
		// fields non-empty, so these placeholders never decide a check. Parsing "HH:mm" yields
		// times on one base day, so they compare by time of day.
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");

			Date begin;
			if (!"".equals(startWorkTime.getText().toString())) {
				begin = dfs.parse(startWorkTime.getText().toString());
			} else {
				begin = new Date();
			}

			Date end;
			if (!"".equals(endWorkTime.getText().toString())) {
				end = dfs.parse(endWorkTime.getText().toString());
			} else {
				end = new Date();
			}

			Date late;
			if (!"".equals(lateWorkTime.getText().toString())) {
				late = dfs.parse(lateWorkTime.getText().toString());
			} else {
				late = new Date();
			}

			Date leave;
			if (!"".equals(leaveWorkTime.getText().toString())) {
				leave = dfs.parse(leaveWorkTime.getText().toString());
			} else {
				leave = new Date();
			}

			// The difference in seconds, e.g. 09:00 to 18:00 gives 32400.
			long between = (end.getTime() - begin.getTime()) / 1000;

			// E.g. start 09:00 and late 08:50 fails. If start was being edited, start is cleared;
			// for any other field, late is cleared.
			if (late.getTime() <= begin.getTime()
					&& !"".equals(startWorkTime.getText().toString()) && !"".equals(lateWorkTime.getText().toString())) {
				ToastUtils.showToast(getApplicationContext(), "迟到范围必须晚于上班时间");
				if (isStartTime == 0) {
					startWorkTime.setText("");
				} else {
					lateWorkTime.setText("");
				}
			}
			// Only the off-duty or early-leave field is cleared. When another field was being
			// edited, only the toast appears.
			if (end.getTime() <= leave.getTime()
					&& !"".equals(endWorkTime.getText().toString()) && !"".equals(leaveWorkTime.getText().toString())) {
				ToastUtils.showToast(getApplicationContext(), "早退范围必须早于下班时间");
				if (isStartTime == 1) {
					endWorkTime.setText("");
				} else if (isStartTime == 3) {
					leaveWorkTime.setText("");
				}
			}
			// E.g. late 09:10 and leave 09:05 fails; the late or leave field is cleared only when
			// it was the one edited.
			if (leave.getTime() <= late.getTime()
					&& !"".equals(lateWorkTime.getText().toString()) && !"".equals(leaveWorkTime.getText().toString())) {
				ToastUtils.showToast(getApplicationContext(), "早退范围必须晚于迟到时间");
				if (isStartTime == 2) {
					lateWorkTime.setText("");
				} else if (isStartTime == 3) {
					leaveWorkTime.setText("");
				}
			}
			// This check uses a long Toast directly rather than ToastUtils.
			if (between <= 0
					&& !"".equals(startWorkTime.getText().toString()) && !"".equals(endWorkTime.getText().toString())) {
				Toast.makeText(this, "下班时间必须晚于上班时间", Toast.LENGTH_LONG)
						.show();
				if (isStartTime == 0) {
					startWorkTime.setText("");
				} else if (isStartTime == 1) {
					endWorkTime.setText("");
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is filled in by whichever branch needs it.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpRequest();
			break;
		case R.id.start_work_time:
			isStartTime = 0;
			showTimePickerPopWindow();
			break;
		case R.id.end_work_time:
			isStartTime = 1;
			showTimePickerPopWindow();
			break;
		case R.id.late_work_time:
			isStartTime = 2;
			showTimePickerPopWindow();
			break;
		case R.id.leave_work_time:
			isStartTime = 3;
			showTimePickerPopWindow();
			break;
		// departmentIds is passed along; an OK result from this screen finishes this activity.
		case R.id.work_log_days:
			intent.setClass(getApplicationContext(),
					MyWorkLogDaysActivity.class);
			intent.putExtra("departmentIds", departmentIds);
			startActivityForResult(intent, TO_DATE_CODE);
			break;
		// Started without a result code; the picked members return through
		// onEventMainThread(SelMembersEntity), routed by pickNoLog.
		case R.id.can_look_log: // 可查看考情人员
			pickNoLog = false;
			intent.setClass(getApplicationContext(), SelectPicActivity.class);
			intent.putExtra("title", "允许查看考情人员");
			intent.putExtra("title_right", "确定");
			intent.putExtra("selectType", 3);
			startActivity(intent);
			break;
		// The chosen departments return through onEventMainThread(List) rather than
		// onActivityResult.
		case R.id.log_department:
			intent.setClass(getApplicationContext(),
					DepartmentListActivity.class);
			intent.putExtra("clockingInConfigId", clockingInConfigId);
			startActivity(intent);
			break;
		case R.id.no_log_person:
			pickNoLog = true;
			intent.setClass(getApplicationContext(), SelectPicActivity.class);
			intent.putExtra("title", "无需考勤人员");
			intent.putExtra("title_right", "确定");
			intent.putExtra("selectType", 3);
			startActivity(intent);
			break;
		case R.id.log_place:
			intent.setClass(getApplicationContext(),
					ManagerLocationActivity.class);
			startActivityForResult(intent, TO_LOCATION_CODE);
			break;
		case R.id.log_deviation:
			intent.setClass(getApplicationContext(), ScopeActivity.class);
			intent.putExtra("length", length);
			startActivityForResult(intent, TO_SCOPE_CODE);
			break;
		// The title back button returns RESULT_OK, just as onBackPressed does.
		case R.id.title_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.pop_time_cancel:
			if (mTimePickerPopupWindow.isShowing()) {
				mTimePickerPopupWindow.dismiss();
			}
			break;
		// Dismiss first, then apply and check the picked time.
		case R.id.pop_time_sure:
			if (mTimePickerPopupWindow.isShowing()) {
				mTimePickerPopupWindow.dismiss();
			}
			choseTime();
			break;
		default:
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked place replaces loc unconditionally. Missing coordinates default to 0.
		if (requestCode == TO_LOCATION_CODE && resultCode == Activity.RESULT_OK) {
			logPlace.setText(data.getStringExtra("loc"));
			longitude = data.getDoubleExtra("longitude", 0);
			latitude = data.getDoubleExtra("latitude", 0);

			loc = data.getStringExtra("loc");
		} else if (requestCode == TO_SCOPE_CODE
				&& resultCode == Activity.RESULT_OK) {
			// A missing extra falls back to 300, and the label is redrawn with the same 0 =
			// unlimited rule.
			length = data.getIntExtra("length", 300);
			logDeviation
					.setText(length == 0 ? "无限制" : length + "米");
		} else if (requestCode == TO_DATE_CODE
				&& resultCode == Activity.RESULT_OK) {
			
			// Reached both from tapping the days field and after a successful save; either way
			// this screen closes with OK.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Receives the members picked in SelectPicActivity. The viewer picker fills canLookLog and
	 * memberIds; the no-attendance picker fills only noLogPerson, so it leaves the viewers as they
	 * are. Names and ids are joined with commas and the trailing comma is cut off. A null event
	 * keeps the previous selection.
	 */
	public void onEventMainThread(SelMembersEntity selMembersEntity) {
		if (selMembersEntity != null) {
			String ids = "";

			String names = "";
			for (Members mem : selMembersEntity.getSelMembers()) {
				names += mem.getNickName() + ",";
				ids += mem.getObjectId() + ",";
			}

			// Math.max keeps an empty selection as "" instead of failing; e.g. "A,B," becomes
			// "A,B".
			names = names.substring(0, Math.max(0, names.length() - 1));
			ids = ids.substring(0, Math.max(0, ids.length() - 1));

			if (pickNoLog) {
				noLogPerson.setText(names);
			} else {
				memberIds = ids;
				canLookLog.setText(names);
			}
		}
	}

	public void onEventMainThread(List<DepartmentListEntity.Department> data) {
		// Ids are reset before the null check, so a null list clears both the ids and the label,
		// while selDepartment keeps its old list.
		departmentIds = "";
		if (data != null) {
			selDepartment = data;

			String names = ""; 
			for (DepartmentListEntity.Department department : selDepartment) {
				names += department.getDepartmentName() + ",";
				departmentIds += department.getDepartmentId() + ",";
			}
			
			// The trailing comma is removed, e.g. "Sales,HR," becomes "Sales,HR".
			names = names.substring(0, names.length() - 1);
			departmentIds = departmentIds.substring(0, departmentIds.length() - 1);

			logDepartment.setText(names);
		} else {
			logDepartment.setText("");
		}
	}

	/**
	 * Shows the tip and returns false when the view's text is empty.
	 */
	private boolean checkEdit(TextView v, String str) {
		if ("".equals(v.getText().toString())) {
			ToastUtils.showToast(getApplicationContext(), str);
			return false;
		}
		return true;
	}

	private void httpRequest() {
		TextView input[] = { startWorkTime, endWorkTime, lateWorkTime,
				leaveWorkTime, canLookLog, logDepartment, logPlace };

		String tip[] = { "请选择上班时间", "请选择下班时间", "请选择迟到范围", "请选择早退范围",
				"请选择允许查看考勤结果人", "请选择考勤适用部门", "请选择考勤地点" };

		// input and tip are paired by index; the first empty field shows its tip and stops the
		// save.
		for (int i = 0; i < input.length; i++) {
			if (!checkEdit(input[i], tip[i])) {
				return;
			}
		}

		showLoading(getApplicationContext(), false);

		// The same endpoint creates and updates; a present clockingId makes it an update.
		String url = "clockingToApp/updateClockingConfigs";

		Map<String, String> params = new HashMap<String, String>();

		// 当前用户id
		params.put("userId", app.getUserId() + "");

		// 上班时间
		params.put("goDate", startWorkTime.getText().toString());

		// 下班时间
		params.put("offDate", endWorkTime.getText().toString());

		// 迟到范围
		params.put("lateScope", lateWorkTime.getText().toString());

		// 早退范围
		params.put("leaveScope", leaveWorkTime.getText().toString());

		// 考勤适用部门
		params.put("departmentIds", departmentIds); // 多个id 逗号隔开

		// 考勤地点
		params.put("address", loc);

		// 允许查看考勤结果人员
		params.put("memberIds", memberIds);

		// 经度
		params.put("longitude", longitude + "");

		// 纬度
		params.put("latitude", latitude + "");

		// 考勤人偏差范围
		params.put("bias", length + "");

		if (!"".equals(viewId)) {
			params.put("viewId", viewId + "");
		}

		if (clockingId != -1) {
			// 规则id
			params.put("clockingId", clockingId + "");
		}

		LogUtils.error(params.toString());

		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(
				url, EmptyEntity.class, params,
				new Response.Listener<EmptyEntity>() {
					@Override
					public void onResponse(final EmptyEntity response) {
						ToastUtils.showToast(getApplicationContext(),
								response.getStatus().getMessage());
						// Code 1 means success: the new config id is stored and the days screen
						// opens with it. The message is shown and loading closes whatever the
						// code.
						if (1 == response.getStatus().getCode()) {
							clockingInConfigId = response.getResult().getClockingInConfigId()+"";
							
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), MyWorkLogDaysActivity.class);
							intent.putExtra("departmentIds", departmentIds);
							intent.putExtra("clockingInConfigId", clockingInConfigId);
							intent.putExtra("type", type);
							startActivityForResult(intent, TO_DATE_CODE);
						}

						closeLoading();
					}
				}, errorListener);

		// Timeout 500 * 1000 ms (500 s), one retry, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000,
				1,
				1.0f));

		UILApplication.getInstance().getRequestQueue().add(request);
	}

	private void detailRequest() {
		// Only an existing rule is loaded; a new rule keeps the empty fields and the defaults.
		if(clockingId != -1){
			showLoading(getApplicationContext());
	
			String url = "clockingToApp/findClockingById";
	
			Map<String, String> params = new HashMap<String, String>();
	
			// 规则id
			params.put("clockingId", clockingId + "");
	
			FastJsonRequest<AttendanceRulesEntity> request = new FastJsonRequest<AttendanceRulesEntity>(
					url, AttendanceRulesEntity.class, params,
					new Response.Listener<AttendanceRulesEntity>() {
						@Override
						public void onResponse(final AttendanceRulesEntity response) {
							ToastUtils.showIfEnabled(getApplicationContext(), response
									.getStatus().getMessage());
	
							// On success, the visible fields and the hidden ids are filled
							// together, so saving again without changes sends the loaded values.
							// Because the address fills logPlace, a later location fix is ignored.
							if (1 == response.getStatus().getCode()) {
								startWorkTime.setText(response.getResult()
										.getClockingInConfig().getGoDate());
								endWorkTime.setText(response.getResult()
										.getClockingInConfig().getOffDate());
								lateWorkTime.setText(response.getResult()
										.getClockingInConfig().getLateScope());
								leaveWorkTime.setText(response.getResult()
										.getClockingInConfig().getLeaveScope());
								canLookLog.setText(response.getResult()
										.getClockingInConfig().getMemberNames());
								logDepartment.setText(response.getResult()
										.getClockingInConfig().getDepartments());
								logPlace.setText(response.getResult()
										.getClockingInConfig().getAddress());
	
								longitude = response.getResult()
										.getClockingInConfig().getLongitude();
								latitude = response.getResult()
										.getClockingInConfig().getLatitude();
	
								memberIds = response.getResult()
										.getClockingInConfig().getMemberIds();
								departmentIds = response.getResult()
										.getClockingInConfig().getDepartmentIds();
	
								length = response.getResult()
										.getClockingInConfig().getBias();
	
								logDeviation
										.setText(length == 0 ? "无限制" : length + "米");
								
								// loc mirrors the loaded address, so it is sent even when no place
								// is picked.
								loc = response.getResult()
										.getClockingInConfig().getAddress();
								
								viewId = response.getResult()
										.getClockingInConfig().getViewId();
								
								// The config id sent to later screens is taken from the loaded
								// rule's getClockingId.
								clockingInConfigId = response.getResult()
										.getClockingInConfig().getClockingId()+"";
	
							}
	
							closeLoading();
						}
					}, errorListener);
	
			UILApplication.getInstance().getRequestQueue().add(request);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Sets RESULT_OK before the default back handling finishes the activity.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

}
