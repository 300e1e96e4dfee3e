/*
 * Orders CityModel objects by only the first character of their pinyin, so cities sharing an
 * initial compare as equal, and an empty pinyin throws StringIndexOutOfBoundsException.
 */
package com.yc.ai.mine.utils;

import com.yc.ai.mine.bean.CityModel;

import java.util.Comparator;

public class CityComparator implements Comparator<CityModel> {
    @Override
    public int compare(CityModel o1, CityModel o2) {
        String firstChar1 = o1.getPinyin().substring(0,1);
        String firstChar2 = o2.getPinyin().substring(0,1);
        return firstChar1.compareTo(firstChar2);
    }
}
