/*
 * Collects a new customer's company name, address, status, contact name, phone and responsible
 * person, then saves them to the server. Status and responsible person are not typed in. Touching
 * those fields starts picker screens, and the chosen items arrive as EventBus events. The two
 * onEventMainThread methods store each item in selEntity or picEntity and show its name. Pressing
 * sure runs httpAddNewCilent, which validates, posts the form, and on a success code broadcasts
 * ClientFollowResult and closes. Cancel simply closes.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.client.SelectTypeActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PhoneUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.EditLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建客户activity
 * 
 */
public class BuildClientActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TitleFragment titleFragment;
	private EditLayout mBuildClientName;
	// 地址
	private EditLayout mBuildClientAddress;
	// 状态
	private EditLayout mBuildClientStatus;
	// 选择的客户状态实体类
	private SelectTypeEntity selEntity;
	// 选择图片选择的实体类(责任人)
	private Members picEntity;
	private TextView cancel;
	private TextView sure;
	// 责任人
	private TextView mBuildClientPic;

	// 联系人姓名
	private EditLayout mContactInfoName;
	// 联系人电话
	private EditLayout mContactInfoPhone;

	@Override
	protected String getTag() {
		return "BuildClientActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_build_client;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {

		// The title's left button uses the inherited leftClick listener. The fragment is added
		// into the bulid_client_title container before the views are looked up.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建客户",
				leftClick, null);
		getSupportFragmentManager().beginTransaction().add(R.id.bulid_client_title,
				titleFragment).commit();
		initView();
		initaction();
	}

	private void initView() {
		mBuildClientName = (EditLayout) findViewById(R.id.build_client_name);
		mBuildClientAddress = (EditLayout) findViewById(R.id.build_client_address);
		mBuildClientStatus = (EditLayout) findViewById(R.id.build_client_status);
		// 联系人
		mContactInfoName = (EditLayout) findViewById(R.id.contact_info_name);
		mContactInfoPhone = (EditLayout) findViewById(R.id.contact_info_phone);
		mBuildClientPic = (TextView) findViewById(R.id.build_client_pic);
		// 右图标
		Drawable drawable = getResources().getDrawable(R.drawable.right_in);
		// 左上右下
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// setCompoundDrawables draws the drawable with whatever bounds it already has, so the
		// bounds are first set to its minimum size. With empty bounds the arrow would draw
		// nothing.
		mBuildClientStatus.getEdit().setCompoundDrawables(null, null, drawable,
				null);

		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);

		mBuildClientName.setLable("名称：");
		mBuildClientAddress.setLable("地址：");
		mBuildClientStatus.setLable("状态：");
		mContactInfoName.setLable("姓名：");
		mContactInfoPhone.setLable("手机：");

	}

	private void initaction() {
		// The choice is not read back as an activity result; selEntity is set only by
		// onEventMainThread(SelectTypeEntity). The picker opens once, when the finger lifts.
		// Returning false leaves the touch to the edit field itself.
		mBuildClientStatus.getEdit().setOnTouchListener(
				new View.OnTouchListener() {

					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() != MotionEvent.ACTION_UP) {
							return false;
						}
						// When a status was already chosen, its id goes along as "id". typeId is
						// always "1" and the title is fixed, which selects the customer-status
						// list in the picker.
						Intent toSel = new Intent(BuildClientActivity.this,
								SelectTypeActivity.class);
						if (null != selEntity)
							toSel.putExtra("id", selEntity.getId());
						toSel.putExtra("typeId", "1");
						toSel.putExtra("title", "客户状态");
						startActivity(toSel);
						return false;
					}
				});

		// The chosen person comes back through onEventMainThread(Members), not as an activity
		// result, so a plain startActivity with no request code is enough.
		mBuildClientPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BuildClientActivity.this,
						SelectPicActivity.class);
				i.putExtra("title", "选择责任人");
				startActivity(i);
			}
		});
	}

	public void httpAddNewCilent() {
		// Both checks must pass. Because of the short circuit, the phone is checked only after
		// checkNull succeeds, so one press shows at most one error toast. The phone is read
		// untrimmed, unlike the fields in checkNull.
		if (checkNull() && checkPhone(mContactInfoPhone.getEdit().getText().toString())) {
			showLoading(this.getApplicationContext(), false);
			String url = "customerToApp/saveOrUpdate";
			Map<String, String> map = new HashMap<String, String>();
			// checkNull checks the status as chosen (selEntity) and the responsible person's text,
			// which the onEventMainThread handler sets together with picEntity.
			map.put("type", selEntity.getId() + "");
			map.put("name", mContactInfoName.getEdit().getText().toString());
			map.put("phone", mContactInfoPhone.getEdit().getText().toString());
			map.put("address", mBuildClientAddress.getEdit().getText()
					.toString());
			map.put("corporationName", mBuildClientName.getEdit().getText()
					.toString());
			map.put("userId",
					((UILApplication) this.getApplication()).getUserId() + "");
			map.put("memberId", picEntity.getObjectId() + "");

			FastJsonRequest<CommonHttpEntity> http = new FastJsonRequest<CommonHttpEntity>(
					url, CommonHttpEntity.class, map,

					new Response.Listener<CommonHttpEntity>() {

						@Override
						public void onResponse(CommonHttpEntity arg0) {
							ToastUtils.showToast(getApplicationContext(),
									arg0.getStatus().getMessage());
							// Code 1 counts as success. The server message is shown, and only then
							// does the screen close with RESULT_OK.
							closeLoading();
							if (1 == arg0.getStatus().getCode()) {
								// The empty ClientFollowResult event tells any subscribed screen
								// that a customer was saved. It is posted before finish, while
								// this activity is still alive.
								EventBus.getDefault().post(new ClientFollowResult());
								setResult(Activity.RESULT_OK);
								finish();
							}
						}
					}, errorListener);
			// This Volley DefaultRetryPolicy gives a 500000 ms first timeout and one retry. With a
			// backoff multiplier of 1.0, the retry's timeout grows to 1000000 ms.
			http.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
			UILApplication.getInstance().getRequestQueue().add(http);
		}
	}

	/**
	 * Checks the fields in order: name, address, status, contact name, responsible person. It
	 * toasts only the first empty one and returns false, and whitespace-only text counts as empty.
	 * Status also fails when selEntity is null, even if its field shows text. Returns true only
	 * when all five pass; the phone is left to checkPhone.
	 */
	public boolean checkNull() {

		if (mBuildClientName.getEdit().getText().toString().trim().equals("")) {
			ToastUtils.showToast(getApplicationContext(), "名称不能为空");
		} else if (mBuildClientAddress.getEdit().getText().toString().trim()
				.equals("")) {
			ToastUtils.showToast(getApplicationContext(), "地址不能为空");
		} else if (mBuildClientStatus.getEdit().getText().toString().trim()
				.equals("") || selEntity == null) {
			ToastUtils.showToast(getApplicationContext(), "状态不能为空");
		} else if (mContactInfoName.getEdit().getText().toString().trim()
				.equals("")) {
			ToastUtils.showToast(getApplicationContext(), "姓名不能为空");
		}else if(mBuildClientPic.getText().toString().trim().equals("")){
			ToastUtils.showToast(getApplicationContext(), "责任人不能为空");
		}else {
			return true;
		}
		return false;

	}
	
	private boolean checkPhone(String phoneNum) {//检测电话格式
		// Only an exactly empty string is caught here. A phone made of spaces passes on to
		// PhoneUtils.isPhoneInvalid.
		if("".equals(phoneNum)){
			ToastUtils.showToast(this, "电话号码不能为空");
			return false;
		}
		else if(PhoneUtils.isPhoneInvalid(phoneNum)){
			ToastUtils.showToast(this, "电话号码格式不正确");
			return false;
		}
		else{
			return true;
		}
	}

	public void onEventMainThread(SelectTypeEntity event) {
		// A null event is ignored and keeps any earlier choice. A new event replaces selEntity and
		// the shown name together, so the last pick wins.
		if (null != event) {
			selEntity = event;
			mBuildClientStatus.setEdit(event.getName());
		}
	}

	/**
	 * 选择图片请求返回
	 * 
	 * @param bean
	 */
	public void onEventMainThread(Members bean) {
		// A null bean leaves the previous pick in place. Otherwise the nickname shown here is the
		// text that checkNull tests for the responsible person.
		if (null != bean) {
			picEntity = bean;
			mBuildClientPic.setText(bean.getNickName());
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel discards the form without asking. Sure sends only when both validations in
		// httpAddNewCilent pass.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			httpAddNewCilent();
			break;
		}
	}
}
