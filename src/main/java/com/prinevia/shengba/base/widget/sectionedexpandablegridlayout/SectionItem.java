/*
 * Immutable row of a section: a display name, an id, a selected flag and an optional prize-record
 * child whose name, amount, time and avatar the list helper shows when present.
 */
package com.prinevia.shengba.base.widget.sectionedexpandablegridlayout;

import com.prinevia.shengba.project.home.entity.PrizeRecordChildEntity;

/**
 * 分组里的一条
 */
public class SectionItem {
    private final String name;
    private final int id;
    private final boolean ifSelected;
    private final PrizeRecordChildEntity child;

    public SectionItem(String name, int id, boolean ifSelected, PrizeRecordChildEntity child) {
        this.name = name;
        this.id = id;
        this.ifSelected = ifSelected;
        this.child = child;
    }

    public String getName() {
        return name;
    }

    public boolean isIfSelected() {
        return ifSelected;
    }

    public PrizeRecordChildEntity getChild() {
        return child;
    }
}
