/*
 * Lets the user pick a city and hands it back to the caller as a RESULT_OK intent carrying
 * "cityId" and "cityName", then finishes. A header view above the ListView holds the located city
 * and a three-column grid of fixed city names. The list shows all cities, read from a one-day
 * ACache entry or fetched from the server, then tagged with pinyin initials that a letter sidebar
 * uses to jump. AMap location fills the current-city text and stores latitude, longitude and city
 * in shared preferences, which initView reads on the next open to skip locating.
 */
package com.prinevia.shengba.project.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.ACache;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.letter.HanyuToPinyin;
import com.prinevia.shengba.base.widget.letter.MyLetterListView;
import com.prinevia.shengba.project.home.adapter.CityListAdapter;
import com.prinevia.shengba.project.home.adapter.CityRecyActivityRecyclerAdapter;
import com.prinevia.shengba.project.home.entity.CityEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页：当前城市文本显示定位城市，
 * 定位前判断定位权限，定位信息和城市名字保存并返回
 **/
@SuppressWarnings("ALL")
public class SelectCityListActivity extends BaseActivity {

    /**
     * 热门城市的recycleView
     */
    private RecyclerView rv_history_list;
    private EditText et_city;
    /**
     * 城市列表ListView
     */
    private ListView listView;
    /**
     * 是否有历史城市记录 用来控制线性布局显示是否
     */
    private LinearLayout ll_history;
    /**
     * 定位的城市
     */
    private TextView tv_current_city;
    /**
     * 重新定位按钮
     */
    private ImageView do_location;
    /**
     * Adapter for the header grid; its items are plain Objects holding city name strings, and the
     * click callback reads them back with toString().
     */
    private CityRecyActivityRecyclerAdapter recyclerAdapter;
    /**
     * Header row inflated in initView and added to listView, so it takes list position 0 and every
     * city row is shifted down by one.
     */
    private View cityListHead;
    private MyLetterListView mllvInitial;
    /**
     * All cities from the server in display order; null until toDealDatas runs, and the letter
     * listener checks for that.
     */
    private List<CityEntity.ResultBean.AllcityBean> result;
    /**
     * Disk cache holding the parsed CityEntity under the key "cityAll" for one day.
     */
    private ACache aCache;

    /**
     * 默认显示定位中这个几个汉字
     */
    private String defaultLocationStr = "定位中...";

    private LayoutUtils layoutUtils;

    @Override
    public void initView() {
        // The cache must exist before initData reads "cityAll".
        aCache = ACache.get(this);
        layoutUtils = new LayoutUtils();
        et_city = $(R.id.et_city);
        // Inflated with a null parent, so its children are found through layoutUtils on
        // cityListHead rather than through the activity's $ lookup.
        cityListHead = View.inflate(context, R.layout.layout_citylist_head, null);
        tv_current_city = (TextView) layoutUtils.$(cityListHead, R.id.tv_current_city);
        do_location = (ImageView) layoutUtils.$(cityListHead, R.id.do_location);
        //获取缓存中的地理定位信息
        String userCurrentCity = SharePreUtils.getLocation(ConstantUtils.CONSTS.userCurrentCity, SelectCityListActivity.this);
        MyLog.e("zz" , "userCurrentCity-->" + userCurrentCity);
        // A city stored by an earlier fix is shown without locating here; otherwise the
        // placeholder stays until onLocationChanged replaces it, and the click listener treats the
        // placeholder as a failure.
        if (!TextUtils.isEmpty(userCurrentCity)){
            tv_current_city.setText(""+userCurrentCity);
        }else {
            tv_current_city.setText(defaultLocationStr);
            //开始定位
            initLocation();
        }

        ll_history = (LinearLayout) layoutUtils.$(cityListHead, R.id.ll_history);
        rv_history_list = (RecyclerView) layoutUtils.$(cityListHead, R.id.rv_history_list);
        // Creates recyclerAdapter, which getHistoryCity in initData fills, so it has to run first.
        initRecycleview();
        listView = $(R.id.listView);
        // The header is added here, before toDealDatas sets the adapter.
        listView.addHeaderView(cityListHead);
        mllvInitial = $(R.id.mllv_initial);
        TextView tv_letter_overlay = $(R.id.tv_letter_overlay);
        mllvInitial.setOverlay(tv_letter_overlay);
    }

    private void initRecycleview() {
        rv_history_list.setHasFixedSize(false);
        // Span count 3 lays the fixed names out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_history_list.setLayoutManager(gridLayoutManager);

        ArrayList<Object> beanList = new ArrayList<>();
        recyclerAdapter = new CityRecyActivityRecyclerAdapter(this, R.layout.item_recycle_list_city, beanList, new CityRecyActivityRecyclerAdapter.ItemChildClickedListener() {
            @Override
            public void onItemChildClickedListener(int position) {
                if (recyclerAdapter.getItemCount() >= position) {
                    Intent intent = new Intent();
                    // The grid holds names only, so a grid pick returns cityId 0 with the tapped
                    // name.
                    intent.putExtra("cityId", 0);
                    intent.putExtra("cityName", recyclerAdapter.getItem(position).toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // 1: 渐显动画
        recyclerAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_history_list.setAdapter(recyclerAdapter);
    }

    @Override
    public void initData() {
        //加载历史访问过的城市
        getHistoryCity();

        // A cache hit skips the network; a missing or expired entry returns null and getAllCity
        // fetches the list and refills the cache.
        CityEntity cityEntity = (CityEntity) aCache.getAsObject("cityAll");
        if (cityEntity != null) {
            toDealDatas(cityEntity);
        } else {
            getAllCity();
        }
    }

    @Override
    public void initListener() {

        tv_current_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text counts as a choice only once a fix has replaced the placeholder
                // "定位中..."; an empty text or the placeholder gives the permission toast instead.
                String string = tv_current_city.getText().toString().trim();
                if (!TextUtils.isEmpty(string) && !string.equals(defaultLocationStr)) {
                    Intent intent = new Intent();
                    intent.putExtra("cityId", 0);
                    intent.putExtra("cityName", string);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("定位失败，请检查权限");
                }
            }
        });

        do_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新定位
                initLocation();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header; city rows map to result index position - 1, so list
                // row 3 returns result.get(2).
                if (position != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("cityId", result.get(position - 1).getRegionid());
                    intent.putExtra("cityName", result.get(position - 1).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mllvInitial.setOnLetterChangedListener(new MyLetterListView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Before the city list arrives result is null and touches on the sidebar do
                // nothing.
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        // The first city whose initial equals the touched letter wins; if that is
                        // index 5, setSelection(6) scrolls there because of the header. With no
                        // match, "#" jumps to the header and any other letter leaves the list
                        // where it is.
                        if (result.get(i).getInitial().equals(s)) {
                            listView.setSelection(i + 1);
                            return;
                        }
                    }
                    if (s.equals("#")) {
                        listView.setSelection(0);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_city_list;
    }

    /***
     * 获取历史访问过的城市
     */
    public void getHistoryCity() {
        // The grid is always shown with the same seven names; setNewData replaces whatever items
        // the adapter held.
        ll_history.setVisibility(View.VISIBLE);
        List<Object> beanList = new ArrayList<>();
        beanList.add("广州");
        beanList.add("深圳");
        beanList.add("上海");
        beanList.add("北京");
        beanList.add("石家庄");
        beanList.add("郑州");
        beanList.add("廊坊");
        recyclerAdapter.setNewData(beanList);
    }

    /***
     * 获取所有城市
     */
    public void getAllCity() {
        String url = AppInterfaceUtils.BASE_URL + "api/Home/region";
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLog.e("sb", "getAllCity=" + response);
                try {
                    Gson gson = new Gson();
                    CityEntity cityEntity = gson.fromJson(response, CityEntity.class);
                    // Only errcode "0" is cached and shown; any other code or a JSON syntax error
                    // leaves the list unchanged without a message, while onError shows the network
                    // toast.
                    if (cityEntity.getErrcode().equals("0")) {
                        // 60 * 60 * 24 = 86400 seconds, one day, after which getAsObject returns
                        // null and initData fetches again.
                        aCache.put("cityAll", cityEntity, 60 * 60 * 24);
                        toDealDatas(cityEntity);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(R.string.network_error);
            }
        });
    }

    private void toDealDatas(CityEntity cityEntity) {
        // Replaces the list used by the item click and letter listeners, so both follow the newest
        // data.
        result = cityEntity.getResult().getAllcity();

        for (CityEntity.ResultBean.AllcityBean city : result) {
            // The initial is the first pinyin letter in upper case, e.g. pinyin "beijing" gives
            // "B", which is the value the sidebar compares against.
            String pinyin = HanyuToPinyin.HanToPiny(city.getName());
            city.setInitial(pinyin.substring(0, 1).toUpperCase());
            city.setCityPinYin(pinyin);
        }

        // A fresh adapter is built on every call, whether the data came from the cache or the
        // server.
        CityListAdapter adapter = new CityListAdapter(result, context);
        listView.setAdapter(adapter);
    }


    // --------------------------精准定位开始------------------------------------------------
    public AMapLocation amapLocation;//定位信息
    public AMapLocationClient mLocationClient = null;//定位发起端
    /**
     * Held in a field so onDestroy can drop it.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            MyLog.e("amap", "onLocationChanged-------------------------");
            if (null != loc) {
                // Error code 0 means a valid fix; other codes are only logged and the text keeps
                // its placeholder or earlier city.
                if (loc.getErrorCode() == 0) {
                    amapLocation = loc;

                    SharePreUtils.saveLocation("" + loc.getLatitude(), ConstantUtils.CONSTS.userlatitude, SelectCityListActivity.this);
                    SharePreUtils.saveLocation("" + loc.getLongitude(), ConstantUtils.CONSTS.userLontitude, SelectCityListActivity.this);
                    // This saved city is what initView reads on the next open.
                    SharePreUtils.saveLocation("" + loc.getCity(), ConstantUtils.CONSTS.userCurrentCity, SelectCityListActivity.this);

                    tv_current_city.setText("" + loc.getCity());

                    // Stops after the first good fix, so each start yields one update; onResume
                    // and the relocate button start it again.
                    if (null != mLocationClient) {
                        mLocationClient.stopLocation();
                        MyLog.e("amap", "onLocationChanged mlocationClient.stopLocation()");
                    }

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    MyLog.e("amap", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                }
            }
        }
    };

    /**
     * 初始化定位权限判断以及权限判断后定位信息的获取
     */
    private void initLocation() {
        // Before Android 6.0 there are no runtime permissions, so locating starts directly in the
        // else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 用户拒绝过时只提示去设置页开启，不再同时弹出系统授权框
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SelectCityListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(SelectCityListActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ConstantUtils.CONSTS.REQUEST_LOCATION_PERMISSIONS);
                }
                // True after an earlier plain denial: a toast and a dialog offer the settings
                // page, and the left button just closes it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(SelectCityListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppUtils.makeToast(this, "您拒绝了授权地理位置的申请");
                    DialogHelper.showConfirmDialog(this, "您拒绝了授权地理位置的申请，需要到设置页重新开启吗?", "不了", "好的", new DialogHelper.LeftButtonClicked() {
                        @Override
                        public void onLeftButtonClicked(View view) {

                        }
                    }, new DialogHelper.RightButtonClicked() {
                        @Override
                        public void onRightButtonClicked(View view) {
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                // Opens this app's details page in system settings, where location
                                // permission can be turned on.
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(localIntent);
                        }
                    });
                }
            } else {
                //如果6.0 已经授权开启定位
                MyLog.e("zz", "initLocation 6.0以上 用户授权 内    LocationListener开始执行");
                // 已有的定位客户端接着用，不再另建
                if (mLocationClient == null) {
                    // Built on the application context and only while the field is null, so repeat
                    // calls from initView, onResume and the relocate button restart the same
                    // client.
                    mLocationClient = new AMapLocationClient(this.getApplicationContext());
                    mLocationClient.setLocationListener(mLocationListener);
                }

                //启动位置定位
                mLocationClient.startLocation();
            }
        } else {
            //6.0以下无需运行时权限，直接定位
            MyLog.e("zz", "initLocation 6.0以下 内   LocationListener开始执行");
            // 已有的定位客户端接着用，不再另建
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(this.getApplicationContext());
                mLocationClient.setLocationListener(mLocationListener);
            }

            //启动位置定位
            mLocationClient.startLocation();
        }

    }

    /**
     * 本activity onResume的时候每次都执行一遍地址更新
     */
    @Override
    public void onResume() {
        // Runs each time the page comes to the front, including after returning from the settings
        // page, so a newly granted permission starts locating without reopening.
        super.onResume();

        //本activity onResume的时候每次都执行一遍地址更新
        initLocation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping, then destroying the client and clearing both fields releases the location
        // service when the page closes.
        mLocationListener = null;
        if (null != mLocationClient) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位
            mLocationClient.onDestroy();
        }

        mLocationClient = null;

    }

}
