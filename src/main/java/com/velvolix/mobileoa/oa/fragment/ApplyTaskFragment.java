/*
 * Shows one task and lets the user add a supplement, mark it complete, or revoke it. Arguments
 * carry objectId and isMine, and init looks up the views and requests the task details. A response
 * with status code 1 stores the result, then setData toggles taskLayout by mission type and posts
 * the result on EventBus. Each action button sets the pending status, resets the feedback box and
 * toggles the feedback panel; "sure" submits that status with the typed text. On success the panel
 * hides, and a revoke (status 3) finishes the activity and posts NoticeFrashEvent, while other
 * statuses reload the details.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.entity.DetailTaskEntity;
import com.velvolix.mobileoa.oa.entity.DetailTaskResult;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.NoticeFrashEvent;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务
 * 
 */
public class ApplyTaskFragment extends BaseFragment implements View.OnClickListener{

	private long objectId;
	/**
	 * When true, initView relabels the supplement button, hides complete and shows delete.
	 */
	private boolean isMine = false;
	
	private TextView taskSupplement,taskComplete,taskDelete;
	private LinearLayout taskSupplementLayout,taskLayout;
	private EditText taskOpinion;
	private TextView cancel,sure;
	private RequestQueue queue;
	private DetailTaskResult detailTask;
	/**
	 * One flag is shared by all three action buttons, so tapping a second button while the panel
	 * is open closes it, even though the pending status has changed.
	 */
	private boolean isShowTaskSupplementLayout = false;
	/**
	 * Pending action submitted by "sure": 4 or 0 for a supplement, 1 for complete, 3 for revoke;
	 * it stays 0 until an action button is pressed.
	 */
	private int status;

	public ApplyTaskFragment() {
		
	}
	
	public ApplyTaskFragment(long objectId, boolean isMine) {
		Bundle args = new Bundle();
		args.putLong("objectId", objectId);
		args.putBoolean("isMine", isMine);
		setArguments(args);
	}
	
	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_apply_task;
	}

	@Override
	protected void init() {
		objectId = bundle.getLong("objectId");
		isMine = bundle.getBoolean("isMine");
		queue = UILApplication.getInstance().getRequestQueue();
		initView();
		//请求数据，设置数据，
		httpRequest();
	}
	
	@Override
	protected void setSkin() {
	}
	
	public void initView(){
		taskSupplement = (TextView) findViewById(R.id.task_supplement);
		taskComplete = (TextView) findViewById(R.id.task_complete);
		taskDelete = (TextView) findViewById(R.id.task_delete);
		taskSupplementLayout = (LinearLayout) findViewById(R.id.task_supplement_layout);
		taskOpinion = (EditText) findViewById(R.id.task_opinion);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		taskLayout = (LinearLayout) findViewById(R.id.task_layout);
		if(isMine)
		{
			taskSupplement.setText("任务补充");
			taskComplete.setVisibility(View.GONE);
			taskDelete.setVisibility(View.VISIBLE);
		}
		taskSupplement.setOnClickListener(this);
		taskComplete.setOnClickListener(this);
		taskDelete.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	
	private void httpRequest() {
		showLoading(getActivity());
		String url = "missionToApp/missionDetails?objectId="+objectId;
			// Cancels any earlier request tagged with this fragment, including a just-finished
			// submission reloading the details.
			queue.cancelAll(this);
			queue.add(new FastJsonRequest<DetailTaskEntity>(url,
						DetailTaskEntity.class, new Response.Listener<DetailTaskEntity>() {

							@Override
							public void onResponse(DetailTaskEntity response) {
								// Only status code 1 carries the result and its mission that setData
								// reads.
								if (response.getStatus().getCode() == 1) {
									detailTask = response.getResult();
									setData();
								}
								closeLoading();
							}
						}, errorListener)).setTag(this);
	}
	
	private void httpSupplement(final int status) {
		// Empty text is rejected for every status except 1, so a completion may be sent with no
		// content.
		if ((taskOpinion.getText().toString() == null||taskOpinion.getText().toString().equals("")) && status != 1) {
			Toast.makeText(getActivity(), "反馈内容不能为空", Toast.LENGTH_LONG).show();
		}else {
			showLoading(getActivity());
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
			params.put("objectId",objectId+"");
			params.put("status", status+"");
			// backContent is sent as typed, including empty for a completion.
			params.put("backContent", taskOpinion.getText().toString());
			
			final String url = "missionToApp/missionSupplement";
			queue.cancelAll(this);
			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, 
					CommonHttpEntity.class, params, new Response.Listener<CommonHttpEntity>() {
				@Override
				public void onResponse(CommonHttpEntity resp) {
					ToastUtils.showToast(getActivity(), resp.getStatus().getMessage());
					if (resp.getStatus().getCode() == 1) {
						//隐藏反馈布局
						//刷新页面
						taskSupplementLayout.setVisibility(View.GONE);
						isShowTaskSupplementLayout = false;
						closeLoading();
						// A revoke (status 3) closes the screen and notifies listeners; any other
						// status reloads the details, which runs setData again.
						if(status != 3)
						{
							//请求数据
							httpRequest();
						}else{
							getActivity().finish();
							EventBus.getDefault().post(new NoticeFrashEvent());
						}
					}
					closeLoading();
				}
			}, errorListener);
			// Timeout 5*100000 = 500,000 ms with one retry and a backoff multiplier of 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(5*100000, 1, 1.0f));
			request.setTag(this);
			queue.add(request);
		}
	}
	
	public void setData(){
		// taskLayout is shown for every mission type except 1 and 3, e.g. type 2 shows it and type
		// 3 hides it.
		if(detailTask.getMission().getType() != 1&&detailTask.getMission().getType() != 3){
			taskLayout.setVisibility(View.VISIBLE);
		}else{
			taskLayout.setVisibility(View.GONE);
		}
		// The task result is posted for any EventBus subscriber of DetailTaskResult.
		EventBus.getDefault().post(detailTask);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			taskSupplementLayout.setVisibility(View.GONE);
			isShowTaskSupplementLayout = false;
			break;
		case R.id.sure:
			// Submits whatever status the last action button set, which is 0 if none was pressed.
			httpSupplement(status);
			break;
		case R.id.task_supplement:
			// A supplement is status 4 normally and status 0 when the task is the user's own.
			status = 4;
			if(isMine){
				status = 0;
			}
			taskOpinion.setHint("请填写补充反馈内容");
			// Clearing the text keeps feedback typed for one action from being submitted with
			// another.
			taskOpinion.setText("");
			if (isShowTaskSupplementLayout) {
				taskSupplementLayout.setVisibility(View.GONE);
				isShowTaskSupplementLayout = false;
			} else {
				taskSupplementLayout.setVisibility(View.VISIBLE);
				isShowTaskSupplementLayout = true;
			}
			break;
		case R.id.task_complete:
			status = 1;
			taskOpinion.setHint("请填写完成内容");
			taskOpinion.setText("");
			if (isShowTaskSupplementLayout) {
				taskSupplementLayout.setVisibility(View.GONE);
				isShowTaskSupplementLayout = false;
			} else {
				taskSupplementLayout.setVisibility(View.VISIBLE);
				isShowTaskSupplementLayout = true;
			}
			break;
		case R.id.task_delete:
			status = 3;
			taskOpinion.setHint("请填写撤销反馈内容");
			taskOpinion.setText("");
			if (isShowTaskSupplementLayout) {
				taskSupplementLayout.setVisibility(View.GONE);
				isShowTaskSupplementLayout = false;
			} else {
				taskSupplementLayout.setVisibility(View.VISIBLE);
				isShowTaskSupplementLayout = true;
			}
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (queue != null) {
			// queue is only set in init, and this check covers a destroy that happens before that.
			queue.cancelAll(this);
		}
	}
}
