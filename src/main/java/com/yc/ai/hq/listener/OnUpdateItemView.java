package com.yc.ai.hq.listener;

/**
 * Callback that refreshes one item's view from a single data element of type T.
 */
public interface OnUpdateItemView<T> {

    /**
     * 数据刷新之后所要实现的行为
     * 
     * @param t 一条数据
     */
    public void updateItemView(T t);
}
