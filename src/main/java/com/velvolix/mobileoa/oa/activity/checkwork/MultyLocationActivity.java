/*
 * Lets the user choose a sign-in location on an AMap map and returns the choice to the caller.
 * Registering this class as the map's location source (setUpMap) leads the map to call activate,
 * which starts location updates. Each good fix in onLocationChanged moves the animated marker,
 * puts a selected entry first in mNeighborList and starts doSearchQuery; onPoiSearched then
 * rebuilds the list behind that entry from POIs within 100 metres and hands it to setData. Tapping
 * a row moves the map overlay and sets locNamePos. The title's right button posts the entry at
 * locNamePos on EventBus, tagged with fromTag, and closes.
 */
package com.velvolix.mobileoa.oa.activity.checkwork;

import de.greenrobot.event.EventBus;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.LocationAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.MultyLocationEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MultyLocationActivity extends BaseFragmentActivity implements
		AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener, LocationSource, PoiSearch.OnPoiSearchListener {

	private TitleFragment titleFragment;

	private AMap aMap;
	private MapView mapView;

	private Marker marker;
	private ListView mNeighborLv;

	private List<MultyLocationEntity> mNeighborList;

	private LocationAdapter adapter;
	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	private ProgressDialog progDialog = null;
	/**
	 * Page index for POI queries; doSearchQuery resets it to 0, so only the first page of up to 30
	 * results is ever asked for.
	 */
	private int currentPage = 0;

	private PoiSearch poiSearch;
	private PoiOverlay poiOverlay; 
	private PoiResult poiResult; 
	private List<PoiItem> poiItems;
	// 查询条件类
	private PoiSearch.Query query;
	private String deepType = "";
	/**
	 * Centre of the POI search. Each good fix overwrites it, and so does confirming a map-click
	 * marker in onInfoWindowClick.
	 */
	private LatLonPoint lp = new LatLonPoint(39.908127, 116.375257);
	private Marker locationMarker;
	private String fromTag;
	/**
	 * Index into mNeighborList of the entry that the confirm button sends; it starts at 0 and is
	 * changed by a new fix or a row tap.
	 */
	private int locNamePos;

	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops updates and drops the manager on pause so no fixes arrive in the background;
		// activate builds a new manager when the map asks again.
		deactivate();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// mListener is null after deactivate, so fixes that arrive after a pause are ignored.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				marker.setPosition(new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude()));
				Bundle locBundle = amapLocation.getExtras();
				// Each successful fix puts a selected entry first. onPoiSearched then keeps only
				// index 0, the newest fix, and replaces the rest with POIs.
				MultyLocationEntity entity = new MultyLocationEntity();
				entity.setSel(true);
				lp.setLatitude(amapLocation.getLatitude());
				lp.setLongitude(amapLocation.getLongitude());
				// Wraps the fix coordinates in a PoiItem so that setPoint and the list can treat
				// the fix like any search result.
				PoiItem item =  new PoiItem("1",lp,"2","3");
				entity.setPoiItem(item);
				// The place name comes from the "desc" extra and is set only when extras exist;
				// locNamePos goes back to 0 so the confirm button picks this fix.
				if (locBundle != null) {
					entity.setLocName(locBundle.getString("desc"));
					locNamePos = 0;
				}
				mNeighborList.add(0, entity);
				doSearchQuery();
				setPoint(item);

			} else {
				String errText = "Location ERR:"
						+ amapLocation.getAMapException().getErrorCode();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Only one manager is created per activation; a second activate call just swaps the
		// listener.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Uses the "lbs" provider with a 60 * 1000 = 60000 ms interval and a minimum distance
			// of 10.
			mAMapLocationManager.requestLocationData(
					"lbs", 60 * 1000, 10, this);
		}

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	private void setSelectType() {
		// getInfoWindow and getInfoContents both return null, so markers use the map's own info
		// window, such as the one shown in onMapClick.
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
		// Every search starts again from page 0.
		currentPage = 0;
	    query = new PoiSearch.Query("", deepType, ""); // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(30);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// The search is an asynchronous call, and its answer arrives in onPoiSearched.
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 100, true));// 设置搜索区域为以lp点为圆心，其周围100米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		dissmissProgressDialog();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// query is replaced on each doSearchQuery, so answers to older searches are
				// dropped.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null) {
						// Clearing and adding back only index 0 stops fixes and POIs from piling
						// up over repeated searches.
						if(mNeighborList.size()> 0){
							MultyLocationEntity entityF = new MultyLocationEntity();
							entityF = mNeighborList.get(0);
							mNeighborList.clear();
							mNeighborList.add(entityF);
						}
						for (PoiItem item : poiItems) {
							MultyLocationEntity entity = new MultyLocationEntity();
							// A name is built as province, city, district and snippet joined by
							// spaces, for example "P C D S".
							entity.setLocName(item.getProvinceName() + " "
									+ item.getCityName() + " "
									+ item.getAdName() + " " + item.getSnippet());
							entity.setPoiItem(item);
							// Only the fix entry starts as selected.
							entity.setSel(false);
							mNeighborList.add(entity);
						}
						// A new adapter is built on each search result.
						setData();
					}
				}
			} else {
				ToastUtils.showToast(this, getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, getString(R.string.error_network));
		} else if (rCode == 32) {
			ToastUtils.showToast(this, getString(R.string.error_key));
		} else {
			ToastUtils.showToast(this,
					getString(R.string.error_other) + rCode);
		}
		
	}
	private void setPoint(PoiItem poiItem) {
		List<PoiItem> mNeighborList = new ArrayList<PoiItem>();
		mNeighborList.add(poiItem);
		if (mNeighborList != null && mNeighborList.size() > 0) {
			// 清理之前搜索结果的marker
			aMap.clear();
			poiOverlay = new PoiOverlay(aMap, mNeighborList);
			poiOverlay.removeFromMap();
			poiOverlay.addToMap();
			poiOverlay.zoomToSpan();
		}
	}
	@Override
	public void onMapClick(LatLng latng) {
		// Anchor (0.5, 1.0) puts the bottom centre of the icon on the tapped point, and the title
		// asks the user to confirm it as the centre.
		locationMarker = aMap
				.addMarker(new MarkerOptions()
						.anchor(0.5f, 1.0f)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.location_marker))
						.position(latng).title("点击选择为中心点"));
		locationMarker.showInfoWindow();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		locationMarker.hideInfoWindow();
		// The confirmed point becomes the centre for the next doSearchQuery; no search is started
		// here.
		lp = new LatLonPoint(locationMarker.getPosition().latitude,
				locationMarker.getPosition().longitude);
		locationMarker.destroy();
	}

	@Override
	protected String getTag() {
		return null;
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_multy_location;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// The dialog stays up until onPoiSearched or onPoiItemDetailSearched dismisses it.
		showProgressDialog();
		// The caller's "tag" extra is copied into the selected entry before it is posted.
		fromTag = getIntent().getStringExtra("tag");
		// The list must exist before initMap, because the location callbacks it triggers add to
		// it.
		mNeighborList = new ArrayList<MultyLocationEntity>();
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定",
				"签到地址", leftClick, new RightClick());
		setTitle(R.id.map_title, titleFragment);
		initView();
		initMap();
	}

	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索中");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	private void initView() {
		mNeighborLv = (ListView) findViewById(R.id.neighbor_lv);
		mapView = (MapView) findViewById(R.id.map);
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) mapView.getLayoutParams();
		lps.width = ScreenUtils.getScreenWidth(this);
		// Division comes before multiplication, so a width of 1083 gives 1083 / 8 = 135, times 5 =
		// 675.
		lps.height = lps.width / 8 * 5;
		// MapView needs onCreate before initMap calls getMap.
		mapView.onCreate(bundle);
	}

	private void setData() {
		adapter = new LocationAdapter(this, mNeighborList,
				R.layout.item_map_neighbor);
		mNeighborLv.setAdapter(adapter);
		mNeighborLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setPoint(mNeighborList.get(position).getPoiItem());
				// Clears every flag and then sets only the tapped row, so one entry stays
				// selected.
				for (int i = 0; i < mNeighborList.size(); i++) {
					mNeighborList.get(i).setSel(false);
				}
				mNeighborList.get(position).setSel(true);
				locNamePos = position;
				adapter.notifyDataSetChanged();
			}
		});
	}

	public class RightClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// With an empty list there is nothing to send, so the user gets a message and the
			// screen stays open.
			if(mNeighborList.size() == 0){
				ToastUtils.showToast(getApplicationContext(), "未选择位置");
			}else{
				mNeighborList.get(locNamePos).setTag(fromTag);
				// Subscribers receive the MultyLocationEntity itself, carrying its PoiItem, its
				// name and fromTag.
				EventBus.getDefault().post(mNeighborList.get(locNamePos));
				finish();
			}
		}
		
	}

	private void initMap() {
		// The aMap null check makes the map setup run only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			setSelectType();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Together with setMyLocationEnabled(true) below, this makes the map call activate.
		aMap.setLocationSource(this);// 设置定位监听
		// 自定义系统定位小蓝点
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_location));
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.draggable(false);//设置Marker不可拖动
		markerOption.icons(giflist);//设置Marker的多个覆盖物
		aMap.addMarker(markerOption);
		// This second marker, with the same icon and a 50 period for frame animation, is the one
		// moved on each fix.
		marker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f).icons(giflist)
				.period(50));
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		 aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。

	}
}
