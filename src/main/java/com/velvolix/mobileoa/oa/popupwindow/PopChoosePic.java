/*
 * Full-screen picture-source chooser that wraps a PopupWindow instead of extending it. Album and
 * camera clicks go to the caller's listeners. Cancel, and touches on the background that no child
 * consumes, close the popup. Callers show it with showAtLocation and can close it with popDismiss
 * or watch closing through setDismiss.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.velvolix.mobileoa.R;

public class PopChoosePic {

	private PopupWindow popupWindow;
	private View view;
	private TextView album;
	private TextView camera;
	private TextView cancel;
	@SuppressLint("InflateParams")
	public PopChoosePic(Context context, OnClickListener albumClickListener,
			OnClickListener cameraClickListener) {
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_pop_choose_pic, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The window gets an empty BitmapDrawable as its background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		album = (TextView) view.findViewById(R.id.album);
		camera = (TextView) view.findViewById(R.id.camera);
		cancel = (TextView) view.findViewById(R.id.cancel);
		// These two listeners do not close the popup; the caller can call popDismiss from them.
		album.setOnClickListener(albumClickListener);
		camera.setOnClickListener(cameraClickListener);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// A touch that no child consumes closes the popup; returning false leaves it unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}
	
	public void showAtLocation(View parent) {
		// Anchored at the top with no offset; with MATCH_PARENT size it covers the parent's
		// window.
		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}
	
	public void setDismiss(OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}
	
	/**
	 * Safe to call when the popup is already closed.
	 */
	public void popDismiss(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	
	

}
