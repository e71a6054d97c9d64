/*
 * Builds workbench rows for three kinds of work item chosen by getType: 1 approvals, 2 tasks and 3
 * reports. Every item fills the avatar, initiator, status label and category. The creation time
 * and the three bottom lines then vary by type and, for approvals, by subcategory. The status
 * background comes from a color code that counts from 1, as in the notice list.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.IndexResultEntity.Items;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;

import java.util.List;

/**
 * 工作台
 */
public class WorkItemAdapter extends BaseListAdapter <Items>{

	public WorkItemAdapter(Context ctx, List<Items> items, int layoutId) {
		super(ctx, items, layoutId);
	
	}
	
	/**
	 * Index 0 is green, 1 is blue and 2 is pink; the color code counts from 1 against this array.
	 */
	private int[] labelDrawables = {R.drawable.laber_green, R.drawable.laber_blue,
			R.drawable.laber_pink };
	/**
	 * labelIndexOne is the array index used as the fallback, blue, when the color code is not
	 * positive.
	 */
	private final int labelIndexOne = 1, labelIndexTwo = 2, labelIndexThree = 3;

	@SuppressLint("NewApi") @Override
	protected void convert(CommonViewHolder holder, Items item,int position) {
		ImageView work_user_img = holder.findView(R.id.work_user_img);
		TextView work_user_name = holder.findView(R.id.work_user_name);//发起人
		TextView work_time = holder.findView(R.id.work_time);//时间
		TextView work_status = holder.findView(R.id.work_status);//状态
		TextView work_type = holder.findView(R.id.work_type); //类型 
		TextView work_botton_one = holder.findView(R.id.work_botton_one);//底部上
		TextView work_botton_two = holder.findView(R.id.work_botton_two);
		TextView work_botton_three = holder.findView(R.id.work_botton_three);
		work_type.setText(item.getMold());		
		work_user_name.setText(item.getNickName());
		// A null status is shown as an empty string.
		work_status.setText(item.getStatus() == null? "":item.getStatus());
		// Color 1 gives green, 2 blue and 3 pink; 0 or less falls back to labelIndexOne, blue. A
		// value above 3 indexes past the array and throws ArrayIndexOutOfBoundsException.
		work_status.setBackground(context.getResources().getDrawable(labelDrawables[item.getColor() > 0?item.getColor()-1: labelIndexOne]));
		// The division runs before the multiplication. A 1080-pixel-wide screen gives 1080/8 =
		// 135, times 3 = 405 px of left padding; a 1085-pixel screen also gives 405.
		work_botton_two.setPadding(ScreenUtils.getScreenWidth(context)/8*3, 0, 0, 0); //设置左边距
		ImageLoader.getInstance().displayImage(item.getUserImg(), work_user_img ,UILApplication.getInstance().getCOptions());//头像 
		
		// For approvals, line two is always visible. Subcategory 3 (reimbursement) shows amount
		// and type and hides line three. Subcategories 4, 5 and 2 each fill all three lines and
		// show line three. Any other subcategory leaves the bottom lines as the view already held
		// them.
		if(1 == item.getType()){
			work_time.setText(item.getCreateDate());
			work_botton_two.setVisibility(View.VISIBLE);
			
			if(3  == item.getSubcategories()){//报销
				work_botton_two.setText("报销金额："+item.getMoney());
				work_botton_one.setText("类型："+item.getGenre());			
				work_botton_three.setVisibility(View.GONE);
			}else if(4  == item.getSubcategories()){//出差
				work_botton_one.setText("外出地："+item.getAddress());
				work_botton_two.setText("时间："+item.getTime());
				work_botton_three.setText(item.getEvectionNum());
				work_botton_three.setVisibility(View.VISIBLE);
			}else if(5  == item.getSubcategories()){//加班
				work_botton_one.setText("加班日期："+item.getWorkDate());
				work_botton_two.setText("时间："+item.getTime());
				work_botton_three.setText(item.getWorkNum());
				work_botton_three.setVisibility(View.VISIBLE);
			}else if(2  == item.getSubcategories()){ //请假 
				work_botton_one.setText("类型："+item.getGenre());
				work_botton_two.setText("时间："+item.getTime());
				work_botton_three.setText(item.getLeaveNum());
				work_botton_three.setVisibility(View.VISIBLE);
			}
			
		}else  if(2 == item.getType()){//任务	
			work_time.setText(item.getCreateDate());
			work_botton_one.setText(item.getTaskTitle());
			work_botton_three.setText("完成期限："+item.getDeadline());
			work_botton_three.setVisibility(View.VISIBLE);			
			work_botton_two.setVisibility(View.GONE);
		
		}else  if(3 == item.getType()){//汇报
			work_time.setText(item.getCreateDate());
			work_botton_one.setText(item.getReportMotif());
			work_botton_three.setVisibility(View.GONE);
			work_botton_two.setVisibility(View.GONE);
		}
	
	}

}
