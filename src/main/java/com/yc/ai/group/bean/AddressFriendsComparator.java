/*
 * Orders friend list entries by their sort letters, placing @ before every other letter and #
 * after every other letter, and comparing the rest as strings; equal letters rank equal.
 */
package com.yc.ai.group.bean;

import com.yc.ai.group.jsonres.addresslist.AddressFriendList;

import java.util.Comparator;

public class AddressFriendsComparator implements Comparator<AddressFriendList> {

    @Override
    public int compare(AddressFriendList lhs, AddressFriendList rhs) {
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        }
        if ((lhs.getSortLetters().equals("@")) || (rhs.getSortLetters().equals("#"))) {
            return -1;
        }
        if ((lhs.getSortLetters().equals("#")) || (rhs.getSortLetters().equals("@"))) {
            return 1;
        }
        return lhs.getSortLetters().compareTo(rhs.getSortLetters());
    }
}
