/*
 * Serves a list of items to WheelView by index, treating a null list as empty.
 */
package com.prinevia.shengba.wheelview;

import java.util.List;

/**
 * 滚轮数据适配器，显示每项的 toString()
 */
public class ArrayWheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        // An out-of-range index gives an empty string, so the wheel draws a blank row.
        return "";
    }

    public int indexOf(Object o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
