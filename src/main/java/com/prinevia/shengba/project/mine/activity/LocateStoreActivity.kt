/*
 * Drives a partner-application form: the user picks a partner type, chooses an area in a bottom
 * popup that steps through province, city and county, requests an SMS code and submits. The chosen
 * area lives in tempProvince, tempCity and tempCountry and their id fields. A list tap stores the
 * pick, then initChooseDatas rebuilds the tab row and fetches the next level through
 * getProviceCityCountry, whose callbacks feed setDatasToView. applyPartner reads those ids
 * together with recomType, and the address picker only opens once recomType is no longer empty.
 * The code button stays locked by a 60-second countdown after a send request succeeds.
 */
package com.prinevia.shengba.project.mine.activity

import android.app.Dialog
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.login.entity.ComonOperationEntity
import com.prinevia.shengba.project.mall.adapter.ZZPCCAdapter
import com.prinevia.shengba.project.mall.bean.ZZProviceCityCountryEntity
import com.prinevia.shengba.project.mall.bean.ZZProviceCityCountryEntity.ResBean
import com.prinevia.shengba.project.mine.entity.SexResponseEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_locate_store.*

class LocateStoreActivity : BaseActivity() {
    private var parent: LinearLayout? = null
    // Row of tabs inside the popup (province, city, county, confirm); rebuilt by initChooseDatas
    // on every pick and recoloured by initAndSetButton.
    internal var ll_choose_result_parent: LinearLayout? = null
    // Set to null on dismiss, so each call to showAreaPopuwindow builds a fresh popup.
    private var popupWindow: PopupWindow? = null
    private var parentAnim: View? = null
    // Partner-type options filled by setLocate; their ids 2 and 3 line up with the "2" value that
    // recomType is compared against.
    internal var mList = ArrayList<SexResponseEntity>()
    // Starts empty; tvAddress refuses to open the area picker while it is still "", and
    // applyPartner sends it as "type" and uses "2" to drop the region.
    var recomType: String? = ""
    var recommend_uid: String? = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_locate_store
    }

    override fun initData() {

    }


    override fun initListener() {
        setLocate()
    }

    override fun initView() {
        // Becomes the upline partner id shown in etNumbers and sent as up_partner_id; it is null
        // when the extra is absent.
        recommend_uid = intent.getStringExtra("recommend_uid")
        ivBack.setOnClickListener {
            finish()
        }
        tv_title.text = "合伙人入驻"
        tvAddress.setOnClickListener {
            if (recomType == "") {
                ToastUtil.showLongToast("请先选择申请类型")
            } else {
                showAreaPopuwindow()
            }
        }
        etNumbers.setText(recommend_uid)
        // Only an empty phone field is rejected here; the number's format is not checked before
        // the request.
        tv_getcode.setOnClickListener {
            if (etNumber.text.toString().length == 0) {
                ToastUtil.showLongToast("请输入手机号")
                return@setOnClickListener
            }
            getVerifyCode(etNumber.text.toString())
        }
        // Checks name, phone and code in that order and shows a toast for the first empty one; the
        // area is not checked, so unpicked ids go out as "0".
        tvApply.setOnClickListener {
            if (etName.text.toString().length == 0) {
                ToastUtil.showLongToast("请输入姓名")
                return@setOnClickListener
            }
            if (etNumber.text.toString().length == 0) {
                ToastUtil.showLongToast("请输入手机号")
                return@setOnClickListener
            }
            if (etCode.text.toString().length == 0) {
                ToastUtil.showLongToast("请输入验证码")
                return@setOnClickListener
            }
            applyPartner()
        }
    }

    // Builds the form map from the input fields and the area ids picked in the popup, then posts
    // it; the loading dialog is passed to ApplyPartnerCallback.
    fun applyPartner() {
        var dialog: Dialog? = null
        dialog = DialogHelper.createLoadingDialog(this, "")
        val map = HashMap<String, Any>()
        map["real_name"] = etName.text.toString()
        map["mobile"] = etNumber.text.toString()
        map["province_id"] = tempProvinceId.toString()
        map["city_id"] = tempCityId.toString()
        map["up_partner_id"] = etNumbers.text.toString()
        // Type "2" always sends region_id "0", whatever county was picked; other types send
        // tempRegionId, which a county pick sets or the empty-list fallback copies from the city
        // id.
        if (recomType == "2") {
            map["region_id"] = "0"
        } else {
            map["region_id"] = tempRegionId.toString()
        }
        map["code"] = etCode.text.toString()
        map["type"] = recomType!!
        MyLog.e("sb", "applyPartner=" + map)
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.applyPartner
        httpUtils.post(this, url, map, ApplyPartnerCallback(this, dialog))
    }

    // Region ids stay 0 until the matching level is picked in the popup, and they are not reset
    // when it reopens, so earlier picks carry over.
    private var tempProvinceId = 0
    private var tempCityId = 0
    internal var tempRegionId = 0
    private fun getVerifyCode(mobile: String) {
        // The button text changes before the request; onError dismisses the dialog but does not
        // restore this text.
        tv_getcode.text = "正在发送..."
        var loadingDialog: Dialog? = null
        loadingDialog = DialogHelper.createLoadingDialog(this, "")
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.sendCode
        httpUtils.post(this, url, map, object : HttpUtils.HttpCallback() {
            override fun onStart() {
                loadingDialog?.show()
            }

            override fun onSuccess(data: String) {
                loadingDialog?.dismiss()
                val entity: ComonOperationEntity
                try {
                    // The button is disabled and the countdown starts before the response is
                    // parsed, so any successful HTTP reply locks the button for 60 seconds even if
                    // Gson throws.
                    tv_getcode.isEnabled = false
                    countDownTimer.start()
                    MyLog.e("sb", "getCode=" + data)
                    entity = Gson().fromJson(data, ComonOperationEntity::class.java)
                    AppUtils.makeToast(context, entity.msg)
                } catch (e1: JsonSyntaxException) {
                    e1.printStackTrace()
                }
            }

            override fun onError(msg: String) {
                loadingDialog?.dismiss()
                AppUtils.makeToast(context, "网络错误，请稍后再试")
            }
        })
    }

    // Called from initListener; adds two entries on each call, so calling it again would duplicate
    // the options.
    fun setLocate() {
        mList.add(SexResponseEntity(2, "城市合伙人 "))
        mList.add(SexResponseEntity(3, "县合伙人 "))

        tvLocate.setOnClickListener(PartnerTypeClickListener(this))
    }

    // Builds the area popup with a RecyclerView of regions, an empty-list view and a tab row, then
    // loads the province list. initChooseDatas(0) creates only the first "请选择" tab, and
    // getProviceCityCountry(1, 0) fills the list.
    fun showAreaPopuwindow() {
        val inflater = LayoutInflater.from(this)
            val contentView = inflater.inflate(R.layout.bgselect_provice_city_country, null)
            parentAnim = inflater.inflate(R.layout.activity_bianji_add, null)
            popupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow!!.isFocusable = true
            popupWindow!!.animationStyle = R.style.PopupAnimation_bottombar
            popupWindow!!.setBackgroundDrawable(resources.getDrawable(R.drawable.popupwindow_bg))
            popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow!!.showAtLocation(parentAnim, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            val anim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in)
            parentAnim!!.startAnimation(anim)

            parent = contentView.findViewById<View>(R.id.parent) as LinearLayout
            ll_choose_result_parent = contentView.findViewById<View>(R.id.ll_choose_result_parent) as LinearLayout
            rv_pcc = contentView.findViewById<View>(R.id.rv_pcc) as RecyclerView
            rv_pcc!!.setHasFixedSize(false)
            rv_pcc!!.layoutManager =
                LinearLayoutManager(this )
            pccadapter =
                ZZPCCAdapter(this, R.layout.item_pcc, pccDatas)
            pccadapter!!.openLoadAnimation(2)
            val view_notice = layoutInflater.inflate(R.layout.item_empty, null)
            val tv_empty = view_notice.findViewById<View>(R.id.tv_empty) as TextView
            tv_empty.text = "暂无相关数据，点我选择~"
            tv_empty.setPadding(
                AppUtils.dip2px(this, 10f),
                AppUtils.dip2px(this, 10f), 0, 0
            )
            // When a level comes back empty, tapping the notice accepts the current province and
            // city as the address. It copies a non-zero city id into tempRegionId so applyPartner
            // still sends a region.
            tv_empty.setOnClickListener {
                dismissPopupWindow()
                if (findViewById<TextView>(R.id.tvAddress) != null) {
                    findViewById<TextView>(R.id.tvAddress).setTextColor(Color.BLACK)
                    findViewById<TextView>(R.id.tvAddress).setText(
                        "$tempProvince $tempCity"
                    )
                    if (tempCityId != 0) {
                        tempRegionId = tempCityId
                    }
                }
            }
            pccadapter!!.emptyView = view_notice
            rv_pcc!!.adapter = pccadapter
            // Tapping the popup's outer area closes it.
            parent!!.setOnClickListener { dismissPopupWindow() }
            initChooseDatas(0)
            getProviceCityCountry(1, 0)

    }

    // Does nothing unless the popup is showing. It dismisses it, passes a Handler and 50 to
    // hideKeyboard, and plays the slide-out animation on parentAnim.
    private fun dismissPopupWindow() {
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                hideKeyboard(Handler(), 50)
                popupWindow = null
                val anim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
                parentAnim!!.startAnimation(anim)
            }
        }
    }

    private var rv_pcc: RecyclerView? = null
    private var pccadapter: ZZPCCAdapter? = null
    private var pccDatas: List<ResBean>? = null
    // Type 1 GETs the province list and ignores pid. Types 2 and 3 POST the same child-region
    // endpoint with id = pid, where pid is a province id for cities or a city id for counties.
    // Every result goes to setDatasToView with the same type, so the next tap is stored at the
    // right level.
    private fun getProviceCityCountry(type: Int, pid: Int) {
        val map = HashMap<String, Any>()
        when (type) {
            2 -> map["id"] = pid
            3 -> map["id"] = pid
        }
        when (type) {
            1 -> {
                val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getProvince
                httpUtils.get(url, this, object : HttpUtils.HttpCallback() {
                    override fun onSuccess(data: String) {
                        MyLog.e("TYBpcc", "data=$data")
                        val entity = Gson().fromJson(data, ZZProviceCityCountryEntity::class.java)
                        if (entity != null) {
                            val res = entity.res
                            setDatasToView(type, res)
                        }
                    }
                })
            }
            2 -> {
                val url2 = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getChildRegion
                httpUtils.post(this, url2, map, object : HttpUtils.HttpCallback() {
                    override fun onSuccess(data: String) {
                        MyLog.e("TYBpcc", "city data=$data")
                        val entity = Gson().fromJson(data, ZZProviceCityCountryEntity::class.java)
                        // A null res here reaches setDatasToView, which turns it into an empty
                        // list and so shows the empty-list notice.
                        if (entity != null) {
                            val res = entity.res
                            setDatasToView(type, res)
                        }
                    }
                })
            }
            3 -> {
                val url3 = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getChildRegion
                httpUtils.post(this, url3, map, object : HttpUtils.HttpCallback() {
                    override fun onSuccess(data: String) {
                        MyLog.e("TYBpcc", "data=$data")
                        val entity = Gson().fromJson(data, ZZProviceCityCountryEntity::class.java)
                        if (entity != null) {
                            val res = entity.res
                            // For counties a null res is skipped, so the adapter keeps showing the
                            // previous list.
                            if (res != null) {
                                setDatasToView(type, res)
                            }
                        }
                    }
                })
            }
        }
    }

    // Replaces the adapter data, treating null as an empty list. It then installs a click listener
    // that captures this exact list and its type. A tap stores the item's name and regionid for
    // that level and calls initChooseDatas(type), which adds the next tab and starts the next
    // fetch.
    private fun setDatasToView(type: Int, pccDatas: List<ResBean>?) {
        var pccDatas = pccDatas
        if (pccDatas == null) pccDatas = ArrayList()

        pccadapter!!.setNewData(pccDatas)
        val tempPccDatas = pccDatas
        pccadapter!!.setOnRecyclerViewItemClickListener { view, i ->
            if (tempPccDatas.size > i) {
                when (type) {
                    1 -> {
                        tempProvince = tempPccDatas[i].name
                        tempProvinceId = tempPccDatas[i].regionid
                        initChooseDatas(type)
                    }
                    2 -> {
                        tempCity = tempPccDatas[i].name
                        tempCityId = tempPccDatas[i].regionid
                        initChooseDatas(type)
                    }
                    3 -> {
                        tempCountry = tempPccDatas[i].name
                        tempRegionId = tempPccDatas[i].regionid
                        initChooseDatas(type)
                    }
                }
            }
        }
    }

    private var tempProvince = ""
    private var tempCity = ""
    private var tempCountry = ""
    // Rebuilds type + 1 tabs: type 0 gives one tab, and type 3 gives four, the last labelled "确定".
    // Each tab click reloads its level (tab 1 provinces, tab 2 cities of tempProvinceId, tab 3
    // counties of tempCityId) or confirms (tab 4). After building, type 1 fetches cities and type
    // 2 fetches counties.
    private fun initChooseDatas(type: Int) {
        val childView = ll_choose_result_parent
        if (childView!!.childCount != 0) {
            childView.removeAllViews()
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            AppUtils.dip2px(this, 40f))
        params.setMargins(
            AppUtils.dip2px(this, 10f), AppUtils.dip2px(this, 5f),
            AppUtils.dip2px(this, 5f), AppUtils.dip2px(this, 5f)
        )
        val temptype = type + 1
        for (i in 0 until temptype) {
            val view =
                layoutInflater.inflate(R.layout.item_pcc_choose, null) as TextView
            view.setPadding(
                AppUtils.dip2px(this, 10f),
                0,
                AppUtils.dip2px(this, 10f), 0
            )

            view.text = "请选择"
            // 最多显示 defaultTextCount 个文字
            view.filters =
                arrayOf(InputFilter.LengthFilter(defaultTextCount))
            view.paint.isAntiAlias = true
            view.setTextColor(resources.getColor(R.color.zz_app_red_color))
            val temp: Int = i + 1
            view.setOnClickListener { // 尝试去获取所有下级地址的数据
                when (temp) {
                    1 -> getProviceCityCountry(temp, 0)
                    2 -> getProviceCityCountry(temp, tempProvinceId)
                    3 -> getProviceCityCountry(temp, tempCityId)
                    4 -> {
                        dismissPopupWindow()
                        if (findViewById<TextView>(R.id.tvAddress) != null) {
                            findViewById<TextView>(R.id.tvAddress).setTextColor(Color.BLACK)
                            if (recomType == "2") {
                                findViewById<TextView>(R.id.tvAddress).setText(
                                    "$tempProvince $tempCity"
                                )
                            } else {
                                // Takes the county's last character. Only a name ending in "县" is
                                // accepted for non-city partners; otherwise the popup is already
                                // closed and a toast asks for another county.
                                val str =
                                    tempCountry.substring(tempCountry.length - 1, tempCountry.length)
                                if (str == "县") {
                                    findViewById<TextView>(R.id.tvAddress).setText(
                                        "$tempProvince $tempCity $tempCountry"
                                    )
                                } else {
                                    ToastUtil.showLongToast("请重新选择所在县")
                                }
                            }
                        }
                    }
                }
                // Runs after every tab click, including confirm, and highlights the clicked tab.
                initAndSetButton(ll_choose_result_parent!!, temp)
            }
            if (i == 3) {
                view.setText("确定")
            }
            childView.addView(view, params)
        }
        // Type 0 falls through with no fetch, because showAreaPopuwindow requests provinces
        // itself.
        when (type) {
            1 -> {
                val view_tab_1 = childView.getChildAt(0) as TextView
                view_tab_1.text = tempProvince
                getProviceCityCountry(2, tempProvinceId)
            }
            2 -> {
                val view_tab_2 = childView.getChildAt(0) as TextView
                val view_tab_3 = childView.getChildAt(1) as TextView
                view_tab_2.text = tempProvince
                view_tab_3.text = tempCity
                getProviceCityCountry(3, tempCityId)
            }
            3 -> {
                val view_tab_2_1 = childView.getChildAt(0) as TextView
                val view_tab_3_1 = childView.getChildAt(1) as TextView
                val view_tab_3_2 = childView.getChildAt(2) as TextView
                view_tab_2_1.text = tempProvince
                view_tab_3_1.text = tempCity
                view_tab_3_2.text = tempCountry
            }
        }
    }

    private val defaultTextCount = 3

    // Paints every tab in the normal colour, then paints the tab at position - 1 red. Position is
    // 1-based, so position 4 marks the "确定" tab.
    private fun initAndSetButton(ll_choose_result_parent: LinearLayout, position: Int) {
        var i = 0
        while (i < ll_choose_result_parent.childCount) {
            (ll_choose_result_parent.getChildAt(i) as TextView).setTextColor(
                resources.getColor(
                    R.color.common_text_color
                )
            )
            i++
        }
        (ll_choose_result_parent.getChildAt(position - 1) as TextView).setTextColor(
            resources.getColor(
                R.color.zz_app_red_color
            )
        )
    }

    // Counts 60 seconds in 1-second ticks. At 59,000 ms left, for example, it shows "59秒后重试";
    // onFinish re-enables the button and restores its label. The views are looked up by id, and
    // nothing is done when they are missing.
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if (findViewById<TextView>(R.id.tv_getcode) != null) {
                findViewById<TextView>(R.id.tv_getcode).text =
                    (millisUntilFinished / 1000).toString() + "秒后重试"
            }
        }

        override fun onFinish() {
            if (findViewById<TextView>(R.id.tv_getcode) != null) {
                findViewById<TextView>(R.id.tv_getcode).isEnabled = true
                findViewById<TextView>(R.id.tv_getcode).text =
                    "获取验证码"
            }
        }
    }
}
