/*
 * Orders address-book entries by their sort letters, placing "@" entries first, "#" entries last,
 * and all others in string order.
 */
package com.yc.ai.group.utils;

import android.text.TextUtils;

import com.yc.ai.group.jsonres.fs.FriendsLists;

import java.util.Comparator;

/**
 * @description: 通讯录排序比较
 */
public class AddressListComparator implements Comparator<FriendsLists> {

	@Override
	public int compare(FriendsLists object1, FriendsLists object2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		String str1 = "" ;
		String str2 = "" ; 
		if(TextUtils.equals(object1.getSortLetters(), object2.getSortLetters())){
			return 0 ;
		}
		// The checks run in this order, so "@" against "#" yields -1 here and "#" against "@"
		// yields 1 below, which keeps the two orders consistent.
		if(!TextUtils.isEmpty(object1.getSortLetters()) && object1.getSortLetters().equals("@")){
			return -1 ;
		}else if("#".equals(object2.getSortLetters())){
			return -1 ;
		}else if(!TextUtils.isEmpty( object1.getSortLetters() ) && object1.getSortLetters().equals("#")){
			return 1 ;
		}else if(!TextUtils.isEmpty( object2.getSortLetters() ) && object2.getSortLetters().equals("@")){
			return 1 ;
		}
		str1 = object1.getSortLetters() ;
		str2 = object2.getSortLetters() ;
		// Null letters are compared as empty once none of the special cases above matched.
		return (str1 == null ? "" : str1).compareTo(str2 == null ? "" : str2);
	}

}
