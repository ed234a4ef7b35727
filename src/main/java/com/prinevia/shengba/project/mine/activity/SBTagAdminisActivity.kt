/*
 * Shows the user's shop tags in a four-column grid, loads them from the server and lets the user
 * delete one after a confirmation dialog. initView wires the back and add buttons and builds the
 * adapter, and initData makes the first request through myShopTag. Pressing add sets isResume, so
 * coming back to this screen reloads the list in onResume. A confirmed delete posts the tag id
 * through delTag and, when the server answers errcode 0, calls myShopTag again. listTemp is shared
 * between the click handler and the fetch callback, which replaces it with each list received.
 */
package com.prinevia.shengba.project.mine.activity

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.mine.adapter.SBTagAdminisAdapter
import com.prinevia.shengba.project.mine.entity.RecommendEntity
import com.prinevia.shengba.project.mine.entity.TagEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_sbtag_adminis.*

import java.util.ArrayList
import java.util.HashMap

class SBTagAdminisActivity : BaseActivity() {

    private lateinit var adapter: SBTagAdminisAdapter

    /**
     * Holds the list last handed to the adapter; the delete handler looks up the tag id in it by
     * clicked position, so it must match the adapter's data index for index.
     */
    private lateinit var listTemp: List<TagEntity.ResBean.DataBean>


    /**
     * Only ever assigned 1 in this class, so the fetch callback always takes the first-page branch
     * that replaces the whole list.
     */
    private var currentPage: Int = 1
    private lateinit var notDataView: View

    override fun getLayoutResId(): Int {
        return R.layout.activity_sbtag_adminis
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        bottom_add.setOnClickListener {
            // Set before opening TagActivity so the next onResume refetches; it is never reset, so
            // every later resume also reloads.
            isResume = true
            startActivity(Intent(this, TagActivity::class.java))
        }
        initRecycelview()

    }

    override fun initData() {

        myShopTag()

    }

    override fun initListener() {

    }


    override fun onResume() {
        super.onResume()
        // isResume stays false until the add button is pressed, so ordinary resumes make no
        // request.
        if (isResume) {
            myShopTag()
        }
    }

    fun initRecycelview() {
        rv_list.setHasFixedSize(false)
        val layoutManager = GridLayoutManager(this@SBTagAdminisActivity, 4)
        rv_list.layoutManager = layoutManager

        listTemp = ArrayList<TagEntity.ResBean.DataBean>()

        adapter = SBTagAdminisAdapter(this@SBTagAdminisActivity.context, R.layout.tag_list_itme, listTemp, object :
            SBTagAdminisAdapter.ItemChildClickedListener {
            // postion comes from the adapter; the confirm button reads the id from listTemp at
            // that index.
            override fun onItemChildClickedListener(postion: Int) {
                DialogHelper.showDeletTagDialog(this@SBTagAdminisActivity, object :
                    DialogHelper.LeftButtonClicked {
                    // Cancelling does nothing here.
                    override fun onLeftButtonClicked(view: View?) {
                    }
                }, object : DialogHelper.RightButtonClicked {
                    override fun onRightButtonClicked(view: View?) {

                        delTag(listTemp[postion].id.toString())

                    }

                })
            }

        })


        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_list.adapter = adapter

        // Inflated with no parent and reused as the empty view whenever the list is empty or a
        // request fails.
        notDataView = LayoutInflater.from(this@SBTagAdminisActivity).inflate(R.layout.empty_view, null, false)
        // Tapping the empty view only resets currentPage and sends no new request.
        notDataView.setOnClickListener {
            currentPage = 1
        }

    }


    var isResume = false

    /**
     * 获取我的标签列表
     */
    fun myShopTag() {
        // Dismissed on success, but on error only while currentPage is 1.
        val dialog: Dialog = DialogHelper.createLoadingDialog(this@SBTagAdminisActivity, "")
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myShopTag

        httpUtils.get(url, this@SBTagAdminisActivity, object : HttpUtils.HttpCallback() {
            override fun onSuccess(data: String)  {
                dialog.dismiss()
                MyLog.e("zz", "myShopTag=====================$data")
                try {
                    val entity: TagEntity =
                        Gson().fromJson(
                            data,
                            TagEntity::class.java
                        )

                    // Any non-zero errcode just shows the empty view and leaves the current data
                    // as it is.
                    if (entity.errcode == 0) {

                        val res = entity.res

                        listTemp = res.data
                        if (listTemp != null) {
                            if (currentPage == 1) {
                                // An empty first page still goes through setNewData so old tags
                                // are cleared before the empty view appears.
                                if (listTemp.size == 0) {
                                    adapter.setNewData(listTemp)
                                    adapter.setEmptyView(notDataView)
                                } else {
                                    adapter.setNewData(listTemp)
                                }
                            } else if (listTemp != null && listTemp.size > 0) {
                                adapter.addData(listTemp)
                                adapter.loadMoreComplete()
                                adapter.loadMoreEnd(true)
                                adapter.loadMoreFail()
                            } else {
                                AppUtils.makeToast(context, "没有更多数据啦")
                            }

                        } else {
                            adapter.setEmptyView(notDataView)
                        }

                    }
                    else
                    {
                        adapter.setEmptyView(notDataView)
                    }


                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }

            }


            override fun onError(data: String) {
                if (currentPage == 1) {
                    dialog.dismiss()
                    AppUtils.makeToast(context, "网络错误，请稍后再试")
                    adapter.setEmptyView(notDataView)
                }
            }
        })
    }

    /**
     * 删除标签
     */
    fun delTag(tag_id: String) {
        val dialog = DialogHelper.createLoadingDialog(this@SBTagAdminisActivity, "")
        val params: MutableMap<String, Any> = HashMap()
        // The tag id is sent as a string under the key "id".
        params["id"] = tag_id
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.delTag
        httpUtils.post(this@SBTagAdminisActivity, url, params, object : HttpUtils.HttpCallback() {
            override fun onSuccess(data: String) {
                dialog.dismiss()
                MyLog.e("zz", "delTag=====================$data")
                try {
                    val entity = Gson().fromJson(data, RecommendEntity::class.java)
                    // On success the whole list is fetched again rather than removing the item
                    // locally, so the grid and listTemp come from the same response.
                    if (entity.errcode == 0) {
                        ToastUtil.showShortToast(entity.msg)
                        myShopTag()
                    } else {
                        ToastUtil.showShortToast(entity.msg)
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            override fun onError(data: String) {
                dialog.dismiss()
                // The error text from HttpUtils is shown to the user unchanged.
                ToastUtil.showShortToast(data)
            }
        })
    }


}
