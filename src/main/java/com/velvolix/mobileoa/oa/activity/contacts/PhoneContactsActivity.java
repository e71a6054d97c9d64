/*
 * Loads the phone's contacts into `entities`, tags each with the upper-case first letter of its
 * spelling or "#", sorts them, and shows them in a tickable list. A search popup copies matching
 * entries into `searchEntities`; these are the same objects, so a tick in either list is a tick in
 * both. Every item click goes through ItemClick and then hasFalse, which keeps the select-all
 * indicator in step with the entries. The select-all button ticks or unticks every entry. The
 * title's confirm button uploads the ticked entries to one of two endpoints chosen by the
 * "addType" extra; on status code 1 it posts two EventBus events and finishes.
 */
package com.velvolix.mobileoa.oa.activity.contacts;

import de.greenrobot.event.EventBus;

import android.graphics.drawable.Drawable;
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
import com.velvolix.mobileoa.oa.entity.ContactsEntity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.PinyinComparator;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.fragment.ContactsFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch;
import com.velvolix.mobileoa.oa.utils.CharacterParser;
import com.velvolix.mobileoa.oa.utils.ContactsUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.SideBar;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneContactsActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;
	/**
	 * Every loaded contact in sorted order; the main adapter and the select-all logic read tick
	 * state from here.
	 */
	private List<ContactsEntity> entities;
	/**
	 * Filled only by Searchs and cleared each time the popup opens; its elements are references
	 * into `entities`.
	 */
	private List<ContactsEntity> searchEntities;

	/**
	 * Select-all indicator state: flipped by the select-all handler, forced false by hasFalse when
	 * any entry is unticked.
	 */
	private boolean isSel;
	private Drawable drawableSel, drawableUnSel;

	private ListView phoneContactsLv;
	private TextView selAll;
	private ContactsAdapter2 adapter;
	private ContactsAdapter2 searchAdapter;
	/** 组织机构id **/
	private int departmentId;
	private LinearLayout searchLl;
	private PopSearch popSearch;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private SideBar sideBar;
	private TextView dialog;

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
		// Defaults to 0 when the extra is absent; getFriend stamps it onto every uploaded entry.
		this.departmentId = getIntent().getIntExtra("departmentId", 0);
		this.entities = new ArrayList<ContactsEntity>();
		this.searchEntities = new ArrayList<ContactsEntity>();

		this.drawableSel = getResources().getDrawable(R.drawable.icon_select);
		this.drawableUnSel = getResources().getDrawable(
				R.drawable.icon_unselect);

		// setCompoundDrawables only draws drawables whose bounds are set, so the icons get their
		// intrinsic size once here.
		drawableSel.setBounds(0, 0, drawableSel.getMinimumWidth(),
				drawableSel.getMinimumHeight());
		drawableUnSel.setBounds(0, 0, drawableUnSel.getMinimumWidth(),
				drawableUnSel.getMinimumHeight());

		this.titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				"确定", "导入联系人", leftClick, clickListener);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.phone_contacts_title, titleFragment).commit();
		// Order matters: initView creates `adapter` in setSortList, and initAction hands that
		// adapter to ItemClick.
		initView();
		initAction();
	}

	private void initView() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		searchLl = (LinearLayout) findViewById(R.id.search_ll);
		phoneContactsLv = (ListView) findViewById(R.id.phone_contacts_lv);
		selAll = (TextView) findViewById(R.id.sel_all);

		setSortList();
		
		searchAdapter = new ContactsAdapter2(getApplicationContext(),
				searchEntities, R.layout.item_phone_contacts);
	}

	private void setSortList() {
		sideBar.setVisibility(View.GONE);
		// 给ListView设置数据
		ContactsUtils.loadContacts(getApplicationContext(), entities);
		for (int i = 0; i < entities.size(); i++)
		{
			String pinyin = characterParser.getSpelling(entities.get(i).getName());
			// Takes the first character of the spelling, so the spelling must be non-empty. For
			// example, "zhang" gives "Z", and "123" gives "1", which fails [A-Z] and becomes "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				entities.get(i).setSortLetters(sortString.toUpperCase());
			}
			else
			{
				entities.get(i).setSortLetters("#");
			}
		}

		// 根据a-z进行排序源数据
		Collections.sort(entities, pinyinComparator);
		adapter = new ContactsAdapter2(getApplicationContext(), entities,
				R.layout.item_phone_contacts);
		phoneContactsLv.setAdapter(adapter);
	}

	private void initAction() {
		// Only the main list uses COMMON; clicks in either list re-check the select-all state.
		phoneContactsLv.setOnItemClickListener(new ItemClick(adapter, entities,
				ItemClick.COMMON));
		selAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the icon, flips the flag, then applies the new state to every entry.
				if (isSel) {
					selAll.setCompoundDrawables(null, null, drawableUnSel, null);
				} else {
					selAll.setCompoundDrawables(null, null, drawableSel, null);
				}
				isSel = !isSel;
				setAll(isSel);
			}
		});
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup opens with an empty result list and gets its own SEARCH-type ItemClick
				// over `searchAdapter`.
				searchEntities.clear();
				popSearch = new PopSearch(getApplicationContext(), searchAdapter, new ItemClick(searchAdapter, searchEntities, ItemClick.SEARCH), new Searchs());
				popSearch.showAtLocation(searchLl);
			}
		});
	}

	// 有未选中项时取消全选状态，全部选中时切换为全选
	private void hasFalse() {
		// Stops at the first unticked entry and clears the select-all state. Reaching the last
		// index means every entry is ticked, so performClick runs the select-all handler, which,
		// with isSel false, turns the icon on and re-ticks all. Example: 3 entries, all ticked, so
		// i == 2 triggers the click. An empty list leaves the state unchanged.
		for (int i = 0; i < entities.size(); i++) {
			if (!entities.get(i).isSel()) {
				isSel = false;
				selAll.setCompoundDrawables(null, null, drawableUnSel, null);
				break;
			}
			if (i == entities.size() - 1) {
				selAll.performClick();
			}
		}
	}

	private void setAll(boolean f) {
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).setSel(f);
		}
		// Only the main adapter is refreshed here.
		adapter.notifyDataSetChanged();
	}

	/**
	 * The local list shadows the field. Each call stamps departmentId onto the selected objects
	 * themselves and returns a fresh list; importRequest calls it up to three times.
	 */
	private List<ContactsEntity> getFriend() {
		List<ContactsEntity> entities = new ArrayList<ContactsEntity>();
		for (ContactsEntity entity : this.entities) {
			if (entity.isSel()) {
				entity.setParentDepartmentId(departmentId);
				entities.add(entity);
			}
		}
		return entities;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			importRequest();
		}
	};

	private void importRequest() {
		// With nothing ticked, a toast is shown and no request is sent.
		if (getFriend().size() == 0) {
			ToastUtils.showToast(getApplicationContext(), "请选择通讯录好友");
		} else {
			showLoading(getApplicationContext(), false);
			LogUtils.error("{\"friendlist\":" + getFriend().toString() + "}");
			String url = null;
			// "company" selects the corporation endpoint and the "corporationListJson" key; any
			// other value, including a missing extra, selects the friend list.
			if ("company".equals(getIntent().getStringExtra("addType"))) {
				url = "structureToApp/saveCorportionList";
			} else {
				url = "memberFriendToApp/saveFriendList";
			}
			Map<String, String> map = new HashMap<String, String>();
			if ("company".equals(getIntent().getStringExtra("addType"))) {
				// The JSON body is built from the list's toString, so its shape depends on how
				// ContactsEntity prints itself.
				map.put("corporationListJson", "{\"corporationList\":" + getFriend().toString() + "}");
			} else {
				map.put("friendJson", "{\"friendlist\":" + getFriend().toString() + "}");
			}

			FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(
					url, EmptyEntity.class, map,
					new Response.Listener<EmptyEntity>() {
						@Override
						public void onResponse(EmptyEntity entity) {
							ToastUtils.showToast(getApplicationContext(),
									entity.getStatus().getMessage());

							// Code 1 means success: subscribers are told to refresh and the screen
							// closes. The loading indicator is closed in either case; request
							// failures go to errorListener instead.
							if (1 == entity.getStatus().getCode()) {
								EventBus.getDefault().post(new ContactsFragment());
								EventBus.getDefault().post(new MemberRefresh());
								finish();
							}

							closeLoading();
						}
					}, errorListener);

			UILApplication.getInstance().getRequestQueue().add(request);
		}

	}

	/**
	 * Binds one list and its adapter; `type` says whether that list is the search result or the
	 * main list.
	 */
	public class ItemClick implements AdapterView.OnItemClickListener {
		private DefaultListAdapter<?> adapter;
		private List<ContactsEntity> entities;
		private int type;
		
		public static final int COMMON = 0;
		public static final int SEARCH = 1;

		public ItemClick(DefaultListAdapter<?> adapter,
				List<ContactsEntity> entities, int type) {
			this.adapter = adapter;
			this.entities = entities;
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 indexes the wrapped list. Because search entries are the main list's objects,
			// toggling here also toggles the main entry.
			entities.get(arg2).setSel(!entities.get(arg2).isSel());
			adapter.notifyDataSetChanged();
			// A search match is the main list's own entry: the main list and select-all follow it.
			if(type == SEARCH)PhoneContactsActivity.this.adapter.notifyDataSetChanged();
			// Rescans the whole main list, not just the clicked entry.
			hasFalse();
		}

	}
	
	/**
	 * Case-sensitive substring match on the name; an empty key matches every entry. Matches are
	 * the same objects as in the main list and keep their ticks.
	 */
	private class Searchs implements PopSearch.Search{

		@Override
		public void search(String kay) {
			// Starts over on every call and keeps the main list's order; no adapter is notified
			// here.
			searchEntities.clear();
			for (ContactsEntity entity : entities) {
				if(entity.getName().indexOf(kay) >= 0){
					searchEntities.add(entity);
				}
			}
		}
		
	}

}
