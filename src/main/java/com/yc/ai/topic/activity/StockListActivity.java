/*
 * Shows every stock from the local stock database as a pinyin-sorted list with a letter side bar,
 * lets the user tick stocks up to a limit of ten, and hands the ticked stocks back to the calling
 * screen. onCreate reads the launch extra, then starts a background thread that queries all stocks
 * and posts them to myHandler. The handler's main-thread callback tags and sorts the entries and
 * builds a SortAdapter. Item clicks flip each entity's click flag and pass through statuesChange,
 * which keeps selectedList, the selectSize counter and a row of code buttons keyed in hashMap in
 * step. The send button turns selectedList into SelectedEntity objects and finishes with result
 * code 90.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.sortlistview.PinyinComparator;
import com.yc.ai.common.sortlistview.SideBar;
import com.yc.ai.common.sortlistview.SortAdapter;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.hq.db.HQDBStockListManager;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.StockEntity;
import com.yc.ai.topic.entity.StockListEntity;
import com.yc.ai.topic.utils.CheckStatusInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StockListActivity extends BaseActivity implements CheckStatusInterface {
    private static final String tag = "StockListActivity";
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private List<StockEntity> SourceDateList;
    private HQDBStockListManager manager;
    private StockListEntity listEntity;
    private RelativeLayout loadingLayout;
    private List<StockEntity> selectedList;
    /**
     * Counts toward the ten-stock limit; it starts at the number of stocks already in
     * ReleaseActivity.stockLists, so those earlier picks use up part of the limit even though
     * selectedList begins empty.
     */
    private int selectSize = 0;
    private PinyinComparator pinyinComparator;
    private LinearLayout selectedLayout;
    private Button sendBtn;
    /**
     * Maps each selected stock's full code to the button shown for it in selectedLayout, so
     * unchecking can find and remove that button.
     */
    private HashMap<String, Button> hashMap = new HashMap<>();
    private Intent intent;
    private List<SelectedEntity> lists;
    /**
     * False until a stock list has been handed to an adapter; the side bar checks it because
     * adapter is null before then.
     */
    private boolean hasData = false;
    /**
     * Overwritten by the launching intent's "mark" extra, which is null when that extra is absent.
     */
    private String mark="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_siderbar_content);
        selectedList = new ArrayList<StockEntity>();
        // stockLists is a static list that may not exist yet; when it is null the count stays at
        // zero.
        if (ReleaseActivity.stockLists != null) {
            selectSize = ReleaseActivity.stockLists.size();
        }
        initViews();
        bindListener();
        setTopMenu();
        getData();
        // listEntity and manager are created before the query thread starts, because the handler
        // callback stores the loaded list into listEntity.
        listEntity = new StockListEntity();
        loadingLayout.setVisibility(View.VISIBLE);
        manager = new HQDBStockListManager();
        // The database query runs off the main thread, and its result travels back as message 1
        // through myHandler, so the list views are only touched on the main thread.
        new Thread(new Runnable() {

            public void run() {
                List<StockEntity> lists = manager.queryAll();
                Message message = myHandler.obtainMessage();
                message.what = 1;
                message.obj = lists;
                myHandler.sendMessage(message);
            }
        }).start();
    }
    private void getData() {
        intent=this.getIntent();
        mark=intent.getStringExtra("mark");
    }
    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sendBtn = (Button) findViewById(R.id.stock_send_btn);
        sideBar.setTextView(dialog);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        selectedLayout = (LinearLayout) findViewById(R.id.selected_friends_layout);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if(hasData) {
                    // For example, touching "B" asks the adapter for the first row in section 'B';
                    // -1 means no stock falls under that letter, so the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once 10 are selected, a click that would check one more is refused.
                if (selectSize >= 10 && !((StockEntity) parent.getAdapter().getItem(position)).isClickFlag()) {
                    Toast.makeText(StockListActivity.this, getString(R.string.stock_limit_warning), 200).show();
                } else {
                    SortAdapter sortAdapter = (SortAdapter) parent.getAdapter();
                    StockEntity entity = (StockEntity) sortAdapter.getItem(position);
                    // The row's check image is set directly so the tap shows at once;
                    // statuesChange then refreshes the whole adapter as well.
                    ImageView iv = (ImageView) view.findViewById(R.id.stock_check_box);

                    boolean ischeck;
                    if (!entity.isClickFlag()) {
                        ischeck = true;
                    } else {
                        ischeck = false;
                    }

                    entity.setClickFlag(ischeck);
                    if (entity.isClickFlag()) {
                        iv.setImageResource(R.drawable.checkbox_pressed);
                    } else {
                        iv.setImageResource(R.drawable.checkbox_normal);
                    }
                    statuesChange(entity, ischeck);
                }
            }
        });
    }
    private void bindListener() {
        MyViewClickListener listener = new MyViewClickListener();
        sendBtn.setOnClickListener(listener);
        findViewById(R.id.stock_rearch_btn).setOnClickListener(listener);
    }

    @Override
    protected void setTitles() {
        title.setText(getString(R.string.stock_list));
    }

    /**
     * 为ListView填充数据
     */
    private List<StockEntity> filledData(List<StockEntity> lists) {
        for (int i = 0; i < lists.size(); i++) {
            StockEntity entity = lists.get(i);
            entity.setCheckFlag("false");
            String pinyin = characterParser.getSelling(lists.get(i).getStockName());
            // A stock whose name yields no pinyin cannot be placed under a letter, so it is
            // dropped from the list.
            if(pinyin==null||pinyin.equals("")){
                LogUtils.d("tag","pinyin=="+entity.getPinyin()+"name=="+entity.getStockName()+"stock=="+entity.getStockCode());
                lists.remove(entity);
                // Stepping i back after the removal makes the loop visit the element that shifted
                // into slot i; removing index 3 leaves i at 3 on the next pass, which now holds
                // the former index 4.
                i--;
                continue;
            }
            // The sort letter is the first pinyin character upper-cased: a pinyin starting with
            // "p" gives "P", while one starting with a digit or symbol falls under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                entity.setSortLetters(sortString.toUpperCase());
            } else {
                entity.setSortLetters("#");
            }
        }

        // The list passed in is changed in place and returned, not copied.
        return lists;
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there;
     * messages 1 and 10 both carry a stock list and are handled the same way.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    List<StockEntity> stocks = (List<StockEntity>) message.obj;
                    getSelfStockData(stocks);
                    break;
                case 10:
                    List<StockEntity> lists = (List<StockEntity>) message.obj;
                    getSelfStockData(lists);
                    break;
            }
            super.handleMessage(message);
        }
    };


    /**
     * Puts the given list into listEntity's self-stock slot and replaces the adapter; a null list
     * only hides the loading view and leaves the current adapter in place.
     */
    public void setData(List<StockEntity> lists) {
        loadingLayout.setVisibility(View.GONE);

        if (lists != null) {
            hasData = true;
            listEntity.setSelfstocks(lists);
            LogUtils.e("StockListActivity","lists"+lists.size());
            adapter = new SortAdapter(this, this, listEntity);
            sortListView.setAdapter(adapter);
        }
    }
    /**
     * 设置全部股票列表
     */
    public void getSelfStockData(List<StockEntity> lists) {
        loadingLayout.setVisibility(View.GONE);
         // filledData drops unplaceable entries and sets sort letters, then the list is ordered
         // with PinyinComparator before it reaches the adapter.
         SourceDateList = filledData(lists);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        listEntity.setAllStocks(SourceDateList);

        hasData = true;
        // A new adapter is built over listEntity each time a list arrives, rather than the old one
        // being updated.
        adapter = new SortAdapter(this, this, listEntity);
        sortListView.setAdapter(adapter);

    }

    /**
     * Unchecking an entity that is not in selectedList changes nothing except the adapter refresh
     * and the button text.
     */
    public void statuesChange(final StockEntity model, boolean isChecked) {

        if (!isChecked) {

            if (selectedList.contains(model)) {
                selectedList.remove(model);
                selectSize--;
                removeSelectedDats(model.getStockCode());
            }
        }
        if (isChecked) {


            selectedList.add(model);
            selectSize++;
            // Each checked stock gets a button inflated into selectedLayout; the label keeps only
            // the first six characters of the code, so a nine-character code shows its first six,
            // while the map key keeps the full code.
            Button selectBtn = (Button) LayoutInflater.from(this).inflate(R.layout.choose_stock, selectedLayout, false);
            String stockCode =model.getStockCode();
            if (stockCode.length()>6){
                stockCode = stockCode.substring(0,6);
            }
            selectBtn.setText(stockCode);
            selectedLayout.addView(selectBtn);
            hashMap.put("" + model.getStockCode(), selectBtn);

        }
        // Refreshing the adapter makes every visible row reflect the changed click flags.
        adapter.notifyDataSetChanged();
        sendBtn.setText("确认");
    }


    /**
     * Removes the button stored under the given full stock code, if there is one, and reports
     * whether one was found.
     */
    private boolean removeSelectedDats(String id) {
        boolean remove = false;
        if (hashMap.containsKey(id)) {
            selectedLayout.removeView(hashMap.get(id));
            hashMap.remove(id);
            sendBtn.setText("确认");
            remove = true;
        }
        return remove;
    }

    /**
     * Handles both the send and search buttons by dispatching on the clicked view's id.
     */
    private class MyViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                case R.id.stock_send_btn: {
                    // lists is rebuilt on each send from the current selectedList; with nothing
                    // selected an empty list is still returned.
                    lists = new ArrayList<>();
                    if (selectedList != null && selectedList.size() > 0) {
                        for (StockEntity stock : selectedList) {
                            SelectedEntity entity = new SelectedEntity();
                            String stockname= stock.getStockName();
                            // Asterisks are removed from names before sending, so a name like
                            // "*AB" is sent as "AB".
                            if (stockname.contains("*")){
                                stockname = stockname.replace("*","");
                            }
                            entity.setNameStr(stockname);
                            entity.setCodeStr(stock.getStockCode());
                            lists.add(entity);
                        }
                    }
                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) lists);
                        // The caller receives the SelectedEntity list under the "list" extra with
                        // result code 90; the cast to Serializable holds because ArrayList
                        // implements it.
                        setResult(90, intent);
                        finish();
                    break;
                }
                case R.id.stock_rearch_btn: {
                    // The search screen is opened without finishing this one or waiting for a
                    // result.
                    Intent intent = new Intent(StockListActivity.this, SearchActivity.class);
                    startActivity(intent);
                    break;
                }
            }

        }
    }

    /**
     * Selection is handled through the list's item click listener, so this interface callback is
     * left empty.
     */
    @Override
    public void statuesCallBack(StockEntity model, boolean isChecked, CheckBox box) {

    }
}
