/*
 * Groups FeatureSingleData children under a name and an icon resource id, and maps short feature
 * type codes to display titles.
 */
package com.yc.ai.hq.domain;

import com.yc.ai.common.bean.Entity;

import java.util.List;

public class FeatureGroupData extends Entity {
    private int iconResID;
    private String groupName;
    private List<FeatureSingleData> childList;

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FeatureSingleData> getChildList() {
        return childList;
    }

    public void setChildList(List<FeatureSingleData> childList) {
        this.childList = childList;
    }

    /**
     * Maps exactly four codes to titles, for example "niug" to 牛股池. Any other code gives an empty
     * string, and a null type throws NullPointerException because equals is called on it.
     */
    public static String parseCode(String type) {
        if (type.equals("ybxg"))
            return "研报选股";
        else if (type.equals("zlarr"))
            return "主力追踪";
        else if (type.equals("niug"))
            return "牛股池";
        else if (type.equals("htzg"))
            return "华佗诊股";
        else
            return "";
    }
}
