/*
 * Shows a four-column grid of tags fetched from the server and lets the user pick one to add.
 * tagList's callbacks use adapter and notDataView, which initRecycelview creates, so the view
 * setup has to be done before the request returns. listTemp is shared by the adapter and the item
 * click handler. A tap flips that tag's is_selet flag, and when the flag turns on it posts the
 * tag's id through addTag, whose successful reply closes the screen.
 */
package com.prinevia.shengba.project.mine.activity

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
import com.prinevia.shengba.project.mine.adapter.TagAdapter
import com.prinevia.shengba.project.mine.entity.RecommendEntity
import com.prinevia.shengba.project.mine.entity.TagEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_tag.*

/**标签
 *
 */
class TagActivity : BaseActivity() {
    // Page number read in tagList's callbacks: 1 means a fresh load that replaces the list or
    // shows the empty view, and any other value appends. Tapping the empty view sets it back to 1.
    private var currentPage = 1 //当前page

    // Tags currently shown. It starts as the empty list handed to the adapter and is replaced by
    // the server's list on success, so the click handler reads positions from whatever list was
    // last stored here.
    private lateinit var listTemp: List<TagEntity.ResBean.DataBean>
    private lateinit var adapter: TagAdapter
    private lateinit var notDataView: View

    override fun initData() {
        tagList()
    }

    override fun initListener() {

    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        initRecycelview()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tag
    }

    fun initRecycelview() {
        rv_list.setHasFixedSize(false)
        var layoutmanager = GridLayoutManager(this, 4)
        rv_list.setLayoutManager(layoutmanager)
        // A mutable empty list gives the adapter a backing list before any data arrives.
        listTemp = mutableListOf<TagEntity.ResBean.DataBean>()

        adapter = (TagAdapter(
            this.context,
            R.layout.tag_list_itme,
            listTemp,
            object : TagAdapter.ItemChildClickedListener {
                override fun onItemChildClickedListener(position: Int) {
                    // Tapping a selected tag only clears the flag locally. Tapping an unselected
                    // one sets it and sends its id, so id 7 goes to addTag as the string "7".
                    var isSelet = listTemp.get(position).is_selet
                    //在这里处理item内部事件
                    if(isSelet){
                        listTemp.get(position).is_selet = false
                    }else{
                        listTemp.get(position).is_selet = true
                        addTag(listTemp.get(position).id.toString())
                    }
                    // A full refresh redraws the selected state of the tapped cell.
                    adapter.notifyDataSetChanged()

                }
            }
        ))
        adapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_list.setAdapter(adapter)


        // Inflated without a parent because the adapter attaches it as its empty view. That
        // happens when the list is empty, when the reply is not errcode 0, or when the request
        // fails on page 1.
        notDataView =
            LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        notDataView.setOnClickListener({
            currentPage = 1
        })

    }

    //标签
    fun tagList() {
        // Dismissed in onSuccess before parsing, and in onError only while currentPage is 1.
        val loadingDialog = DialogHelper.createLoadingDialog(this, "");
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.tagList
        httpUtils.get(url,this,object : HttpUtils.HttpCallback() {
            override fun onError(data: String) {
                if (currentPage == 1) {
                    loadingDialog.dismiss()
                    AppUtils.makeToast(context, "网络错误，请稍后再试")
                    adapter?.setEmptyView(notDataView)

                }
            }

            override fun onSuccess(data: String) {
                // Dismissed before parsing so that a JsonSyntaxException, which is only printed,
                // does not leave the dialog showing.
                loadingDialog.dismiss()
                MyLog.e("zz", "tagList=====================" + data)
                try {
                    val tagEntity = Gson().fromJson<TagEntity>(data, TagEntity::class.java)
                    if (tagEntity.errcode == 0) {
                        // Replaces listTemp, so on page 1 the adapter and the click handler share
                        // the same server list after setNewData.
                        listTemp = tagEntity.res.data
                        if (listTemp != null) {
                            if (currentPage == 1) { //第一页
                                if (listTemp.size == 0) { //空数据
                                    adapter?.setEmptyView(notDataView)
                                } else { //有数据
                                    adapter?.setNewData(listTemp)

                                }
                            } else { //加载更多
                                if (listTemp != null && listTemp.size > 0) {
                                    adapter?.addData(listTemp)
                                    adapter?.loadMoreComplete()
                                    adapter?.loadMoreEnd(true)
                                    adapter?.loadMoreFail()
                                } else {
                                    AppUtils.makeToast(context, "没有更多数据啦")
                                }
                            }
                        } else {
                            adapter?.setEmptyView(notDataView)
                        }
                    } else {
                        adapter?.setEmptyView(notDataView)

                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }

            }
        })
    }

    //添加标签
    fun addTag(tag_id: String) {
        val loadingDialog = DialogHelper.createLoadingDialog(this, "");
        // The body carries only tag_id, the tag's id as a string.
        val map = HashMap<String, Any>()
        map["tag_id"] = tag_id
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.addTag
        httpUtils.post(this,url, map, object : HttpUtils.HttpCallback() {
            override fun onError(data: String) {
                loadingDialog.dismiss()
                ToastUtil.showShortToast(data)
            }

            override fun onSuccess(data: String) {
                loadingDialog.dismiss()
                MyLog.e("zz", "addTag=====================" + data)
                try {
                    val recommendEntity =
                        Gson().fromJson<RecommendEntity>(data, RecommendEntity::class.java)
                    // errcode 0 means the tag was added: the server message is shown and the
                    // screen closes. Any other code shows the message and leaves the grid open
                    // with the tag still marked selected.
                    if (recommendEntity.errcode == 0) {
                        ToastUtil.showShortToast(recommendEntity.msg)
                        finish()
                    } else {
                        ToastUtil.showShortToast(recommendEntity.msg)
                    }

                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
