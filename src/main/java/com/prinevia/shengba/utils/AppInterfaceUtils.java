/*
 * Collects the server URLs the app calls. BASE_URL comes from the system property shengba.server,
 * with a local default. A few absolute page and image URLs are built from it, and the remaining
 * constants are relative endpoint paths that callers join to BASE_URL, as SBSendRedpackActivity
 * does with addAd. All are static finals fixed when the class first loads, so changing the
 * property later has no effect.
 */
package com.prinevia.shengba.utils;

/**
 * 接口地址
 */
public class AppInterfaceUtils {

    // 服务器地址，取系统属性 shengba.server
    public static final String BASE_URL = System.getProperty("shengba.server", "http://127.0.0.1:8080/");
    /**
     * The shengba.server value must end with a slash, because every URL here is made by plain
     * concatenation. With the default base, h5/yinsi.html becomes a page under h5/ on that host; a
     * base without the slash would fuse the port and the path. SHARE_URL is simply the base
     * itself.
     */
    public static final String SHARE_URL = BASE_URL; // 分享页
    /**
     * Any file name appended to this lands under imgs/ on the same host as the API.
     */
    public static final String picServerHeadUrl = BASE_URL + "imgs/"; // 图片服务器
    public static final String yinsi = BASE_URL + "h5/yinsi.html"; // 隐私政策
    public static final String zzAgreement = BASE_URL + "h5/agreement.html"; // 用户协议
    /**
     * These five URLs already contain BASE_URL, so they are used as they are and never joined to
     * it again.
     */
    public static final String appYYBDownloadUrl = BASE_URL + "h5/download.html"; // 应用宝下载页

    /**
     * Each endpoint below is relative, with no leading slash, and starts with app/. Each
     * constant's name equals its path after app/; for example, addAd maps to app/addAd and becomes
     * BASE_URL followed by app/addAd when joined. The entries are listed in alphabetical order of
     * their names.
     */
    public static final String adReceive = "app/adReceive";
    public static final String addAd = "app/addAd";
    public static final String addAddress = "app/addAddress";
    public static final String addGoods = "app/addGoods";
    public static final String addLike = "app/addLike";
    public static final String addTag = "app/addTag";
    public static final String addressList = "app/addressList";
    public static final String appGoodsDetail = "app/appGoodsDetail";
    public static final String appShopDetail = "app/appShopDetail";
    public static final String appShopList = "app/appShopList";
    public static final String applyPartner = "app/applyPartner";
    public static final String applyShop = "app/applyShop";
    public static final String applyTransfer = "app/applyTransfer";
    public static final String beforeWithdraw = "app/beforeWithdraw";
    public static final String bindAliAccount = "app/bindAliAccount";
    public static final String bindMobileNumber = "app/bindMobileNumber";
    public static final String bindPayPassword = "app/bindPayPassword";
    public static final String bindUser = "app/bindUser";
    public static final String cancelCollection = "app/cancelCollection";
    public static final String cancelConcern = "app/cancelConcern";
    public static final String cancelConsume = "app/cancelConsume";
    public static final String cancelLike = "app/cancelLike";
    public static final String cancelOrder = "app/cancelOrder";
    public static final String categoryList = "app/categoryList";
    public static final String checkPayPassword = "app/checkPayPassword";
    public static final String collectionGoods = "app/collectionGoods";
    public static final String concernShop = "app/concernShop";
    public static final String confirmOrder = "app/confirmOrder";
    public static final String consumeDetail = "app/consumeDetail";
    public static final String createConsumeOrder = "app/createConsumeOrder";
    public static final String createOrder = "app/createOrder";
    public static final String defaultAddress = "app/defaultAddress";
    public static final String delAddress = "app/delAddress";
    public static final String delTag = "app/delTag";
    public static final String getAdDetail = "app/getAdDetail";
    public static final String getAdList = "app/getAdList";
    public static final String getAliAccount = "app/getAliAccount";
    public static final String getBanner = "app/getBanner";
    public static final String getChildRegion = "app/getChildRegion";
    public static final String getNoticeDetail = "app/getNoticeDetail";
    public static final String getProvince = "app/getProvince";
    public static final String getRegionId = "app/getRegionId";
    public static final String getShareUrl = "app/getShareUrl";
    public static final String getShopHeader = "app/getShopHeader";
    public static final String getShopState = "app/getShopState";
    public static final String getUserInfo = "app/getUserInfo";
    public static final String getVersion = "app/getVersion";
    public static final String goodsDel = "app/goodsDel";
    public static final String indexProfit = "app/indexProfit";
    public static final String isBindPayPassword = "app/isBindPayPassword";
    public static final String isLucky = "app/isLucky";
    public static final String isPartner = "app/isPartner";
    public static final String logout = "app/logout";
    public static final String myCollection = "app/myCollection";
    public static final String myConcern = "app/myConcern";
    public static final String myConsumeList = "app/myConsumeList";
    public static final String myGoodsList = "app/myGoodsList";
    public static final String myLockUser = "app/myLockUser";
    public static final String myOrder = "app/myOrder";
    public static final String myOrderDetail = "app/myOrderDetail";
    public static final String myPlatformRedpack = "app/myPlatformRedpack";
    public static final String myRecommend = "app/myRecommend";
    public static final String myRecommendShop = "app/myRecommendShop";
    public static final String myShopIndex = "app/myShopIndex";
    public static final String myShopOrder = "app/myShopOrder";
    public static final String myShopOrderDetail = "app/myShopOrderDetail";
    public static final String myShopRedpack = "app/myShopRedpack";
    public static final String myShopTag = "app/myShopTag";
    public static final String myShopUser = "app/myShopUser";
    public static final String myWallet = "app/myWallet";
    public static final String myWithdraw = "app/myWithdraw";
    public static final String noticeList = "app/noticeList";
    public static final String onlineGoodsDetail = "app/onlineGoodsDetail";
    public static final String onlineGoodsList = "app/onlineGoodsList";
    public static final String orderRefund = "app/orderRefund";
    public static final String partnerShop = "app/partnerShop";
    public static final String payInfo = "app/payInfo";
    public static final String profitList = "app/profitList";
    public static final String receiveRebate = "app/receiveRebate";
    public static final String recommendPartner = "app/recommendPartner";
    public static final String resetMyPwd = "app/resetMyPwd";
    public static final String resetPayPassword = "app/resetPayPassword";
    public static final String sendCode = "app/sendCode";
    public static final String staffShop = "app/staffShop";
    public static final String tagList = "app/tagList";
    public static final String updateAddress = "app/updateAddress";
    public static final String updateUserInfo = "app/updateUserInfo";
    public static final String useRedpackList = "app/useRedpackList";
    public static final String withdraw = "app/withdraw";
    public static final String wxlogin = "app/wxlogin";
    public static final String zzIncomeRecord = "app/zzIncomeRecord";
}
