/*
 * Downloads a PDF named by the "filePath" intent extra and shows it in a PDFView with a page
 * counter. showPdfView shows a loading indicator and runs DownloadUtils.download on a new thread,
 * passing DownloadBack and myHandler. DownloadBack loads the returned file on the UI thread, with
 * this activity as both the load listener and the page-change listener. The loading indicator is
 * closed either by loadComplete or by a 1002 message.
 */
package com.velvolix.mobileoa.oa.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.utils.DownloadUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.io.File;

public class PDFShowActivity extends BaseFragmentActivity implements OnLoadCompleteListener, OnPageChangeListener {
    public static final String TAG = PDFShowActivity.class.getSimpleName();

    private PDFView pdf;
    private TextView pageInfo;
	/**
	 * Current page, starting at 1. It is passed as the default page and updated on every page
	 * change.
	 */
	int pageNumber = 1;

	@Override
	protected String getTag() {
		return "PDFShowActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_pdf_show;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		pdf = (PDFView) findViewById(R.id.pdfView);
        pageInfo = (TextView) findViewById(R.id.pageInfo);
        
        showPdfView(getIntent().getStringExtra("filePath"));
	}
	
	private void showPdfView(String path) {
		showLoading(getApplicationContext());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DownloadUtils.download(path, new DownloadBack(),myHandler);
			}
		}).start();
	}
	
	private class DownloadBack implements DownloadUtils.DownloadFinishListener{
		@Override
		public void finish(final String filePath) {
			// The view work is posted to the UI thread because finish may arrive on the download
			// thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					File file = new File(filePath);
			        pdf.fromFile(file)
			        		.onLoad(PDFShowActivity.this)
			                .defaultPage(pageNumber)
			                .onPageChange(PDFShowActivity.this)
			                .load();
				}
			});

		}
	}
	
	/**
	 * Code 1001 only logs msg.obj; 1002 closes the loading indicator and shows a download-failure
	 * toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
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

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
        // File.separator is "/" on Android, so page 3 of 10 shows "3/10".
        pageInfo.setText(pageNumber + File.separator + pageCount);
	}
	
	@Override
	public void loadComplete(int nbPages) {
		closeLoading();
		pageInfo.setText(pageNumber + File.separator + nbPages);
	}
}
