/*
 * Shows a two-tab contacts screen, with a company tab and a friends tab in a ViewPager driven by a
 * RadioGroup, under a title fragment that has back, search and menu buttons. init adds the title
 * fragment, then initView passes the tab fragments to initTab, then initAction wires the pop-up
 * menu. Most actions are not handled here but posted as strings on the default EventBus. The
 * search message carries the current tab index, which pageChange stores in page. Menu entries open
 * the phone-import screen or the export screen, or post add/delete messages.
 */
package com.velvolix.mobileoa.oa.activity.contacts;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.fragment.AllContactsFragment;
import com.velvolix.mobileoa.oa.fragment.ContactsFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *@类描述：通讯录
 */
public class ContactsActivity extends BaseTabActivity {
	/**
	 * menus and menuIcs are parallel arrays, and the clicked position in the pop-up (0 import, 1
	 * export, 2 add, 3 delete) picks the branch in initAction, so reordering one means keeping the
	 * other and those branches in step.
	 */
	private String[] menus = {"导入","导出","添加","删除"};
	private int[] menuIcs = {R.drawable.icon_import,R.drawable.icon_export,R.drawable.icon_add,R.drawable.icon_delete};
	private TitleFragment titleFragment;
	private PopMenu popMenu;//popupWindow
	
	private RadioGroup contactsRg;
	private ViewPager contactsVp;
	
	/**
	 * Holds the tab index last reported to pageChange, starting on the first tab; on the friends
	 * tab Search posts "search_1".
	 */
	private int page = 0;

	@Override
	protected String getTag() {
		return "ContactsActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_contacts;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		//初始化pop
		popMenu = new PopMenu(getApplicationContext(), 120);		

		//添加标题栏
       titleFragment = TitleFragment.newInstance(
    		   R.drawable.ic_back, 
    		   R.drawable.contacts_menu, 
    		   R.drawable.client_search,
    		   "通讯录", new Back(),
    		   new Search(), 
    		   new Menu(), false);
       // The title fragment is created here, before pageChange and Menu read its mTitleRight
       // button.
       getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.contacts_title, titleFragment)
              .commit();
        
		initView();
		
		initAction();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		contactsRg = (RadioGroup) findViewById(R.id.contacts_rg);
		contactsVp = (ViewPager) findViewById(R.id.contacts_vp);
		
		// List order becomes tab order: index 0 is the company tab and index 1 the friends tab,
		// which pageChange relies on.
		initTab(contactsVp, contactsRg, getFragments());
	}
	
	@Override
	protected void pageChange(int arg0) {
		super.pageChange(arg0);
		page = arg0;
		// On the company tab the right title button is hidden and setRight(true) is passed; on any
		// other tab the button is shown with setRight(false).
		if (arg0 == 0) {
			titleFragment.mTitleRight.setVisibility(View.GONE);
			titleFragment.setRight(true);
		}else {
			titleFragment.mTitleRight.setVisibility(View.VISIBLE);
			titleFragment.setRight(false);
		}			
	}
	
	/**
	 * 获取fragment
	 */
	private List<TabItemFragment> getFragments() {
		List<TabItemFragment> fragments = new ArrayList<TabItemFragment>();

		AllContactsFragment fragment1 = new AllContactsFragment();
		fragment1.setTabText("公司");
		fragment1.setTabBgs(getResources()
				      		  .getDrawable(R.drawable.top_tab_item_bg));
		fragment1.setTabTextColor(getResources()
				                     .getColorStateList(R.color.work_top_text));
	
		ContactsFragment fragment2 = ContactsFragment.newInstance(1, null, 0);
		fragment2.setTabText("好友");
		fragment2.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		fragment2.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		
		fragments.add(fragment1);
		fragments.add(fragment2);
		return fragments;
	}
	
	/**
	 * 初始化事件
	 */
	private void initAction() {
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				if (arg2 == 0) {
					intent.setClass(getApplicationContext(), PhoneContactsActivity.class);
					startActivity(intent);
				}else if (1 == arg2) {
					EventBus.getDefault().post("export_1");
					intent.setClass(getApplicationContext(), ExportContactsActivity.class);
					startActivity(intent);
				}else if (2 == arg2) {
					EventBus.getDefault().post("1");
					
				}else if (3 == arg2) {
					EventBus.getDefault().post("delete_1");
				}
				// Runs after every branch, so the pop-up also closes for a position outside 0 to
				// 3.
				popMenu.dismiss();
			}		
		});
	}
	
	/**
	 * 返回
	 */
	private class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Back only posts the activity's tag as an event rather than finishing here; closing
			// depends on whoever receives that event.
			EventBus.getDefault().post(tag);
		}
		
	}
	
	/**
	 * 搜索
	 */
	private class Search implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			EventBus.getDefault().post("search_"+page);	
		}
		
	}
	
	/**
	 * 菜单
	 */
	private class Menu implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//在屏幕中和anchor居中显示
			int x = DensityUtils.dip2px(getApplicationContext(), 111.0f)-titleFragment.mTitleRight.getWidth()/2;
			popMenu.addItems(menus);
			popMenu.addItemsIcon(menuIcs);
			popMenu.showAsDropDown(titleFragment.mTitleRight, x);
			popMenu.setBg(R.drawable.pop_screen_bg);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default back handling is replaced by the same
		// event the title's back button posts.
		EventBus.getDefault().post(tag);
	}
}
