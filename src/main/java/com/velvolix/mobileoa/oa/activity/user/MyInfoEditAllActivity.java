/*
 * Lets the user edit their own profile: it fetches the member record as MyInfoActivity does and
 * shows the picture and four text fields. Tapping a text field opens MyInfoEditActivity with type
 * "mine" and the matching request key. Tapping the picture opens a popup offering the album or the
 * camera. Either choice leads through onActivityResult to a square crop; the cropped bitmap is
 * loaded into photo, and httpRequestMine uploads it, then shows it and posts refresh events on
 * success. MyInfoRefresh events re-run the fetch.
 */
package com.velvolix.mobileoa.oa.activity.user;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.MemberEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.MyInfoRefresh;
import com.velvolix.mobileoa.oa.fragment.MyFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopChoosePic;
import com.velvolix.mobileoa.oa.utils.BitmapUtil;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑资料页面
 */
@SuppressLint("SdCardPath")
public class MyInfoEditAllActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView myInfoImg;
	private TextView myInfoName, myInfoEmail, myInfoPhone, myInfoQQ;

	private PopChoosePic mPopChoosePic;

	/**
	 * Holds the cropped image from the CROP result until the upload reply, which shows it on
	 * success.
	 */
	private Bitmap photo;

	/**
	 * Set only by a status-1 fetch reply; setData reads it, so setData must not run earlier.
	 */
	private MemberEntity memberEntity;
	
	/**
	 * Set to the crop target right before each startCrop call: the camera file when the photo came
	 * from the camera, or crop.jpg in the cache directory for an album pick.
	 */
	Uri uri;

	private static final String IMAGE_UNSPECIFIED = "image/*";

	private TitleFragment titleFragment;

	/**
	 * Distinct request codes, so onActivityResult can tell which of the three launched activities
	 * returned.
	 */
	private static final int ALBUM_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int CROP_REQUEST_CODE = 4;

	@Override
	protected String getTag() {
		return "MyInfoEditAllActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_myinfo_edit_all;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
		httpRequest();
	}

	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"编辑个人资料", this, null);
		setTitle(R.id.my_info_edit_all_title, titleFragment);

		myInfoImg = (ImageView) findViewById(R.id.my_info_img);
		myInfoName = (TextView) findViewById(R.id.my_info_name);
		myInfoEmail = (TextView) findViewById(R.id.my_info_email);
		myInfoPhone = (TextView) findViewById(R.id.my_info_phone);
		myInfoQQ = (TextView) findViewById(R.id.my_info_qq);

		mPopChoosePic = new PopChoosePic(getApplicationContext(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Album choice: asks for a pick among external images; the chosen image's
						// Uri comes back as the result intent's data.
						Intent intent = new Intent(
								Intent.ACTION_PICK, null); 
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
								IMAGE_UNSPECIFIED); 
						startActivityForResult(intent, ALBUM_REQUEST_CODE);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE); 
						// Camera choice: the capture is written to a fixed file on external
						// storage instead of being returned in the intent, so the CAMERA result
						// looks for that file rather than at the intent.
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File("/sdcard/MobileOA/temp.jpg"))); 
						startActivityForResult(intent, CAMERA_REQUEST_CODE);
					}
				});
		myInfoImg.setOnClickListener(this);
		myInfoName.setOnClickListener(this);
		myInfoEmail.setOnClickListener(this);
		myInfoPhone.setOnClickListener(this);
		myInfoQQ.setOnClickListener(this);
	}

	private void setData() {
		ImageLoader
				.getInstance()
				.displayImage(memberEntity.getResult().getMemberDatum().getPicturePath(),
						myInfoImg,
						UILApplication.getInstance().getCOptions());
		myInfoName.setText(memberEntity.getResult().getMemberDatum().getName());
		myInfoEmail.setText(memberEntity.getResult().getMemberDatum()
				.getMailbox());
		myInfoPhone.setText(memberEntity.getResult().getMemberDatum().getPhone());
		myInfoQQ.setText(memberEntity.getResult().getMemberDatum().getQq());
	}

	private void httpRequest() {
		showLoading(this);

		String url = "corportionListToApp/getMemberDatum";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId() + "");
		map.put("memberId", app.getUserId() + "");
		FastJsonRequest<MemberEntity> request = new FastJsonRequest<MemberEntity>(
				url, MemberEntity.class, map,
				new Response.Listener<MemberEntity>() {
					@Override
					public void onResponse(MemberEntity response) {
						ToastUtils.showIfEnabled(MyInfoEditAllActivity.this
								.getApplicationContext(),
								response.getStatus().getMessage());
						if (1 == response.getStatus().getCode()) {
							memberEntity = response;
							setData();
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_info_phone:
			// Each text field opens the single-field editor with its label, "mine" and the request
			// key for that field; the email label is what makes that editor run its format check.
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "手机");
			intent.putExtra("type", "mine");
			intent.putExtra("keyword", "phone");
			startActivity(intent);
			break;
		case R.id.my_info_email:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "邮箱");
			intent.putExtra("type", "mine");
			intent.putExtra("keyword", "email");
			startActivity(intent);
			break;
		case R.id.my_info_qq:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "QQ");
			intent.putExtra("type", "mine");
			intent.putExtra("keyword", "qq");
			startActivity(intent);
			break;
		case R.id.my_info_name:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "姓名");
			intent.putExtra("type", "mine");
			intent.putExtra("keyword", "nickName");
			startActivity(intent);
			break;
		case R.id.my_info_img:
			showPicChoose();
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	public void onEventMainThread(MyInfoRefresh event) {
		httpRequest();
	}

	private void showPicChoose() {
		mPopChoosePic.showAtLocation(myInfoImg);
	}

	private void startCrop(Uri uri) {
		// Crop settings: a 1:1 aspect and a 300 by 300 output, scaled, in JPEG, with face
		// detection off.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300); 
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true); 
		// The crop is written to the uri field, and with return-data false no bitmap comes back in
		// the intent, so the CROP result reads the image from that field.
		intent.putExtra("output", this.uri);
		intent.putExtra("return-data", false); 
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); 
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}
	
	/**
	 * Returns false when the path does not exist or when checking it throws.
	 */
	public boolean fileIsExists(String strFile) {
	    try {
	        File f = new File(strFile);
	        if(!f.exists()) {
	            return false;
	        }
	    } catch (Exception e) {
	        return false;
	    }

	    return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on; a cancelled pick, capture or crop changes nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				mPopChoosePic.popDismiss();
				// The camera result is acted on only if the capture file exists. That file is then
				// both crop source and target, so the crop replaces the captured photo in it.
				if (fileIsExists("/sdcard/MobileOA/temp.jpg")) {
					uri = Uri.fromFile(new File("/sdcard/MobileOA/temp.jpg"));
					startCrop(uri);
				}
				break;

			case ALBUM_REQUEST_CODE:
				mPopChoosePic.popDismiss();
				// A null intent from the picker means no image was chosen; nothing is cropped.
				// The crop writes to a file of the app's, so the picked picture stays as it was.
				if (data != null) {
					uri = Uri.fromFile(new File(getCacheDir(), "crop.jpg"));
					startCrop(data.getData());
				}
				break;

			case CROP_REQUEST_CODE:
				// The crop target is decoded through the content resolver and kept in photo for
				// the upload.
				if (uri != null) {
					Bitmap bitmap = null;
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								this.getContentResolver(), uri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					photo = bitmap;
					httpRequestMine();
				}
				break;
			}
		}
	}

	private void httpRequestMine() {
		showLoading(getApplicationContext(), false);
		String url = "memberApi/updateMemberInformation";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId",
				((UILApplication) MyInfoEditAllActivity.this.getApplication())
						.getUserId() + "");
		// The whole picture travels as the string BitmapUtil.encodeBitmap makes of it, under the
		// key userImg, alongside the user id.
		headers.put("userImg", BitmapUtil.encodeBitmap(photo));
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(
				url, CommonHttpEntity.class, headers,
				new Response.Listener<CommonHttpEntity>() {
					@Override
					public void onResponse(CommonHttpEntity response) {
						ToastUtils
								.showToast(getApplicationContext(), response
										.getStatus().getMessage());
						// On status 1 the new picture is shown at once, without waiting for the
						// refetch that the MyInfoRefresh post triggers in handlers such as
						// onEventMainThread here.
						if (response.getStatus().getCode() == 1) {
							myInfoImg.setImageBitmap(photo);
							EventBus.getDefault().post(new MyFragment());
							EventBus.getDefault().post(new MyInfoRefresh());
						}
						// The camera capture file is deleted after every server reply, success or
						// failure alike, and after a network error as well.
						File picture = new File("/sdcard/MobileOA/temp.jpg");
						picture.delete();
						closeLoading();
					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast(getApplicationContext(),
								"网络请求失败");
						File picture = new File("/sdcard/MobileOA/temp.jpg");
						picture.delete();
						closeLoading();
					}
				});
		// Volley's DefaultRetryPolicy here allows a first attempt of 500,000 ms and one retry.
		// With backoff 1.0 the retry's timeout doubles to 1,000,000 ms, so up to about 25 minutes
		// in total pass before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		UILApplication.getInstance().getRequestQueue().add(request);
	}

}
