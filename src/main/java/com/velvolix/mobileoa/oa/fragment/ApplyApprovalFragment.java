/*
 * Shows the details of one approval and lets the user agree or disagree with a written opinion.
 * The constructor packs objectId, subcategories and hadCheck into the arguments, and init reads
 * them back, takes the shared Volley queue, looks up the views and requests the details. On a
 * response with status code 1, setData reveals and fills the section that matches subcategories,
 * posts the entity on EventBus, and only then attaches the agree and disagree listeners. A tap
 * posts an audit request with status 1 or 0. A successful result posts WorkListEvent, and the
 * activity is finished after any response. Every request is tagged with the fragment, so
 * cancelAll(this) drops earlier ones and onDestroy drops pending ones.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.entity.approval.DetailApprovalEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 审批
 * 
 */
public class ApplyApprovalFragment extends BaseFragment implements View.OnClickListener{

	private long objectId;
	private int subcategories;
	/**
	 * When true, initView hides the opinion box and both buttons.
	 */
	private boolean hadCheck;	//判断是否已经审批
	
	private LinearLayout leaveInfo;
	private RelativeLayout reimbursementInfo;
	private RelativeLayout overtimeInfo;
	private RelativeLayout dismissInfo;
	private TextView leavePlace;
	private TextView leaveDateTime;
	private TextView leaveDays;
	private TextView reimbursementType;
	private TextView invoiceNum;
	private TextView reimbursementMoney;
	private TextView reimbursementProjectName;
	private TextView overtimeDate;
	private TextView overtimeTime;
	private TextView overtimeHours;
	private TextView overtimeProjectName;
	private TextView dismissType;
	private TextView dismissDateTime;
	private TextView dismissDays;
	private EditText approvalOpinion;
	private TextView agree,disagree;
	
	private RequestQueue queue;
	private DetailApprovalEntity detailApproval;

	public ApplyApprovalFragment() {
		
	}
	
	/**
	 * The values go into the arguments rather than fields so they come back when the framework
	 * recreates the fragment through the empty constructor.
	 */
	public ApplyApprovalFragment(long objectId,int subcategories,boolean hadCheck) {
		Bundle args = new Bundle();
		args.putLong("objectId", objectId);
		args.putInt("subcategories", subcategories);
		args.putBoolean("hadCheck", hadCheck);
		setArguments(args);
	}
	
	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_apply_approval;
	}

	@Override
	protected void init() {
		// bundle is a BaseFragment field, and these keys must match the ones written in the
		// constructor.
		objectId = bundle.getLong("objectId");
		subcategories = bundle.getInt("subcategories");
		hadCheck = bundle.getBoolean("hadCheck");
		queue = UILApplication.getInstance().getRequestQueue();
		initView();
		getData();
	}

	@Override
	protected void setSkin() {
		
	}
	
	public void initView(){
		leavePlace = (TextView) findViewById(R.id.leave_place);
		leaveDateTime = (TextView) findViewById(R.id.leave_date_time);
		leaveDays = (TextView) findViewById(R.id.leave_days);
		reimbursementType = (TextView) findViewById(R.id.reimbursement_type);
		invoiceNum = (TextView) findViewById(R.id.invoice_num);
		reimbursementMoney = (TextView) findViewById(R.id.reimbursement_money);
		reimbursementProjectName = (TextView) findViewById(R.id.reimbursement_project_name);
		overtimeDate = (TextView) findViewById(R.id.overtime_date);
		overtimeTime = (TextView) findViewById(R.id.overtime_time);
		overtimeHours = (TextView) findViewById(R.id.overtime_hours);
		overtimeProjectName = (TextView) findViewById(R.id.overtime_project_name);
		dismissType = (TextView) findViewById(R.id.dismiss_type);
		dismissDateTime = (TextView) findViewById(R.id.dismiss_date_time);
		dismissDays = (TextView) findViewById(R.id.dismiss_days);
		leaveInfo = (LinearLayout) findViewById(R.id.leave_info);
		reimbursementInfo = (RelativeLayout) findViewById(R.id.reimbursement_info);
		overtimeInfo = (RelativeLayout) findViewById(R.id.overtime_info);
		dismissInfo = (RelativeLayout) findViewById(R.id.dismiss_info);
		approvalOpinion = (EditText) findViewById(R.id.approval_opinion);
		agree = (TextView) findViewById(R.id.agree);
		disagree = (TextView) findViewById(R.id.disagree);
		/**
		 * 判断是否已经审批
		 */
		if(hadCheck){
			approvalOpinion.setVisibility(View.GONE);
			agree.setVisibility(View.GONE);
			disagree.setVisibility(View.GONE);
		}
	}
	
	public void getData(){
		httpRequest();
	}
	
	private void httpRequest() {
		showLoading(getActivity());
		// Relative path with the query built from the two ids, e.g. objectId 42 and subcategories
		// 3 give "approvalToApp/approvalDetails?objectId=42&subcategories=3".
		String url = "approvalToApp/approvalDetails?objectId="+objectId+"&subcategories="+subcategories;
			// Cancelling everything tagged with this fragment first means only the newest detail
			// request's listener runs.
			queue.cancelAll(this);
			queue.add(new FastJsonRequest<DetailApprovalEntity>(url,
						DetailApprovalEntity.class, new Response.Listener<DetailApprovalEntity>() {

							@Override
							public void onResponse(DetailApprovalEntity response) {
								// The response is kept even when its code is not 1; httpOpinion
								// later reads orderNum from it.
								detailApproval = response;
								// Only code 1 fills the views and wires the buttons, so on any
								// other code the buttons stay inert.
								if (1 == response.getStatus().getCode()) {
									setData();
								}
								closeLoading();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
								closeLoading();
							}
						})).setTag(this);
	}
	
	private void httpOpinion(int status){
		// An empty opinion stops the submission with a toast and sends nothing.
		if (approvalOpinion.getText().toString() == null || approvalOpinion.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "审批意见不能为空", Toast.LENGTH_LONG).show();
		}else{
			showLoading(getActivity(),false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
			params.put("objectId",objectId+"");
			params.put("subcategories",subcategories+"");
			// corportionId comes from the hosting activity's intent; 0, the default, means absent,
			// and the parameter is then left out.
			int corportionId = getActivity().getIntent().getIntExtra("corportionId", 0);
			if(corportionId != 0){
				params.put("corportionId",corportionId+"");
			}
			params.put("status", status+"");
			params.put("opinion", approvalOpinion.getText().toString());
			// orderNum is read from the detail response, which is always present here because the
			// buttons are only wired inside setData after that response arrived.
			params.put("orderNum",detailApproval.getResult().getApproval().getOrderNum()+"");
			String url = "approvalToApp/auditApproval";
			queue.cancelAll(this);
			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, 
					CommonHttpEntity.class, params, new Response.Listener<CommonHttpEntity>() {
				@Override
				public void onResponse(CommonHttpEntity resp) {
					ToastUtils.showToast(getActivity(), resp.getStatus().getMessage());
					if (1 == resp.getStatus().getCode()) {
						// WorkListEvent carries the hosting intent's "tabId" (0 if missing) and is
						// posted only on code 1.
						EventBus.getDefault().post(new WorkListEvent(getActivity().getIntent().getIntExtra("tabId", 0)));
					} 
					closeLoading();
					// The activity closes whatever the code, after the server message has been
					// shown.
					getActivity().finish();
				}
			}, errorListener);
			// Timeout 5*100000 = 500,000 ms with one retry and a backoff multiplier of 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(5*100000, 1, 1.0f));
			request.setTag(this);
			queue.add(request);
		}
	}
	
	public void setData(){
		// 2 fills the dismiss section, 3 the reimbursement section, 4 the leave section and 5 the
		// overtime section; any other value shows no section but still posts the entity and wires
		// the buttons.
		switch (subcategories) {
		case 2:
			dismissInfo.setVisibility(View.VISIBLE);
			dismissType.setText(detailApproval.getResult().getApproval().getGenre());
			dismissDateTime.setText(detailApproval.getResult().getApproval().getTime());
			dismissDays.setText(detailApproval.getResult().getApproval().getLeaveNum());
			break;
		case 3:
			reimbursementInfo.setVisibility(View.VISIBLE);
			reimbursementType.setText(detailApproval.getResult().getApproval().getGenre());
			// Appending "" makes a String, so setText(CharSequence) is used; a bare int would be
			// taken as a string resource id.
			invoiceNum.setText(detailApproval.getResult().getApproval().getInvoiceCount()+"");
			reimbursementMoney.setText(detailApproval.getResult().getApproval().getMoney());
			reimbursementProjectName.setText(detailApproval.getResult().getApproval().getProjectName());
			break;
		case 4:
			leaveInfo.setVisibility(View.VISIBLE);
			leavePlace.setText(detailApproval.getResult().getApproval().getAddress());
			leaveDateTime.setText(detailApproval.getResult().getApproval().getTime());
			leaveDays.setText(detailApproval.getResult().getApproval().getEvectionNum());
			break;
		case 5:
			overtimeInfo.setVisibility(View.VISIBLE);
			overtimeDate.setText(detailApproval.getResult().getApproval().getWorkDate());
			overtimeTime.setText(detailApproval.getResult().getApproval().getTime());
			overtimeHours.setText(detailApproval.getResult().getApproval().getWorkNum());
			overtimeProjectName.setText(detailApproval.getResult().getApproval().getWorkJob());
			break;
		}
		// The whole detail entity is posted for any EventBus subscriber of DetailApprovalEntity.
		EventBus.getDefault().post(detailApproval);
		setAction();
	}
	
	private void setAction(){
		agree.setOnClickListener(this);
		disagree.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.disagree:
			// Disagree submits status 0 and agree submits status 1.
			httpOpinion(0);
			break;
		case R.id.agree:
			httpOpinion(1);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// queue is only set in init, and this check covers a destroy that happens before that.
		if (queue != null) {
			queue.cancelAll(this);
		}
	}
}
