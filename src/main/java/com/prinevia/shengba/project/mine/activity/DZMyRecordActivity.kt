/*
 * Shows the user's withdrawal records as a paged list fetched from the server. initData builds the
 * RecyclerView, an adapter over an empty list, and the refresh and load-more callbacks, then
 * schedules the first request. Each request posts the shared currentPage with the page size.
 * getListDatas replaces the rows on page 1 and appends them on later pages, and shows the empty
 * view when page 1 has nothing or the server reports an error. currentPage is shared between the
 * gestures and the response handler, which steps it back when a later page fails or comes back
 * empty.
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
import com.prinevia.mighty.widget.pullrefresh.PullRefreshLayout
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.mine.adapter.DZMyWithDrawRecordsRecyclerAdapter
import com.prinevia.shengba.project.mine.entity.ZZMyMOneyWithDrawListEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils

import java.util.ArrayList
import java.util.HashMap

class DZMyRecordActivity :  BaseActivity(){
    override fun getLayoutResId(): Int {
        return R.layout.activity_dz_my_record
    }
    override fun initView() {
        findViewById<ImageButton>(R.id.ivBack).setOnClickListener {
            finish()
        }
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "提现记录"
    }

    override fun initListener() {

    }

    override fun initData() {
        initRecycelview()
    }

    override fun onClick(v: View) {

    }

    /**
     * adapter and notDataView are lateinit and set only in initRecycelview, so getListDatas must
     * not run before it; the first request is posted at the end of that method.
     */
    private lateinit var adapter: DZMyWithDrawRecordsRecyclerAdapter
    var currentPage = 1
    private lateinit var datas: List<ZZMyMOneyWithDrawListEntity.ResBean.DateBean>
    fun initRecycelview() {
        findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize(false)
        //线性布局
        val layoutManager = LinearLayoutManager(context)
        //设置布局管理器
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
                GridItemDecoration.Builder(context)
                        .color(R.color.page_layout_bg)
                        .size(AppUtils.dip2px(context, 1f))
                        .showLastDivider(false)
                        .margin(0, 0)
                        .build()
        )
        // The adapter starts over this empty list; later rows reach it through setNewData and
        // addData on the adapter.
        datas = ArrayList<ZZMyMOneyWithDrawListEntity.ResBean.DateBean>()
        adapter = DZMyWithDrawRecordsRecyclerAdapter(
                context, R.layout.item_dz_my_withd_records,
                datas,
                object : DZMyWithDrawRecordsRecyclerAdapter.ItemChildClickedListener {
                    override fun onItemChildClickedListener(position: Int) {
                    }
                })
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).
                setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                    // Waits one second, hides the spinner, then resets to page 1 and reloads, so
                    // every pull starts again from the first page.
                    override fun onRefresh() {
                        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).postDelayed(object : Runnable {
                            override fun run() {
                                findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false)
                                currentPage=1
                                getListDatas()
                            }
                        }, 1000)
                    }
                })
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).
                setOnLoadListener(object : PullRefreshLayout.OnLoadListener {
                    // Moves currentPage forward before the request; the response handler undoes
                    // the step if that page comes back empty or the request fails.
                    override fun onLoad() {
                        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).postDelayed(object : Runnable {
                            override fun run() {
                                findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).setLoading(false)
                                currentPage+=1
                                getListDatas()
                            }
                        }, 1000)
                    }
                })
        // Inflated with no parent; tapping it retries from page 1.
        notDataView = LayoutInflater.from(context).inflate(R.layout.empty_view, null, false)
        notDataView.setOnClickListener {
            currentPage = 1;
            getListDatas()
        };
        // The spinner is shown and then hidden 50 ms later by a Handler on the calling thread's
        // looper, and only then is page 1 requested.
        findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(true);
        Handler().postDelayed({
            findViewById<PullRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false);
            getListDatas();
        }, 50);
    }
    private lateinit var notDataView: View;
    fun getListDatas() {
        var params = HashMap<String, Any>()
        // pageindex is 1-based: 1 on first load and refresh, then increased by each load-more.
        params.put("pageindex", currentPage)
        params.put("pagesize", ConstantUtils.CONSTS.PAGESIZE)
        var url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myWithdraw
        HttpUtils().post(this, url, params, object : HttpUtils.HttpCallback() {
            override fun onSuccess(data: String) {
                MyLog.e("zz", "getListDatas=====================" + data)
                try {
                    var gson = Gson()
                    var entity = gson.fromJson(data, ZZMyMOneyWithDrawListEntity::class.java)
                    // errcode 0 means success; any other code shows the empty view whatever the
                    // page. pageCount is count divided by PAGESIZE, rounded up: with a count of 25
                    // and a page size of 10, 25 % 10 is 5, so pageCount is 2 + 1 = 3.
                    if (entity.errcode == 0) {
                        // total page count, counted in pages of 10 records
                        val pageCount = if (entity.res.count % ConstantUtils.CONSTS.PAGESIZE == 0) entity.res.count / ConstantUtils.CONSTS.PAGESIZE else entity.res.count / ConstantUtils.CONSTS.PAGESIZE + 1
                        var dataList = entity.res.date
                        if (dataList != null) {
                            // On page 1 the rows replace the list; an empty page 1 leaves the
                            // adapter data as it is and sets the empty view.
                            if (currentPage == 1) {
                                if (dataList.size == 0) {
                                    adapter.setEmptyView(notDataView)
                                } else {
                                    adapter.setNewData(dataList)
                                }
                            } else {
                                // At or past the last page, rows are appended and load-more is
                                // marked ended. An empty reply moves currentPage back, so the next
                                // load asks for the same page again.
                                if (currentPage >= pageCount) {
                                    if (dataList.size > 0) {
                                        adapter.addData(dataList)
                                        adapter.loadMoreComplete()
                                        adapter.loadMoreEnd(true)
                                        adapter.loadMoreFail()
                                    } else {
                                        currentPage--
                                        AppUtils.makeToast(context, "没有更多数据啦")
                                    }
                                } else {
                                    // Before the last page, rows are appended and load-more stays
                                    // open for the next page.
                                    adapter.addData(dataList)
                                    adapter.loadMoreComplete()
                                }
                            }
                        } else {
                            // A missing date list is handled like no data, on any page.
                            adapter.setEmptyView(notDataView)
                        }
                    } else {
                        adapter.setEmptyView(notDataView)
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            override fun onError(data: String) {
                // On page 1 the user gets a toast and the empty view. On later pages only
                // currentPage is stepped back, so the next load-more asks for the failed page
                // again.
                if (currentPage == 1) {
                    AppUtils.makeToast(context, "网络错误，请稍后再试")
                    adapter.setEmptyView(notDataView)
                } else {
                    currentPage--
                }
            }
        })

    }
}
