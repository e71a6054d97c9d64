/*
 * Shows one department's statistics as a table for one of five kinds: attendance, reimbursement,
 * overtime, tasks or leave. The kind comes from the host activity's "statistics_code" extra, and
 * the period granularity (year, month or week) comes from "type". init reads the setup, builds the
 * header labels and adapter, and fires the first request. httpRequest picks one of five endpoints,
 * and each response is flattened by its setData method into the shared cwEntities list shown by
 * the adapter. A confirmed date pick (TimeSure) or a department-change event updates the date or
 * department fields and requests again.
 */
package com.velvolix.mobileoa.oa.fragment.statistics;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.Constant;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.DepartmentStatAdapter;
import com.velvolix.mobileoa.oa.entity.DCWSEntity;
import com.velvolix.mobileoa.oa.entity.department.DepartmentCWEntity;
import com.velvolix.mobileoa.oa.entity.statistics.DepartmentEntity;
import com.velvolix.mobileoa.oa.entity.statistics.LeavesEntity;
import com.velvolix.mobileoa.oa.entity.statistics.OvertimeEntity;
import com.velvolix.mobileoa.oa.entity.statistics.ReimbursementEntity;
import com.velvolix.mobileoa.oa.entity.statistics.TaskToMeEntity;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.DatePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门考勤/报销/加班/任务/请假统计
 */
public class DepartmentCWFragment extends TabItemFragment {

	/*
	 * ------------------------------------------------------------------------ -
	 * ----- VIEW FIELD ------------------------------------------------------
	 * --------------------------------
	 */
	/** 名字 */
	private TextView memberNameText;
	/** 迟到 */
	private TextView lateNumText;
	/** 早退 */
	private TextView earlyNumText;
	/** 缺勤 */
	private TextView dutyNumText;
	/** 请假 */
	private TextView leaveNumText;
	/** 日期 */
	private TextView departmentCwData;
	/** 部门考勤ListView */
	private ListView departmentCwList;
	/** 日期选择弹窗 */
	private DatePickerPopupWindow datePickerPop;
	/** 请求队列 */
	private RequestQueue queue;
	/** 统计类型 0:考勤，1：报销统计,2加班统计3.任务，4请假 */
	private int statisticsCode;

	/*
	 * ------------------------------------------------------------------------ -
	 * ----- CONST FIELD -----------------------------------------------------
	 * --------------------------------
	 */
	/**
	 * 选择类型,0:年,1:月,2:周
	 */
	private int type;
	/**
	 * Period granularity codes held in type; each request sends type + 1 as dateType, so year
	 * sends 1, month 2 and week 3.
	 */
	public static final int Y_TYPE = 0, M_TYPE = 1, W_TYPE = 2;
	/** 传递过来的类型 */
	public static final int CW_CODE = 0, REIM_CODE = 1, OT_CODE = 2, TASK_CODE = 3, LEAVE_CODE = 4;

	/** 当前年份 */
	private int yy;
	/** 当前月份 */
	private int mm;
	/** 当前周数 */
	private int ww;
	/** 当前天数 */
	private int dd;
	/** 该年的总的周数 */
	private int maxW;
	/** 搜索的时间 */
	private String searchDate;
	/** 部门ID */
	private String did;

	/**
	 * Row list owned by this fragment and handed to the adapter by reference. Every setData method
	 * clears and refills it in place and then notifies the adapter, so it must not be reassigned
	 * once initView has built the adapter.
	 */
	private List<DepartmentCWEntity> cwEntities;

	/**
	 * Header texts by column position, matching STATISTICS_TV. An empty string marks a column that
	 * setLaber hides.
	 */
	private final String[] CW_LABER = { "成员", "迟到", "早退", "缺勤", "请假" };
	private final String[] REIM_LABER = { "方式", "", "", "", "金额" };
	private final String[] OT_LABER = { "成员", "", "", "", "加班时数" };
	private final String[] TASK_LABER = { "成员", "任务", "", "已完成", "未完成" };
	private final String[] LEAVE_LABER = { "成员", "", "", "", "请假天数" };
	/** 映射统计信息的列数 */
	public final int[] STATISTICS_COLUMN = { 5, 2, 2, 4, 2 };
	/** 映射统计信息的单位 */
	public final String[] STATISTICS_UNIT = { "", "元", "小时", "", "" };
	/**
	 * 映射统计信息的Label 还需要遍历这个数组，然后将无Laber的列隐藏掉
	 * <p>
	 * 例如:REIM_LABER的1，2，3 无Label 所以需要隐藏
	 * <p>
	 */
	public final String[][] STATISTICS_LABER = { CW_LABER, REIM_LABER, OT_LABER, TASK_LABER, LEAVE_LABER };

	/** 五个文本框 */
	public TextView[] STATISTICS_TV;
	/**
	 * Built once in initView with the column count and unit for the current statisticsCode, so it
	 * never changes kind afterwards.
	 */
	private DepartmentStatAdapter adapter;

	/**
	 * Stores type and did in the arguments. init reads type back through bundle but takes the
	 * department id from the host activity's "dId" intent extra.
	 */
	public static final DepartmentCWFragment newInstanst(int type, String did) {
		DepartmentCWFragment fragment = new DepartmentCWFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("did", did);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_department_cw;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// Registration lets onEventMainThread receive department-change events.
		EventBus.getDefault().register(this);
		queue = UILApplication.getInstance().getRequestQueue();
		// The first listener only dismisses the popup; TimeSure handles confirmation and triggers
		// a new request.
		datePickerPop = new DatePickerPopupWindow(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datePickerPop.dismiss();
			}
		}, new TimeSure());

		// A missing extra gives 0, the attendance view. statisticsCode indexes the five-element
		// mapping arrays, so any value outside 0..4 throws in setLaber.
		statisticsCode = getActivity().getIntent().getIntExtra("statistics_code", 0);
		type = bundle.getInt("type", 0);
		did = getActivity().getIntent().getStringExtra("dId");
		// The date fields start at the current day; TimeSure later overwrites them and the request
		// methods read them.
		yy = DateUtils.getCurrentYear();
		mm = DateUtils.getCurrentMonth();
		ww = DateUtils.getCurrentWeek();
		dd = DateUtils.getCurrentDay();
		maxW = DateUtils.getWeeksOfYear(yy);
		cwEntities = new ArrayList<DepartmentCWEntity>();
		// Must run after statisticsCode and type are set, because initView indexes the mapping
		// arrays with them and fires the first request.
		initView();
		initAction();
	}

	private void initView() {
		memberNameText = (TextView) findViewById(R.id.member_name_text);
		lateNumText = (TextView) findViewById(R.id.late_num_text);
		earlyNumText = (TextView) findViewById(R.id.early_num_text);
		dutyNumText = (TextView) findViewById(R.id.duty_num_text);
		leaveNumText = (TextView) findViewById(R.id.leave_num_text);
		// Order must match the label arrays, since setLaber hides views by index in this array.
		STATISTICS_TV = new TextView[] { memberNameText, lateNumText, earlyNumText, dutyNumText, leaveNumText };

		departmentCwList = (ListView) findViewById(R.id.department_cw_list);
		departmentCwData = (TextView) findViewById(R.id.department_cw_data);
		setLaber();

		// The column count and unit tell the adapter how many cells each row fills and what suffix
		// to append. For reimbursement, that is 2 columns with the unit "元".
		adapter = new DepartmentStatAdapter(getActivity(), cwEntities, R.layout.item_department_cw,
				STATISTICS_COLUMN[statisticsCode], STATISTICS_UNIT[statisticsCode]);
		departmentCwList.setAdapter(adapter);
		// The first request builds its own searchDate from type, so calling it before setDate does
		// not change what is sent.
		httpRequest();
		setDate(0);
	}

	private void initAction() {
		departmentCwData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDatePick();
			}
		});
	}

	/** 设置项目 */
	private void setLaber() {
		// Writes all five header texts first; empty ones are then hidden below.
		memberNameText.setText(STATISTICS_LABER[statisticsCode][0]);
		lateNumText.setText(STATISTICS_LABER[statisticsCode][1]);
		earlyNumText.setText(STATISTICS_LABER[statisticsCode][2]);
		dutyNumText.setText(STATISTICS_LABER[statisticsCode][3]);
		leaveNumText.setText(STATISTICS_LABER[statisticsCode][4]);
		// Only empty labels are hidden. Reimbursement has 2 columns, under 3, so index 1 is GONE
		// and indexes 2 and 3 are INVISIBLE, keeping their space so the last column stays in
		// place. Tasks have 4 columns, so their one empty label at index 2 is GONE.
		for (int i = 0; i < STATISTICS_TV.length; i++) {
			if ("".equals(STATISTICS_LABER[statisticsCode][i])) {
				if (STATISTICS_COLUMN[statisticsCode] < 3) {
					if (i == 1) {
						STATISTICS_TV[i].setVisibility(View.GONE);
					} else {
						STATISTICS_TV[i].setVisibility(View.INVISIBLE);
					}

				} else {
					STATISTICS_TV[i].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only the attendance response is routed through here; the other four request methods call
	 * their setData directly.
	 */
	private void setData(DCWSEntity entity) {
		switch (statisticsCode) {
		case CW_CODE:
			setData1(entity);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置日期的级别 yy mm w
	 */
	private void setDate(int add) {
		// Stays empty if type matches none of the three codes, which blanks the label.
		String date = "";
		switch (type) {
		case Y_TYPE:
			date = yy + "年";
			break;
		case M_TYPE:
			date = yy + "年" + mm + "月";
			break;
		case W_TYPE:
			// The week label uses today's week number rather than ww. It is only shown before the
			// first pick, because TimeSure writes its own label.
			date = mm + "月 第" + DateUtils.getWeekOfYear(DateUtils.getToday()) + "周";
			break;
		}
		// The request methods rebuild searchDate from yy, mm and dd before each send, so this
		// value is not what gets sent.
		searchDate = yy + "-" + mm + "-" + dd;
		departmentCwData.setText(date);

	}

	/**
	 * Delivered on the main thread by EventBus. It refetches only when the department id differs
	 * from the current one, so repeated events for the same department cost nothing.
	 */
	public void onEventMainThread(DepartmentEntity.Department event) {
		if (!did.equals(event.getDepartmentId())) {
			did = event.getDepartmentId();
			httpRequest();
		}
	}

	/** 点击选择日期 */
	private void showDatePick() {
		// Rebuilds the popup if it is absent, with the same two listeners init uses.
		if (datePickerPop == null) {
			datePickerPop = new DatePickerPopupWindow(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					datePickerPop.dismiss();
				}
			}, new TimeSure());
		}
		DatePicker datePicker = datePickerPop.popDatePicker.getPopDataPicker();
		// Outside week mode the day column is hidden, both in the popup's own day view and in the
		// picker's nested spinner group at child index 2.
		if (datePicker != null && type != W_TYPE) {
			datePickerPop.popDatePicker.getPopDateDay().setVisibility(View.GONE);
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2)
					.setVisibility(View.GONE);
		}
		// Year mode also hides the month column at child index 1, leaving only the year spinner.
		if (datePicker != null && type == Y_TYPE) {
			datePickerPop.popDatePicker.getPopDateMouth().setVisibility(View.GONE);
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1)
					.setVisibility(View.GONE);
		}
		datePickerPop.showAtLocation(departmentCwData, Gravity.CENTER, 0, 0);
	}

	/** 按部门考勤统计 */
	private void setData1(DCWSEntity entity) {

		// Rows are rebuilt from scratch on each response so that results from an earlier date or
		// department do not linger.
		cwEntities.clear();
		// One row per member, copying the late, early-leave, leave and absence counts.
		for (DCWSEntity.ResultList result : entity.getResult().getResultList()) {
			DepartmentCWEntity cwEntity = new DepartmentCWEntity();

			cwEntity.setLateNum(result.getLateCount());
			cwEntity.setLeaveEarly(result.getLeavesCount());
			cwEntity.setLeaveNum(result.getLeaveCount());
			cwEntity.setAbsenceFromDutyNum(result.getAbsentCount());
			cwEntity.setMemberName(result.getNickName());
			cwEntities.add(cwEntity);
		}
		// The closing "合计" row takes the server's totals instead of summing the rows.
		DepartmentCWEntity cwEntity = new DepartmentCWEntity();
		cwEntity.setLateNum(entity.getResult().getLateTotal());
		cwEntity.setLeaveEarly(entity.getResult().getLeavesTotal());
		cwEntity.setLeaveNum(entity.getResult().getLeaveTotal());
		cwEntity.setAbsenceFromDutyNum(entity.getResult().getAbsentTotal());
		cwEntity.setMemberName("合计");
		cwEntities.add(cwEntity);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Each account type becomes a row, with its amount as the last constructor value and -1 in the
	 * three middle slots.
	 */
	private void setData2(ReimbursementEntity result) {
		cwEntities.clear();
		for (ReimbursementEntity.Account account : result.getAccounts()) {
			DepartmentCWEntity cwEntity = new DepartmentCWEntity(1,
					account.getTypeName(), -1, -1, -1, account.getCount());
			cwEntities.add(cwEntity);
		}
		// Total row. Its first value is summed from the rows below, and its leave value is set to
		// the server's total.
		DepartmentCWEntity cwEntity = new DepartmentCWEntity(0, "总金额", -1, -1, -1, 0.0);
		for (DepartmentCWEntity cwEntityt : cwEntities) {
			cwEntity.setAbsenceFromDutyNum(cwEntity.getAbsenceFromDutyNum() + cwEntityt.getAbsenceFromDutyNum());
			cwEntity.setLateNum(-1);
			cwEntity.setLeaveEarly(-1);
			// This is set inside the loop, so with no accounts the row keeps the value given by
			// the constructor.
			cwEntity.setLeaveNum(result.getTotal());
		}
		cwEntity.setMemberName("总金额");
		cwEntity.setDepartmentId(0);
		cwEntities.add(cwEntity);
		adapter.notifyDataSetChanged();
	}

	/**
	 * One row per member with their overtime count; the closing row uses the server's total.
	 */
	private void setData3(OvertimeEntity entitys) {
		cwEntities.clear();
		for (OvertimeEntity.Work record : entitys.getResult().getWorks()) {
			DepartmentCWEntity cwEntity = new DepartmentCWEntity(record.getMemberId(), record.getNickName(), -1,
					-1, -1, record.getWorkCounts());
			cwEntities.add(cwEntity);

		}
		// With no works the list is already empty, so an empty result still shows exactly one
		// total row.
		if (entitys.getResult().getWorks().size() == 0) {
			cwEntities.clear();
		}
		DepartmentCWEntity cwEntity = new DepartmentCWEntity(0, "合计", -1, -1, -1,
				entitys.getResult().getTotal());
		cwEntities.add(cwEntity);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each member row carries the all, done and not-done mission counts in the last three numeric
	 * slots.
	 */
	private void setData4(TaskToMeEntity entitys) {
		cwEntities.clear();
		for (TaskToMeEntity.TaskCount taskCount : entitys.getMissionCout()) {
			DepartmentCWEntity cwEntity = new DepartmentCWEntity(1,
					taskCount.getNickName(), -1, taskCount.getAllMission(), taskCount.getDoneMission(),
					taskCount.getNotDidMission());
			cwEntities.add(cwEntity);

		}
		// Total row built by adding each row's four numeric fields onto its starting values.
		DepartmentCWEntity cwEntity = new DepartmentCWEntity(0, "合计", -1, 0, 0, 0.0);
		for (DepartmentCWEntity cwEntityt : cwEntities) {
			cwEntity.setAbsenceFromDutyNum(cwEntity.getAbsenceFromDutyNum() + cwEntityt.getAbsenceFromDutyNum());
			cwEntity.setLateNum(cwEntity.getLateNum() + cwEntityt.getLateNum());
			cwEntity.setLeaveEarly(cwEntity.getLeaveEarly() + cwEntityt.getLeaveEarly());
			cwEntity.setLeaveNum(cwEntity.getLeaveNum() + cwEntityt.getLeaveNum());
		}
		cwEntity.setMemberName("合计");
		cwEntity.setDepartmentId(0);
		cwEntities.add(cwEntity);
		adapter.notifyDataSetChanged();
	}

	/**
	 * One row per member with their leave count, followed by a total row that sums all four
	 * numeric fields over the rows, as setData4 does.
	 */
	private void setData5(LeavesEntity entitys) {
		cwEntities.clear();
		for (LeavesEntity.Leave leave : entitys.getLeaves()) {
			DepartmentCWEntity cwEntity = new DepartmentCWEntity(1,
					leave.getNickName(), -1, -1, -1, leave.getCount());
			cwEntities.add(cwEntity);
		}
		DepartmentCWEntity cwEntity = new DepartmentCWEntity(0, "合计", -1, -1, -1, 0.0);
		for (DepartmentCWEntity cwEntityt : cwEntities) {
			cwEntity.setAbsenceFromDutyNum(cwEntity.getAbsenceFromDutyNum() + cwEntityt.getAbsenceFromDutyNum());
			cwEntity.setLateNum(cwEntity.getLateNum() + cwEntityt.getLateNum());
			cwEntity.setLeaveEarly(cwEntity.getLeaveEarly() + cwEntityt.getLeaveEarly());
			cwEntity.setLeaveNum(cwEntity.getLeaveNum() + cwEntityt.getLeaveNum());
		}
		cwEntity.setMemberName("合计");
		cwEntity.setDepartmentId(0);
		cwEntities.add(cwEntity);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches on statisticsCode; an unknown code sends nothing and leaves the list as it is.
	 */
	private void httpRequest() {
		switch (statisticsCode) {
		case CW_CODE:
			httpRequest1();
			break;
		case REIM_CODE:
			httpRequest2();// 报销
			break;
		case OT_CODE:
			httpRequest3();// 加班 /出差
			break;
		case TASK_CODE:
			httpRequest4();// 任务
			break;
		case LEAVE_CODE:
			httpRequest5();// 请假
			break;
		default:
			break;
		}
	}

	/** 部门考勤 */
	private void httpRequest1() {
		// Sends the period as year only, year-month or year-month-day, chosen by type. A week is
		// sent as the picked day, so the server must work out the week from that day.
		if (this.type == Constant.VALUE_ZERO) {
			searchDate = yy + "";
		} else if (this.type == Constant.VALUE_ONE) {
			searchDate = yy + "-" + mm;
		} else if (this.type == Constant.VALUE_TWO) {
			searchDate = yy + "-" + mm + "-" + dd;
		}
		// The loading indicator is closed in the success listener whatever the status code is.
		// Failures go to errorListener.
		showLoading(getActivity());
		String url = "recordToApp/recordsForDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				((UILApplication) getActivity().getApplication()).getUserId() + "");
		map.put("searchDate", searchDate + "");
		map.put("dateType", (type + 1) + "");
		map.put("departmentId", did + "");
		// Every request carries this fragment as its tag, so cancelling by tag drops any earlier
		// pending request. Only the latest date or department choice can update the list.
		queue.cancelAll(this);// 取消未完成的请求
		queue.add(new FastJsonRequest<DCWSEntity>(url, DCWSEntity.class, map,
				new Response.Listener<DCWSEntity>() {
					@Override
					public void onResponse(DCWSEntity entitys) {
						ToastUtils.showIfEnabled(getActivity(), entitys.getStatus().getMessage());
						// Status code 1 means success; any other code shows only the server's
						// message, and the current rows stay unchanged.
						if (1 == entitys.getStatus().getCode()) {
							setData(entitys);
						}
						closeLoading();
					}
				}, errorListener)).setTag(this);
	}

	/** 部门报销统计 */
	private void httpRequest2() {
		// Same date, parameter and cancel handling as httpRequest1; the reimbursement result is
		// passed on unwrapped through getResult.
		if (this.type == Constant.VALUE_ZERO) {
			searchDate = yy + "";
		} else if (this.type == Constant.VALUE_ONE) {
			searchDate = yy + "-" + mm;
		} else if (this.type == Constant.VALUE_TWO) {
			searchDate = yy + "-" + mm + "-" + dd;
		}
		showLoading(getActivity());
		String url = "AccountToApp/accountForDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				((UILApplication) getActivity().getApplication()).getUserId() + "");
		map.put("searchDate", searchDate + "");
		map.put("dateType", (type + 1) + "");
		map.put("departmentId", did + "");
		queue.cancelAll(this);// 取消未完成的请求
		queue.add(new FastJsonRequest<ReimbursementEntity>(url, ReimbursementEntity.class, map,
				new Response.Listener<ReimbursementEntity>() {
					@Override
					public void onResponse(ReimbursementEntity entitys) {
						ToastUtils.showIfEnabled(getActivity(), entitys.getStatus().getMessage());
						if (1 == entitys.getStatus().getCode()) {
							setData2(entitys.getResult());
						}
						closeLoading();
					}
				}, errorListener)).setTag(this);

	}

	/** 部门加班/出差统计 */
	private void httpRequest3() {
		// Same request shape, aimed at the overtime/business-trip endpoint; setData3 takes the
		// whole response because it reads both the works and the total.
		if (this.type == Constant.VALUE_ZERO) {
			searchDate = yy + "";
		} else if (this.type == Constant.VALUE_ONE) {
			searchDate = yy + "-" + mm;
		} else if (this.type == Constant.VALUE_TWO) {
			searchDate = yy + "-" + mm + "-" + dd;
		}
		showLoading(getActivity());
		String url = "recordToApp/evectionsForDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				((UILApplication) getActivity().getApplication()).getUserId() + "");
		map.put("searchDate", searchDate + "");
		map.put("dateType", (type + 1) + "");
		map.put("departmentId", did + "");
		queue.cancelAll(this);// 取消未完成的请求
		queue.add(new FastJsonRequest<OvertimeEntity>(url, OvertimeEntity.class, map,
				new Response.Listener<OvertimeEntity>() {
					@Override
					public void onResponse(OvertimeEntity entitys) {
						ToastUtils.showIfEnabled(getActivity(), entitys.getStatus().getMessage());
						if (1 == entitys.getStatus().getCode()) {
							setData3(entitys);
						}
						closeLoading();
					}
				}, errorListener)).setTag(this);

	}

	/** 部门任务统计 */
	private void httpRequest4() {
		// Same request shape for tasks, except that the period is sent under "clockDate" instead
		// of "searchDate".
		if (this.type == Constant.VALUE_ZERO) {
			searchDate = yy + "";
		} else if (this.type == Constant.VALUE_ONE) {
			searchDate = yy + "-" + mm;
		} else if (this.type == Constant.VALUE_TWO) {
			searchDate = yy + "-" + mm + "-" + dd;
		}
		showLoading(getActivity());
		String url = "missionToApp/missionForDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				((UILApplication) getActivity().getApplication()).getUserId() + "");
		map.put("clockDate", searchDate + "");
		map.put("dateType", (type + 1) + "");
		map.put("departmentId", did + "");
		queue.cancelAll(this);// 取消未完成的请求
		queue.add(new FastJsonRequest<TaskToMeEntity>(url, TaskToMeEntity.class, map,
				new Response.Listener<TaskToMeEntity>() {
					@Override
					public void onResponse(TaskToMeEntity entitys) {
						ToastUtils.showIfEnabled(getActivity(), entitys.getStatus().getMessage());
						if (1 == entitys.getStatus().getCode()) {
							setData4(entitys.getResult());
						}
						closeLoading();
					}
				}, errorListener)).setTag(this);

	}

	/** 部门请假统计 */
	private void httpRequest5() {
		// Same request shape for leave; the unwrapped result goes to setData5.
		if (this.type == Constant.VALUE_ZERO) {
			searchDate = yy + "";
		} else if (this.type == Constant.VALUE_ONE) {
			searchDate = yy + "-" + mm;
		} else if (this.type == Constant.VALUE_TWO) {
			searchDate = yy + "-" + mm + "-" + dd;
		}
		showLoading(getActivity());
		String url = "recordToApp/leavesForDepartment";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				((UILApplication) getActivity().getApplication()).getUserId() + "");
		map.put("searchDate", searchDate + "");
		map.put("dateType", (type + 1) + "");
		map.put("departmentId", did + "");
		queue.cancelAll(this);// 取消未完成的请求
		queue.add(new FastJsonRequest<LeavesEntity>(url, LeavesEntity.class, map,
				new Response.Listener<LeavesEntity>() {
					@Override
					public void onResponse(LeavesEntity entitys) {
						ToastUtils.showIfEnabled(getActivity(), entitys.getStatus().getMessage());
						if (1 == entitys.getStatus().getCode()) {
							setData5(entitys.getResult());
						}
						closeLoading();
					}
				}, errorListener)).setTag(this);

	}

	/*
	 * ------------------------------------------------------------------------
	 * ----------------------- INNER CLASS ----------------------------------
	 * -------------------------------------
	 */

	/** 日期选择确认按钮 */
	public class TimeSure implements View.OnClickListener {
		/**
		 * The confirm handler updates only the fields the current type needs. In year mode mm and
		 * dd keep their old values, which is harmless because the year request sends yy alone.
		 */
		@Override
		public void onClick(View v) {
			DatePicker datePicker = datePickerPop.popDatePicker.getPopDataPicker();
			String date = "";
			switch (type) {
			case Y_TYPE:
				yy = datePicker.getYear();
				date = datePicker.getYear() + "年";
				break;
			case M_TYPE:
				yy = datePicker.getYear();
				// DatePicker months run from 0 to 11, so 1 is added to match the 1-based mm used
				// in searchDate.
				mm = datePicker.getMonth() + 1;
				date = datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月";
				break;
			case W_TYPE:
				yy = datePicker.getYear();
				mm = datePicker.getMonth() + 1;
				dd = datePicker.getDayOfMonth();
				// ww is worked out from the picked day as a "y-m-d" string, for example 3 + "-" +
				// 4 + "-" + 5 gives "3-4-5". It only feeds the label, since the request sends the
				// day itself.
				ww = DateUtils.getWeekOfYear(datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
						+ "-" + datePicker.getDayOfMonth());
				date = (datePicker.getMonth() + 1) + "月 第" + ww + "周";
				break;
			}
			// The label is written before the request, so it shows the new period even if the
			// request fails.
			departmentCwData.setText(date);
			datePickerPop.dismiss();

			/** 发送网络请求 */
			httpRequest();
		}

	}

	@Override
	public void onDestroy() {
		// The base class runs its teardown first, then this fragment drops its event subscription
		// and its pending requests.
		super.onDestroy();
		// Paired with EventBus.getDefault().register(this) in init; the two calls must stay matched.
		EventBus.getDefault().unregister(this);
		// Cancels this fragment's requests, the tag each request carries.
		if (queue != null) {
			queue.cancelAll(this);
		}
	}

}
