/*
 * Shows a colleague's profile, fetched by the "memberId" intent extra. init binds the views, hides
 * the add-friend control and calls httpRequest. A response with code 1 is stored in memberEntity,
 * and setData then fills the text fields, avatar and department list and wires the buttons.
 * onClick handles add-friend, dialing, SMS and the title's back button. Dialing and SMS read the
 * phone number from memberEntity. addFriendRequest posts to corportionListToApp/addFriend; on
 * success it hides the control, fetches the profile again and posts a ContactsFragment object on
 * the default EventBus.
 */
package com.velvolix.mobileoa.oa.activity.user;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.FriendAdapter;
import com.velvolix.mobileoa.oa.adapter.LevelAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.MemberEntity;
import com.velvolix.mobileoa.oa.fragment.ContactsFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 *@description:员工信息 

 */

public class EmployeeInfoActivity extends BaseFragmentActivity implements OnClickListener,OnItemClickListener{
	
	
	/**
	 * Null until the first response with code 1; each later successful fetch replaces it.
	 */
	private MemberEntity memberEntity;
	private ImageView employeeUserImg;
	private TextView employeeUserName;
	private TextView employeeUserOffice;
	private TextView employeeCompanyWorkNum;
	private TextView employeeCompanyName;
	/**
	 * Lists the member's department names in the order built by setData.
	 */
	private NoScrollListView listview;
	private RelativeLayout employeeInfo;
	private ImageView callPhone;
	private ImageView sendMessage;
	private TitleFragment titleFragment;
	private TextView employeeInfoEmail;
	private TextView employeeInfoPhone;
	private TextView employeeInfoQQ;
	@Override
	protected String getTag() {
		return "employeeInfoActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_employee_info;
	}

	@Override
	protected void init() {
		initView();
		httpRequest();
		
	}
	
	private void initView() {
		// The activity itself is the left-click listener, so the back press reaches onClick as
		// R.id.title_left.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "个人资料",this, null);
		setTitle(R.id.employee_info_title, titleFragment);
		employeeInfo = (RelativeLayout)findViewById(R.id.employee_info);
		employeeUserImg = (ImageView)findViewById(R.id.employee_user_img);
		employeeUserName = (TextView)findViewById(R.id.employee_user_name);
		employeeUserOffice = (TextView)findViewById(R.id.employee_user_office);
		employeeCompanyWorkNum = (TextView)findViewById(R.id.employee_company_work_num);
		// Despite its field name, this is the employee_friends_add view, which onClick uses as the
		// add-friend button.
		employeeCompanyName = (TextView)findViewById(R.id.employee_friends_add);
		callPhone = (ImageView)findViewById(R.id.call_phone);
		sendMessage = (ImageView)findViewById(R.id.send_message);
		listview = (NoScrollListView)findViewById(R.id.level_listview);
		listview.setSelector(R.color.transparent);
		listview.setOnItemClickListener(this);
		employeeInfoEmail = (TextView)findViewById(R.id.employee_info_email);
		employeeInfoPhone = (TextView)findViewById(R.id.employee_info_phone);
		employeeInfoQQ = (TextView)findViewById(R.id.employee_info_qq);
		// Stays hidden unless setData finds that the member is not yet a friend.
		employeeCompanyName.setVisibility(View.GONE);
		
		
	}
	
	/**
	 * Needs memberEntity with a non-null result and member datum; it is only called after a
	 * successful fetch.
	 */
	public void setData(){
		employeeUserName.setText(memberEntity.getResult().getMemberDatum().getName());
		employeeUserOffice.setText(memberEntity.getResult().getMemberDatum().getPosition());
		employeeCompanyWorkNum.setText("工号："+memberEntity.getResult().getMemberDatum().getJobNum());
		employeeInfoEmail.setText("邮箱："+memberEntity.getResult().getMemberDatum().getMailbox());
		employeeInfoPhone.setText("手机："+memberEntity.getResult().getMemberDatum().getPhone());
		employeeInfoQQ.setText("Q  Q："+memberEntity.getResult().getMemberDatum().getQq());  
		ImageLoader.getInstance().displayImage(memberEntity.getResult().getMemberDatum().getPicturePath(), employeeUserImg, UILApplication.getInstance().getCOptions());
		List<String> levelsList = new ArrayList<String>();
		// Sorts the department list in place by its element ordering, then walks it backwards. For
		// example, sorted [A, B, C] is shown as C, B, A.
		Collections.sort(memberEntity.getResult().getDatum());
		for(int i=memberEntity.getResult().getDatum().size()-1;i>=0;i--){
			levelsList.add(memberEntity.getResult().getDatum().get(i).getDepartmentName());
		}
		// When the member is already a friend, visibility is left as it is, which is GONE from
		// initView or after a successful add.
		if(!memberEntity.getResult().getIfFriend()){
			employeeCompanyName.setVisibility(View.VISIBLE);
		}
		listview.setAdapter(new LevelAdapter(this, levelsList));
		// Click listeners are attached only here, so these buttons do nothing until data has
		// loaded.
		employeeCompanyName.setOnClickListener(this);
		callPhone.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.employee_friends_add:

			// The loading indicator opened here is closed by addFriendRequest on every path,
			// including its null guard.
			showLoading(getApplicationContext(), false);
			addFriendRequest();
			break;
		case R.id.call_phone:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Uri uri = Uri.parse("tel:"+memberEntity.getResult().getMemberDatum().getPhone());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		case R.id.send_message:
			// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the member's
			// phone.
			Uri smsToUri = Uri.parse("smsto:"+memberEntity.getResult().getMemberDatum().getPhone());
			Intent intents =new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(intents);
			break;
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}
	
	private void httpRequest(){
		showLoading(this);
		String url = "corportionListToApp/getMemberDatum";
		Map<String,String> map = new HashMap<String,String>();
		map.put("userId", app.getUserId()+"");
		// A missing extra falls back to 0, which is sent as "0".
		map.put("memberId", getIntent().getIntExtra("memberId", 0)+"");
		FastJsonRequest<MemberEntity> request = new FastJsonRequest<MemberEntity>(url, MemberEntity.class, map,new Response.Listener<MemberEntity>() {
			@Override
			public void onResponse(MemberEntity entity) {
				ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage());
				if(1==entity.getStatus().getCode()){
					memberEntity = entity;
					setData();
				}
				closeLoading();
			}
		},errorListener);
		// Unlike the other screens, no pending requests are cancelled before this one is queued.
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void addFriendRequest(){
		// Covers a tap before any profile has loaded: the loading indicator is closed and nothing
		// is sent.
		if(memberEntity==null){
			closeLoading();
		}else{
			String url = "corportionListToApp/addFriend";
			// Name, phone and picture id all come from the loaded profile, not from user input.
			String nameStr = memberEntity.getResult().getMemberDatum().getName();
			String phoneStr = memberEntity.getResult().getMemberDatum().getPhone();
			Map<String,String> map = new HashMap<String,String>();
			map.put("userId", app.getUserId()+"");
			map.put("pictureId", memberEntity.getResult().getMemberDatum().getPictureId()+"");
			map.put("phone", phoneStr+"");
			map.put("name", nameStr);
			RequestQueue queue  = UILApplication.getInstance().getRequestQueue();
			FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map,new Response.Listener<EmptyEntity>() {
				@Override
				public void onResponse(EmptyEntity entity) {
					ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
					if(1==entity.getStatus().getCode()){
						// Hides the add-friend button at once, before the refreshed profile comes
						// back.
						employeeCompanyName.setVisibility(View.GONE);
						
					// Fetches the profile again, so setData reruns with the updated friend flag
					// and rebinds the listeners.
					httpRequest();
					// A new ContactsFragment instance is posted as the event object for
					// subscribers of that type.
					EventBus.getDefault().post(new ContactsFragment());
					}
					closeLoading();
				}
			},errorListener);
			queue.add(request);
		}
	}

	@Override
	protected void setSkin() {
		
	}
	/**
	 * Adapter callbacks that open SMS or the dialer for a friend-list item, using that item's
	 * phone number rather than memberEntity.
	 */
	public class TakeFriendMsg implements FriendAdapter.FriendActionListener{
		@Override
		public void sendMsg(CompanyContactEntity.Friendlist item) {
			Uri smsToUri = Uri.parse("smsto:"+item.getPhone());
			Intent intent =new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(intent);
		}
		@Override
		public void call(CompanyContactEntity.Friendlist item) {
			Uri uri = Uri.parse("tel:"+item.getPhone());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			
		}
		@Override
		public void delete(CompanyContactEntity.Friendlist item) {
			
		}
	}
}
