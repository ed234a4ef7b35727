/*
 * Shows a paged list of fan entries, with today's and total counts, filled from a POST to the
 * myRecommend endpoint. currentPage is the shared state: initData and pull-to-refresh reset it to
 * 1, load-more increments it, and a failed or empty later page steps it back so the next attempt
 * asks for the same page. getData only fixes the page and then calls myRecommend. The myRecommend
 * callback replaces the adapter data for page 1, appends it for later pages, or falls back to the
 * empty view. adapter and notDataView are lateinit and set in initRecycelview, so the request
 * callback depends on initView having run first.
 */
package com.prinevia.shengba.project.mine.activity

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.ConstantUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter
import com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration.GridItemDecoration
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.mine.adapter.FansAdapter
import com.prinevia.shengba.project.mine.entity.RecommendEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils

class FansActivity : BaseActivity() {

    /**
     * Starting empty list handed to FansAdapter; later results reach the adapter through
     * setNewData and addData, not through this field.
     */
    private lateinit var datas: List<RecommendEntity.ResBean.DataBean>
    private lateinit var adapter: FansAdapter
    private lateinit var notDataView: View
    /**
     * 1-based page index sent as pageindex.
     */
    var currentPage = 1

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).setText("粉丝")
        findViewById<ImageButton>(R.id.ivBack).setOnClickListener { v -> finish() }
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false)
        initRecycelview()
    }

    override fun initData() {
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        // auto refresh on first open
        Handler().postDelayed(Runnable {
            findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            getData(true)
        }, 10)
    }

    override fun initListener() {
    }

    override fun getLayoutResId() = R.layout.activity_fans

    fun initRecycelview() {
        findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize(false)
        var manager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        // Divider is 1 dp converted to pixels, with no divider after the last item.
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
                GridItemDecoration.Builder(this)
                        .color(R.color.page_layout_bg)
                        .size(AppUtils.dip2px(this, 1f))
                        .showLastDivider(false).margin(0, 0).build())
        datas = ArrayList()
        adapter = FansAdapter(this, R.layout.fans_list_itme, datas)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Waits 1000 ms, clears the indicator, sets page 1 and reloads, so the list is replaced
        // rather than appended.
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).postDelayed({
                    findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    currentPage = 1
                    getData(true)
                }, 1000)
            }
        })
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).setOnLoadListener(object : PullRefreshLayout.OnLoadListener {
            override fun onLoad() {
                // Advances the page before requesting it; myRecommend undoes the step if that page
                // fails or comes back empty.
                findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).postDelayed({
                    findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).isLoading = false
                    currentPage++
                    getData(false)
                }, 1000)
            }
        })
        // Replaces the view inflated in initView; this instance, with its click listener, is the
        // one later passed to setEmptyView.
        notDataView = LayoutInflater.from(this@FansActivity).inflate(R.layout.empty_view, null, false)
        notDataView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentPage = 1
            }
        })
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        // The refresh indicator set just above is shown for 50 ms only.
        Handler().postDelayed(Runnable { findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false }, 50)
    }

    /**
     * 初始化和刷新数据
     */
    fun getData(isInit: Boolean) {
        // true forces page 1; false keeps currentPage as the load listener already advanced it.
        if (isInit) {
            currentPage = 1
        }
        myRecommend()
    }

    fun myRecommend() {
        // Created per request and dismissed first in both callbacks.
        var dialog = DialogHelper.createLoadingDialog(this, "")

        var map = HashMap<String, Any>()
        // Request body: pageindex is currentPage, pagesize is the shared PAGESIZE constant.
        map.put("pageindex", currentPage)
        map.put("pagesize", ConstantUtils.CONSTS.PAGESIZE)

        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myRecommend
        httpUtils.post(this, url, map, object : HttpUtils.HttpCallback() {
            override fun onError(data: String) {
                dialog.dismiss()
                // On page 1 a toast and the empty view are shown; on later pages the increment is
                // undone, e.g. a failed page 3 leaves currentPage at 2.
                if (currentPage == 1) {
                    AppUtils.makeToast(context, "网络错误，请稍后再试")
                    adapter.setEmptyView(notDataView)
                } else {
                    currentPage--
                }
            }

            override fun onSuccess(data: String) {
                dialog.dismiss()

                MyLog.e("zz", "getListDatas=====================" + data);
                try {
                    var entity: RecommendEntity = Gson().fromJson(data, RecommendEntity::class.java);
                    if (entity.errcode == 0) {
                        var dataList = entity.res.data
                        // The counts are updated on every reply with errcode 0, whichever page was
                        // asked for.
                        findViewById<TextView>(R.id.tvTodayFans).text = entity.res.today_num
                        findViewById<TextView>(R.id.tvToaltFans).text = entity.res.count
                        if (dataList != null) {
                            // Page 1 replaces the adapter data, or shows the empty view if the
                            // list is empty; later pages append.
                            if (currentPage == 1) {
                                if (dataList.size == 0) {
                                    adapter.setEmptyView(notDataView)
                                } else {
                                    adapter.setNewData(dataList)
                                }
                            } else {
                                if (dataList.size > 0) {
                                    adapter.addData(dataList)
                                    adapter.loadMoreComplete()
                                    adapter.loadMoreEnd(true)
                                    adapter.loadMoreFail()

                                } else {
                                    // No more rows: the increment is undone. For example,
                                    // requesting page 3 and getting 0 rows sets currentPage back
                                    // to 2, so the next load asks for page 3 again.
                                    currentPage--
                                    AppUtils.makeToast(context, "没有更多数据啦")
                                }
                            }
                        } else {
                            // A null data list and a nonzero errcode both show the empty view, on
                            // any page.
                            adapter.setEmptyView(notDataView)
                        }
                    } else {
                        adapter.setEmptyView(notDataView)
                    }
                } catch (e: JsonSyntaxException) {
                    // Unparseable JSON is only printed; the list and counts stay as they were,
                    // since nothing is set before parsing succeeds.
                    e.printStackTrace();
                }
            }
        })
    }

}
