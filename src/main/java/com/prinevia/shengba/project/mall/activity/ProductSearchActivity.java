/*
 * Search entry screen with two tag clouds of search terms and a text field. Tapping a tag, or
 * pressing enter with non-blank text, opens ProductSearchResultListActivity with the trimmed term
 * as the "keywords" extra. Both tag lists come from fixed arrays in initData. Two near-identical
 * methods render them with the same item layout, background, padding and margins.
 */
package com.prinevia.shengba.project.mall.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.flow.FlowLayout;

public class ProductSearchActivity extends BaseActivity {
    private EditText et_result;
    private FlowLayout flow_hot;
    private FlowLayout flow_history;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initView() {
        et_result =  $(R.id.et_result);
        flow_hot =  $(R.id.flow_hot);
        flow_history =  $(R.id.flow_history);
    }

    @Override
    public void initData() {
        // The hot and history terms are hard-coded here. Each set method clears its flow layout
        // before adding, so calling them again replaces the tags instead of stacking them.
        String[] hot = {"卫生纸", "戴森官方旗舰店", "护肝排毒 养肝"};
        setHotData(hot);
        String[] history = {"卫生纸", "戴森官方旗舰店", "护肝排毒 养肝"};
        setHistoryData(history);

    }

    private void setHotData(String[] hot) {
        // Removes old tags first, so a repeated call does not show duplicates.
        if (flow_hot.getChildCount() != 0) {
            flow_hot.removeAllViews();
        }

        // One LayoutParams with a 15dp left and 10dp top margin is shared by every tag added in
        // this call.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dip2px(this, 15), AppUtils.dip2px(this, 10), 0, 0);
        // A null or empty array hides the whole flow instead of leaving a blank area.
        if (hot != null && hot.length > 0) {
            flow_hot.setVisibility(View.VISIBLE);
            for (int i = 0; i < hot.length; i++) {
                RelativeLayout itemFlow = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_product_search, null);
                // tv is final so the click listener can read this tag's own text. That trimmed
                // text, not the array index, becomes the keywords extra.
                final TextView tv = itemFlow.findViewById(R.id.tv_name);
                tv.setText(hot[i]);
                tv.setBackgroundResource(R.drawable.bg_product_search);
                tv.setPadding(AppUtils.dip2px(this, 15), AppUtils.dip2px(this,5), AppUtils.dip2px(this,15),AppUtils.dip2px(this, 5));

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultListActivity.class);
                        intent.putExtra("keywords", tv.getText().toString().trim());
                        startActivity(intent);
                    }
                });
                flow_hot.addView(itemFlow, params);
            }
        } else {
            flow_hot.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setHotData for flow_history, so a change to tag appearance or click behaviour must
     * be made in both methods.
     */
    private void setHistoryData(String[] history) {
        if (flow_history.getChildCount() != 0) {
            flow_history.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dip2px(this, 15), AppUtils.dip2px(this, 10), 0, 0);
        if (history != null && history.length > 0) {
            flow_history.setVisibility(View.VISIBLE);
            for (int i = 0; i < history.length; i++) {
                RelativeLayout itemFlow = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_product_search, null);
                final TextView tv = itemFlow.findViewById(R.id.tv_name);
                tv.setText(history[i]);
                tv.setBackgroundResource(R.drawable.bg_product_search);
                tv.setPadding(AppUtils.dip2px(this, 15), AppUtils.dip2px(this,5), AppUtils.dip2px(this,15),AppUtils.dip2px(this, 5));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultListActivity.class);
                        intent.putExtra("keywords", tv.getText().toString().trim());
                        startActivity(intent);
                    }
                });
                flow_history.addView(itemFlow, params);
            }
        } else {
            flow_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        et_result.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MyLog.e("sb","actionId--->"+actionId);
                MyLog.e("sb","textView--->"+v.getText().toString().trim());
                // IME_NULL is the action id reported for the enter key, so only enter triggers a
                // search; other editor actions fall through.
                if (actionId == EditorInfo.IME_NULL) {
                    // Text that is blank after trimming shows a toast and opens nothing.
                    if (TextUtils.isEmpty(v.getText().toString().trim())){
                        AppUtils.makeToast(ProductSearchActivity.this, "搜索内容不能为空");
                        return false;
                    }
                    Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultListActivity.class);
                    intent.putExtra("keywords", v.getText().toString().trim());
                    startActivity(intent);
                }
                // Returns false on every path, so the event is never reported as consumed and the
                // editor's default handling still runs.
                return false;
            }
        });


    }

}
