/*
 * On the IntentService worker thread, loads every stock from the local database, tags each with
 * the upper-case first pinyin letter of its name, drops stocks whose name gives no pinyin, sorts
 * them with PinyinComparator and publishes the result on the application singleton. Each intent
 * rebuilds the whole list from scratch.
 */
package com.yc.ai.topic.service;

import android.app.IntentService;
import android.content.Intent;

import com.yc.ai.UILApplication;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.sortlistview.PinyinComparator;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.hq.db.HQDBStockListManager;
import com.yc.ai.topic.entity.StockEntity;
import com.yc.ai.topic.entity.StockListEntity;

import java.util.Collections;
import java.util.List;

public class StockListService extends IntentService {

	private HQDBStockListManager manager;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private List<StockEntity> SourceDateList;
	private StockListEntity listEntity;

	/**
	 * 根据拼音来排列SourceDateList里面的数据
	 */
	private PinyinComparator pinyinComparator;
	private static final String TAG = "StockListService";
	
	public StockListService() {
		super("StockListService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		// All fields are reassigned on each intent, so nothing carries over between runs.
		manager=new HQDBStockListManager();
		List<StockEntity> lists=manager.queryAll();
		LogUtils.i(TAG, ""+lists.size());
		// filledData reads characterParser, so it must be set before that call.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		listEntity=new StockListEntity();
		SourceDateList = filledData(lists);
		// Sets a JVM-wide property that on Java SE selects the legacy merge sort, which does not
		// throw when a comparator breaks its contract as the default TimSort may.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");  
		Collections.sort(SourceDateList, pinyinComparator);
		listEntity.setAllStocks(SourceDateList);
		LogUtils.i(TAG, "listEntity = "+listEntity.getAllStocks().size());
		// Other code reads the sorted list from the application singleton, replacing any list
		// published earlier.
		UILApplication.getInstance().setStockListEntity(listEntity);
	}

	/**
	 * 为每只股票设置拼音首字母，去掉无法转换成拼音的股票
	 * 
	 * @param lists
	 * @return
	 */
	private List<StockEntity> filledData(List<StockEntity> lists) {
		// The list passed in is changed in place and returned; after a removal, i-- makes the next
		// pass recheck the same index, so removing at i=2 of 5 leaves 4 items with index 2 checked
		// again.
		for (int i = 0; i < lists.size(); i++) {
			StockEntity entity=lists.get(i);
			entity.setCheckFlag("false");
			String pinyin = characterParser.getSelling(lists.get(i).getStockName());
			
			if(pinyin!=null&&!pinyin.equals("")){
				// Only the first pinyin character is kept; anything outside A-Z, such as a digit,
				// sorts under "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
					entity.setSortLetters(sortString.toUpperCase());
				} else {
					entity.setSortLetters("#");
				}
			}else{
				LogUtils.d("tag","pinyin=="+entity.getPinyin()+"name=="+entity.getStockName()+"stock=="+entity.getStockCode());
				// Stocks with null or empty pinyin are removed, not given "#", so they drop out of
				// the published list.
				lists.remove(entity);
				i--;
			}
		}
		return lists;

	}

}
