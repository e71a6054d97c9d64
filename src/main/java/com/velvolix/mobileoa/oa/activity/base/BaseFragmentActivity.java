/*
 * Base for the app's fragment activities. It adds an EventBus registration, a shared loading
 * dialog and a Volley error listener on top of the usual layout and hook setup. onCreate registers
 * with the EventBus before init, so events can reach the subclass from its first setup on.
 * onDestroy undoes this after closing the dialog and cancelling pending requests. A FinishEntity
 * event with its flag set closes each registered instance.
 */
package com.velvolix.mobileoa.oa.activity.base;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.entity.FinishEntity;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.popupwindow.LoadingDialog;
import com.velvolix.mobileoa.oa.utils.DialogUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.StatusBarTintHelper;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected UILApplication app;
	protected Bundle bundle;
	protected String tag = "";
	private long firstTime;
	protected LoadingDialog progDialog;

	protected abstract int getActivityLayoutId();

	protected abstract void init();

	protected abstract void setSkin();

	protected abstract String getTag();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getActivityLayoutId() != 0) {
			setContentView(getActivityLayoutId());
		}
		app = (UILApplication) this.getApplication();
		EventBus.getDefault().register(this);
		bundle = arg0;
		tag = getTag();
		leftClick = new LeftClick();
		init();
		setSkin();
		// Unlike the other base class, onCreate takes the status-bar tint path rather than
		// setStatusTransparent.
		setTranslucentStatus();
	}

	@SuppressLint("InlinedApi")
	protected void setStatusTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			statusTransparent();
		}
	}

	/**
	 * 设置状态栏透明
	 */
	protected void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}

		// Runs on every SDK level, tinting the status bar with the title background color.
		StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.title_bg);
	}

	protected void statusTransparent() {

	}

	public void onEventMainThread(boolean refresh) {
		if (refresh) {
			setSkin();
		}
	}

	public void onEventMainThread(FinishEntity ie) {
		// A null event or a false flag leaves the activity open.
		if (ie != null) {
			if (ie.isFlag()) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		closeLoading();
		// Asks the application to cancel requests still pending for the application context.
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	protected void setTitle(int id, BaseFragment baseFragment) {
		getSupportFragmentManager().beginTransaction().add(id, baseFragment).commit();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		long secondTime = System.currentTimeMillis();
		// Drops a launch through this overload that comes within 500 ms of the last accepted one,
		// such as a double tap. firstTime starts at 0, so the first call always passes, and only
		// accepted launches reset it.
		if (secondTime - firstTime > 500) {
			firstTime = System.currentTimeMillis();
			super.startActivityForResult(intent, requestCode);
		}
	}

	public class LeftClick implements View.OnClickListener {

		protected LeftClick() {
		}

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	protected LeftClick leftClick;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Reads the stored Type preference, 0 when unset. 0 gives a toast saying no default
			// company is set, and any other value gives a network-failure toast; both paths close
			// the loading dialog.
			int type = (Integer) PreferencesUtils.getValue(
					getApplicationContext(), "Type", 0);
			if (type == 0) {
				ToastUtils.showToast(getApplicationContext(), "您还未设置默认公司");
				closeLoading();
			} else {
				ToastUtils.showToast(getApplicationContext(), "网络请求失败");
				closeLoading();
			}
		}
	};

	protected void showLoading(Context context) {
		dialog(context, "", true);
	}

	protected void showLoading(Context context, boolean canClose) {
		dialog(context, "", canClose);
	}

	protected void dialog(Context context, String msg, boolean cancelable) {
		// The dialog is created once and reused; each call only updates whether it can be
		// cancelled and shows it again.
		if (null == progDialog) {
			progDialog = new LoadingDialog(this, R.style.loading_dialog);
		}
		progDialog.setCancelable(cancelable);
		progDialog.show();
	}

	protected void closeLoading() {
		// Leaves progDialog alone when it was never created or is hidden, but always dismisses
		// whatever DialogUtils tracks.
		if (progDialog != null && progDialog.isShowing()) {
			progDialog.dismiss();
		}
		DialogUtils.dismissAll();
	}
}
