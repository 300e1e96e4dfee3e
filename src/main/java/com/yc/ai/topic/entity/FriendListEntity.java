/*
 * Holds two lists of FriendEntity objects, callList and allList, each starting as an empty
 * ArrayList, so a getter returns an empty list rather than null unless a setter stored null.
 */
package com.yc.ai.topic.entity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class FriendListEntity {
    private List<FriendEntity> callList = new ArrayList<FriendEntity>();
    private List<FriendEntity> allList = new ArrayList<FriendEntity>();

    public List<FriendEntity> getCallList() {
        return callList;
    }

    public void setCallList(List<FriendEntity> callList) {
        this.callList = callList;
    }

    public List<FriendEntity> getAllList() {
        return allList;
    }

    public void setAllList(List<FriendEntity> allList) {
        this.allList = allList;
    }

}
