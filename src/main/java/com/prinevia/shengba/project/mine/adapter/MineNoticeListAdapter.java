/*
 * Binds notice rows: title, creation time and content, plus an unread marker, and passes a row tap
 * to the listener. Unlike the other list adapters in this package, the callback carries the
 * notice's own id rather than 0, along with the position and the row view.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.NoticeListEntity;

import java.util.List;

public class MineNoticeListAdapter extends BaseQuickAdapter<NoticeListEntity.ResBean.DateBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public MineNoticeListAdapter(Activity activity, int layoutResId, List<NoticeListEntity.ResBean.DateBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListEntity.ResBean.DateBean item) {
        // Each text is set only when non-empty, so an empty field keeps what the reused row last
        // showed.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_name, item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getCreate_time())) {
            helper.setText(R.id.tv_date, item.getCreate_time());
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.tv_content, item.getContent());
        }
        if (!TextUtils.isEmpty(item.getIs_read() + "")) {
            // An is_read of 0 shows the marker and 1 hides it; any other value leaves the marker's
            // visibility as it was on the reused row.
            if (item.getIs_read() == 0) {
                helper.setVisible(R.id.tvNotice, true);
            } else if (item.getIs_read() == 1) {
                helper.setVisible(R.id.tvNotice, false);
            }
        }

        // The lambda captures the item when the row is bound, so the id belongs to that notice,
        // while the position is read at tap time.
        helper.getView(R.id.ll_parent).setOnClickListener(view -> onItemChildClickListener.setOnItemClickListener(item.getId(), helper.getPosition(), helper.getView(R.id.ll_parent)));
    }

    public int getCurrentPosition() {
        return position;
    }

    public interface OnItemChildClickListener {
        void setOnItemClickListener(int integer, int position, View view);
    }
}
