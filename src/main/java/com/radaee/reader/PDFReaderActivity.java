/*
 * Shows a PDF named by the launching intent's "pdfPath" extra in a horizontal layout, with a
 * page-thumbnail strip on the left and a reader pane with close and toggle buttons on the right.
 * onCreate builds the views first, then opens the document and hands the same Document to both the
 * reader and the strip. This activity is registered as listener for both, so the callbacks at the
 * end keep the two views on the same page. onDestroy closes the views and the document before
 * calling Global.RemoveTmp.
 */
package com.radaee.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.util.PDFThumbView;
import com.radaee.view.PDFViewThumb;
import com.velvolix.mobileoa.oa.utils.DensityUtils;

public class PDFReaderActivity extends Activity implements PDFViewThumb.PDFThumbListener,
		PDFReader.PDFReaderListener {

	/**
	 * Created in buildLayout, so it is non-null once onCreate has set the content view; the same
	 * holds for thumbView.
	 */
	private PDFReader reader = null;
	private Document document = new Document();
	private PDFThumbView thumbView = null;

	/**
	 * Fetched by the first getExtraString or getExtraFlag call and reused by later lookups.
	 */
	private Intent intent;
	private ImageView closeButton;
	private ImageView toggleButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Called before the layout creates the reader and thumbnail views that later receive the
		// document.
		Global.Init(this);
		setContentView(buildLayout());
		// The buttons only exist once buildLayout has run, so their listeners are attached after
		// setContentView.
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish this activity
				finish();
			}
		});
		toggleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggle view action
				if (thumbView.getVisibility() == View.VISIBLE) {
					thumbView.setVisibility(View.GONE);
				} else {
					thumbView.setVisibility(View.VISIBLE);
				}
			}
		});
		document = new Document();
		// A missing extra arrives here as an empty string, never null.
		int ret = document.Open(getExtraString("pdfPath"), null);
		switch (ret) {
		// Only a zero result opens the views, with this activity passed as listener to both.
		case 0:
			reader.PDFOpen(document, false, this);
			thumbView.thumbOpen(document, this);
			break;
		// Every nonzero result shows its own short message and finishes without opening either
		// view.
		case -1:
			Toast.makeText(this, "需要输入密码", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case -2:
			Toast.makeText(this, "未知的加密方式", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case -3:
			Toast.makeText(this, "损坏或不合法的文件格式", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case -10:
			Toast.makeText(this, "文件路径不正确", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	/**
	 * Both children get width 0 so their weights split the row: with the strip visible it gets 1
	 * of 4 parts and the reader container 3 of 4.
	 */
	private LinearLayout buildLayout() {
		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundResource(android.R.color.white);
		// thumbView
		thumbView = new PDFThumbView(this);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.weight = 1;
		thumbView.setBackgroundResource(android.R.color.transparent);
		thumbView.setLayoutParams(ll);
		// The strip starts hidden unless the intent sets thumbview_visiable to true.
		if (getExtraFlag("thumbview_visiable")) {
			thumbView.setVisibility(View.VISIBLE);
		} else {
			thumbView.setVisibility(View.GONE);
		}
		// reader
		RelativeLayout rl = new RelativeLayout(this);
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		rlp.weight = 3;
		rl.setLayoutParams(rlp);
		reader = new PDFReader(this);
		RelativeLayout.LayoutParams rmlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rmlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rmlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		reader.setLayoutParams(rmlp);
		// closeButton
		closeButton = new ImageView(this);
		// A 35dp square, converted to pixels for the screen density, pinned top-right with a 7dp
		// inset.
		RelativeLayout.LayoutParams rclp = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(this, 35.0F), DensityUtils.dip2px(this, 35.0F));
		rclp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rclp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rclp.topMargin = DensityUtils.dip2px(this, 7.0F);
		rclp.rightMargin = DensityUtils.dip2px(this, 7.0F);
		closeButton.setLayoutParams(rclp);
		closeButton
				.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		// toggleButton
		toggleButton = new ImageView(this);
		// Same 35dp size and 7dp inset as the close button, but pinned top-left.
		RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(this, 35.0F), DensityUtils.dip2px(this, 35.0F));
		relp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		relp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		relp.topMargin = DensityUtils.dip2px(this, 7.0F);
		relp.leftMargin = DensityUtils.dip2px(this, 7.0F);
		toggleButton.setLayoutParams(relp);
		toggleButton.setBackgroundResource(android.R.drawable.ic_dialog_dialer);
		// The reader is added first so the buttons draw over it, since RelativeLayout stacks later
		// children above earlier ones.
		rl.addView(reader);
		rl.addView(closeButton);
		rl.addView(toggleButton);
		// The strip is added first so it sits on the left of the horizontal row.
		root.addView(thumbView);
		root.addView(rl);
		return root;
	}

	private String getExtraString(String name) {
		if (intent == null) {
			intent = this.getIntent();
		}
		// Returns an empty string instead of null when the extra is absent.
		return intent.getStringExtra(name) == null ? "" : intent
				.getStringExtra(name);
	}

	private boolean getExtraFlag(String name) {
		if (intent == null) {
			intent = this.getIntent();
		}
		// An absent flag reads as false.
		return intent.getBooleanExtra(name, false);
	}

	@Override
	protected void onDestroy() {
		// The views that were given the document are released before the document itself, and
		// Global.RemoveTmp runs last.
		if (thumbView != null) {
			thumbView.thumbClose();
			thumbView = null;
		}
		if (reader != null) {
			reader.PDFClose();
		}
		if (document != null) {
			document.Close();
		}
		Global.RemoveTmp();
		super.onDestroy();
	}

	/**
	 * These callbacks relay page numbers across: a page clicked in the strip goes to the reader, a
	 * page changed or modified in the reader goes to the thumbnail view.
	 */
	@Override
	public void OnPageClicked(int pageno) {
		// The page number passes through unchanged, with no range check here.
		reader.PDFGotoPage(pageno);
	}

	@Override
	public void OnPageChanged(int pageno) {
		thumbView.thumbGotoPage(pageno);
	}

	@Override
	public void OnPageModified(int pageno) {
		thumbView.thumbUpdatePage(pageno);
	}

	/**
	 * Text selections from the reader are ignored.
	 */
	@Override
	public void OnSelectEnd(String text) {
	}
}
