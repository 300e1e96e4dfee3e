/*
 * Feeds a ListView with three kinds of rows on the topic main page: a head row with two tabs,
 * essence rows and hotter rows. The kind of each row comes from the type of the TopicTotalEntity
 * at that position. getView dispatches on that type to one handle method, which reuses a recycled
 * view of the same kind or inflates a new one, then passes it its entity. Essence and hotter rows
 * are also told whether they sit at the last position. Clicks on the head row's tabs report index
 * 0 or 1 to the DataChangeListener and recolor the tab texts and markers with two colors read once
 * in the constructor.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.HotterEntity;
import com.yc.ai.topic.entity.TopicMainEntity;
import com.yc.ai.topic.mainwidget.DataChangeListener;
import com.yc.ai.topic.mainwidget.EssenceView;
import com.yc.ai.topic.mainwidget.HotterView;
import com.yc.ai.topic.mainwidget.TopicHeadView;
import com.yc.ai.topic.mainwidget.TopicTotalEntity;

import java.util.List;

/**
 * Adapter for the topic main page.
 */
public class TopicMainAdapter extends BaseAdapter {
    private static final String tag = "TopicMainAdapter";


    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private List<TopicTotalEntity> mList;
    /**
     * May be null; both tab handlers check it before calling it.
     */
    private DataChangeListener mDataChangeListener;


    private int mSelectColor;
    private int mNoSelectColor;

    public TopicMainAdapter(Context context, List<TopicTotalEntity> list,
            DataChangeListener dataChangeListener) {
        this.context = context;
        this.mList = list;
        this.mDataChangeListener = dataChangeListener;

        // Colors are resolved once here so each tab click only applies cached values: light_blue
        // marks the selected tab and black the other.
        mSelectColor = context.getResources().getColor(R.color.light_blue);
        mNoSelectColor = context.getResources().getColor(R.color.black);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every item view type to lie from 0 to this count minus one, so the
        // three type constants switched on in getView have to be 0, 1 and 2 in some order.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView only hands getView a convertView built for the same type, which is what lets
        // the handle methods cast the recycled view to their own row class.
        return mList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicTotalEntity tpEntity = mList.get(position);
        int type = tpEntity.getType();

        LogUtils.i(tag, "type = " + type);

        // An unknown type leaves convertView as passed in, which is null on a first bind.
        switch (type) {
        case TopicTotalEntity.TOPIC_HEAD_TYPE:
            convertView = handleHeadView(position, convertView, parent,
                    tpEntity.getTopMainEntity());
            break;
        case TopicTotalEntity.ESSENCE_DATA_TYPE:
            convertView = handleEssenceView(position, convertView, parent,
                    tpEntity.getEssenceListEntity());
            break;
        case TopicTotalEntity.HOTTER_DATA_TYPE:
            convertView = handleHotterView(position, convertView, parent,
                    tpEntity.getHotterEntity());
            break;

        default:
            break;
        }

        return convertView;
    }

    private View handleHotterView(int position, View convertView,
            ViewGroup parent, HotterEntity datas) {
        HotterView hotterView;
        if (convertView == null) {
            hotterView = HotterView.inflater(context, parent);
        } else {
            hotterView = (HotterView) convertView;
        }

        // For a list of 5 rows posi is 4, so only the row at position 4 is told it is the last
        // one.
        int posi = getCount() - 1;
        hotterView.setData(datas, isPosition(posi, position));

        return hotterView;
    }

    /**
     * @return true if position is the given (last) position
     */
    public boolean isPosition(int posi, int position) {
        return posi == position;
    }

    private View handleEssenceView(int position, View convertView,
            ViewGroup parent, EssenceEntity data) {

        EssenceView essenceView;
        if (convertView == null) {
            essenceView = EssenceView.inflater(context, parent);
        } else {
            essenceView = (EssenceView) convertView;
        }

        int posi = getCount() - 1;
        // Uses the same last-row check as handleHotterView.
        essenceView.setData(data, isPosition(posi, position));
        return essenceView;
    }

    private View handleHeadView(int position, View convertView,
            ViewGroup parent, TopicMainEntity topicMainEntity) {
        TopicHeadView topicHeadView;
        if (convertView == null) {
            topicHeadView = TopicHeadView.inflater(context, parent);
        } else {
            topicHeadView = (TopicHeadView) convertView;
        }

        // Listeners are attached again on every bind, replacing any left on this recycled view by
        // an earlier bind.
        topicHeadView.setData(topicMainEntity);
        // Final copy for the anonymous listeners, which restyle this head view's texts and images.
        final TopicHeadView view = topicHeadView;
        // switch between the left and right tabs of the head view
        topicHeadView.getLeftLinearLayout().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The enter and exit calls bracket the click body for the tracing agent,
                        // so the exit call has to come after all the work.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mDataChangeListener != null) {
                            // Index 0 is the left tab; the text and image lists are read at
                            // indices 0 and 1, so each needs at least two entries.
                            mDataChangeListener.onChangeListener(0);
                        }
                        view.getListText().get(0).setTextColor(mSelectColor);
                        view.getListText().get(1).setTextColor(mNoSelectColor);

                        view.getListImage().get(0).setVisibility(View.VISIBLE);
                        view.getListImage().get(1).setVisibility(View.GONE);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        topicHeadView.getRightLinearLayout().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mDataChangeListener != null) {
                            mDataChangeListener.onChangeListener(1);

                            view.getListText().get(0).setTextColor(mNoSelectColor);
                            view.getListText().get(1).setTextColor(mSelectColor);

                            view.getListImage().get(0).setVisibility(View.GONE);
                            view.getListImage().get(1).setVisibility(View.VISIBLE);

                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        return topicHeadView;
    }

}
