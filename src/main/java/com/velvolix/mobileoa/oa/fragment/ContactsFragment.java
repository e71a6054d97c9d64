/*
 * Shows a contact list whose content depends on a page type passed as an argument: the company
 * directory, one department's directory, or the user's own friends. init reads the arguments,
 * builds views and adapters over the fragment's lists, and calls httpRequest, whose Volley
 * response fills those lists and the header labels. Further work arrives through EventBus: string
 * events open the add-friend bar, a search popup or delete buttons, and a posted ContactsFragment
 * makes a friends page reload. Requests are tagged with the fragment, so the list, search and
 * delete calls cancel any pending tagged request before sending, and onDestroy cancels them all.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ContactsAdapter;
import com.velvolix.mobileoa.oa.adapter.ContactsAdapter.ContactActionListener;
import com.velvolix.mobileoa.oa.adapter.DepartmentAdapter2;
import com.velvolix.mobileoa.oa.adapter.FriendAdapter;
import com.velvolix.mobileoa.oa.adapter.FriendAdapter.FriendActionListener;
import com.velvolix.mobileoa.oa.activity.user.EmployeeInfoActivity;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity.Department2;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity.Friendlist;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity.Users;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.entity.contacts.ContactsSearchEntity;
import com.velvolix.mobileoa.oa.entity.contacts.ContactsSearchEntity.Department;
import com.velvolix.mobileoa.oa.entity.contacts.ContactsSearchEntity.Department.Member;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch.Search;
import com.velvolix.mobileoa.oa.utils.PhoneUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends TabItemFragment {
	//列名
	public static final int ALL_CONTACTS = 0;
	/**
	 * Page types are compared with the type argument in httpRequest and built into the EventBus
	 * strings, so "search_1" is handled only by a page of type 1.
	 */
	public static final int MY_CONTACTS = 1;
	public final static int DEPARTMENT_CONTACTS = 3;
	private RequestQueue queue;
	private NoScrollListView departmentLv;
	private List<Department2> departments;
	private DepartmentAdapter2 adapter;
	private CompanyContactEntity result;//通讯录请求结果
	private TextView mCompanyName;
	private LinearLayout mAddLayout;
	/**
	 * Wrapped by picAdapter and never reassigned; httpRequest clears and refills it in place so
	 * the adapter sees the new rows.
	 */
	private List<Users> users;
	private ContactsAdapter picAdapter;
	private NoScrollListView mContactsList;
	private TextView mContactsName;
	private String mCompanyNameStr;
	//请求标识
	public final int CONTACTS_CODE = 1;
	/**
	 * Replaced by a new adapter on every friend-list load, wrapping result's friend list directly.
	 */
	private FriendAdapter rriendAdapter;
	//页面类型及部门id
	private int type,departmentid;
	//添加好友用户输入
	private EditText name,phone;
	private TextView add;
	//搜索
	private FriendAdapter searchAdapter;
	/**
	 * Shared by searchAdapter and the search popup; Searchs.search clears it, then setSearchData
	 * or setSearchFriendData appends the response rows.
	 */
	private List<Friendlist>  searchEntities;
	//搜索弹出层
	private PopSearch popSearch;
	
	@Override
	protected void showNeed() {
		super.showNeed();
		if (!mFragmentShow) {
			if (!isLoading) {
				showFragment();
			}
		}
	}
	
	/**
	 * init reads these back under the same keys; an empty name makes setDepartment fall back to
	 * the corporation name from the response.
	 */
	public static ContactsFragment newInstance(int type,String name,int departmentid) {
		ContactsFragment fragment = new ContactsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("departmentid", departmentid);
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_select_pic;
	}

	@Override
	protected void init() {
		queue = UILApplication.getInstance().getRequestQueue();
		// The lists must exist before initView, because the adapters built there wrap them.
		departments = new ArrayList<Department2>();
		//初始化联系人集合
		users = new ArrayList<Users>();
		//注册事件监听
		EventBus.getDefault().register(this);
		// Missing arguments give the company page, department 0 and an empty name.
		type = bundle.getInt("type", ALL_CONTACTS);
		departmentid = bundle.getInt("departmentid", 0);
		mCompanyNameStr = bundle.getString("name", "");
		//初始化简单数据列表
		searchEntities = new ArrayList<Friendlist>();
		initView();
		httpRequest(null);
		initAction();
	}

	@Override
	protected void setSkin() {
		
	}
	
	private void initView(){
		mAddLayout = (LinearLayout) findViewById(R.id.add_layout);
		mCompanyName = (TextView) findViewById(R.id.company_name);
		mContactsName = (TextView) findViewById(R.id.contacts_name);
		//添加好友
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		add = (TextView) findViewById(R.id.add);
		//部门
		departmentLv = (NoScrollListView) findViewById(R.id.department_list);
		//联系人
		mContactsList = (NoScrollListView) findViewById(R.id.contacts_list);
		//防止listview自动获取焦点
		departmentLv.setFocusable(false);
		mContactsList.setFocusable(false);
		// Search rows use the friend row layout and TakeFriendMsg, so they get the same text, dial
		// and delete actions as friend rows.
		searchAdapter = new FriendAdapter(getActivity(), searchEntities, R.layout.item_contacts_list,new TakeFriendMsg());
		adapter = new DepartmentAdapter2(getActivity(), departments, R.layout.item_department);
		departmentLv.setAdapter(adapter);
		//设置联系人适配器
		picAdapter = new ContactsAdapter(getActivity(), users, R.layout.item_contacts_list,new TakeCompanyMsg());
		mContactsList.setAdapter(picAdapter);
	}
	
	/**
	 * 请求数据
	 */
	private void httpRequest(final String memberName) {
		showLoading(getActivity());
		String url = "";
		Map<String, String> map = new HashMap<String, String>();
		// Each page type selects its endpoint; all send userId, department pages add the
		// department id, and friend searches add memberName.
		if (type == ALL_CONTACTS) {
			 url = "corportionListToApp/getCorportionList";
			map.put("userId", ""+UILApplication.getInstance().getUserId());
		}else if(DEPARTMENT_CONTACTS == type){
			 url = "corportionListToApp/getListByDept";
			map.put("userId", ""+UILApplication.getInstance().getUserId());
			map.put("department", departmentid + "");
		}else if(MY_CONTACTS == type){
			 url = "memberFriendToApp/getFriendList";
			map.put("userId", ""+UILApplication.getInstance().getUserId());
			//搜索
			if (memberName != null) {
				map.put("memberName", memberName+"");
			}
		}
		FastJsonRequest<CompanyContactEntity> request = new FastJsonRequest<CompanyContactEntity>(
				url,
				CompanyContactEntity.class, map,
				new Response.Listener<CompanyContactEntity>() {

					@Override
					public void onResponse(CompanyContactEntity response) {
						// The server message goes to ToastUtils.showIfEnabled whatever the status;
						// only code 1 updates the lists.
						ToastUtils.showIfEnabled(getActivity(), response.getStatus().getMessage());
						if (response.getStatus().getCode() == 1) {
							if (MY_CONTACTS != type) {
								result = response.getResult();
								//更新部门
								departments.clear();
								departments.addAll(result.getDepartment2());
								//更新联系人
								users.clear();
								users.addAll(result.getUsers());
								setDepartment();
								//设置联系人
								setPic();
							}else {
								//联系人不需要设置头部标题
								mCompanyName.setVisibility(View.GONE);
								// A non-null memberName means the call came from Searchs, so rows
								// go to the popup and result keeps the full friend list.
								if (memberName != null) {
									//设置搜索好友
									setSearchFriendData(response.getResult());
								}else {
									result = response.getResult();
									//设置好友列表
									setFriend();
								}
							}
						}
						// Loading is closed whether or not the status was success.
						closeLoading();
					}
				}, errorListener);
			// A quick second search or reload cancels the older request, so only the latest
			// response fills the lists.
			queue.cancelAll(this);
			request.setTag(this);
			queue.add(request);

	}
	
	private void initAction(){
		//部门列表点击打开部门通讯录
		departmentLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position in result's department list. The new department page is
				// posted on the bus, which also reaches onEventMainThread(ContactsFragment) of
				// every registered instance.
				EventBus.getDefault().post(ContactsFragment.newInstance(DEPARTMENT_CONTACTS, result.getDepartment2().get(arg2).getDepartmentName(),result.getDepartment2().get(arg2).getDepartmentId()));
			}
		});
		//添加好友
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Loading opened here is closed by addFriendRequest on a validation failure or
				// failed status, or by the reload on success.
				showLoading(getActivity(),false);
				addFriendRequest();
			}
		});
		mContactsList.setOnItemClickListener(new ItemClickListener());
	}
	
	/**
	 * 设置部门
	 */
	private void setDepartment() {
		departments = result.getDepartment2();
		adapter.notifyDataSetChanged();
		//显示部门顶部标题
		if (mCompanyNameStr == null || "".equals(mCompanyNameStr)) {
			// Header is the name plus the corporation count, e.g. name Sales and count 12 show
			// Sales（12）.
			mCompanyName.setText(result.getCorporationName() + "（" + result.getCorporationCount() + "）");
			mCompanyName.setVisibility(View.VISIBLE);
		} else {
			mCompanyName.setText(mCompanyNameStr + "（" + result.getCorporationCount() + "）");
			mCompanyName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 接收字符串事件
	 */
	public void onEventMainThread(String type) {
		// EventBus delivers these on the main thread. The plain type string (e.g. "1" on the
		// friends page) shows the add-friend bar; "search_", "delete_" and "export_" plus the type
		// act only on the matching page, and other strings do nothing.
		if ((this.type+"").equals(type)) {
			mAddLayout.setVisibility(View.VISIBLE);
			shoDel(false);
		}else if(("search_"+ALL_CONTACTS).equals(type) && this.type == ALL_CONTACTS){
			// A new popup is built for every search event; the company popup gets no item click
			// listener, the friends popup gets ItemClickListener.
			popSearch = new PopSearch(getActivity(), searchAdapter, null, new Searchs());
			popSearch.showAtLocation(mCompanyName);
			mAddLayout.setVisibility(View.GONE);
			shoDel(false);
		}
		else if(("search_"+MY_CONTACTS).equals(type)&& this.type == MY_CONTACTS){
			popSearch = new PopSearch(getActivity(), searchAdapter, new ItemClickListener(), new Searchs());
			popSearch.showAtLocation(mCompanyName);
			mAddLayout.setVisibility(View.GONE);
			shoDel(false);
		}
		else if(("delete_"+MY_CONTACTS).equals(type) && this.type == MY_CONTACTS){
			mAddLayout.setVisibility(View.GONE);
			shoDel(true);
		}
		else if (("export_"+MY_CONTACTS).equals(type) && this.type == MY_CONTACTS) {
			//导出
			mAddLayout.setVisibility(View.GONE);
			shoDel(false);
		}
		
	}
	/**
	 * Any posted ContactsFragment, including the department page from a department click, reloads
	 * the list only on a friends page.
	 */
	public void onEventMainThread(ContactsFragment pageFragment) {
		//修改好友后重新请求我的好友
		if (MY_CONTACTS == type) {
			httpRequest(null);
		}
	}
	
	
	/**
	 * Relies on result's friend list and rriendAdapter, which are both set by setFriend; before
	 * that, and on the other pages, there is no friend row to change.
	 */
	private void shoDel(boolean isShow) {
		if (rriendAdapter == null) {
			return;
		}
		for (int i = 0; i < result.getFriendlist().size(); i++) {
			result.getFriendlist().get(i).setShowDelete(isShow);
		}
		rriendAdapter.notifyDataSetChanged();
	}
	
	
	
	private void setPic() {
		// result keeps the list the adapter shows, so a row removed from it leaves the screen too.
		result.setUsers(users);
		picAdapter.notifyDataSetChanged();
		// With no contacts the count label is left with its earlier text and visibility.
		if (result.getUsers().size() > 0) {
			mContactsName.setVisibility(View.VISIBLE);
			mContactsName.setText("联系人（"+result.getUsers().size()+"）");
		}
	}
	
	 private class ItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// On the friends page, where this listener also serves the search popup, a click does
			// nothing.
			if (MY_CONTACTS != type) {
				Intent intent = new Intent(getActivity(), EmployeeInfoActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("memberId", result.getUsers().get(arg2).getMemberId());
				startActivity(intent);
			}
		}
		 
	 }
	 
	 private void setFriend(){
		// Because the adapter wraps result's own list, removals in httpDeleteFriend show after
		// notifyDataSetChanged.
		rriendAdapter = new FriendAdapter(getActivity(), result.getFriendlist(), R.layout.item_contacts_list,new TakeFriendMsg());
		mContactsList.setAdapter(rriendAdapter);
		if (result.getFriendlist().size() > 0) {
			mContactsName.setVisibility(View.VISIBLE);
			mContactsName.setText("联系人（"+result.getFriendlist().size()+"）");
		}
	 }
	 public class TakeFriendMsg implements FriendActionListener {
		  
			@Override
			public void sendMsg(Friendlist f) {
				// smsto: opens a messaging app addressed to the number; tel: with ACTION_DIAL
				// fills the dialer without placing the call.
				Uri uri = Uri.parse("smsto:"+f.getPhone());
				Intent sendIt = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(sendIt);
			}
			@Override
			public void call(Friendlist f) {
				Uri uri = Uri
						.parse("tel:"+f.getPhone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} 
			@Override
			public void delete(Friendlist f) {
				httpDeleteFriend(f);
			}
		  
	  };
	  
	  public class TakeCompanyMsg implements ContactActionListener {
		  
			@Override
			public void sendMsg(Users u) {
				Uri uri = Uri.parse("smsto:"+u.getMobile());
				Intent sendIt = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(sendIt);
			}
			@Override
			public void call(Users u) {
				Uri uri = Uri
						.parse("tel:"+u.getMobile());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} 
			@Override
			public void delete(Users u) {
				// Company rows are removed only from the local list, with no server request;
				// result's users list is the one picAdapter shows.
				result.getUsers().remove(u);
				picAdapter.notifyDataSetChanged();
				mContactsName.setText("联系人（"+result.getUsers().size()+"）");
			}
		  
	  };
	 
	 /**
	  * 添加好友请求
	  */
	 private void addFriendRequest(){
		 Map<String, String> params = new HashMap<String, String>();
		 String url = "corportionListToApp/addFriend";
		 //获取输入的名字和手机号
		 String nameStr = name.getText().toString().trim();
		 String phoneStr = phone.getText().toString().trim();
		 if(!chencPhone(nameStr, phoneStr)){
			 closeLoading();
			 return;
		 }
		 params.put("userId", (((UILApplication)getActivity().getApplicationContext()).getUserId()) + "");
		 params.put("pictureId", "");
		 params.put("phone", phoneStr + "");
		 params.put("name", nameStr + "");
		 FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, params, new Listener<EmptyEntity>() {
			@Override
			public void onResponse(EmptyEntity arg0) {
				ToastUtils.showToast(getActivity(), arg0.getStatus().getMessage());
				if (1 == arg0.getStatus().getCode()) {
					name.setText("");
					phone.setText("");
					// On success the inputs are cleared and the current page's list is fetched
					// again, and that request closes the loading dialog.
					httpRequest(null);
				}else {
					closeLoading();
				}
			}
		}, errorListener);
		 request.setTag(this);
		 queue.add(request);
	 }
	 
	 /**
	  * 搜索请求
	  * @param key
	  */
	 private void searchRequest(final String key){
		 String url = "corportionListToApp/searchMember";
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("userId", (((UILApplication)getActivity().getApplicationContext()).getUserId()) + "");
		 params.put("nickName", key);
		 FastJsonRequest<ContactsSearchEntity> request = new FastJsonRequest<ContactsSearchEntity>(url, ContactsSearchEntity.class, params, new Listener<ContactsSearchEntity>() {
			@Override
			public void onResponse(ContactsSearchEntity response) {
				ToastUtils.showIfEnabled(getActivity(), response.getStatus().getMessage());
				//成功
				if (1 == response.getStatus().getCode()) {
					setSearchData(response.getResult());
				}
				closeLoading();
			}
		}, errorListener);
		 // Drops a pending earlier search so rows for an older key are not appended.
		 queue.cancelAll(this);
		 request.setTag(this);
		 queue.add(request);
	 }
	 
	 /**
	  * 设置搜索请求成功后的数据
	  * 
	  */
	 private void setSearchData(ContactsSearchEntity result){
		 // Flattens departments into one list: a row holding only the department name, then one
		 // row per member, e.g. two departments with 3 and 1 members give 6 rows.
		 for (Department department : result.getDepartments()) {
			 //部门标题
			 CompanyContactEntity.Friendlist entity = new CompanyContactEntity.Friendlist();
			 entity.setName(department.getDepartmentName());
			 searchEntities.add(entity);
			//联系人
			 for (Member member : department.getMembers()) {
				 //成员
				 CompanyContactEntity.Friendlist friendlist = new CompanyContactEntity.Friendlist();
				 friendlist.setName(member.getNickName());
				 friendlist.setPhone(member.getMobile());
				 friendlist.setPicturePath(member.getPicturePath());
				 searchEntities.add(friendlist);
			}
		}
		 popSearch.setData();
	 }
	 
	 /**
	  * 设置好友搜索
	  * @param result
	  */
	 private void setSearchFriendData(CompanyContactEntity result){
		 searchEntities.addAll(result.getFriendlist());
		 popSearch.setData();
	 }
	 
	 /**
	  * Returns true only when the name is non-empty and PhoneUtils does not flag the phone; the
	  * first failing check shows its toast.
	  */
	 private boolean chencPhone(String name,String phone){
		 boolean isSuccess = false;
		 if ("".equals(name)) {
			 ToastUtils.showToast(getActivity(), "请输入姓名");
		}else if(PhoneUtils.isPhoneInvalid(phone)){
			ToastUtils.showToast(getActivity(), "手机号不合法");
		}else {
			isSuccess = true;
		}
		return isSuccess;
	 }
	
	 /**
	  * 删除好友
	  */
	private void httpDeleteFriend(final CompanyContactEntity.Friendlist item) {
		showLoading(getActivity());
		String url = "memberFriendToApp/deleteFriend";
		Map<String, String> map = new HashMap<String, String>();
		map.put("friendId", item.getFriendId() + "");
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
				url, CommonHttpEntity.class, map,
				new Listener<CommonHttpEntity>() {

					@Override
					public void onResponse(CommonHttpEntity response) {
						ToastUtils.showToast(getActivity(),response.getStatus().getMessage());
						if (response.getStatus().getCode() == 1) {
							// The removed object is the row taken from result's friend list, which
							// rriendAdapter wraps, so the row leaves the screen.
							result.getFriendlist().remove(item);
							rriendAdapter.notifyDataSetChanged();
							mContactsName.setText("联系人（"+result.getFriendlist().size()+"）");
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
		// Unregistering stops bus deliveries, and cancelling tagged requests keeps responses from
		// touching views after destruction.
		EventBus.getDefault().unregister(this);
		//退出activity的时候要及时将队列取消掉
		if(queue != null) {
			queue.cancelAll(this);
		}
	}
	
	//搜索接口回调
	private class Searchs implements Search{

		@Override
		public void search(String str) {
			// Old rows are cleared before each search; friend search reuses httpRequest with
			// memberName, others call searchRequest.
			searchEntities.clear();
			if (MY_CONTACTS == type) {
				//搜索我的好友
				httpRequest(str);
			}else {
				//所有联系人搜索
				searchRequest(str);
			}
		}
		
	}
	
}
