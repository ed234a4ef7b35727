/*
 * Draws dividers of one color and thickness for linear lists and grids. The Builder collects a
 * color resource, a size, whether the last row gets a divider, and horizontal margins; build
 * passes these to the constructor. getItemOffsets reserves space below rows and to the right of
 * non-last columns, and onDraw paints into that space behind the items.
 */
package com.prinevia.mighty.widget.baserecyclerviewadpter.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;
    private final int marginLeft;
    private final int marginRight;

    private GridItemDecoration(Builder builder) {
        // color must be set before build, because the resource is resolved here and the unset
        // default is not a valid color resource.
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
        size = builder.size;
        showLastDivider = builder.showLastDivider;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager is treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastRow(RecyclerView parent, int position) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int span = spanCount(parent);
        // Every item is counted as one span, so the last row holds (count - 1) % span + 1 items.
        // For example, 7 items in 3 columns give 1, so only position 6 is in the last row; 6 items
        // give 3, so positions 3 to 5 are.
        return position >= count - ((count - 1) % span + 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int span = spanCount(parent);
        outRect.bottom = showLastDivider || !isLastRow(parent, position) ? size : 0;
        // Space on the right appears only between grid columns: the column index is position %
        // span, and the last column gets none.
        outRect.right = span > 1 && position % span != span - 1 ? size : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (showLastDivider || !isLastRow(parent, position)) {
                c.drawRect(child.getLeft() + marginLeft, child.getBottom(), child.getRight() - marginRight, child.getBottom() + size, paint);
            }
            if (spanCount(parent) > 1) {
                // The vertical bar runs down to bottom + size, so it also covers the corner where
                // it meets the horizontal divider.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int colorRes;
        private int size;
        private boolean showLastDivider;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder showLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public Builder margin(int left, int right) {
            this.marginLeft = left;
            this.marginRight = right;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
