/*
 * A callback with one method that hands its implementer an int type code.
 */
package com.yc.ai.topic.mainwidget;

public interface DataChangeListener {
    void onChangeListener(int type);
}
