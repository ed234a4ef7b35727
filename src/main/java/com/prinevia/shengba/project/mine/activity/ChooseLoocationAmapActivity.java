/*
 * Shows a map, gets one device location fix, and lets the user pan the map to pick a point;
 * tapping the set-location view reverse-geocodes the camera centre and returns it to the calling
 * screen. The map drives location through the LocationSource callbacks: activate starts a one-shot
 * location client whose results land in location and currentLatlng. Each finished camera move
 * records the centre in latLng, clears the map and redraws the marker a little above the screen
 * centre. getAddress shows a loading dialog and starts an asynchronous query. onRegeocodeSearched
 * dismisses the dialog and finishes with result code 110 or 111, depending on the ifFromBusiness
 * extra.
 */
package com.prinevia.shengba.project.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.map.TextureAMapView;

/**
 * The activity is its own listener for marker, map-load, map-click, camera, location and geocode
 * callbacks, so all shared state lives in the fields below.
 */
public class ChooseLoocationAmapActivity extends AppCompatActivity implements
		AMap.OnMarkerClickListener,
		AMap.OnMapLoadedListener,
		AMap.OnMapClickListener,
		LocationSource, AMapLocationListener,AMap.OnCameraChangeListener,
		GeocodeSearch.OnGeocodeSearchListener{


	private AMap mAMap;
	private TextureAMapView mMapView;
	private OnLocationChangedListener mListener;
	/**
	 * Created in activate and released in deactivate or onDestroy; it stays null until the map
	 * asks for location.
	 */
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Last fix with error code 0; the recenter view does nothing until it is set.
	 */
	private LatLng currentLatlng;
	private RelativeLayout rl_location;
	/**
	 * Latest location callback result, stored even when its error code is non-zero;
	 * onCameraChangeFinish draws the marker only when this is non-null.
	 */
	private    AMapLocation location;
	private Marker mGPSMarker;//当前Marker
	private MarkerOptions markOptions;
	/**
	 * Camera target after the latest finished move; this, not the device fix, is the point that is
	 * reverse-geocoded and returned.
	 */
	private LatLng latLng;
	private GeocodeSearch geocoderSearch;
	private Dialog dialog;
	/**
	 * Selects the result code sent back: 110 when true, 111 otherwise.
	 */
	private boolean ifFromBusiness = false;
	private final String tempCircle = "tempCircle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_location_amap);
		// The map view must receive onCreate with the saved state before its other lifecycle
		// calls.
		initMap(savedInstanceState);
		rl_location= (RelativeLayout) findViewById(R.id.rl_location);
		rl_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks cover the time before the first fix; 14.5 matches the starting zoom
				// set in initMap.
				if (currentLatlng!=null&&mAMap!=null){
					mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, 14.5f));
				}
			}
		});
		geocoderSearch= new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		ifFromBusiness = getIntent().getBooleanExtra("ifFromBusiness", false);
		findViewById(R.id.tv_set_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// latLng stays null until the camera has finished at least one move, so an earlier
				// tap is ignored.
				if (latLng != null) {
					LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
					getAddress(latLonPoint);
				}
			}
		});


	}

	private  void initMap(Bundle savedInstanceState){
		mMapView = (TextureAMapView)findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);

		mAMap = mMapView.getMap();
		mAMap.setOnMapLoadedListener(this);
		// 设置点击marker事件监听器
		mAMap.setOnMarkerClickListener(this);
		mAMap.setOnMapClickListener(this);
		// Registering this activity as the location source makes the map call activate once
		// setMyLocationEnabled(true) runs below.
		mAMap.setLocationSource(this);// 设置定位监听
		mAMap.setOnCameraChangeListener(this);
		// 设置定位蓝点的样式
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon( BitmapDescriptorFactory.fromResource(R.mipmap.amap_marker_small));
		// Together with the zero stroke width, the transparent colours hide the accuracy circle so
		// only the icon shows.
		myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.0f);//设置圆形的边框粗细
		myLocationStyle.anchor(0.5f,0.5f);
		mAMap.setMyLocationStyle(myLocationStyle);
		// The zoom is set before location is enabled, so the first fix appears at level 14.5.
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(14.5f));
		// The built-in button is turned off; the rl_location view does the recentering instead.
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

	}
	/**
	 * 定位回调函数
	 * @param mapLocation
	 */
	@Override
	public void onLocationChanged(AMapLocation mapLocation) {
		// Stored before any check, so a failed result can still be the location used to place the
		// marker.
		location=mapLocation;
		if (mListener != null) {
			if (location != null) {
				// Only error code 0 counts as a fix; a non-zero code shows no toast and leaves
				// currentLatlng unchanged.
				if (location != null
						&& location.getErrorCode() == 0) {
					mListener.onLocationChanged(location);// 显示系统小蓝点
					double  latitude = mapLocation.getLatitude();
					double  longitude = mapLocation.getLongitude();
					currentLatlng = new LatLng(latitude,longitude);
					// Stops the client after the first good fix, which fits the once-location
					// option set in activate.
					mLocationClient.stopLocation();// 停止定位
				}
			} else {
				// Reached when the callback delivers a null location.
				AppUtils.makeToast(this,"定位失败");
			}

		} else {
			// Reached when mListener is null, for example after deactivate has cleared it.
			AppUtils.makeToast(this,"定位失败");
		}

	}
	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map passes this listener in; handing fixes to it moves the location dot.
		mListener = listener;
		// 初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();

		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Asking for the address fills the city and address that onCameraChangeFinish reads from
		// location.
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		//设置是否强制刷新WIFI，默认为true，强制刷新。
		mLocationOption.setWifiActiveScan(true);
		//设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒,默认为2000ms，最低1000ms
		mLocationOption.setInterval(20 * 1000);

		// 设置好参数后把参数提供给定位Client
		mLocationClient.setLocationOption(mLocationOption);
		//开始定位
		mLocationClient.startLocation();

	}

	@Override
	public void deactivate() {
		// With the listener cleared, any later location callback shows a toast instead of moving
		// the dot.
		mListener = null;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the info window; returning false lets the map also apply its default
		// marker-click handling.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	@Override
	public void onMapLoaded() {

	}
	@Override
	public void onMapClick(LatLng latLng) {

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only if activate has run.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mMapView.onDestroy();
	}


	private void setMarket(LatLng centerLatLng, String currentCity, String currentAddr) {
		WindowManager wm = this.getWindowManager();
		// Only one position marker is kept; the previous one is removed before a new one is added.
		if (mGPSMarker != null) {
			mGPSMarker.remove();
		}
		/**
		 * 取屏幕中心偏上的像素位置
		 */
		int x = wm.getDefaultDisplay().getWidth()/2;
		// For a 1080 by 1920 pixel display, x = 540 and y = 960 - 80 = 880, so the marker sits 80
		// pixels above the centre.
		int y = wm.getDefaultDisplay().getHeight()/2-80;
		markOptions = new MarkerOptions();
		markOptions.draggable(false);
		markOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.amap_marker_small))).anchor(0.3f,0.3f);
		mGPSMarker = mAMap.addMarker(markOptions);

		//通过设置经纬度来定位
		mGPSMarker.setPosition(centerLatLng);
		//通过定义像素位置来定位坐标点,
		mGPSMarker.setPositionByPixels(x, y);
		// The pixel position set just above replaces the geographic one, keeping the marker fixed
		// on screen while the map moves underneath.
		mMapView.invalidate();
	}
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The camera target is the screen centre, not the marker's pixel, which is 80 pixels
		// higher.
		latLng = cameraPosition.target;
		final double centerLatitude = latLng.latitude;
		final double centerLongitude = latLng.longitude;
		MyLog.e("amap", "onCameraChangeFinish  latitude=" + centerLatitude);
		MyLog.e("amap", "onCameraChangeFinish  longitude=" + centerLongitude);
		// clear removes every overlay, including the old marker, so setMarket rebuilds it after
		// each finished move.
		mAMap.clear();
		// Before the first location callback, no new marker is drawn.
		if (location != null) {
			LatLng centerLatLng = new LatLng(location.getLatitude(),location.getLongitude());
			String currentCity=location.getCity();
			String currentAddr =location.getAddress();
			setMarket(centerLatLng, currentCity, currentAddr);
		}
		if (mGPSMarker != null) {
			mGPSMarker.showInfoWindow();
		}


	}


	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}
	private void getAddress(final LatLonPoint latLonPoint) {

		// The dialog reference is replaced on each tap; onRegeocodeSearched dismisses only the one
		// created last.
		dialog = DialogHelper.createLoadingDialog(this, "");
		if (dialog != null) {
			dialog.show();
		}
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		// The result arrives later in onRegeocodeSearched through the listener set in onCreate.
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Dismissed before the code is checked, so the dialog closes on every outcome.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = "" + result.getRegeocodeAddress().getFormatAddress();
				// Concatenating with an empty string turns a null city into the text "null" rather
				// than passing null on.
				String cityName = "" + result.getRegeocodeAddress().getCity();

				if(ifFromBusiness ==true){
					Intent data = new Intent();
					// Coordinates are read from latLng when the callback runs, so a camera move
					// during the query changes what is returned.
					double latitude = latLng.latitude;
					double longitude = latLng.longitude;
					// Latitude and longitude travel as strings, so the receiving screen has to
					// parse them.
					data.putExtra("chooselatitude", ""+latitude);
					data.putExtra("chooselongitude", ""+longitude);
					data.putExtra("chooseCity",""+cityName);
					data.putExtra("address", "" + addressName);
					// The else branch sends the same extras under result code 111.
					setResult(110, data);
					finish();
					MyLog.e("zz", "addressName=" + addressName + "chooselatitude:" + latitude+"chooselongitude:" + longitude);
				}else {
					Intent data = new Intent();
					double latitude = latLng.latitude;
					double longitude = latLng.longitude;
					data.putExtra("chooselatitude", ""+latitude);
					data.putExtra("chooselongitude", ""+longitude);
					data.putExtra("chooseCity",""+cityName);
					data.putExtra("address", "" + addressName);
					setResult(111, data);
					finish();
				}
				// finish only schedules the activity's end, so this log line still runs in both
				// branches.
				MyLog.e("zz", "addressName=" + addressName);
			} else {
				AppUtils.makeToast(this,"对不起，没有搜索到相关数据！");
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION) {
			AppUtils.makeToast(this,"请检查网络连接是否畅通");
		} else {
			AppUtils.makeToast(this, "amapError code=" + rCode);
		}
	}


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
}
