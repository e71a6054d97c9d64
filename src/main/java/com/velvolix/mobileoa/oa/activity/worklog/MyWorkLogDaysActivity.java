/*
 * Lets the user choose which weekdays count as attendance days and saves that choice to the
 * server. Two preset radio buttons tick either Monday to Friday or the whole week on seven day
 * checkboxes, and the user can still toggle single boxes afterwards. The "type", "departmentIds"
 * and "clockingInConfigId" intent extras are read during init and passed on unchanged. The title's
 * confirm button turns the ticked boxes into a comma list through getDays and posts it. The
 * custom-date row opens DateSelectActivity with the same ids instead.
 */
package com.velvolix.mobileoa.oa.activity.worklog;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkLogDaysActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TitleFragment titleFragment;
	private RadioButton workingDays,wholeWeek;
	private TextView customDatel;
	private CheckBox monday,tuesday,wednesday,thursday,friday,saturday,sunday;
	/**
	 * Holds the boxes in Monday-to-Sunday order, and the code depends on that order:
	 * selectWorkingDays uses indices 0–4 for weekdays and 5–6 for the weekend, and getDays derives
	 * each day's number from its position.
	 */
	private List<CheckBox> boxLists;
	String customDay = "";
	private String departmentIds;
	private String clockingInConfigId;
	private int type;
	@Override
	protected String getTag() {
		return "MyWorkLogDaysActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_work_log_days;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		// Defaults to 0 when the caller sends no "type"; the value is only forwarded in the
		// request.
		type = getIntent().getIntExtra("type", 0);
		initView();
	}
	 
	private void initView() {
		departmentIds = getIntent().getStringExtra("departmentIds");
		clockingInConfigId = getIntent().getStringExtra("clockingInConfigId");
		// The activity is passed as both click listeners, so the back and confirm buttons reach
		// onClick as title_left and title_right_tv.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定",
				"考勤日期", this, this);
		setTitle(R.id.my_work_log_days_title, titleFragment);
		workingDays = (RadioButton)findViewById(R.id.working_days);
		wholeWeek  = (RadioButton)findViewById(R.id.whole_week);
		customDatel  = (TextView)findViewById(R.id.custom_date);
		monday = (CheckBox)findViewById(R.id.monday);
		tuesday = (CheckBox)findViewById(R.id.tuesday);
		wednesday = (CheckBox)findViewById(R.id.wednesday);
		thursday = (CheckBox)findViewById(R.id.thursday);
		friday = (CheckBox)findViewById(R.id.friday);
		saturday = (CheckBox)findViewById(R.id.saturday);
		sunday = (CheckBox)findViewById(R.id.sunday);
		boxLists = new ArrayList<CheckBox>();
		boxLists.add(monday);
		boxLists.add(tuesday);
		boxLists.add(wednesday);
		boxLists.add(thursday);
		boxLists.add(friday);
		boxLists.add(saturday);
		boxLists.add(sunday);
		workingDays.setOnClickListener(this);//星期一到星期五
		wholeWeek.setOnClickListener(this);//整周
		customDatel.setOnClickListener(this);//自定义日期
	}
	/**
	 * 选择整周---选择星期一到星期天
	 */
	public void selectWholeWeek(){
		for (int i = 0; i < boxLists.size(); i++) {
			boxLists.get(i).setChecked(true);
		}
	}
	/**
	 * 选择星期一到星期五
	 */
	public void selectWorkingDays(){
		for (int i = 0; i < 5; i++) {
			boxLists.get(i).setChecked(true);
		}
		// Saturday and Sunday are cleared explicitly so that switching from the whole-week preset
		// back to working days drops the weekend.
		boxLists.get(5).setChecked(false);
		boxLists.get(6).setChecked(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.working_days://星期一到星期五
			// The presets only act while their radio button is checked after the click, and they
			// only change the checkboxes, never the radio state.
			if(workingDays.isChecked()){
				selectWorkingDays();
			}
			break;
		case R.id.whole_week://整周
			if(wholeWeek.isChecked()){
				selectWholeWeek();
			}
			break;
		case R.id.custom_date://选择自定义日期
			// Started with startActivity, not for a result, so nothing chosen there flows back
			// into this screen's checkboxes.
			Intent intent = new Intent(MyWorkLogDaysActivity.this,DateSelectActivity.class);//自定义时间选择
			intent.putExtra("departmentIds", departmentIds);
			intent.putExtra("clockingInConfigId", clockingInConfigId);
			startActivity(intent);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_tv://确认按钮
			httpRequest();
			break;
		default:
			break;
		}
	}
	/**
	 * 根据选择的checkbox获取值
	 */
	private String getDays(){
		customDay = "";
		int i = 0;
		for (CheckBox box : boxLists) {
			i++;
			if(box.isChecked() && i < 7){
				customDay+=(i+1)+",";
			}else if(box.isChecked() && i == 7){
				customDay+="1"+",";
			}
		}
		// With no box ticked the result is the empty string; otherwise the trailing comma is cut
		// off.
		if (customDay.length() == 0) {
			return customDay;
		}
		return customDay.substring(0, customDay.length() - 1);
	}
	/**
	 * 请求数据--确认
	 */
	private void httpRequest() {
		showLoading(getApplicationContext());
		String url = "workDateToApp/editYearWorkDate";
		Map<String, String> map = new HashMap<String, String>();
		// String concatenation turns a null id into the text "null" rather than leaving the key
		// out.
		map.put("customDay", getDays()+"");//自定义 工作日
		map.put("userId", app.getUserId()+"");
		map.put("clockingInConfigId", clockingInConfigId+"");
		map.put("departmentIds", departmentIds+"");
		map.put("type", type+"");
		LogUtils.error(map.toString());
		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map,
			new Response.Listener<EmptyEntity>() {
				@Override
				public void onResponse(
						EmptyEntity body) {
					ToastUtils.showToast(getApplicationContext(), body.getStatus()
							.getMessage());
					// Code 1 means success, and the screen then closes with RESULT_OK.
					// The loading indicator is closed either way.
					if (1 == body.getStatus().getCode()) {
						setResult(RESULT_OK);
						finish();
					}
					closeLoading();
				}
			}, errorListener);
		// Sets a 500,000 ms (500 s) timeout, one retry and a backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(500*1000, 1, 1.0f));
		UILApplication.getInstance().getRequestQueue().add(request);
	}
}
