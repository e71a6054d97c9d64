/*
 * Records a visit check-in for one customer, whose id and name arrive as intent extras. The
 * address field is filled first by a LocationHelper fix and then, if the user picks a place on
 * MultyLocationActivity, by the MultyLocationEntity event that screen posts back. The picked flag
 * keeps a later fix from overwriting that pick. A camera photo is saved to external storage and
 * shown as a thumbnail. The check-in button posts the form through the app's Volley queue, and a
 * status code of 1 closes the screen and posts a ClientFollowResult on EventBus.
 */
package com.velvolix.mobileoa.oa.activity.client;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.MultyLocationEntity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegPhotoEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.LocationHelper;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClientVisitActivity extends BaseFragmentActivity implements
		AMapLocationListener {

	private TitleFragment titleFragment;
	private TextView mRegLoc;
	private TextView mRegTime, mregCustomer;
	/**
	 * Request code for the camera intent; onActivityResult does not compare against it, so any
	 * RESULT_OK result is treated as a photo.
	 */
	private final int GET_IMAGE_VIA_CAMERA = 0;
	private ImageView mRegTakePhoto;
	private TextView mRegBtn;
	private TextView mRegRemark;
	/**
	 * Falls back to 0 when the launching intent has no "customerId" extra, and that 0 is then sent
	 * to the server.
	 */
	private int customerId;
	private String clientName;
	/** Set once a location is picked on the other screen; a later fix then leaves it. */
	private boolean picked;

	@Override	
	protected String getTag() {
		return "ClientVisitActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_client_visit;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		// Extras are read before initView runs, because initView shows clientName in the customer
		// field.
		customerId = getIntent().getIntExtra("customerId", 0);
		clientName = getIntent().getStringExtra("clientName");
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"拜访签到", leftClick, null);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.client_visit_title, titleFragment).commit();
		initView();
		initAction();
	}

	private void initView() {
		mRegTakePhoto = (ImageView) findViewById(R.id.reg_take_photo);
		mRegBtn = (TextView) findViewById(R.id.reg_btn);
		mRegLoc = (TextView) findViewById(R.id.reg_loc);

		mRegTime = (TextView) findViewById(R.id.reg_time);
		mRegRemark = (TextView) findViewById(R.id.reg_remark);
		mRegTime.setText("时间：" + DateUtils.getCurrentTimeText());
		mregCustomer = (TextView) findViewById(R.id.reg_customer);
		mregCustomer.setText(clientName);
		// The callback fills the address text when a fix arrives, unless the user has already
		// picked a location on the other screen.
		new LocationHelper(getApplicationContext(),
				new LocationHelper.LocationCallback() {

					@Override
					public void getAMapLocation(AMapLocation location, String desc) {
						if (!picked)
							mRegLoc.setText(desc);
					}
				});
	}

	private void initAction() {
		mRegLoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClientVisitActivity.this,
						MultyLocationActivity.class);
				// The tag lets onEventMainThread accept only picks made for this screen.
				intent.putExtra("tag", "ClientVisitActivity");
				startActivity(intent);
			}
		});
		mRegTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(it, GET_IMAGE_VIA_CAMERA);
			}
		});
		mRegBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading indicator goes up before validation, so every early return in
				// visitRequest has to close it again.
				showLoading(getApplicationContext(),false);
				visitRequest();
			}
		});
	}

	/**
	 * Validates the address, builds the form map and queues the request; the response listener
	 * closes the loading indicator and decides whether to leave the screen.
	 */
	private void visitRequest() {
		String remark = mRegRemark.getText().toString().trim();
		String address = mRegLoc.getText().toString().trim();
		// Only the address is required; an empty remark is sent as an empty string.
		if ("".equals(address)) {
			ToastUtils.showToast(getApplicationContext(), "请选择地址");
			closeLoading();
			return;
		}

		String url = "customerToApp/customerVisitor";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId() + "");
		map.put("remark", remark + "");
		map.put("status", "1");
		map.put("visitorImg", "");
		// Spaces are turned into dots, so an address of "A B" is sent as "A.B".
		map.put("address", address.replace(" ", ".") + "");
		map.put("customerId", customerId + "");

		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map,
				new Response.Listener<EmptyEntity>() {
					@Override
					public void onResponse(EmptyEntity entity) {
							
						ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage()	);
						closeLoading();
						// Only code 1 counts as success; any other code leaves the form open after
						// the message is shown.
						if (1 == entity.getStatus().getCode()) {
							finish();
							// Subscribers to ClientFollowResult are told of the new visit after
							// this screen has been asked to finish.
							EventBus.getDefault().post(new ClientFollowResult());
						}	
					}
				}, errorListener);
		// Volley arguments: a 500000 ms initial timeout, 1 retry and a backoff multiplier of 1.0,
		// so the second attempt also waits up to 500 s before errorListener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(500000,
				1,
				1.0f));
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	private void setImg(RegPhotoEntity photo) {
		ImageLoader.getInstance().displayImage(photo.getPhotoPath(), mRegTakePhoto);
	}

	/**
	 * EventBus calls this on the main thread for each MultyLocationEntity; a null event or null
	 * tag is ignored.
	 */
	public void onEventMainThread(MultyLocationEntity event) {
		if (event != null&&event.getTag()!=null) {
			if(event.getTag().equals("ClientVisitActivity")){
				// The flag is set before the text so that a later location fix leaves the picked
				// name in place.
				picked = true;
				mRegLoc.setText(event.getLocName());	
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Without mounted external storage nothing is saved and the photo view keeps its
			// previous image.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile",
						"SD card is not avaiable/writeable right now.");
				return;
			}

			DateFormat df = new DateFormat();
			String name = df.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";

			RegPhotoEntity photo = new RegPhotoEntity();
			// A capture intent without an output extra returns a small bitmap under the "data"
			// extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			FileOutputStream out = null;
			File file = new File("/sdcard/MobileOA/");
			file.mkdirs();// 创建文件夹
			String fileName = "/sdcard/MobileOA/" + name;
			try {
				out = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			photo.setPhotoPath("file:///mnt" + fileName);
			photo.setBitmap(bitmap);
			photo.setCode(((UILApplication) getApplication())
					.getRequestCameraCode());
			setImg(photo);
		}
	}

	/**
	 * These listener methods stay empty because the address comes from the LocationHelper callback
	 * in initView.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
