/*
 * Holds the buttons built for one row; the list view lays them out in insertion order.
 */
package com.prinevia.shengba.base.widget.slidelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单项
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
