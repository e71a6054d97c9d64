/*
 * Downloads a spreadsheet named by the "filePath" intent extra and shows it as a scrollable grid,
 * with one tab per sheet. init wires up the views and calls showExcelView. showExcelView shows a
 * loading indicator and calls DownloadUtils.download off the main thread, passing a DownloadBack
 * callback and myHandler. DownloadBack moves to the UI thread, stores the local path in filePath
 * and calls readExcel. readExcel draws sheet 0 and builds the tabs, and each tab click calls
 * setTableData to redraw the chosen sheet from the same file. Row 0 of a sheet becomes the header
 * in view_1, and the later rows go into data_table_layout.
 */
package com.velvolix.mobileoa.oa.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jxl.Sheet;
import jxl.Workbook;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.utils.DownloadUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.MyHorizontalScrollView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExcelShowActivity extends BaseFragmentActivity{
	/**
	 * Holds every sheet tab in the order it was created, so a click can reset all of them before
	 * highlighting one.
	 */
	private List<TextView> textList;
	
	/**
	 * Local path handed over by DownloadBack. Both readExcel and setTableData reopen this file, so
	 * it must be set before either of them runs.
	 */
	private String filePath;

	private TableLayout data_table_layout;
	private LinearLayout sheetGroup;
	
	/**
	 * view_1 is the container for the header row built by getHead.
	 */
	private MyHorizontalScrollView view_1;
	private MyHorizontalScrollView view_2;

	@Override
	protected String getTag() {
		return "ExcelShowActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_excel_show;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		textList=new ArrayList<TextView>();

		view_1 = (MyHorizontalScrollView)this.findViewById(R.id.HorizontalScrollView_1);
		view_2 = (MyHorizontalScrollView)this.findViewById(R.id.HorizontalScrollView_2);
		sheetGroup = (LinearLayout)this.findViewById(R.id.sheet_group);
		// Each scroll view is given a reference to the other, in both directions.
		view_1.setScrollView(view_2);
        view_2.setScrollView(view_1);
        data_table_layout = (TableLayout)findViewById(R.id.data_table);
        
        // The extra goes straight to the download; nothing is drawn until the download callback
        // fires.
        showExcelView(getIntent().getStringExtra("filePath"));
        
	}
	
	private void showExcelView(String path) {
		showLoading(getApplicationContext());
		// The download runs on a new thread so the UI thread is not blocked; results come back
		// through DownloadBack or myHandler.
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
			// finish may be called from the download thread, so the view work is posted to the UI
			// thread, and filePath is assigned before readExcel reads it.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					closeLoading();
					ExcelShowActivity.this.filePath=filePath;
			        readExcel();
				}
			});

		}
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it handles its
	 * messages there. Code 1001 only logs msg.obj, 1002 closes the loading indicator and shows a
	 * download-failure toast, and any other code is ignored.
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
	
	private void readExcel() {
        try  {
            // Any exception while opening or parsing is printed and swallowed, so the screen stays
            // as far as it got; for example, there are no tabs if sheet 0 fails.
            InputStream is = new FileInputStream(filePath);
            Workbook book = Workbook.getWorkbook(is);
            int num = book.getNumberOfSheets();//sheet个数
        
            Sheet sheet = book.getSheet(0);
            int Rows = sheet.getRows();
            int Cols = sheet.getColumns();
            // Sheet 0 is drawn first. The workbook is closed only after the grid is built, because
            // getHead and getDataRow read cells from it.
            view_1.addView(getHead(sheet, Cols));
            getDataRow(Rows, sheet, Cols);
            book.close();
            // For example, a workbook with 3 sheets yields tabs "Sheet1" to "Sheet3", tagged 0 to
            // 2. The first tab starts highlighted to match the sheet already drawn.
            for (int i = 0; i < num; i++) {
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            TextView textView = new TextView(this);
				textView.setLayoutParams(params);
				textView.setText("Sheet"+(i+1));
				textView.setTag(i);
				textView.setPadding(30,30,30,30);
				
				if (i==0) {
					textView.setTextColor(Color.parseColor("#8bd2e1"));
					textView.setBackgroundResource(R.color.white);
				}else{
					textView.setTextColor(Color.BLACK);
					textView.setBackgroundResource(R.color.bg);
				}
				
				// Resets every tab in textList, highlights the clicked one, and redraws the sheet
				// whose index is stored in that tab's tag.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int j=0;j<textList.size();j++){
							textList.get(j).setTextColor(Color.BLACK);
							textList.get(j).setBackgroundResource(R.color.bg);
						}
						
						((TextView) v).setTextColor(Color.parseColor("#8bd2e1"));
						((TextView) v).setBackgroundResource(R.color.white);
						
						setTableData((Integer) ((TextView) v).getTag());
					}
				});
				
				textList.add(textView);
				sheetGroup.addView(textView);
            }

        } catch (Exception e)  {
        	System.out.println(e);
        }    	
	}

    /**
     * Re-reads the whole workbook from filePath on each switch and replaces the header and the
     * rows. view_1 is emptied before the new header is added because a HorizontalScrollView
     * accepts only one direct child.
     */
    private void setTableData(int sheetNum) {
            InputStream is;
			try {
				is = new FileInputStream(filePath);
	            Workbook book = Workbook.getWorkbook(is);
	            Sheet sheet = book.getSheet(sheetNum);
	            int Rows = sheet.getRows();
	            int Cols = sheet.getColumns();
	            view_1.removeAllViews();
	            view_1.addView(getHead(sheet, Cols));
	            data_table_layout.removeAllViews();
	            getDataRow(Rows, sheet, Cols);
	            book.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
    /**
     * Row 0 is skipped because getHead already drew it. Each data row is a TableRow wrapping one
     * horizontal LinearLayout of 500-pixel cells, so Rows 4 and Cols 3 add 3 rows, each 1500
     * pixels wide.
     */
    public void getDataRow(int Rows, Sheet sheet, int Cols) {
		// 获取每一行的数据,并将其加入每一个单元格并设置其属性
		LinearLayout.LayoutParams params;
		TextView textView;
		TableRow rowTr;
		LinearLayout linearLayout;
		for (int i = 1; i < Rows; i++) {
			rowTr = new TableRow(this);
			linearLayout = new LinearLayout(this);
			for (int j = 0; j < Cols; j++) {
				params = new LinearLayout.LayoutParams(
						500,
						android.widget.TableRow.LayoutParams.MATCH_PARENT);
				 textView = new TextView(this);
				textView.setLayoutParams(params);
				textView.setText(sheet.getCell(j, i).getContents());
				textView.setBackgroundResource(R.drawable.border_excel_white);
				linearLayout.addView(textView);
			}
			rowTr.addView(linearLayout);
			data_table_layout.addView(rowTr);
		}
	}
	

	/**
	 * Uses the same 500-pixel cell width as getDataRow so the header cells line up with the data
	 * columns. The caller must add the returned view to a container.
	 */
	public View getHead(Sheet sheet, int Cols) {
		LinearLayout linearLayout = new LinearLayout(this);
		for (int i = 0; i < Cols; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					500,
					android.widget.TableRow.LayoutParams.MATCH_PARENT);
			TextView text = new TextView(this);
			text.setLayoutParams(params);
			text.setText(sheet.getCell(i, 0).getContents());
			text.setTextColor(Color.BLACK);
			text.setBackgroundResource(R.drawable.border_excel_bule);
			linearLayout.addView(text);
		}
		return linearLayout;
	}
}
