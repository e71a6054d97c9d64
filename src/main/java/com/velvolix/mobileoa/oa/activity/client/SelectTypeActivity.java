/*
 * Shows a single-choice list whose entries depend on the numeric "typeId" extra: fixed string
 * arrays for 1, 4, 6, 7 and any other value, or entries fetched from the server for 2, 3 and 5.
 * Picking an entry marks it as the only selected one and, for every type except 6, posts that
 * SelectTypeEntity on EventBus and closes. Type 6 is member status: picking the second entry opens
 * a confirmation dialog whose confirm button sends the leave request. If that request succeeds,
 * this screen and MyMemberEditActivity close, and the chosen entry and a MemberRefresh event are
 * posted. init runs initView before initDialog and initAction because the list, adapter and
 * entries they use are created there.
 */
package com.velvolix.mobileoa.oa.activity.client;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.SelectTypeAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.user.MyMemberEditActivity;
import com.velvolix.mobileoa.oa.entity.DismissTypesEntity;
import com.velvolix.mobileoa.oa.entity.ReimbursemenTypeEntity;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.approval.ApprovalTypesEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTypeActivity extends BaseFragmentActivity {

	private List<SelectTypeEntity> entitys;
	private SelectTypeAdapter adapter;
	private ListView selectTypeList;
	private TitleFragment titleFragment;
	private String[] clientTypes = { "初步沟通", "见面拜访", "确定意向", "正式报价", "商务洽谈",
			"签约成功", "售后服务", "停滞客户" };
	private String[] noticeTypes = { "行政公告", "公司通知", "招募公告" };
	private String[] memberStatus = { "在职", "离职" };
	private String[] regTypes={"外地出差签到","本地外出签到","加班签到"};
	/**
	 * Stays null for types 2, 3 and 5, so initView adds no fixed entries and the list starts empty
	 * until a response appends to it.
	 */
	private String[] types;
	/**
	 * Parsed from a string extra; a missing or non-numeric value makes Integer.parseInt throw.
	 */
	private int typeId;
	private Dialog dialog;
	private AlertDialog.Builder builder;
	/**
	 * Position picked for type 6, kept so the confirm button can pass it to httpExit.
	 */
	private int positionNo;

	@Override
	protected String getTag() {
		return "SelectTypeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_select_type;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		// The title text also comes from the intent, and the right title button is left without an
		// icon or listener.
		typeId = Integer.parseInt(getIntent().getStringExtra("typeId"));
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				getIntent().getStringExtra("title"), leftClick, null);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.select_type_title, titleFragment).commit();
		initView();
		initDialog();
		initAction();
	}

	private void initView() {
		// For types 2, 3 and 5 this starts a network request before entitys and the adapter exist;
		// the response arrives asynchronously and appends to them only after initView has created
		// both.
		selType();
		entitys = new ArrayList<SelectTypeEntity>();
		selectTypeList = (ListView) findViewById(R.id.select_type_list);
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				SelectTypeEntity entity = new SelectTypeEntity();
				// Fixed entries use their array index as id, e.g. the third string of clientTypes
				// gets id 2.
				entity.setId(i);
				entity.setName(types[i]);
				entity.setSel(false);
				entitys.add(entity);
			}
		}
		// For member status the first entry starts selected.
		if (typeId == 6) { // 在职
			entitys.get(0).setSel(true);
		}
		adapter = new SelectTypeAdapter(getApplicationContext(), entitys,
				R.layout.item_select_type);
		selectTypeList.setAdapter(adapter);
	}

	public void selType() {
		switch (typeId) {
		case 1:
			types = clientTypes;
			break;
		case 2:
			httpReimbursementTypes();
			break;
		case 3:
			httpDismissTypes();
			break;
		case 4:
			types = noticeTypes;
			break;
		case 5:
			httpApprovalTypes();
			break;
		case 6:
			types = memberStatus;
			break;
		case 7:
			types = regTypes;
			break;
		default:
			types = clientTypes;
			break;
		}
	}

	private void initAction() {
		selectTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// All flags are cleared before one is set, so exactly one entry shows as selected.
				for (int i = 0; i < entitys.size(); i++) {
					entitys.get(i).setSel(false);
				}
				entitys.get(position).setSel(true);
				adapter.notifyDataSetChanged();
				// For type 6 nothing is posted here: position 0 only moves the selection, and
				// position 1 asks for confirmation first.
				if (typeId == 6) {
					positionNo = position;
					if(position==1){
						showInputDialog();
					}
				} else {
					// 列表选择事件
					EventBus.getDefault().post(entitys.get(position));
					finish();
				}
			}
		});
	}

	/**
	 * 请求报销类型
	 */
	private void httpReimbursementTypes() {
		showLoading(getApplication());
		String url = "AccountToApp/findAccount";
		FastJsonRequest<ReimbursemenTypeEntity> request = new FastJsonRequest<ReimbursemenTypeEntity>(
				url, ReimbursemenTypeEntity.class,
				new Response.Listener<ReimbursemenTypeEntity>() {

					@Override
					public void onResponse(ReimbursemenTypeEntity entity) {
						// Server entries take their id from the returned value field instead of a
						// list index, and are appended after anything already in entitys.
						for (int i = 0; i < entity.getResult().getAccount()
								.size(); i++) {
							SelectTypeEntity seltype = new SelectTypeEntity();
							seltype.setId(entity.getResult().getAccount()
									.get(i).getValue());
							seltype.setName(entity.getResult().getAccount()
									.get(i).getName());
							seltype.setSel(false);
							entitys.add(seltype);
						}
						adapter.notifyDataSetChanged();
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * 请求审批类型
	 */
	private void httpApprovalTypes() {
		// Same pattern as the reimbursement request, reading the approve list from the result.
		showLoading(getApplicationContext());
		String url="FlowToApp/findApprove";
		UILApplication.getInstance().getRequestQueue().add(new FastJsonRequest<ApprovalTypesEntity>(url, ApprovalTypesEntity.class, new Response.Listener<ApprovalTypesEntity>() {

			@Override
			public void onResponse(ApprovalTypesEntity entity) {
				for (int i = 0; i < entity.getResult()
						.getApprove().size(); i++) {
					SelectTypeEntity seltype = new SelectTypeEntity();
					seltype.setId(entity.getResult()
							.getApprove().get(i).getValue());
					seltype.setName(entity.getResult()
							.getApprove().get(i).getName());
					seltype.setSel(false);
					entitys.add(seltype);
				}
				adapter.notifyDataSetChanged();
				closeLoading();
			}
		}, errorListener));
	}

	/**
	 * 请求请假类型
	 */
	private void httpDismissTypes() {
		showLoading(getApplication());
		String url = "LeaveToApp/findLeaveType";
		FastJsonRequest<DismissTypesEntity> request = new FastJsonRequest<DismissTypesEntity>(
				url, DismissTypesEntity.class,
				new Response.Listener<DismissTypesEntity>() {

					@Override
					public void onResponse(DismissTypesEntity entity) {
						// The result here is itself the list, not an object wrapping one as in the
						// other two requests.
						for (int i = 0; i < entity.getResult()
								.size(); i++) {
							SelectTypeEntity seltype = new SelectTypeEntity();
							seltype.setId(entity.getResult()
									.get(i).getValue());
							seltype.setName(entity.getResult()
									.get(i).getName());
							seltype.setSel(false);
							entitys.add(seltype);
						}
						adapter.notifyDataSetChanged();
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * The dialog is created from the builder on first use and reused afterward, so the buttons
	 * always dismiss the instance on screen.
	 */
	private void showInputDialog() {
		if (dialog == null) {
			dialog = builder.show();
		} else {
			dialog.show();
		}
	}

	@SuppressLint("InflateParams")
	private void initDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_exit, null);
		builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		builder.create();

		TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
		TextView sure = (TextView) dialogView.findViewById(R.id.sure);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Cancelling moves the selection back from the second entry to the first,
					// undoing the pick that opened the dialog.
					entitys.get(0).setSel(true);
					entitys.get(1).setSel(false);
					adapter.notifyDataSetChanged();
				}
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request is sent before the dialog closes; positionNo is 1 here, since only
				// that pick opens the dialog.
				httpExit(positionNo);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 请求离职
	 */
	private void httpExit(final int position) {
		showLoading(getApplication());
		String url = "corportionApi/pleaseBack";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId",
				((UILApplication) getApplication()).getUserId() + "");
		// The member id comes from an int extra and is sent as 0 when the extra is absent.
		headers.put("memberId", getIntent()
				.getIntExtra("memberId", 0) + "");
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
				url, CommonHttpEntity.class, headers,
				new Response.Listener<CommonHttpEntity>() {

					@Override
					public void onResponse(CommonHttpEntity entity) {
						// The server's message is passed to the toast helper whatever the status
						// code.
						ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus()
								.getMessage());
						// On success, both this screen and the member edit screen behind it,
						// reached through its static instance, are finished before the two events
						// are posted.
						if (entity.getStatus().getCode() == 1) {
							finish();
							MyMemberEditActivity.instance.finish();
							// 列表选择事件
							EventBus.getDefault().post(
									entitys.get(position));
							EventBus.getDefault().post(
									new MemberRefresh());
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}
}
