/*
 * Holds app-wide constants in one nested class: key names, paging and timing values, a permission
 * request code, cache folder names and two parallel arrays for grouping a city list.
 */
package com.prinevia.mighty.utils;

/**
 * 常量
 */
public class ConstantUtils {

    public static final class CONSTS {
        public static final String TOKEN = "token";
        public static final int PAGESIZE = 10; // 每页条数
        public static final long AUTOTURNNINGTIME = 4000; // 轮播间隔
        public static final int NONERefreshDistance = 10000; // 首页不触发下拉刷新
        /**
         * Request code for location permission results; it should differ from other request codes
         * handled by the same screen.
         */
        public static final int REQUEST_LOCATION_PERMISSIONS = 1002;
        public static final String DeviceID = "deviceId";
        public static final String appLinked = "appLinked";
        public static final String userId = "userId";
        public static final String userShopId = "userShopId";
        public static final String userPhone = "userPhone";
        public static final String userRealName = "userRealName";
        public static final String userAvator = "userAvator";
        public static final String userNickName = "userNickName";
        public static final String userlatitude = "userlatitude";
        public static final String userLontitude = "userLontitude";
        public static final String userCurrentCity = "userCurrentCity";
        public static final String RootDirector = "qch"; // 缓存根目录
        public static final String SecondRootDirector = "cache";
        // 城市列表（按拼音排）里每个首字母的第一个城市的 regionid，和它的字母分组头
        public static final int[] regionIds = {1101, 4401, 3301, 3302, 4403};
        /**
         * Indexes pair up with regionIds, e.g. entry 0 heads the group that starts at region 1101,
         * so both arrays must keep the same length and order when edited.
         */
        public static final String[] Letters = {"B", "G", "H", "N", "S"};
    }
}
