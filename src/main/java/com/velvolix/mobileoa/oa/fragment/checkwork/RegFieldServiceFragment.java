/*
 * Builds and submits a field sign-in: location, sign-in type, customer, an optional photo and a
 * remark are gathered and then posted in one request. Most inputs arrive as EventBus events from
 * the screens this fragment opens (location picker, client search, type selector) or from the
 * camera flow. Each handler stores its value in a field that legwork reads at submit time. A
 * second request fetches today's sign-in count for the date label; it runs at init, after a
 * company change and after each successful submit. Both requests share the fragment tag, so
 * starting one cancels whichever is pending.
 */
package com.velvolix.mobileoa.oa.fragment.checkwork;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.activity.checkwork.RegFildServiceDetailActivity;
import com.velvolix.mobileoa.oa.activity.client.SearchClientActivity;
import com.velvolix.mobileoa.oa.activity.client.SelectTypeActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.MultyLocationEntity;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.SignedNumEntity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegPhotoEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientEntity;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.event.RegLoctionRefresh;
import com.velvolix.mobileoa.oa.event.RegRefrash;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.utils.BitmapUtil;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.LocationHelper;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 野外签到
 */
public class RegFieldServiceFragment extends TabItemFragment {

	/**
	 * Camera request code. It is also stored on the application, and RegPhotoEntity events are
	 * accepted only when they carry this code.
	 */
	private final static int GET_IMAGE_VIA_CAMERA = 100;

	private ImageView mRegTakePhoto;
	private TextView mRegLoc;
	private TextView mRegType;
	private TextView mRegDate;
	private TextView mRegTime;
	private TextView mRegCustomer;
	private EditText regRemark;
	private TextView regBtn;

	/**
	 * Today's sign-in count from the last legworkNum response, shown in the date label.
	 */
	private int regTimes;
	/**
	 * Encoded photo from BitmapUtil; it stays null until a photo arrives and is reset to null
	 * after a successful submit.
	 */
	private String legworkImg;
	/**
	 * -1 means no customer has been chosen; legwork rejects it unless the type id is 2.
	 */
	private int customerId = -1;
	/**
	 * Selected sign-in type; while it is null, legwork refuses to submit.
	 */
	private SelectTypeEntity selEntity;

	private RequestQueue queue;

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_fieldservice;
	}

	@Override
	protected void init() {

		EventBus.getDefault().register(this);
		queue = UILApplication.getInstance().getRequestQueue();
		initView();
		initAction();
	}

	private void initView() {
		mRegTakePhoto = (ImageView) findViewById(R.id.reg_take_photo);
		mRegLoc = (TextView) findViewById(R.id.reg_loc);
		mRegDate = (TextView) findViewById(R.id.reg_date);
		mRegTime = (TextView) findViewById(R.id.reg_time);
		mRegCustomer = (TextView) findViewById(R.id.reg_customer);
		mRegType = (TextView) findViewById(R.id.reg_type);
		regBtn = (TextView) findViewById(R.id.reg_btn);
		regRemark = (EditText) findViewById(R.id.reg_remark);

		// The time label is set once here and refreshed on showDo and on Date events; nothing
		// updates it in between.
		mRegTime.setText("时间：" + DateUtils.getCurrentTimeText());

		mRegDate.setOnClickListener(new RegDateClick());

		// The helper instance is not kept; only its callback matters, writing the resolved
		// description into the location label.
		new LocationHelper(getActivity(), new LocationHelper.LocationCallback() {
			@Override
			public void getAMapLocation(AMapLocation arg0, String desc) {
				setLoc(desc);
			}
		});

		// The count request runs only after the views exist, because its listener writes into
		// mRegDate.
		httpRequest();
	}

	@Override
	protected void showDo() {
		super.showDo();

		if (mRegTime != null) {
			mRegTime.setText("时间：" + DateUtils.getCurrentTimeText());
		}
	}

	private void httpRequest() {
		showLoading(getActivity());

		// Cancels every request tagged with this fragment, including a submit that is still in
		// flight.
		queue.cancelAll(this);

		FastJsonRequest<SignedNumEntity> request = new FastJsonRequest<SignedNumEntity>(
				"legworkToApp/legworkNum?userId="
						+ ((UILApplication) getActivity().getApplication())
								.getUserId(), SignedNumEntity.class,
				new Response.Listener<SignedNumEntity>() {
					@Override
					public void onResponse(SignedNumEntity entity) {

						// For a signedNum of 3 the label shows today's date text followed by a
						// count of 3. A failed request goes to the inherited errorListener.
						regTimes = entity.getResult().getSignedNum();
						mRegDate.setText(DateUtils.getCurrentDateText()
								+ " 您今天已签到" + regTimes + "次");

						closeLoading();
					}
				}, errorListener);

		request.setTag(this);
		queue.add(request);
	}

	public void onEventMainThread(CompanyChangeEntity event) {
		// A company change re-reads the stored Type flag for the button and refetches the count.
		clickAble();
		httpRequest();
	}

	public void onEventMainThread(RegLoctionRefresh event) {
		// Clears the label first so that a stale address cannot be submitted while the new lookup
		// runs, because legwork rejects a blank location.
		setLoc("");
		new LocationHelper(getActivity(), new LocationHelper.LocationCallback() {
			@Override
			public void getAMapLocation(AMapLocation arg0, String desc) {
				setLoc(desc);
			}
		});
	}

	/**
	 * Checks location, then type, then customer, and shows a toast for the first one missing; the
	 * form is sent only when all three pass.
	 */
	private void legwork() {
		String position = mRegLoc.getText().toString().trim();

		// An address that is blank after trimming counts as missing. Type 2 has no customer.
		if ("".equals(position)) {
			ToastUtils.showToast(getActivity(), "请定位签到地址");
		} else if (selEntity == null) {
			ToastUtils.showToast(getActivity(), "请选择签到类型");
		} else if (customerId == -1 && selEntity.getId() != 2) {
			ToastUtils.showToast(getActivity(), "请选择客户");
		} else {
			showLoading(getActivity(), false);

			String remark = regRemark.getText().toString().trim();

			String url = "legworkToApp/addLegwork";

			Map<String, String> map = new HashMap<String, String>();
			map.put("userId",
					((UILApplication) getActivity().getApplication())
							.getUserId() + "");
			// Spaces in the address are sent as dots.
			map.put("position", position.replace(" ", "."));
			map.put("remark", remark + "");
			// With no photo taken, legworkImg is null and string concatenation sends the
			// four-letter text null.
			map.put("legworkImg", legworkImg + "");
			// With no customer chosen, the -1 marker itself is sent.
			map.put("customerId", customerId + "");
			map.put("type", selEntity.getId() + "");

			LogUtils.error(map.toString());

			// Cancels a pending count request so that it cannot land once the submit has started;
			// the success path then starts a fresh one.
			queue.cancelAll(this);
			FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(
					url, EmptyEntity.class, map,
					new Response.Listener<EmptyEntity>() {

						@Override
						public void onResponse(EmptyEntity entity) {
							// On success the location, photo preview and legworkImg are reset,
							// today's count is refetched, and RegRefrash is posted. Remark and
							// customer keep their values.
							if (1 == entity.getStatus().getCode()) {
								ToastUtils.showToast(getActivity(), entity
										.getStatus().getMessage());

								setLoc("");
								mRegTakePhoto.setImageDrawable(getResources()
										.getDrawable(
												R.drawable.reg_take_photo));
								legworkImg = null;

								httpRequest();
								EventBus.getDefault().post(new RegRefrash());
							}
							// Loading closes whatever the status code; any status other than 1
							// shows no toast and leaves the form as it was.
							closeLoading();
						}
					}, errorListener);

			request.setTag(this);
			queue.add(request);
		}

	}

	/**
	 * 更换时间
	 */
	public void onEventMainThread(Date date) {
		// Skips Date events that arrive before initView.
		if (mRegTime != null) {
			mRegTime.setText("时间：" + DateUtils.getCurrentTimeText());
		}
	}

	private void initAction() {
		mRegLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MultyLocationActivity.class);
				// The tag is sent back on MultyLocationEntity and must match the check in that
				// handler.
				intent.putExtra("tag", "FieldServiceFragment");
				startActivity(intent);
			}
		});

		mRegTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((UILApplication) getActivity().getApplication())
						.setRequestCameraCode(GET_IMAGE_VIA_CAMERA);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, GET_IMAGE_VIA_CAMERA);
			}
		});

		mRegCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SearchClientActivity.class);

				// The chosen client comes back as a ClientEntity.Client event, and only events
				// tagged RegFieldServiceFragment are used.
				startActivity(intent);
			}
		});

		mRegType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SelectTypeActivity.class);
				intent.putExtra("title", "签到类型");
				// typeId 7 is passed as a string extra; the choice comes back as a
				// SelectTypeEntity event.
				intent.putExtra("typeId", "7");

				startActivity(intent);
			}
		});

		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				legwork();
			}
		});

		// Button state comes from a stored preference; it is set here and again after each company
		// change.
		clickAble();

	}

	@SuppressLint("NewApi")
	public void clickAble() {
		// A stored Type of 0, or no stored value since 0 is the default, greys the button and
		// makes it unclickable; any other value enables it. The value is cast to Integer, so it
		// has to be stored as one.
		if ((Integer) PreferencesUtils.getValue(getActivity(), "Type", 0) == 0) {
			regBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
			regBtn.setClickable(false);
		} else {
			regBtn.setBackground(getResources().getDrawable(R.drawable.button_blue));
			regBtn.setClickable(true);
		}
	}

	@Override
	protected void setSkin() {

	}

	public void onEventMainThread(ClientEntity.Client entity) {
		// The tag check stops client selections made for other screens from changing this form.
		if (entity != null && entity.getTag() != null
				&& entity.getTag().equals("RegFieldServiceFragment")) {
			customerId = entity.getObjectId();
			mRegCustomer.setText("客户：" + entity.getCorporationName());
		}
	}

	public void onEventMainThread(MultyLocationEntity entity) {
		if (entity != null && entity.getTag() != null
				&& entity.getTag().equals("FieldServiceFragment")) {
			setLoc(entity.getLocName());
		}
	}

	public void onEventMainThread(RegPhotoEntity photo) {
		// Only photos carrying this fragment's camera code are used. The preview loads from the
		// path while the bitmap is encoded for upload; if encoding throws, the preview still shows
		// and legworkImg keeps its previous value.
		if (photo != null && photo.getCode() == GET_IMAGE_VIA_CAMERA) {
			ImageLoader.getInstance().displayImage(photo.getPhotoPath(),
					mRegTakePhoto);
			try {
				legworkImg = BitmapUtil.encodeBitmap(photo.getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(SelectTypeEntity entity) {
		if (entity != null) {
			// Any non-null selection replaces the stored type and relabels the row; a null event
			// is ignored.
			selEntity = entity;
			mRegType.setText("签到类型：" + entity.getName());

			// Type id 2 hides the customer row, and submit then needs no customer.
			if (entity.getId() == 2) {
				mRegCustomer.setVisibility(View.GONE);
			} else {
				mRegCustomer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering and cancelling the tagged requests mean that no event or response reaches
		// the fragment after destruction.
		EventBus.getDefault().unregister(this);
		if (queue != null) {
			queue.cancelAll(this);
		}
	}

	private void setLoc(String locName) {
		// The null check lets location callbacks and events run before initView has set the view.
		if (mRegLoc != null) {
			mRegLoc.setText(locName);
		}
	}

	/**
	 * Tapping the date and count label opens the field sign-in detail activity.
	 */
	public class RegDateClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RegFildServiceDetailActivity.class);
			startActivity(intent);
		}
	}

}
