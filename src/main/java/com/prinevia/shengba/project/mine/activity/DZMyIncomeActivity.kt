/*
 * Shows a paged list of income records fetched from the server, with pull-to-refresh and
 * load-more. `initData` calls `initRecycelview`, which sets up the list, its adapter and the
 * gesture listeners, then starts the first fetch after 50 ms. `getListDatas` requests one page by
 * user id, `currentPage` and page size. Its callback parses the JSON with Gson and either replaces
 * the list (page 1), shows the empty view, or appends records. `currentPage` is shared state:
 * refresh and empty-view taps reset it to 1, load-more increments it, and the callback reads it to
 * decide between replacing and appending.
 */
package com.prinevia.shengba.project.mine.activity

import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.ConstantUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.utils.SharePreUtils
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.dzadapter.DZMyIncomeRecordsRecyclerAdapter
import com.prinevia.shengba.project.mine.entity.ZZWithdrawRecordEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_dz_my_income.*

class DZMyIncomeActivity : BaseActivity() {

    private lateinit var notDataView: View
    // One-based page index sent as the `current` query parameter.
    private var currentPage: Int = 1
    // Backing list given to the adapter at construction; later changes go through adapter calls
    // such as `setNewData` and `addData`.
    private lateinit var datas: MutableList<ZZWithdrawRecordEntity.ResultBean.RecordsBean>
    private lateinit var adapter: DZMyIncomeRecordsRecyclerAdapter

    override fun initView() {
        tv_title.text = "收益明细"
    }


    override fun initData() {
        initRecycelview()

    }



    // Must run before any fetch, because `getListDatas` and its callback use the `adapter` and
    // `notDataView` set here.
    fun initRecycelview() {
        rv_list.setHasFixedSize(false)
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(
                GridItemDecoration.Builder(context)
                        .color(R.color.page_layout_bg)
                        .size(AppUtils.dip2px(context, 1f))
                        .showLastDivider(false)//最后或者最右的边框，通常是不需要的
                        .margin(0, 0)
                        .build())
        datas = ArrayList()
        // The listener body is empty, so taps on item children do nothing.
        adapter = DZMyIncomeRecordsRecyclerAdapter(context, R.layout.item_dz_my_income_details, datas, object : DZMyIncomeRecordsRecyclerAdapter.ItemChildClickedListener {
            override fun onItemChildClickedListener(position: Int) {

            }
        })
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_list.adapter = adapter

        swipeRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // After 1000 ms the indicator is hidden, the page is reset to 1 and the list is
                // refetched, so the response replaces the shown records.
                swipeRefreshLayout.postDelayed({
                    swipeRefreshLayout.isRefreshing = false
                    currentPage = 1
                    getListDatas()
                }, 1000)
            }
        })

        swipeRefreshLayout.setOnLoadListener(object : PullRefreshLayout.OnLoadListener {
            override fun onLoad() {
                // The page is incremented before fetching, so with page 2 shown the request asks
                // for `current=3`. It stays incremented even when that page comes back empty.
                swipeRefreshLayout.postDelayed({
                    swipeRefreshLayout.isLoading = false
                    currentPage++
                    getListDatas()
                }, 1000)
            }
        })

        // The empty view is inflated without a parent. Tapping it reloads the first page.
        notDataView = LayoutInflater.from(context).inflate(R.layout.empty_view, null, false)
        notDataView.setOnClickListener {
            currentPage = 1
            getListDatas()
        }
        // The indicator is shown and then hidden after 50 ms, just before the first fetch; it is
        // not visible while that request runs.
        swipeRefreshLayout.isRefreshing = true

        Handler().postDelayed({
            swipeRefreshLayout.isRefreshing = false
            getListDatas()
        }, 50)

    }

    private fun getListDatas() {
        // Builds for example `?uid=<stored id>&current=2&size=<PAGESIZE>`.
        val params =
            "?uid=${SharePreUtils.getConfig(
                ConstantUtils.CONSTS.userId, this
            )}" +
                    "&current=" + currentPage +
                    "&size=" + ConstantUtils.CONSTS.PAGESIZE
        httpUtils.get(
            AppInterfaceUtils.BASE_URL + AppInterfaceUtils.zzIncomeRecord + params,
            this,
            object : HttpUtils.HttpCallback() {
                override fun onSuccess(data: String) {
                    try {
                        MyLog.e("zz","getListDatas====================="+data)
                        val entity = Gson().fromJson(data, ZZWithdrawRecordEntity::class.java)
                        // Only `msgCode` 0 is processed. Any other code, or a null `records`, just
                        // shows the "no more data" toast.
                        if (entity.msgCode == 0) {

                            if (entity.result.records != null) {
                                // On page 1, an empty result sets the empty view; otherwise the
                                // records replace the adapter data.
                                if (currentPage == 1) {

                                    if (entity.result.records.size == 0) {
                                        adapter.setEmptyView(notDataView)
                                    } else {
                                        adapter.setNewData(entity.result.records)
                                    }
                                } else {
                                    // With `pages`=5: `currentPage` 3 appends and completes
                                    // loading, while `currentPage` 5 with records appends and also
                                    // marks the end. A last page with no records only shows the
                                    // toast.
                                    if (entity.result.pages > currentPage) {
                                        adapter.addData(entity.result.records)
                                        adapter.loadMoreComplete()
                                    } else {
                                        if ((entity.result.records.size) > 0) {

                                            adapter.addData(entity.result.records)
                                            adapter.loadMoreComplete()
                                            adapter.loadMoreEnd(true)
                                            adapter.loadMoreFail()
                                        } else {
                                            AppUtils.makeToast(context, "没有更多数据啦")
                                        }
                                    }
                                }
                            } else {
                                AppUtils.makeToast(context, "没有更多数据啦")
                            }
                        } else {
                            AppUtils.makeToast(context, "没有更多数据啦")
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    override fun initListener() {

    }

    override fun onClick(v: View) {
    }

    // Layout providing the synthetic views `tv_title`, `rv_list` and `swipeRefreshLayout` used
    // above.
    override fun getLayoutResId(): Int {
        return R.layout.activity_dz_my_income
    }
}
