/*
 * Shows the detail screen for one work item, whose kind is chosen by the tabId extra: 1 for an
 * approval, 2 for a task and 3 for a report. init reads the intent extras and binds the views,
 * then setDefaultFragment either places a fragment for tabs 1 and 2 or, for tab 3, fetches the
 * report over Volley. For approvals and tasks, the shared header views are filled later by the
 * EventBus main-thread handlers for DetailApprovalEntity and DetailTaskResult. For reports, they
 * are filled by the request's response listener. Opening the screen clears the item's bubble, and
 * leaving it by either back path posts a WorkListEvent carrying tabId.
 */
package com.velvolix.mobileoa.oa.activity.work;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ApprovalMemoAdapter;
import com.velvolix.mobileoa.oa.adapter.TaskMemoAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.DetailReportEntity;
import com.velvolix.mobileoa.oa.entity.DetailTaskResult;
import com.velvolix.mobileoa.oa.entity.approval.DetailApprovalEntity;
import com.velvolix.mobileoa.oa.event.BubbleRefresh;
import com.velvolix.mobileoa.oa.event.RemoveSawEvent;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.ApplyApprovalFragment;
import com.velvolix.mobileoa.oa.fragment.ApplyTaskFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.FlipPopupWindow;
import com.velvolix.mobileoa.oa.utils.BubbleCache;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class ApplyDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TitleFragment titleFragment;
	private FlipPopupWindow mFlipPopupWindow;
	private ApplyApprovalFragment applyApproval;
	private ApplyTaskFragment applyTask;
	private View opeartionArea;
	private ImageView headIcon;
	private TextView userName;
	private TextView applyDateTime;
	private TextView applyState;
	private TextView applyType;
	private TextView applyContent;
	private LinearLayout completeTimeLayout;
	private TextView completeTime;
	private LinearLayout recordLayout;
	private TextView record;
	private NoScrollListView listview;
	/**
	 * Read once in init and used for the title text, the choice of detail content, the bubble key
	 * and the WorkListEvent sent on exit. Values outside 1 to 3 leave the detail area empty.
	 */
	private int tabId;
	/**
	 * hadCheck is passed only to ApplyApprovalFragment and isMine only to ApplyTaskFragment. Both
	 * default to false when the extra is absent.
	 */
	private boolean hadCheck = false;
	private boolean isMine = false;
	/**
	 * Id of the shown item, 0 when the extra is missing. It keys the bubble removal, the fragment
	 * constructors and the report request.
	 */
	private long objectId;
	private int subcategories;
	@Override
	protected String getTag() {
		return "ApprovalDetailsActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_apply_detail;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		Intent intent = getIntent();
        tabId = intent.getIntExtra("tabId", 0);
        hadCheck = intent.getBooleanExtra("hadCheck",false);
        isMine = intent.getBooleanExtra("isMine",false);
        objectId = intent.getLongExtra("objectId", 0);
        subcategories = intent.getIntExtra("subcategories",0);
		// Passing this as the listener routes the title's title_left click to onClick. getType
		// supplies the title text.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,0,getType(tabId),this,null);
		setTitle(R.id.apply_details_title,titleFragment);
		opeartionArea = findViewById(R.id.operation_area);
		// 头像
		headIcon = (ImageView)findViewById(R.id.head_icon);
		// 发起人
		userName = (TextView)findViewById(R.id.user_name);
		// 发起日期
		applyDateTime = (TextView)findViewById(R.id.apply_date_time);
		// 状态
		applyState = (TextView)findViewById(R.id.apply_state);
		// 申请类型
		applyType = (TextView)findViewById(R.id.apply_type);
		// 申请内容
		applyContent = (TextView)findViewById(R.id.apply_content);
		// 完成时间
		completeTimeLayout = (LinearLayout)findViewById(R.id.complete_time_layout);
		completeTime = (TextView)findViewById(R.id.complete_time);
		// 处理记录/任务进度
		recordLayout = (LinearLayout)findViewById(R.id.record_layout);
		record = (TextView)findViewById(R.id.record);
		// 记录列表
		listview = (NoScrollListView)findViewById(R.id.listview);
		// The popup's previous and next buttons also go to onClick, which only shows a toast for
		// them.
		mFlipPopupWindow = new FlipPopupWindow(this);
		opeartionArea.setOnClickListener(this);
		mFlipPopupWindow.setNextPageClickListener(this);
		mFlipPopupWindow.setPreviousPageClickListener(this);
		mFlipPopupWindow.setPageNum(1, 10);
		// Must run after the views are bound, because it writes to record and recordLayout.
		setDefaultFragment();
		checkBubble();
	}
	/**
	 * 刷新气泡
	 */
	private void checkBubble(){
		// The bubble is keyed by company id, read from preferences with default 0, plus tabId and
		// objectId. The BubbleRefresh post lets subscribers redraw after the removal.
		BubbleCache.removeBubble(getApplicationContext(), (Integer) PreferencesUtils.getValue(getApplicationContext(), "companyId", 0), tabId, objectId);
		EventBus.getDefault().post(new BubbleRefresh());
	}

	/**
	 * 设置默认填充布局
	 */
	private void setDefaultFragment(){
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
		// 进入看tabid
        switch (tabId) {
		case 1:
			// setDefaultFragment runs once from init, so the fragment is normally created here and
			// then reused.
			if(applyApproval==null){
				applyApproval = new ApplyApprovalFragment(objectId,subcategories,hadCheck);
			}
			transaction.replace(R.id.apply_detail_fragment, applyApproval);
			record.setText("处理记录：");
			break;
		case 2:
			if (applyTask == null) {
				applyTask = new ApplyTaskFragment(objectId,isMine);
			}
			transaction.replace(R.id.apply_detail_fragment, applyTask);
			record.setText("任务进度：");
			break;
		// No fragment is added for reports. The record section is hidden and the header is filled
		// from the network response.
		case 3:
			recordLayout.setVisibility(View.GONE);
			httpReportDetail();
			break;
		default:
			break;
		}
		// Commits for every tab, including tab 3 and unknown tabs, where the transaction holds no
		// operation.
		transaction.commit();
	}

	/**
	 * Fills the header from an approval result. A non-empty remark replaces the content text set
	 * just before it.
	 */
	public void onEventMainThread(DetailApprovalEntity detailApproval){
		ImageLoader.getInstance().displayImage(detailApproval.getResult().getApproval().getUserImg(), headIcon,UILApplication.getInstance().getCOptions());
		userName.setText(detailApproval.getResult().getApproval().getNickName());
		applyDateTime.setText(detailApproval.getResult().getApproval().getCreateDate());
		applyState.setText(detailApproval.getResult().getApproval().getStatus());
		// Color code 1 selects the finished background, 2 in progress and 3 waiting. Any other
		// value keeps the current background.
		switch(detailApproval.getResult().getApproval().getColor()){
		case 1:
			applyState.setBackgroundResource(R.drawable.ic_finish);
			break;
		case 2:
			applyState.setBackgroundResource(R.drawable.ic_doing);
			break;
		case 3:
			applyState.setBackgroundResource(R.drawable.ic_waitting);
			break;
		default:
			break;
		}
		applyType.setText(detailApproval.getResult().getApproval().getMold());
		applyContent.setText(detailApproval.getResult().getApproval().getContent());
		if(detailApproval.getResult().getApproval().getRemark()!=null&&!detailApproval.getResult().getApproval().getRemark().equals("")){
			applyContent.setText(detailApproval.getResult().getApproval().getRemark());
		}
		// The record section is only ever shown here, never hidden. The adapter is set even when
		// the memo list is null or empty.
		if(detailApproval.getResult().getApprovedMemo()!=null&&detailApproval.getResult().getApprovedMemo().size()!=0){
			recordLayout.setVisibility(View.VISIBLE);
		}
		listview.setAdapter(new ApprovalMemoAdapter(getApplicationContext(), detailApproval.getResult().getApprovedMemo(), R.layout.item_apply_record));
	}

	public void onEventMainThread(DetailTaskResult detailTask){
		switch(detailTask.getMission().getColor()){
		case 1:
			applyState.setBackgroundResource(R.drawable.ic_finish);
			break;
		case 2:
			applyState.setBackgroundResource(R.drawable.ic_doing);
			break;
		case 3:
			applyState.setBackgroundResource(R.drawable.ic_waitting);
			break;
		default:
			break;
		}
		// 看当前用户是发布人还是责任人
		String headUrl,name;
		// When the current user is the publisher (member), the header shows the responsible
		// person's avatar and name and the type line names the publisher. Otherwise it shows the
		// publisher and names the responsible person.
		if(UILApplication.getInstance().getUserId()==detailTask.getMission().getMember().getMemberId()){
			headUrl = detailTask.getMission().getDuty().getDutyImg();
			name = detailTask.getMission().getDuty().getNickName();
			applyType.setText("发布人："+detailTask.getMission().getMember().getMemberName());
		}else{
			headUrl = detailTask.getMission().getMember().getMemberImg();
			applyType.setText("责任人："+detailTask.getMission().getDuty().getNickName());
			name = detailTask.getMission().getMember().getMemberName();
		}
		ImageLoader.getInstance().displayImage(headUrl, headIcon,UILApplication.getInstance().getCOptions());
		userName.setText(name);
		applyDateTime.setText(detailTask.getMission().getCreateDate());
		applyState.setText(detailTask.getMission().getStatus());
		applyContent.setText(detailTask.getMission().getDescription());
		// The completion time row is shown only for tasks, filled with the deadline.
		completeTimeLayout.setVisibility(View.VISIBLE);
		completeTime.setText(detailTask.getMission().getDeadline());
		if(detailTask.getMissionMemo()!=null&&detailTask.getMissionMemo().size()!=0){
			recordLayout.setVisibility(View.VISIBLE);
		}
		listview.setAdapter(new TaskMemoAdapter(getApplicationContext(), detailTask.getMissionMemo(), R.layout.item_apply_record));
	}

	private void httpReportDetail(){
		// The loading indicator is closed only at the end of onResponse. The inherited
		// errorListener handles failures.
		showLoading(getApplicationContext());
		String url = "reportToApp/findReportById";
		Map<String, String> map = new HashMap<String,String>();
		// Parameters are sent as strings, so an objectId of 42 becomes "42".
		map.put("objectId", objectId+"");
		map.put("userId", ((UILApplication)getApplication()).getUserId()+"");
		RequestQueue queue = UILApplication.getInstance().getRequestQueue();
		FastJsonRequest<DetailReportEntity> request = new FastJsonRequest<DetailReportEntity>(url, DetailReportEntity.class, map, new Response.Listener<DetailReportEntity>() {

			@Override
			public void onResponse(DetailReportEntity response) {
				switch(response.getResult().getColor()){
				case 1:
					applyState.setBackgroundResource(R.drawable.ic_finish);
					break;
				case 2:
					applyState.setBackgroundResource(R.drawable.ic_doing);
					break;
				case 3:
					applyState.setBackgroundResource(R.drawable.ic_waitting);
					break;
				default:
					break;
				}
				// 看当前用户是汇报人还是汇报对象
				String headUrl,name;
				// Mirrors the task logic. When the current user is the reporter, the header shows
				// the report recipient and the type line names the reporter. Otherwise the header
				// shows the reporter and the type line names the recipient.
				if(UILApplication.getInstance().getUserId()==response.getResult().getReportUser().getReportUserId()){
					applyType.setText("汇报人："+response.getResult().getReportUser().getReportUserName());
					name = response.getResult().getReportObject().getReportObjectName();
					headUrl = response.getResult().getReportObject().getReportObjectImg();
				}else{
					headUrl = response.getResult().getReportUser().getReportUserImg();
					name = response.getResult().getReportUser().getReportUserName();
					applyType.setText("汇报对象："+response.getResult().getReportObject().getReportObjectName());
				}
				ImageLoader.getInstance().displayImage(headUrl, headIcon,UILApplication.getInstance().getCOptions());
				userName.setText(name);
				applyDateTime.setText(response.getResult().getCreateDate());
				applyState.setText(response.getResult().getStatus());
				applyContent.setText(response.getResult().getReportContent());
				// Posted only after the header is filled, with objectId narrowed to int.
				EventBus.getDefault().post(new RemoveSawEvent((int)objectId));
				closeLoading();
			}
		}, errorListener);
		// 超时500秒，重试1次
		request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * Maps 0 to "All", 1 to "Approval", 2 to "Task" and 3 to "Report". Any other value returns an
	 * empty string, giving a blank title.
	 */
	private String getType(int tabId){
		String typeName = "";
		switch (tabId) {
		case 0:
			typeName = "全部";
			break;
		case 1:
			typeName = "审批";
			break;
		case 2:
			typeName = "任务";
			break;
		case 3:
			typeName = "汇报";
			break;
		default:
			break;
		}
		return typeName;
	}

	@Override
	public void onClick(View v) {
		// The title back button posts WorkListEvent before finishing. The page buttons only show
		// toasts.
		switch (v.getId()) {
		case R.id.title_left:
			EventBus.getDefault().post(new WorkListEvent(tabId));
			finish();
			break;
		case R.id.previous_page:
			// 上一页
			Toast.makeText(this, "点击了上一页", Toast.LENGTH_LONG).show();
			break;
		case R.id.next_page:
			Toast.makeText(this, "点击了下一页", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The event is posted after super has started finishing the activity, so the list still
		// receives the tab id on a system back.
		super.onBackPressed();
		EventBus.getDefault().post(new WorkListEvent(tabId));
	}
}
