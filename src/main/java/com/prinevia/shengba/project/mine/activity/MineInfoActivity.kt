package com.prinevia.shengba.project.mine.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.common.utils.SubmitCallback
import com.prinevia.shengba.project.mall.bean.ZZProviceCityCountryEntity
import com.prinevia.shengba.project.mine.entity.SexResponseEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.Util

import kotlinx.android.synthetic.main.activity_mine_info.*

/**
 * 个人信息：昵称、性别、地区
 */
class MineInfoActivity : BaseActivity() {
    // The two sex options. SexClickListener reads this list for its wheel, so wheel positions
    // follow this order.
    internal var mList = ArrayList<SexResponseEntity>()
    private var sexId = ""
    private var provinceId = ""
    private var cityId = ""
    private var regionId = ""
    // Per-level picks indexed by level - 1 (0 province, 1 city, 2 county). They are copied into
    // provinceId/cityId/regionId only after the county pick, so leaving midway keeps the old ids.
    private val regionNames = arrayOf("", "", "")
    private val regionIds = arrayOf(0, 0, 0)

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_info
    }

    override fun initView() {
        tv_title.text = "个人信息"
        Glide.with(this).load(intent.getStringExtra("head_img"))
            .apply(RequestOptions().circleCrop().placeholder(R.mipmap.no_head).error(R.mipmap.no_head))
            .into(iv_head)
        etNickName.setText(intent.getStringExtra("nick_name"))
        tvMobile.text = intent.getStringExtra("mobile")
        tvSex.text = intent.getStringExtra("sex_name")
        tvRegion.text = intent.getStringExtra("region")
        // A missing extra becomes "", and updateUserInfo sends it as is.
        provinceId = intent.getStringExtra("province_id") ?: ""
        cityId = intent.getStringExtra("city_id") ?: ""
        regionId = intent.getStringExtra("region_id") ?: ""
    }

    // Relies on tvSex already holding the name from the intent. If no option name matches, sexId
    // stays "".
    override fun initData() {
        mList.add(SexResponseEntity(1, "男"))
        mList.add(SexResponseEntity(2, "女"))
        for (item in mList) {
            if (item.name == tvSex.text.toString()) {
                sexId = item.id.toString()
            }
        }
    }

    override fun initListener() {
        tvSex.setOnClickListener(SexClickListener(this))
        tvRegion.setOnClickListener { getRegion(1, 0) }
        tvSave.setOnClickListener {
            // trim() rejects a nickname made only of spaces.
            if (etNickName.text.toString().trim().length == 0) {
                AppUtils.makeToast(this, "请输入昵称")
                return@setOnClickListener
            }
            updateUserInfo()
        }
    }

    fun setSex(sex: String) {
        sexId = sex
    }

    /**
     * 地区逐级选择：省(1) → 市(2) → 区县(3)
     */
    private fun getRegion(level: Int, parentId: Int) {
        val callback = object : HttpUtils.HttpCallback() {
            override fun onSuccess(data: String) {
                MyLog.e("sb", "region data=$data")
                val options = ArrayList<SexResponseEntity>()
                try {
                    // Malformed JSON is only logged. A null res or an empty list leaves options
                    // empty, so no wheel is shown and the chain stops at that level.
                    Gson().fromJson(data, ZZProviceCityCountryEntity::class.java)?.res?.forEach {
                        options.add(SexResponseEntity(it.regionid, it.name))
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
                if (options.isEmpty()) {
                    return
                }
                Util.alertBottomWheelOption(this@MineInfoActivity, "地区选择", options, object : Util.OnWheelViewClick {
                    override fun onClick(view: View?, checkedIndex: Int) {
                        // Example: a pick at level 2 fills slot 1, then requests level 3 with the
                        // picked id as parent.
                        regionNames[level - 1] = options[checkedIndex].name
                        regionIds[level - 1] = options[checkedIndex].id
                        if (level < 3) {
                            getRegion(level + 1, options[checkedIndex].id)
                        } else {
                            provinceId = regionIds[0].toString()
                            cityId = regionIds[1].toString()
                            regionId = regionIds[2].toString()
                            tvRegion.text = regionNames.joinToString(" ")
                        }
                    }
                })
            }
        }
        // Provinces come from a GET without parameters; lower levels are a POST carrying the
        // parent region id.
        if (level == 1) {
            httpUtils.get(AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getProvince, this, callback)
        } else {
            val map = HashMap<String, Any>()
            map["id"] = parentId
            httpUtils.post(this, AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getChildRegion, map, callback)
        }
    }

    /**
     * 保存个人信息
     */
    private fun updateUserInfo() {
        val map = HashMap<String, Any>()
        map["nick_name"] = etNickName.text.toString().trim()
        map["sex"] = sexId
        map["province_id"] = provinceId
        map["city_id"] = cityId
        map["region_id"] = regionId
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.updateUserInfo
        httpUtils.post(this, url, map, object : SubmitCallback(this) {
            override fun onSubmitted() {
                // RESULT_OK with an empty Intent only tells the caller that saving succeeded.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        })
    }
}
