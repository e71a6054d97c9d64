/*
 * Edits an existing customer whose data arrives as a serializable "ClientFollowResult" extra,
 * which must hold a customer because initView reads it without checks. The status and
 * responsible-person fields take no typing. Touching either one opens a picker screen, and the
 * choice comes back as a SelectTypeEntity or Members event that is stored in selEntity or
 * picEntity. The confirm button runs checkNull and then posts every field to saveOrUpdate, using
 * the customer's original status and member id for any picker the user left untouched. On code 1
 * the screen posts the intent's result object on EventBus and finishes.
 */
package com.velvolix.mobileoa.oa.activity.client;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.EditLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class EditClientActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TitleFragment titleFragment;
	private EditLayout mBuildClientName;
	private EditLayout mBuildClientConstant;
	private EditLayout mBuildClientContactInfo;
	private EditLayout mBuildClientContartAddress;
	private EditLayout mBuildClientStatus;
	private EditLayout mBuildClientPerson;
	private EditText mBuildClientBeizhu;
	private ClientFollowResult result;
	private TextView cancel;
	private TextView sure;
	private SelectTypeEntity selEntity;
	private TextView beizhu_text;
	private Members picEntity;

	@Override
	protected String getTag() {
		// The tag is null here, unlike the named tag ClientVisitActivity returns.
		return null;
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_edit_client;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"客户信息", leftClick, new AddFriend());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.bulid_client_title, titleFragment).commit();
		initView();
		initaction();
	}

	private void initView() {
		result = (ClientFollowResult) getIntent().getSerializableExtra(
				"ClientFollowResult");
		Drawable nav_up = getResources().getDrawable(R.drawable.right_in);
		// setCompoundDrawables draws a drawable only after its bounds are set, so the arrow gets
		// its minimum size here.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		mBuildClientName = (EditLayout) findViewById(R.id.build_client_name);
		mBuildClientConstant = (EditLayout) findViewById(R.id.build_client_constant);
		mBuildClientContactInfo = (EditLayout) findViewById(R.id.build_client_contact_info);
		mBuildClientContartAddress = (EditLayout) findViewById(R.id.build_client_contact_address);
		mBuildClientStatus = (EditLayout) findViewById(R.id.build_client_status);
		mBuildClientPerson = (EditLayout) findViewById(R.id.build_client_person);
		mBuildClientBeizhu = (EditText) findViewById(R.id.beizhu);
		beizhu_text = (TextView) findViewById(R.id.beizhu_text);
		mBuildClientName.setLable("客户名称：");
		mBuildClientConstant.setLable("联  系  人：");
		mBuildClientContactInfo.setLable("联系方式：");
		mBuildClientContartAddress.setLable("客户地址：");
		mBuildClientStatus.setLable("签单状态：");
		mBuildClientPerson.setLable("责  任  人：");
		beizhu_text.setText("备        注：");
		mBuildClientStatus.getEdit().setCompoundDrawables(null, null, nav_up,
				null);
		// TYPE_NULL keeps the soft keyboard from editing these two fields, so only the pickers
		// change them.
		mBuildClientStatus.getEdit().setInputType(InputType.TYPE_NULL);
		mBuildClientPerson.getEdit().setCompoundDrawables(null, null, nav_up,
				null);
		mBuildClientPerson.getEdit().setInputType(InputType.TYPE_NULL);

		mBuildClientName.getEdit().setText(
				result.getCustomer().getCorporation_name());
		mBuildClientConstant.getEdit().setText(result.getCustomer().getName());
		mBuildClientContactInfo.getEdit()
				.setText(result.getCustomer().getPhone());
		mBuildClientContartAddress.getEdit().setText(
				result.getCustomer().getAddress());
		// The field shows the customer's type text, while the request's fallback "type" value is
		// getStatus().
		mBuildClientStatus.getEdit().setText(result.getCustomer().getType());
		mBuildClientBeizhu.setText(result.getCustomer().getRemark());
		mBuildClientPerson.getEdit().setText(
				result.getCustomer().getNickName());
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
	}

	private void initaction() {
		// onTouch runs for every MotionEvent of a gesture (down, move, up); a picker opens once,
		// when the finger lifts. Returning false lets the EditText handle the touch as well.
		mBuildClientStatus.getEdit().setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				Intent intent = new Intent(EditClientActivity.this,
						SelectTypeActivity.class);
				// typeId "1" and the title are passed to SelectTypeActivity; its choice returns
				// through the SelectTypeEntity handler.
				intent.putExtra("typeId", "1");
				intent.putExtra("title", "客户状态");
				startActivity(intent);
				return false;
			}
		});
		mBuildClientPerson.getEdit().setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				Intent intent = new Intent(EditClientActivity.this,
						SelectPicActivity.class);
				intent.putExtra("title", "选择责任人");
				startActivity(intent);
				return false;
			}
		});
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public class AddFriend implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * The stored entity replaces the original status in the request, and its id is sent as "type".
	 */
	public void onEventMainThread(SelectTypeEntity event) {
		if (event != null) {
			selEntity = event;
			mBuildClientStatus.setEdit(event.getName());
		}
	}

	/**
	 * Every Members event is accepted with no tag check, and picEntity then supplies "memberId".
	 */
	public void onEventMainThread(Members event) {
		if (event != null) {
			picEntity = event;
			mBuildClientPerson.getEdit().setText(event.getNickName());
		}
	}

	/**
	 * Nothing is sent and no loading indicator appears unless checkNull passes.
	 */
	public void httpAddNewCilent() {
		if (checkNull()) {
			showLoading(getApplicationContext());
			String url = "customerToApp/saveOrUpdate";
			Map<String, String> headers = new HashMap<String, String>();
			// If the status picker was never used, selEntity is null and the original status is
			// sent; for example, a customer with status 2 keeps type 2.
			if (selEntity == null) {
				headers.put("type", result.getCustomer().getStatus() + "");
			} else {
				headers.put("type", selEntity.getId() + "");
			}
			headers.put("name", mBuildClientConstant.getEdit().getText()
					.toString());
			headers.put("phone", mBuildClientContactInfo.getEdit().getText()
					.toString());
			headers.put("corporationName", mBuildClientName.getEdit().getText()
					.toString());
			headers.put("address", mBuildClientContartAddress.getEdit()
					.getText().toString());
			// The customer's objectId makes this request update the existing record rather than
			// create a new one.
			headers.put("customerId", result.getCustomer().getObjectId() + "");
			headers.put("remark", mBuildClientBeizhu.getText().toString());
			headers.put("userId", ((UILApplication) getApplication())
					.getUserId() + "");
			if(picEntity!=null){
				headers.put("memberId", picEntity.getObjectId()+"");
			}else{
				headers.put("memberId", result.getCustomer().getMemberId() + "");
			}
			// The screen closes after a response with status code 1; another code leaves the form
			// for another try, and network errors go to errorListener instead.
			FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class,
					headers, new Response.Listener<CommonHttpEntity>() {
						@Override
						public void onResponse(CommonHttpEntity entity) {
							ToastUtils.showToast(
									getApplicationContext(),
									entity.getStatus().getMessage()
											 );
							closeLoading();
							if (entity.getStatus().getCode() == 1) {
								// The posted object is the one read from the intent, which this
								// screen never modifies.
								EventBus.getDefault().post(result);
								finish();
							}
						}
					}, errorListener);
			UILApplication.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * Fields are checked in a fixed order (name, contact, phone, status, remark), and only the
	 * first empty one is reported. A value of "  " trims to "" and fails. Address and responsible
	 * person are not checked.
	 */
	public boolean checkNull() {

		if (mBuildClientName.getEdit().getText().toString().trim().equals("")) {
			ToastUtils.showToast(
					getApplicationContext(),
					"客户名称不能为空");
			return false;
		} else if (mBuildClientConstant.getEdit().getText().toString().trim()
				.equals("")) {
			ToastUtils.showToast(
					getApplicationContext(),
					"联系人不能为空");
			return false;
		} else if (mBuildClientContactInfo.getEdit().getText().toString()
				.trim().equals("")) {
			ToastUtils.showToast(
					getApplicationContext(),
					"联系方式不能为空");
			return false;
		} else if (mBuildClientStatus.getEdit().getText().toString().trim()
				.equals("")) {
			ToastUtils
					.showToast(getApplicationContext(), "签单状态不能为空");
			return false;
		} else if (mBuildClientBeizhu.getText().toString().trim().equals("")) {
			ToastUtils
					.showToast(getApplicationContext(), "备注不能为空");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel finishes without sending anything, so edits are discarded.
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpAddNewCilent();
			break;
		default:
			break;
		}
	}
}
