/*
 * Adds a new approval flow or edits an existing one, depending on the "type" extra, which must be
 * "add" or "edit". In edit mode it first loads the flow by objectId and fills the form. In either
 * mode the user picks a type, steps and departments on other screens, and each result comes back
 * as an EventBus event handled by one of the onEventMainThread methods. list and listId are
 * parallel: list holds the department names shown in the custom list view and listId holds their
 * ids, except that list keeps one empty placeholder while nothing is chosen. Sure validates with
 * checkNull and posts the flow; delete asks for confirmation in a dialog. Both success paths post
 * ApprovalListFrashEvent and close the screen.
 */
package com.velvolix.mobileoa.oa.activity.approval;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.StringListAdapter;
import com.velvolix.mobileoa.oa.activity.SelectDepActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.client.SelectTypeActivity;
import com.velvolix.mobileoa.oa.entity.MyApprovalStepEntity;
import com.velvolix.mobileoa.oa.entity.SelectDepartmentResult;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.approval.ApprovalEditEntity;
import com.velvolix.mobileoa.oa.entity.approval.ApprovalEditResult;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.ApprovalListFrashEvent;
import com.velvolix.mobileoa.oa.event.MyApprovalStepEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批流程 编辑
 */
public class MyApprovalEditActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set by a long press on the department list. From then on a tap removes the tapped
	 * department, and nothing here clears the flag again.
	 */
	private boolean longFlag;
	private List<String> list;
	private StringListAdapter adapter;
	/** 取消按钮 */
	private TextView cancel;
	/** 确定按钮 */
	private TextView sure;
	/**
	 * Type picked on the selection screen. When null, submission falls back to the type of the
	 * loaded flow.
	 */
	private SelectTypeEntity selEntity;
	/**
	 * Approval steps. They are replaced by the loaded flow's steps and by each
	 * MyApprovalStepEvent, and are sent as nodeCount and nodeFlow.
	 */
	private List<MyApprovalStepEntity> nodes;
	private TitleFragment titleFragment;
	private EditText myApprovalEditName;
	private TextView myApprovalEditType;
	private TextView myApprovalEditStep;
	private EditText myApprovalEditContent;
	// 使用范围
	private TextView toRight;
	private CustomListView lv;
	private Dialog dialog;
	private AlertDialog.Builder builder;
	/**
	 * Flow loaded in edit mode. It stays null in add mode, which is how checkNull knows to demand
	 * a picked type.
	 */
	private ApprovalEditResult.Approve approves;
	// 使用范围 id
	private List<String> listId;
	// 类型
	private String type;

	@Override
	protected String getTag() {
		return "MyApprovalEditActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_approval_edit;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		nodes = new ArrayList<MyApprovalStepEntity>();
		list = new ArrayList<String>();
		listId = new ArrayList<String>();
		// getStringExtra returns null when the extra is absent, and the equals calls here and in
		// initView would then throw, so callers must always supply it.
		type = getIntent().getStringExtra("type");
		initView();
		initDialog();
		// Only edit mode fetches details. initView and initDialog run first because setEditData
		// writes to their views and adapter.
		if (type.equals("edit")) {
			httpRequest();
		}
	}

	private void initView() {
		if (type.equals("add")) {
			// In add mode the right title button gets no icon and no listener. The delete dialog
			// behind title_right is therefore reached only when editing.
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
					"添加流程", this, null);
			setTitle(R.id.my_approval_edit_title, titleFragment);
		} else if (type.equals("edit")) {
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
					R.drawable.icon_delete_white, "编辑流程", this, this);
			setTitle(R.id.my_approval_edit_title, titleFragment);
		}
		myApprovalEditName = (EditText) findViewById(R.id.my_approval_edit_name);
		myApprovalEditType = (TextView) findViewById(R.id.my_approval_edit_type);
		myApprovalEditStep = (TextView) findViewById(R.id.my_approval_edit_step);
		myApprovalEditContent = (EditText) findViewById(R.id.my_approval_edit_content);
		toRight = (TextView) findViewById(R.id.to_right);
		lv = (CustomListView) findViewById(R.id.sexangleView);
		// Adds exactly one empty entry, so the list view has a placeholder cell while listId is
		// still empty.
		for (int i = 0; i < 1; i++) {
			list.add("");
		}
		ShowSexangleListView(R.layout.item_adapter_sexangle_style);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		myApprovalEditType.setOnClickListener(this);
		myApprovalEditStep.setOnClickListener(this);
		toRight.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	// 获取流程详情
	private void httpRequest() {
		showLoading(getApplication());
		String url = "FlowToApp/findApproveById";
		Map<String, String> requestMap = new HashMap<String, String>();
		// A missing objectId extra defaults to 0 and is sent as "0".
		requestMap.put("objectId",
				getIntent().getIntExtra("objectId", 0) + "");
		FastJsonRequest<ApprovalEditEntity> request = new FastJsonRequest<ApprovalEditEntity>(
				url, ApprovalEditEntity.class, requestMap,
				new Response.Listener<ApprovalEditEntity>() {

					@Override
					public void onResponse(ApprovalEditEntity entity) {
						approves = entity.getResult().getApprove();
						closeLoading();
						setEditData();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	private void setEditData() {
		myApprovalEditName.setText(approves.getFlowName());
		myApprovalEditType.setText(approves.getTypeName());
		// The step label is the node count with a suffix, e.g. three nodes show as "3步".
		myApprovalEditStep.setText(approves.getNodes().size() + "步");
		myApprovalEditContent.setText(approves.getDescription());
		// Clearing both lists before refilling keeps names and ids at matching indexes and drops
		// the placeholder.
		list.clear();
		listId.clear();
		for (int i = 0; i < approves.getShowDepartment().size(); i++) {
			list.add(approves.getShowDepartment().get(i).getDepartmentName());
			listId.add(approves.getShowDepartment().get(i).getObjectId() + "");
		}
		adapter.refresh();
		// Adopting the server nodes lets the steps screen and a later submit start from the saved
		// steps.
		nodes = approves.getNodes();
	}

	private void ShowSexangleListView(int layoutId) {
		// Each call builds a fresh adapter over the same list with the given cell layout and
		// registers both listeners again.
		adapter = new StringListAdapter(MyApprovalEditActivity.this, list,
				layoutId);
		lv.setDividerHeight(10);
		lv.setDividerWidth(10);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (longFlag) {
					// arg2 indexes list and listId alike, e.g. names [A, B] and ids [1, 2] lose A
					// and 1 on a tap at position 0. If the last name goes, a placeholder is put
					// back and the view is hidden; listId is then already empty, and the size
					// check skips its removal.
					list.remove(arg2);
					if (list.size() == 0) {
						list.add("");
						lv.setVisibility(View.GONE);
					}
					// 使用范围 id
					if (listId.size() > 0) {
						listId.remove(arg2);
					}
					adapter.refresh();
				}
			}
		});
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long press rebuilds the cells with the second layout and turns on
				// delete-on-tap.
				ShowSexangleListView(R.layout.item_adapter_sexangle_style2);
				longFlag = true;
				return true;
			}
		});
	}

	// 跳转到审批类型
	public void showListActivity() {
		hideInputMethodManager();
		Intent intent = new Intent(MyApprovalEditActivity.this,
				SelectTypeActivity.class);
		// The selection screen answers by posting a SelectTypeEntity, which onEventMainThread
		// below handles.
		intent.putExtra("typeId", "5");
		intent.putExtra("title", "流程类型");
		startActivity(intent);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputMethodManager() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpRequestSubmit();
			break;
		case R.id.my_approval_edit_type:
			// 类型
			showListActivity();
			break;
		case R.id.my_approval_edit_step:
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			// The steps travel as a Serializable extra. The edited steps come back as a
			// MyApprovalStepEvent rather than as an activity result.
			mBundle.putSerializable("nodes", (Serializable) nodes);
			// 将Bundle对象assign给Intent
			intent.putExtras(mBundle);
			intent.setClass(MyApprovalEditActivity.this,
					MyApprovalStepActivity.class);
			startActivity(intent);
			break;
		case R.id.to_right:
			Intent intentNext = new Intent(MyApprovalEditActivity.this,
					SelectDepActivity.class);
			// The department screen returns its choice as a posted List of departments, which
			// onEventMainThread below handles.
			startActivity(intentNext);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			showInputDialog();
			break;
		default:
			break;
		}
	}

	private void httpDel() {
		showLoading(getApplication());
		String url = "FlowToApp/deleteApproveById";
		Map<String, String> requestMap = new HashMap<String, String>();
		// Deletion uses the same objectId extra as the detail request.
		requestMap.put("objectId", getIntent().getIntExtra("objectId", 0) + "");
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
				url, CommonHttpEntity.class, requestMap,
				new Response.Listener<CommonHttpEntity>() {

					@Override
					public void onResponse(CommonHttpEntity entity) {
						ToastUtils.showToast(getApplicationContext(), entity
								.getStatus().getMessage());
						// The event tells the flow list screen to reload before this screen
						// closes.
						EventBus.getDefault().post(new ApprovalListFrashEvent());
						closeLoading();
						MyApprovalEditActivity.this.finish();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	private void httpRequestSubmit() {
		if (checkNull()) {
			showLoading(getApplication());
			String url = "FlowToApp/addOrUpdateFlow";
			Map<String, String> requestMap = new HashMap<String, String>();
			// flowId is sent only when editing, which separates an update from an addition.
			if (type.equals("edit")) {
				requestMap.put("flowId", getIntent().getIntExtra("objectId", 0)
						+ "");
			}
			requestMap.put("userId",
					((UILApplication) getApplication()).getUserId() + "");
			requestMap.put("flowName", myApprovalEditName.getText().toString());
			// checkNull has already ensured that selEntity or approves is non-null, so one of
			// these branches always has a type.
			if (selEntity != null) {
				requestMap.put("type", selEntity.getId() + "");
			} else {
				requestMap.put("type", approves.getType() + "");
			}
			// nodeCount is the list size, e.g. 3, while nodeFlow carries the same nodes as a
			// single string.
			requestMap.put("nodeCount", nodes.size() + "");
			requestMap.put("nodeFlow", jsonToString());
			requestMap.put("suitDepartment", listIdToString());
			requestMap.put("description", myApprovalEditContent.getText()
					.toString());
			LogUtils.error(requestMap.toString());
			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
					url, CommonHttpEntity.class, requestMap,
					new Response.Listener<CommonHttpEntity>() {

						@Override
						public void onResponse(CommonHttpEntity entity) {
							ToastUtils.showToast(getApplicationContext(),
									entity.getStatus().getMessage());
							EventBus.getDefault().post(new ApprovalListFrashEvent());
							closeLoading();
							MyApprovalEditActivity.this.finish();
						}
					}, errorListener);
			UILApplication.getInstance().getRequestQueue().add(request);
		}
	}

	// nodesjson 格式 {'nodes':[{},{},{}]}
	private String jsonToString() {
		// Each node's toString output is joined with commas and wrapped, e.g. nodes printing X and
		// Y give "{'nodes':[X,Y]}". No nodes would give "{'nodes':[]}", but checkNull stops that
		// from being sent.
		String str = "";
		for (int i = 0; i < nodes.size(); i++) {
			if (i == nodes.size() - 1) {
				str = str + nodes.get(i).toString();
			} else {
				str = str + nodes.get(i).toString() + ",";
			}
		}
		str = "{'nodes':[" + str + "]}";
		return str;
	}

	private String listIdToString() {
		// Joins ids with commas and no trailing comma, e.g. ["3", "7"] becomes "3,7". An empty
		// list gives an empty string.
		String str = "";
		for (int i = 0; i < listId.size(); i++) {
			if (i == listId.size() - 1) {
				str = str + listId.get(i);
			} else {
				str = str + listId.get(i) + ",";
			}
		}
		return str;
	}

	private boolean checkNull() {
		// Checks run in form order, and only the first failure is reported.
		if (myApprovalEditName.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "名称不能为空");
			return false;
		} else if (selEntity == null && approves == null) {
			ToastUtils.showToast(getApplicationContext(), "类型不能为空");
			return false;
		} else if (nodes.size() == 0) {
			ToastUtils.showToast(getApplicationContext(), "审批步骤不能为空");
			return false;
		} else if (listId.size() == 0) {
			ToastUtils.showToast(getApplicationContext(), "使用范围不能为空");
			return false;
		} else if (myApprovalEditContent.getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "介绍不能为空");
			return false;
		}
		return true;
	}

	public void onEventMainThread(SelectTypeEntity entity) {
		// A null event is ignored, which leaves any earlier choice in place.
		if (entity != null) {
			selEntity = entity;
			myApprovalEditType.setText(entity.getName());
		}
	}

	/**
	 * Generic types are erased, so EventBus delivers any posted List here, and its elements are
	 * taken to be SelectDepartmentResult.Approve. An empty list leaves both lists empty with no
	 * placeholder.
	 */
	public void onEventMainThread(List<SelectDepartmentResult.Approve> entity) {
		list.clear();
		listId.clear();
		for (int i = 0; i < entity.size(); i++) {
			list.add(entity.get(i).getDepartmentName());
			listId.add(entity.get(i).getObjectId() + "");
		}
		// The view is shown again in case removing the last department hid it. The adapter is then
		// rebuilt with the normal cell layout.
		lv.setVisibility(View.VISIBLE);
		ShowSexangleListView(R.layout.item_adapter_sexangle_style);
	}

	public void onEventMainThread(MyApprovalStepEvent entity) {
		if (entity != null) {
			// The event's list replaces nodes, so later step edits and the submission use it.
			nodes = entity.getNodes();
			myApprovalEditStep.setText(nodes.size() + "步");
		}
	}

	private void showInputDialog() {
		if (dialog == null) {
			// builder.show() creates the dialog on the first call. Later calls reuse that dialog
			// and keep the listeners set in initDialog.
			dialog = builder.show();
		} else {
			dialog.show();
		}

	}

	@SuppressLint("InflateParams")
	private void initDialog() {
		View layout = LayoutInflater.from(MyApprovalEditActivity.this).inflate(
				R.layout.layout_exit, null);
		builder = new AlertDialog.Builder(MyApprovalEditActivity.this);
		builder.setView(layout);
		builder.create();
		TextView title = (TextView) layout.findViewById(R.id.title);
		// These locals are the dialog layout's buttons and shadow the activity's cancel and sure
		// fields.
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		TextView sure = (TextView) layout.findViewById(R.id.sure);
		title.setText("确定要删除吗？");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// dialog is assigned only when first shown, so this check covers clicks that
				// arrive before then.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The delete request is queued before the dialog is dismissed. Its response is
				// what closes the activity.
				httpDel();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

	}
}
