/*
 * Shows the user's prize records as collapsible groups. initData requests the record list, and the
 * success callback parses it with Gson and groups the records by area name in getResultEntity.
 * setList then adds one section per area to the expandable list helper built in initView and
 * refreshes it. The no-data view is shown when the server reports a non-zero code or returns no
 * records, and hidden once sections are built. The two summary counters are filled with fixed text
 * rather than values from the response.
 */
package com.prinevia.shengba.project.home.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.widget.sectionedexpandablegridlayout.ItemClickListener;
import com.prinevia.shengba.base.widget.sectionedexpandablegridlayout.Section;
import com.prinevia.shengba.base.widget.sectionedexpandablegridlayout.SectionItem;
import com.prinevia.shengba.base.widget.sectionedexpandablegridlayout.SectionedExpandableLinearLayoutHelper;
import com.prinevia.shengba.project.home.entity.HomeTabMallListEntity;
import com.prinevia.shengba.project.home.entity.PrizeRecordChildEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYYPrizeRecordActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_total_count;
    private TextView tv_total_amount;
    private RecyclerView rv_list;
    private LinearLayout ll_nodata;
    /**
     * Created in initView around rv_list. setList adds sections to it, so initView must have run
     * before the first response is handled.
     */
    private SectionedExpandableLinearLayoutHelper sectionedExpandableLayoutHelper;

    @Override
    public void initView() {
        tv_title = $(R.id.tv_title);
        tv_title.setText("中奖记录");

        tv_total_count = $(R.id.tv_total_count);
        tv_total_amount = $(R.id.tv_total_amount);
        rv_list = $(R.id.rv_list);
        ll_nodata = $(R.id.ll_nodata);


        // With false, RecyclerView does not assume its size is independent of the adapter content,
        // so it re-measures when the item count changes.
        rv_list.setHasFixedSize(false);
        sectionedExpandableLayoutHelper =
                new SectionedExpandableLinearLayoutHelper(this, rv_list,
                        new ItemClickListener() {
                            @Override
                            public void itemClicked(SectionItem section_item) {
                                showToast("Section: " + section_item.isIfSelected() + " clicked");
                            }

                            @Override
                            public void itemClicked(Section section) {
                            }
                        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The request starts as soon as data initialisation runs; nothing in this class reloads it
        // later.
        getPrizeRecord();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yyy_prize_record;
    }

    private void getPrizeRecord() {
        final Dialog dialog = DialogHelper.createLoadingDialog(YYYPrizeRecordActivity.this, "");
        HttpUtils httpUtils = new HttpUtils();
        // orderType=1 matches the request made by the shake screen.
        String url = AppInterfaceUtils.BASE_URL + "api/order/getOrderDetailsByType?orderType=1";
        httpUtils.get(url, YYYPrizeRecordActivity.this, new HttpUtils.HttpCallback() {

            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String res) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    Gson gson = new Gson();
                    HomeTabMallListEntity resultEntity = gson.fromJson(res, HomeTabMallListEntity.class);
                    int msgCode = resultEntity.getMsgCode();
                    // Only code 0 counts as success; any other code shows the no-data view without
                    // touching the list.
                    if (msgCode == 0) {
                        tv_total_count.setText("68");
                        tv_total_amount.setText("8888");

                        // getResult() is dereferenced without a check, so a code-0 response must
                        // carry a result object.
                        List<HomeTabMallListEntity.ResultBean.RecordsBean> records = resultEntity.getResult().getRecords();
                        // A null or empty record list is handled the same way as a failure code.
                        if (records != null && records.size() != 0) {
                            Map<String, List<HomeTabMallListEntity.ResultBean.RecordsBean>> mapResultEntity = getResultEntity(records);
                            setList(mapResultEntity);
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged. The dialog is already dismissed, and the
                    // no-data view keeps whatever visibility it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On a network error only the dialog closes; neither the list nor the no-data view
                // changes.
                super.onError(errorMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Groups records by getAreaName, keeping their server order inside each group. For example,
     * records A in "X", B in "Y" and C in "X" give {"X": [A, C], "Y": [B]}. A null area name is a
     * valid HashMap key and collects all such records in one group. Each list in the result holds
     * at least one record.
     */
    private Map<String, List<HomeTabMallListEntity.ResultBean.RecordsBean>> getResultEntity(List<HomeTabMallListEntity.ResultBean.RecordsBean> resultEntities) {
        Map<String, List<HomeTabMallListEntity.ResultBean.RecordsBean>> Dic = new HashMap<>();
        for (HomeTabMallListEntity.ResultBean.RecordsBean resultEntity : resultEntities) {
            List<HomeTabMallListEntity.ResultBean.RecordsBean> lett = Dic.get(resultEntity.getAreaName());
            if (lett == null) {
                lett = new ArrayList<>();
                lett.add(resultEntity);
                Dic.put(resultEntity.getAreaName(), lett);
            } else {
                lett.add(resultEntity);
            }
        }
        return Dic;
    }

    /**
     * Walks the HashMap's keys, whose iteration order is not defined, so which area comes first
     * can differ from the server order. Each section item takes its title from the market name and
     * its id from the order id. The child entity attached to every item is built from the same
     * constant values.
     */
    private void setList(Map<String, List<HomeTabMallListEntity.ResultBean.RecordsBean>> Dic) {
        ll_nodata.setVisibility(View.GONE);

        // Counts sections so that only the first one iterated is added with the flag true, and
        // every later one with false.
        int i = 0;
        for (String name : Dic.keySet()) {
            ArrayList<SectionItem> lists = new ArrayList<>();
            // Stays empty only for a group with no records, which getResultEntity never produces,
            // so the section title normally equals the map key.
            String areaName = "";
            List<HomeTabMallListEntity.ResultBean.RecordsBean> recordsBeans = Dic.get(name);
            if (recordsBeans != null && recordsBeans.size() != 0) {
                areaName = recordsBeans.get(0).getAreaName();
                for (int j = 0; j < recordsBeans.size(); j++) {
                    PrizeRecordChildEntity prizeRecordChildEntity = new PrizeRecordChildEntity("大张", "https://s2.ax1x.com/2019/09/06/nKXj3t.png", "￥9.9", "今天 18:00");
                    lists.add(new SectionItem(recordsBeans.get(j).getMarketName(), recordsBeans.get(j).getOrderId(), true, prizeRecordChildEntity));
                }
            }
            if (i == 0) {
                sectionedExpandableLayoutHelper.addCustomSection(areaName, true, lists);
            } else {
                sectionedExpandableLayoutHelper.addCustomSection(areaName, false, lists);
            }
            i++;
        }


        // Sections are only added in the loop above; this single call makes the list show them
        // all.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
    }


}
