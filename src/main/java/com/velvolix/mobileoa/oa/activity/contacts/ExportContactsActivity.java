/*
 * Lets the user tick friends fetched from the server and writes the ticked ones into the device's
 * contacts provider. init prepares the selection icons and title fragment, then initView builds
 * adapters over entities and searchEntities, then initAction wires row taps, select-all and
 * search, and httpRequest loads the friends that setSortList appends to entities. Selection lives
 * in each ContactsEntity's sel flag; search results hold the same objects, so ticks made in either
 * list are shared. The title's confirm button runs importRequest, which inserts each ticked entry
 * as a raw contact with a name row and a phone row.
 */
package com.velvolix.mobileoa.oa.activity.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ContactsAdapter2;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity;
import com.velvolix.mobileoa.oa.entity.ContactsEntity;
import com.velvolix.mobileoa.oa.entity.PinyinComparator;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch;
import com.velvolix.mobileoa.oa.utils.CharacterParser;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.SideBar;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@类描述：导出通讯录
 */
public class ExportContactsActivity extends BaseFragmentActivity {
	private TitleFragment titleFragment;
	private SideBar sideBar;//右边索引
	private TextView dialog;//弹窗的首字母
	private PopSearch popSearch;//搜索
	private ListView phoneContactsLv;//公司联系人列表
	private ContactsAdapter2 adapter;
	private ContactsAdapter2 searchAdapter;
	private List<ContactsEntity> entities;
	private List<ContactsEntity> searchEntities;
	private LinearLayout searchLl;
	private TextView selAll;
	/**
	 * True while the select-all control shows every row ticked; the select-all click flips it and
	 * hasFalse clears it.
	 */
	private boolean isSel;//是否全选
	private Drawable drawableSel;
	private Drawable drawableUnSel;
	
	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	
	@Override
	protected String getTag() {
		return "PhoneContactsActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_phone_contacts;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		entities = new ArrayList<ContactsEntity>();
		searchEntities = new ArrayList<ContactsEntity>();
		drawableSel = getResources().getDrawable(R.drawable.icon_select);
		drawableUnSel = getResources().getDrawable(R.drawable.icon_unselect);
		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// tick icons on selAll would not appear.
		drawableSel.setBounds(0, 0, drawableSel.getMinimumWidth(), drawableSel.getMinimumHeight());
		drawableUnSel.setBounds(0, 0, drawableUnSel.getMinimumWidth(), drawableUnSel.getMinimumHeight());
        //添加标题栏
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定", "导出联系人",leftClick, clickListener);
        // clickListener is a field assigned at construction, so it is already set when passed
        // here; the title's "确定" button triggers importRequest through it.
        getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.phone_contacts_title, titleFragment)
              .commit();
        
		initView();
		
		initAction();
		
		//公司联系人请求
		httpRequest();
	}

	
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		searchLl = (LinearLayout) findViewById(R.id.search_ll);
		phoneContactsLv = (ListView) findViewById(R.id.phone_contacts_lv);
		selAll = (TextView) findViewById(R.id.sel_all);
		// The search pop-up gets its own adapter over searchEntities, with the same row layout as
		// the main list.
		searchAdapter = new ContactsAdapter2(getApplicationContext(), searchEntities, R.layout.item_phone_contacts);
		adapter = new ContactsAdapter2(getApplicationContext(), entities, R.layout.item_phone_contacts);
		phoneContactsLv.setAdapter(adapter);	
	}
	
	/**
	 * 填充联系人列表
	 */
	private void setSortList(List<CompanyContactEntity.Friendlist> friendlists) {
		// Entries are appended without clearing entities first, so a second successful response
		// would add the friends again.
		sideBar.setVisibility(View.GONE);
		for (CompanyContactEntity.Friendlist entity : friendlists) {
			ContactsEntity contactsEntity = new ContactsEntity(entity.getName(), entity.getPhone(),entity.getFriendId(),entity.getPicturePath());
			entities.add(contactsEntity);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化事件
	 */
	private void initAction() {
		// Type 0 marks the main list, whose taps re-check the select-all state; the search pop-up
		// passes type 1 and skips that check.
		phoneContactsLv.setOnItemClickListener(new ItemClick(adapter,entities,0));
		selAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon is switched before isSel flips, so it shows the new state; setAll then
				// applies that state to every entry.
				if (isSel) {
					selAll.setCompoundDrawables(null, null, drawableUnSel, null);
				}else {
					selAll.setCompoundDrawables(null, null, drawableSel, null);
				}
				isSel = !isSel;
				setAll(isSel);
			}
		});
		
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap on the search bar empties the previous results and builds a fresh
				// PopSearch.
				searchEntities.clear();
				popSearch = new PopSearch(getApplicationContext(), searchAdapter,new ItemClick(searchAdapter,searchEntities,1) ,new Searchs());
				popSearch.showAtLocation(searchLl);		
			}
		});
	}
	
	/**
	 * 列表点击
	 */
	public class ItemClick implements AdapterView.OnItemClickListener {
		private DefaultListAdapter<?> adapter;
		private List<ContactsEntity> entities;
		private int type;

		public ItemClick(DefaultListAdapter<?> adapter,List<ContactsEntity> entities,int type) {
			this.adapter = adapter;
			this.entities = entities;
			this.type = type;
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// arg2 indexes the list this listener was built with and toggles that entry's sel
			// flag; a tick in search results also ticks the same entry in the main list.
			entities.get(arg2 ).setSel(!entities.get(arg2 ).isSel());
			adapter.notifyDataSetChanged();
			if (type == 0) {
				hasFalse();
			}
			
		}
		
	}
	
	/**
	 * 是否都勾选
	 */
	private void hasFalse() {
		// Stops at the first unticked row, clearing isSel and showing the empty icon. Reaching the
		// last row without a break means all rows are ticked, so the select-all click is replayed.
		// On an empty list nothing changes.
		for (int i = 0; i < entities.size(); i++) {
			if (!entities.get(i).isSel()) {
				isSel = false;
				selAll.setCompoundDrawables(null, null, drawableUnSel, null);
				break;
			}
			if (i == entities.size()-1) {
				selAll.performClick();
			}
		}
	}
	
	/**
	 * 全选/全不选
	 */
	private void setAll(boolean flag) {
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).setSel(flag);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 搜索
	 */
	private class Searchs implements PopSearch.Search {

		@Override
		public void search(String kay) {
			// Matching is a case-sensitive substring test on the name. Each match has its tick
			// reset, and because the objects are shared, this also unticks them in the main list.
			searchEntities.clear();
			for (ContactsEntity entity : entities) {
				if (entity.getName().indexOf(kay) >= 0) {
					entity.setSel(false);
					searchEntities.add(entity);
				}
			}
		}
		
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			importRequest();
		}
	};

	private void httpRequest() {
		// The loading view is closed in onResponse; failures go to the inherited errorListener.
		showLoading(getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		String url = "memberFriendToApp/getFriendList";
		map.put("userId", app.getUserId()+"");
		FastJsonRequest<CompanyContactEntity> request = new FastJsonRequest<CompanyContactEntity>(url, CompanyContactEntity.class, map, new Response.Listener<CompanyContactEntity>() {
			
			@Override
			public void onResponse(CompanyContactEntity response) {
				ToastUtils.showIfEnabled(getApplicationContext(), response.getStatus().getMessage());
				// The status message goes to showIfEnabled whatever the outcome, but only code 1
				// fills the list.
				if (response.getStatus().getCode() == 1) {
					setSortList(response.getResult().getFriendlist());
				}
				closeLoading();
			}
		}, errorListener);
		
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * Builds a new list of ticked entries from the main list, in list order; importRequest and
	 * testAddContact2 each call it.
	 */
	private List<ContactsEntity> getFriend() {
		List<ContactsEntity> list = new ArrayList<ContactsEntity>();
		for (ContactsEntity entity : entities) {
			if (entity.isSel()) {
				list.add(entity);
			}
		}
		return list;
	}
	
	private void importRequest() {
		// With nothing ticked, only a toast is shown and no loading view opens.
		if (getFriend().size() == 0) {
			ToastUtils.showToast(getApplicationContext(), "请选择好友");
		}else {
			showLoading(getApplicationContext());
			try {
				testAddContact2();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(e.getMessage());
				// Any failure, including one from applyBatch, is logged and closes the loading
				// view; contacts already written by earlier batches stay.
				closeLoading();
			}
		}
	}
	
	private void testAddContact2() throws Exception {
		List<ContactsEntity> list = getFriend();
		for (ContactsEntity entity : list) {
			// Each contact gets its own batch. The first operation inserts a raw contact with a
			// null account name, and the next two use withValueBackReference on result 0 to take
			// that new raw contact's id, so the raw contact insert must stay first.
			ContentResolver resolver = getApplication().getContentResolver();
			Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation op1 = ContentProviderOperation.newInsert(uri).withValue("account_name", null).build();
			operations.add(op1);
			uri = Uri.parse("content://com.android.contacts/data");
			// In the name row data2 is the given-name column; in the phone row data1 holds the
			// number and data2 "2" is the mobile phone type.
			ContentProviderOperation op2 = ContentProviderOperation.newInsert(uri).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data2", entity.getName()+"").build();
			operations.add(op2);
			ContentProviderOperation op3 = ContentProviderOperation.newInsert(uri).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", entity.getPhone()).withValue("data2", "2").build();
			operations.add(op3);
			resolver.applyBatch("com.android.contacts", operations);
			// Both calls sit inside the loop, so exporting three friends shows the success toast
			// three times.
			closeLoading();
			ToastUtils.showToast(getApplicationContext(), "导出成功");
		}
	}
}
