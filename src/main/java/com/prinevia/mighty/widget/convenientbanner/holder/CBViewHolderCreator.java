/*
 * Supplies a holder object for a banner page through its single method createHolder.
 */
package com.prinevia.mighty.widget.convenientbanner.holder;

/**
 * 轮播页视图的创建者
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
