/*
 * Carries one public isRemove flag given at construction.
 */
package com.yc.ai.group.bean;

public class NumberRemoveBean {

    public boolean isRemove;

    public NumberRemoveBean(boolean isRemove) {
        this.isRemove = isRemove;
    }
}
