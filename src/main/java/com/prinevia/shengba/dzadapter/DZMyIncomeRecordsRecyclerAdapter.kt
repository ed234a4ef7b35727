/*
 * Binds each withdrawal record to a list row. The numeric type becomes a Chinese label, the money
 * becomes a yuan amount with two decimals, and the add time is formatted by AppUtils. A tap on a
 * row is passed to the listener given to the constructor, along with the row's position.
 */
package com.prinevia.shengba.dzadapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder
import com.prinevia.shengba.R
import com.prinevia.shengba.project.mine.entity.ZZWithdrawRecordEntity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 收益记录adapter
 *
 */
class DZMyIncomeRecordsRecyclerAdapter @SuppressLint("WrongConstant")
constructor(
    private val context: Context,
    layoutResId: Int,
    data: List<ZZWithdrawRecordEntity.ResultBean.RecordsBean>,
    private val itemChildClickedListeners: ItemChildClickedListener
) :
    BaseQuickAdapter<ZZWithdrawRecordEntity.ResultBean.RecordsBean, BaseViewHolder>(layoutResId, data) {
    private var position = 0
    private val mContext: Context = context
    private val itemChildClickedListener = itemChildClickedListeners

    override fun convert(holder: BaseViewHolder, item: ZZWithdrawRecordEntity.ResultBean.RecordsBean) {
        val addtime = item.addtime
        val money = item.money
        val type = item.type

        // Only types 0 through 4 set a label. Any other value leaves tv_type as it was.
        if (!TextUtils.isEmpty(type.toString() + "")) {
            when (type) {
                0 -> {
                    holder.setText(R.id.tv_type, "课程打卡")
                }
                1 -> {
                    holder.setText(R.id.tv_type, "合伙人打卡")
                }
                2 -> {
                    holder.setText(R.id.tv_type, "推荐人收益")
                }
                3 -> {
                    holder.setText(R.id.tv_type, "学校营业额收益")
                }
                4 -> {
                    holder.setText(R.id.tv_type, "学校红利收益")
                }
            }
        }


        if (!TextUtils.isEmpty(money.toString() + "")) {
            // The amount is rounded half-up to two places. For example, 5 shows as ￥5.00 and 3.456
            // shows as ￥3.46.
            val bigDecimal = BigDecimal(money)
            holder.setText(
                R.id.tv_price,
                "￥" + bigDecimal.setScale(2, RoundingMode.HALF_UP)
            )
        } else {
            // The price view is hidden rather than left blank.
            holder.setVisible(R.id.tv_price, false)
        }

        if (!TextUtils.isEmpty(addtime)) {
            // The raw add time is turned into a string before switchTimeToShow formats it. An
            // empty time hides tv_date instead.
            holder.setText(R.id.tv_date, AppUtils.switchTimeToShow(addtime.toString() + ""))
        } else {
            holder.setVisible(R.id.tv_date, false)
        }
        holder.setOnClickListener(R.id.ll_parent, object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read when the click happens, not captured when the row is bound.
                itemChildClickedListener.onItemChildClickedListener(holder.getPosition())
            }
        })


    }

    /**
     * The host implements this to react to a row tap, given that row's adapter position.
     */
    interface ItemChildClickedListener {
        fun onItemChildClickedListener(position: Int)
    }

    init {
        mContext = context
    }
}
