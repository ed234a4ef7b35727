/*
 * Two overloads let the sectioned list report item taps and header taps separately.
 */
package com.prinevia.shengba.base.widget.sectionedexpandablegridlayout;

/**
 * 分组列表的点击：条目、分组头
 */
public interface ItemClickListener {
    void itemClicked(SectionItem item);

    void itemClicked(Section section);
}
