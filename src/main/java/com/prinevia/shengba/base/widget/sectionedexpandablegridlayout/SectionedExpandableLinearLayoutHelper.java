/*
 * Shows titled groups as one RecyclerView list whose headers expand and collapse. Groups are kept
 * in a map from Section to its items, and notifyDataSetChanged flattens that map into rows, adding
 * each header and, only when it is expanded, that header's items. The inner adapter reads only
 * rows, so callers must call notifyDataSetChanged after adding sections before anything appears.
 */
package com.prinevia.shengba.base.widget.sectionedexpandablegridlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.PrizeRecordChildEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开收起的分组列表：分组头点一下展开/收起，展开时显示组内条目
 */
public class SectionedExpandableLinearLayoutHelper {

    /**
     * Section does not override equals, so keys are compared by identity and two sections with the
     * same title stay separate; LinkedHashMap keeps them in the order they were added.
     */
    private final Map<Section, ArrayList<SectionItem>> sections = new LinkedHashMap<>();
    // 当前显示的行：Section 或 SectionItem
    private final List<Object> rows = new ArrayList<>();
    private final ItemClickListener itemClickListener;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public SectionedExpandableLinearLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View type 0 means the row is a Section and gets the header layout; every other
                // row gets the child layout.
                int layout = viewType == 0 ? R.layout.item_section_header : R.layout.item_section_child;
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bind(context, holder.itemView, rows.get(position));
            }

            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof Section ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Headers show the title and an up or down arrow matching isExpanded; item rows show the item
     * name and, only when a prize-record child exists, its name, amount, time and avatar loaded
     * through Glide.
     */
    private void bind(Context context, View view, Object row) {
        if (row instanceof Section) {
            Section section = (Section) row;
            ((TextView) view.findViewById(R.id.tv_section_name)).setText(section.getName());
            ((TextView) view.findViewById(R.id.tv_section_arrow)).setText(section.isExpanded ? "▲" : "▼");
            view.setOnClickListener(v -> {
                // The flag is flipped before the rows are rebuilt so they reflect it, and the
                // listener then sees the section in its new state.
                section.isExpanded = !section.isExpanded;
                notifyDataSetChanged();
                itemClickListener.itemClicked(section);
            });
        } else {
            SectionItem item = (SectionItem) row;
            PrizeRecordChildEntity child = item.getChild();
            ((TextView) view.findViewById(R.id.tv_item_name)).setText(item.getName());
            if (child != null) {
                ((TextView) view.findViewById(R.id.tv_name)).setText(child.getName());
                ((TextView) view.findViewById(R.id.tv_money)).setText(child.getMoney());
                ((TextView) view.findViewById(R.id.tv_time)).setText(child.getTime());
                Glide.with(context).load(child.getAvator()).into((ImageView) view.findViewById(R.id.img));
            }
            view.setOnClickListener(v -> itemClickListener.itemClicked(item));
        }
    }

    public void addCustomSection(String sectionTitle, boolean expanded, ArrayList<SectionItem> items) {
        sections.put(new Section(sectionTitle, expanded), items);
    }

    public void notifyDataSetChanged() {
        // Rows are rebuilt from scratch: sections A (expanded, 2 items) and B (collapsed, 3 items)
        // give A, a1, a2, B, a count of 4.
        rows.clear();
        for (Map.Entry<Section, ArrayList<SectionItem>> entry : sections.entrySet()) {
            rows.add(entry.getKey());
            if (entry.getKey().isExpanded) {
                rows.addAll(entry.getValue());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
