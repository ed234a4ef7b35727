/*
 * Header state: the name is fixed, while isExpanded is a public flag that the list helper flips
 * directly on header taps.
 */
package com.prinevia.shengba.base.widget.sectionedexpandablegridlayout;

/**
 * 分组：标题和是否展开
 */
public class Section {
    private final String name;
    public boolean isExpanded;

    public Section(String name, boolean isExpanded) {
        this.name = name;
        this.isExpanded = isExpanded;
    }

    public String getName() {
        return name;
    }
}
