/*
 * Shows one announcement: init binds the views and title bar, then httpRequest fetches the notice
 * by the objectId and noticeType intent extras. The reply fills the entitys field, and setData
 * draws it. A RemoveSawEvent is posted with the same ID. The attachment link opens PDF or XLS
 * files in viewer screens and downloads any other file on a background thread, opening it through
 * DownloadBack. Errors from that download are reported through myHandler. The title back button
 * and the system back key both post NoticeFrashEvent.
 */
package com.velvolix.mobileoa.oa.activity.work;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.ExcelShowActivity;
import com.velvolix.mobileoa.oa.activity.PDFShowActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.notice.NoticeDetailEntity;
import com.velvolix.mobileoa.oa.entity.notice.NoticeDetailResult;
import com.velvolix.mobileoa.oa.event.NoticeFrashEvent;
import com.velvolix.mobileoa.oa.event.RemoveSawEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.DownloadUtils;
import com.velvolix.mobileoa.oa.utils.FileOpener;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/***
 * 公告详情
 */
public class AnnouncementDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TitleFragment titleFragment;
	/**
	 * Label backgrounds chosen by the notice's color value; see setData for how the value becomes
	 * an index.
	 */
	private int[] statusIcon = { R.drawable.laber_green, R.drawable.laber_blue, R.drawable.laber_pink };
	private ImageView headIcon;
	private TextView user_name, apply_date_time, apply_state, apply_content, apply_type, openFile;
	private NoticeDetailResult.Notice entitys;

	@Override
	protected String getTag() {
		return "AnnouncementDetailActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_announcement_detail;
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
		// Passing this as the left listener sends title-back taps to onClick under title_left.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "公告详情", this, null);
		getSupportFragmentManager().beginTransaction().add(R.id.announcement_details_title, titleFragment).commit();
		headIcon = (ImageView) findViewById(R.id.head_icon);
		user_name = (TextView) findViewById(R.id.user_name);
		apply_date_time = (TextView) findViewById(R.id.apply_date_time);
		apply_state = (TextView) findViewById(R.id.apply_state);
		apply_type = (TextView) findViewById(R.id.apply_type);
		apply_content = (TextView) findViewById(R.id.apply_content);
		openFile = (TextView) findViewById(R.id.openFile);
		openFile.setOnClickListener(this);

	}

	@SuppressLint("NewApi") private void setData() {
	  	ImageLoader.getInstance().displayImage(entitys.getPicturePath(), headIcon, UILApplication.getInstance().getCOptions());
		user_name.setText("创建人：" + entitys.getNickName());
		apply_date_time.setText(entitys.getPublishDate());
		apply_state.setText(entitys.getStatus());
		// Colors 1 to 3 map to indexes 0 to 2, so 3 gives pink; a color of 0 or below falls back
		// to index 1, which is blue.
		apply_state.setBackground(getApplicationContext().getResources().getDrawable(statusIcon[entitys.getColor() > 0 ? entitys.getColor() - 1 : 1]));
		apply_type.setText(entitys.getType());
		apply_content.setText(entitys.getContent());
		// The attachment link is shown only when the notice has a non-empty file path.
		if(entitys.getFilePath() != null && !"".equals(entitys.getFilePath())){
			openFile.setVisibility(View.VISIBLE);
			openFile.setText(entitys.getFileName());
		}else{
			openFile.setVisibility(View.GONE);
		}
		
	}

	private void httpRequest() {
		showLoading(getApplicationContext());
		String url = "noticeToApp/findNoticeById";

		// These values are sent as the request parameters: the current user's ID plus the two
		// intent extras.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
		headers.put("objectId", getIntent().getStringExtra("objectId"));
		headers.put("type", getIntent().getStringExtra("noticeType"));

		FastJsonRequest<NoticeDetailEntity> request = new FastJsonRequest<NoticeDetailEntity>(url, NoticeDetailEntity.class, headers,
				new Response.Listener<NoticeDetailEntity>() {

					@Override
					public void onResponse(NoticeDetailEntity results) {
						entitys = results.getResult().getNotice();
						setData();
	                /*去掉消息标签*/
					EventBus.getDefault().post(new RemoveSawEvent(Integer.parseInt(getIntent().getStringExtra("objectId"))));
						closeLoading();
					}
				}, errorListener);

		request.setRetryPolicy(new DefaultRetryPolicy(50 * 10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		UILApplication.getInstance().getRequestQueue().add(request);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openFile:
			Intent intent = new Intent();
			intent.putExtra("filePath", entitys.getFilePath());
			// Matching is exact and case-sensitive: "report.pdf" opens the PDF viewer, while
			// "report.PDF" or "sheet.xlsx" fall through to the download branch.
			if (getLastStr(entitys.getFilePath()).equals(".pdf")) {
				intent.setClass(getApplicationContext(), PDFShowActivity.class);
				startActivity(intent);

			} else if (getLastStr(entitys.getFilePath()).equals(".xls")) {
				intent.setClass(getApplicationContext(), ExcelShowActivity.class);
				startActivity(intent);
			} else {
				// The download runs off the main thread, and DownloadBack moves the result back
				// onto the UI thread.
				showLoading(getApplicationContext());
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadUtils.download(entitys.getFilePath(), new DownloadBack(),myHandler);
					}
				}).start();

			}
			break;
		case R.id.title_left:
			EventBus.getDefault().post(new NoticeFrashEvent());
			finish();
			break;
		}
	}
	
     @SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1001 only logs its payload; 1002 also closes the loading indicator and shows
			// a download-failure toast.
			switch(msg.what)
			{
			case 1001:
				LogUtils.error(String.valueOf(msg.obj));
				break;
			case 1002:
				closeLoading();
				ToastUtils.showToast(getApplicationContext(), "下载失败");
				break;
			
			}
			super.handleMessage(msg);
		}
		
	};
	
	
	public String getLastStr(String str) {

		// A path without a dot has no extension.
		str = str.lastIndexOf('.') < 0 ? "" : str.substring(str.lastIndexOf('.'), str.length());
		return str;
	}

	private class DownloadBack implements DownloadUtils.DownloadFinishListener {

		@Override
		public void finish(final String filePath) {
			// The download callback can arrive on a worker thread, and views and loading state
			// must be touched on the UI thread.
			AnnouncementDetailActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					closeLoading();
					FileOpener.open(new File(filePath), getApplicationContext());
				}
			});
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This matches the title-back case, so listeners are notified whichever way the screen is
		// left.
		EventBus.getDefault().post(new NoticeFrashEvent());
	}
}
