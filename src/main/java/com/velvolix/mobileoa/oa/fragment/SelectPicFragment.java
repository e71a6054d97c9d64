/*
 * Lists the company's members and departments, or one department's, lets the user pick members,
 * and reports the pick. init reads the arguments, binds the views and sends one of two Volley
 * requests chosen by type. The request's callback replaces the department and member lists and
 * fills both lists through setDepartment and setPic. Click listeners are registered right after
 * the request is queued and read the list fields only at click time, so they act on the server's
 * lists. Multi-selection is shared through SelectPicActivity.selMembers; single selection is
 * posted on EventBus or, in manager-change mode, left marked for changeManager.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.DepartmentAdapter;
import com.velvolix.mobileoa.oa.adapter.SelectPicAdapter;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.department.Departments;
import com.velvolix.mobileoa.oa.entity.pic.PicMemberByDepEntity;
import com.velvolix.mobileoa.oa.entity.pic.PicMemberEntity;
import com.velvolix.mobileoa.oa.entity.pic.PicMemberResult;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks members for one scope: the whole company when type is -1, otherwise the department whose
 * id is type. Tapping a department hands a new instance for that department to EventBus.getDefault().post rather than
 * reloading this one.
 */
public class SelectPicFragment extends BaseFragment {
	private TextView mCompanyName, mContactsName;
	private NoScrollListView departmentLv, mContactsList;
	private SelectPicAdapter picAdapter;
	private List<Departments> departments;
	/**
	 * Each instance keeps its own list. Each init clears it, and the server response replaces it.
	 * Selection is kept in each Members' isSel flag.
	 */
	private List<Members> members;
	private RequestQueue queue;
	/**
	 * departmentMemberNum sets the contacts header count, memberNum sets the title count, and
	 * selectType comes from the host activity's intent, where 3 turns on multi-select.
	 */
	private int departmentMemberNum, memberNum, selectType;
	/**
	 * Set only by the whole-company response; setDepartment reads the company name from it only
	 * when type is -1.
	 */
	private PicMemberResult result;
	private boolean isTask = false;
	private int type;
	private String departmentName;

	public SelectPicFragment() {}

	/**
	 * @param type 
	 * -1:公司员工  id:部门员工
	 * @param departmentName 
	 * 部门名称
	 * @param isTask 
	 * true:任务指派部门负责人
	 * false:普通负责人指派   默认false;
	 */
	public SelectPicFragment(int type, String departmentName, boolean isTask) {
		// The values go into the arguments Bundle, and init reads the same three keys back through
		// bundle.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("departmentName", departmentName);
		args.putBoolean("isTask", isTask);
		setArguments(args);
	}

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_select_pic;
	}

	@Override
	protected void init() {
		type = bundle.getInt("type");
		departmentName = bundle.getString("departmentName");
		isTask = bundle.getBoolean("isTask");
		queue = UILApplication.getInstance().getRequestQueue();
		members = new ArrayList<Members>();
		departments = new ArrayList<Departments>();
		// Defaults to 0 when the extra is missing, which gives single-select behaviour.
		selectType = getActivity().getIntent().getIntExtra("selectType", 0);
		// Views must be bound before the request is sent, because its callback writes into them.
		initView();
		// 显示全部企业员工信息
		if (type == -1) {
			httpFindMember();
		} else {
			httpFindMemberByDep();
		}
		initAction();
	}

	@Override
	protected void setSkin() {
	
	}

	private void initView() {
		mCompanyName = (TextView) findViewById(R.id.company_name);
		mContactsName = (TextView) findViewById(R.id.contacts_name);
		departmentLv = (NoScrollListView) findViewById(R.id.department_list);
		mContactsList = (NoScrollListView) findViewById(R.id.contacts_list);
	}

	private void initAction() {
		// 部门点击结果相应
		departmentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 重新发送事件，在新的fragment进行所需的操作
				EventBus.getDefault().post(new SelectPicFragment(departments.get(position).getObjectId(), departments.get(position)
						.getDepartmentName(), isTask));
			}
		});

		// 允许多选用户
		if (selectType == 3) {
			mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap toggles the member, and the shared selMembers list in
					// SelectPicActivity is kept in step with the isSel flags.
					if (members.get(position).isSel()) {
						members.get(position).setSel(false);
						// Matches by objectId rather than by reference, since selMembers may hold
						// Members objects from other instances of this fragment.
						for (int i = 0; i < SelectPicActivity.selMembers.size(); i++) {
							if (SelectPicActivity.selMembers.get(i).getObjectId() == members.get(position)
									.getObjectId()) {
								SelectPicActivity.selMembers.remove(i);
							}
						}
					} else {
						members.get(position).setSel(true);
						SelectPicActivity.selMembers.add(members.get(position));
					}
					picAdapter.notifyDataSetChanged();
				}
			});

		} else {
			mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Single select: every flag is cleared first, so at most one member is marked
					// when changeManager scans the list.
					for (int i = 0; i < members.size(); i++) {
						members.get(i).setSel(false);
					}
					members.get(position).setSel(true);
					picAdapter.notifyDataSetChanged();
					// The activity's title_right extra means it is in manager-change mode; the tap
					// only marks the member, and changeManager sends the request later.
					boolean changeManager = getActivity().getIntent().getStringExtra("title_right") != null;
					if (!changeManager) {
						// For task assignment the current user is refused; any other member is
						// posted as the result and the activity closes.
						if (isTask && ((UILApplication) getActivity().getApplication()).getUserId() == members.get(position).getObjectId()) {
							ToastUtils.showToast(getActivity(), "不能选择自己作为任务责任人");
						} else {
							EventBus.getDefault().post(members.get(position));
							getActivity().finish();
						}
					}
				}
			});
		}
	}

	// 设置部门以及成员数量
	private void setDepartment() {
		// 设置部门
		departmentLv.setAdapter(new DepartmentAdapter(getActivity(), departments, R.layout.item_department));

		// 设置部门标题名称（成员数量）
		if (type == -1) {
			// For example, with memberNum 12 the title reads the company name followed by （12）;
			// for a department its name is used instead.
			mCompanyName.setText(result.getCorportionName() + "（" + memberNum + "）");
		} else {
			mCompanyName.setText(departmentName + "（" + memberNum + "）");
		}
	}

	// 设置成员
	private void setPic() {
		picAdapter = new SelectPicAdapter(getActivity(), members, selectType, R.layout.item_pic);
		mContactsList.setAdapter(picAdapter);
		// When the count is 0 or less, the header keeps the visibility and text the layout gives
		// it.
		if (departmentMemberNum > 0) {
			mContactsName.setText("联系人（" + departmentMemberNum + "）");
			mContactsName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查找公司所有联系人
	 */
	private void httpFindMember() {
		showLoading(getActivity());
		String url = "customerToApp/findMember";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
		FastJsonRequest<PicMemberEntity> request = new FastJsonRequest<PicMemberEntity>(url, PicMemberEntity.class,
				params, new Response.Listener<PicMemberEntity>() {
					@Override
					public void onResponse(PicMemberEntity users) {
						// Any other status code leaves the lists empty and unbound, but the
						// loading indicator is still closed.
						if (users.getStatus().getCode() == 1) {
							result = users.getResult();
							memberNum = result.getMemberNum();
							departmentMemberNum = users.getResult().getDepartmentMemberNum();
							departments = result.getDeparments();
							members = result.getMembers();
							setDepartment();
							setPic();
						}
						closeLoading();
					}
				}, errorListener);
		// Cancels any earlier request tagged with this fragment, so a late response cannot
		// overwrite newer data; the tag also lets onDestroy cancel it.
		queue.cancelAll(this);
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * 根据部门查找成员
	 */
	private void httpFindMemberByDep() {
		showLoading(getActivity());
		String url = "customerToApp/findMemberByPartment";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
		// The department id held in type is sent as departmentParentId, so the response holds that
		// department's sub-departments and members.
		params.put("departmentParentId", type + "");
		FastJsonRequest<PicMemberByDepEntity> request = new FastJsonRequest<PicMemberByDepEntity>(url,
				PicMemberByDepEntity.class, params, new Response.Listener<PicMemberByDepEntity>() {
					@Override
					public void onResponse(PicMemberByDepEntity users) {
						// Only code 1 carries a result, as in httpFindMember.
						if (users.getStatus().getCode() == 1) {
							memberNum = users.getResult().getMemberNum();
							departmentMemberNum = users.getResult().getDepartmentMemberNum();
							departments = users.getResult().getDeparments();
							members = users.getResult().getMembers();
							setDepartment();
							setPic();
						}
						closeLoading();
					}
				}, errorListener);
		queue.cancelAll(this);
		request.setTag(this);
		queue.add(request);
	}
	
	// 调用此方法更换企业管理员
	public void changeManager() {
		// The loop looks for the first selected member. If the last member is reached with none
		// selected, it returns without sending a request.
		int newUserId = 0;
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).isSel()) {
				newUserId = members.get(i).getObjectId();
				break;
			} else if (i != members.size() - 1) {
				continue;
			} else {
				return;
			}
		}
		showLoading(getActivity());
		String url = "corportionApi/transferAdmin";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
		params.put("newUserId", newUserId + "");
		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, params,
				new Response.Listener<EmptyEntity>() {
					@Override
					public void onResponse(EmptyEntity data) {
						// The server's message is shown whatever the result, but the activity
						// finishes only on code 1.
						ToastUtils.showIfEnabled(getActivity(), data.getStatus().getMessage());
						if ((1 == data.getStatus().getCode())) {
							getActivity().finish();
						}
						closeLoading();
					}
				}, errorListener);
		queue.cancelAll(this);
		request.setTag(this);
		queue.add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling by tag keeps Volley from delivering callbacks that would use getActivity()
		// after the fragment is gone.
		if (queue != null) {
			queue.cancelAll(this);
		}
	}
}
