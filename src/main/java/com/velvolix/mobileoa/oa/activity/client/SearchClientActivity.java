/*
 * Lets the user pick one client, either from the current user's full client list or from a keyword
 * search shown in a popup, and hands the chosen client to other screens through EventBus before
 * closing. init starts httpRequest, and its response runs setData, which binds the main list and
 * only then builds the PopSearch popup, so the search bar does nothing until the first load
 * finishes. A search typed in the popup reaches SearchResult, which calls httpRequestByEdit to
 * refill searchEntities in place. A RESULT_OK return from BuildClientActivity reloads the full
 * list.
 */
package com.velvolix.mobileoa.oa.activity.client;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ClientAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildClientActivity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchClientActivity extends BaseFragmentActivity {

	/**
	 * Request code for the create-client screen; onActivityResult reloads the list only when this
	 * code comes back with RESULT_OK.
	 */
	private static final int REQUEST_BUILD_CODE = 0x1001;
	private TitleFragment titleFragment;
	/**
	 * Replaced as a whole on each successful load, so setData has to build a new adapter around
	 * the new list.
	 */
	private List<ClientEntity.Client> entities;
	/**
	 * Kept as the same list object and filled with clear and addAll, because searchAdapter holds
	 * this reference from setData onward.
	 */
	private List<ClientEntity.Client> searchEntities;
	private ListView mClientList;
	private ClientAdapter adapter;
	private PopSearch popSearch;
	private ClientAdapter searchAdapter;
	private RelativeLayout searchLayout;

	@Override
	protected String getTag() {
		return "ClientActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_search_client;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		entities = new ArrayList<>();
		searchEntities = new ArrayList<>();
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				R.drawable.word_add, "客户", leftClick, new AddClick());
		getSupportFragmentManager().beginTransaction().add(R.id.app_client_title, titleFragment)
				.commit();
		initView();
		initAction();
		httpRequest();
	}

	public class AddClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(SearchClientActivity.this,
					BuildClientActivity.class);
			startActivityForResult(intent, REQUEST_BUILD_CODE);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		mClientList = (ListView) findViewById(R.id.client_list);
	}

	/**
	 * 请求客户信息
	 */
	private void httpRequest() {
		showLoading(getApplicationContext());
		String url = "customerToApp/getCustomers" + "?userId="
				+ ((UILApplication) getApplication()).getUserId();
		FastJsonRequest<ClientEntity> request = new FastJsonRequest<ClientEntity>(
				url, ClientEntity.class, new Response.Listener<ClientEntity>() {

					@Override
					public void onResponse(ClientEntity entity) {
						// Only status code 1 replaces the list; with any other code setData still
						// runs on the previous list, which is empty on the first load, so the
						// popup is still built.
						if (1 == entity.getStatus().getCode()) {
							entities = entity.getResult();
						}
						// Each call creates new adapters and a new PopSearch, so the reload after
						// creating a client also replaces the popup.
						setData();
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 客户查询信息
	 */
	private void httpRequestByEdit() {
		showLoading(getApplicationContext());
		String url = "customerToApp/getCustomers";
		Map<String, String> headers = new HashMap<String, String>();
		// The user id and search text go in request headers here, not in the query string as in
		// httpRequest.
		headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
		headers.put("corportionName", popSearch.getSearchText());
		FastJsonRequest<ClientEntity> request = new FastJsonRequest<ClientEntity>(
				url, ClientEntity.class, headers,
				new Response.Listener<ClientEntity>() {

					@Override
					public void onResponse(ClientEntity entity) {
						if (1 == entity.getStatus().getCode()) {
							searchEntities.clear();
							searchEntities.addAll(entity.getResult());
							popSearch.setData();
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	private void setData() {
		adapter = new ClientAdapter(getApplicationContext(), entities,
				R.layout.item_client);
		mClientList.setAdapter(adapter);

		searchAdapter = new ClientAdapter(getApplicationContext(),
				searchEntities, R.layout.item_client);
		// ItemClick(1) makes taps in the popup read from searchEntities rather than entities.
		popSearch = new PopSearch(getApplicationContext(), searchAdapter,
				new ItemClick(1), new SearchResult());
		popSearch.setDismiss(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				searchLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initAction() {
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is built with the first loaded list; until then there is nothing to search.
				if (popSearch == null) {
					return;
				}
				popSearch.showAtLocation(searchLayout);
				// The search bar is hidden while the popup is open; the dismiss listener set in
				// setData shows it again.
				searchLayout.setVisibility(View.GONE);
			}
		});
		mClientList.setOnItemClickListener(new ItemClick(0));
	}

	/**
	 * A type of 0 reads the tapped row from entities, and any other value reads it from
	 * searchEntities; the row position indexes that list directly.
	 */
	private class ItemClick implements AdapterView.OnItemClickListener {

		private int type;

		public ItemClick(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ClientEntity.Client client;
			if (type == 0) {
				client = (ClientEntity.Client) entities
						.get(arg2);
			} else {
				client = (ClientEntity.Client) searchEntities
						.get(arg2);
			}
			// The client is tagged with this string, posted on the default EventBus, and the
			// activity then closes.
			client.setTag("RegFieldServiceFragment");
			EventBus.getDefault().post(client);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg1 == Activity.RESULT_OK) {
			switch (arg0) {
			case REQUEST_BUILD_CODE:
				httpRequest();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The key argument is not used; httpRequestByEdit reads the text from popSearch itself.
	 */
	private class SearchResult implements PopSearch.Search {

		@Override
		public void search(String key) {
			httpRequestByEdit();
		}
	}
}
