/*
 * Backs an expandable list of stock ranking categories: each group is a category header with a
 * link to its full ranking, and its children are that category's stocks, taken from a map keyed by
 * group position. Group and child rows are recycled through holder objects stored as view tags.
 * Click listeners are attached once, when a view is created, and read the current row from a tag
 * on the clicked view, so each rebind only has to refresh tags, text and colours. A child row
 * shows placeholder text when its stock has no code; otherwise updateItem fills it, choosing
 * colours from the price change and switching column content for stream-type entries.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.hq.ui.HQRankActivity;
import com.yc.ai.hq.ui.HQRankStreamActivity;
import com.yc.ai.topic.activity.StockDetailActivity;
import com.yc.ai.topic.entity.HotStockEntity;

import component.yc.ai.hq.domain.HQ;

import java.util.List;
import java.util.Map;

public class CategoryRankAdapter extends BaseExpandableListAdapter {
    private static final String tag = "CategoryRankAdapter";
    private Context mContext;
    /**
     * Maps group position to that group's stocks. Both counts and child binding read this map by
     * position, so its keys must run from 0 to size minus 1. A missing key makes get return null,
     * and the size or get call on it then throws.
     */
    private Map<Integer, List<HQ>> mData;
    /**
     * Header titles, picked by group position modulo the array length, so fewer titles than groups
     * are reused from the start. For example, with 3 titles, group 4 shows titles[1]. An empty
     * array makes the modulo throw.
     */
    private String[] mTitles;

    /**
     * Resolved once in the constructor so binding does not look them up per row: red for a rise,
     * green for a fall, gray for no change or no traded price.
     */
    private int redColor;
    private int greenColor;
    private int grayColor;

    public CategoryRankAdapter(Context context, Map<Integer, List<HQ>> data, String[] titles) {
        mContext = context;
        mData = data;
        mTitles = titles;
        redColor = mContext.getResources().getColor(R.color.hq_red);
        greenColor = mContext.getResources().getColor(R.color.hq_green);
        grayColor = mContext.getResources().getColor(R.color.hq_gray);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).size();
    }

    /**
     * Returns no objects; both views read mData and mTitles by position instead.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are bare positions, so child ids repeat across groups, and hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(mContext, R.layout.hq_category_rank_group, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_hq_category_rank_name);
            holder.tvAll = (TextView) convertView.findViewById(R.id.tv_hq_category_rank_all);
            // Created only with a new header view and kept through recycling, so the listener
            // reads the group from the tag rather than capturing groupPosition. Groups 2 and 3
            // open the stream ranking screen, and every other group opens the plain ranking
            // screen, each given the group position as its id.
            holder.tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trace engine's enter and exit calls bracket the handler; exit is reached
                    // whether or not a tag is present.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Integer id = (Integer) v.getTag();
                    if (id != null) {
                        if (id == 2 || id == 3) {
                            HQRankStreamActivity.startAction(mContext, id);
                        } else {
                            HQRankActivity.startAction(mContext, id);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Integer id = new Integer(groupPosition);
        // Refreshed on every bind so a recycled header's listener opens the ranking for the group
        // it now shows.
        holder.tvAll.setTag(id);

        String title = mTitles[groupPosition % mTitles.length];
        holder.tvTitle.setText(title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ItemViewHolder holder = null;
        // Looked up before the recycle check because both the placeholder branch and updateItem
        // need it.
        HQ hq = mData.get(groupPosition).get(childPosition);
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(mContext, R.layout.hq_category_rank_item, null);

            holder.tvStockName = (TextView) convertView.findViewById(R.id.tv_hq_category_rank_item_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.tv_hq_category_rank_item_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.tv_hq_category_rank_item_price);
            holder.tvStockScope = (TextView) convertView.findViewById(R.id.tv_hq_category_rank_item_scope);
            holder.viewBottomDivisionPading = convertView.findViewById(R.id.bottom_division_with_padding);
            holder.viewBottomDivision = convertView.findViewById(R.id.bottom_division);
            holder.tvEntryGB = (Button) convertView.findViewById(R.id.tv_hq_category_rank_item_gb);

            // Like the header link, this listener is attached once and reads the stock from the
            // button's tag. It does nothing when the tag is null or the stock has no code or no
            // name. Otherwise it wraps the name and code in a HotStockEntity, passed under the
            // "data" key to the stock detail screen.
            holder.tvEntryGB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HQ hq = (HQ) v.getTag();
                    if (hq == null || TextUtils.isEmpty(hq.code) || TextUtils.isEmpty(hq.name)) {
                        // Exit is also called on this early return so every enter is paired.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    HotStockEntity entity = new HotStockEntity();
                    entity.setTitle(hq.name);
                    entity.setStockCode(hq.code);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", entity);

                    Intent intent = new Intent(mContext, StockDetailActivity.class);
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The last child of a group gets the full-width divider and the others get the padded one.
        // Both views are set every time because a recycled row may have been last in its previous
        // group.
        if (mData.get(groupPosition).size() - 1 == childPosition) {
            holder.viewBottomDivision.setVisibility(View.VISIBLE);
            holder.viewBottomDivisionPading.setVisibility(View.GONE);
        } else {
            holder.viewBottomDivision.setVisibility(View.GONE);
            holder.viewBottomDivisionPading.setVisibility(View.VISIBLE);
        }

        // An empty code marks a placeholder row: every column shows the default text, and the
        // button is made invisible rather than gone, keeping its space so the columns stay
        // aligned. The tag is still replaced so the button no longer holds the previous row's
        // stock.
        if (TextUtils.isEmpty(hq.code)) {
            holder.tvStockName.setText(R.string.tv_hq_head_defaulttext);
            holder.tvStockCode.setText(R.string.tv_hq_head_defaulttext);
            holder.tvStockPrice.setText(R.string.tv_hq_head_defaulttext);
            holder.tvStockScope.setText(R.string.tv_hq_head_defaulttext);
            holder.tvEntryGB.setVisibility(View.INVISIBLE);
            holder.tvEntryGB.setTag(hq);
        } else {
            updateItem(hq, holder);
        }

        return convertView;
    }

    /**
     * Fills a row for a stock that has a code. Colour follows last minus preclose: positive is
     * red, negative green and zero gray. A last price of exactly 0.0 is treated as not traded and
     * drawn entirely in gray. Otherwise the change is (last - preclose) / preclose * 100 to two
     * decimals; for example, last 10.5 and preclose 10 give "5.00%" in red. Stream entries put
     * that percentage in the price column and the amount in the scope column.
     */
    public void updateItem(HQ hq, ItemViewHolder holder) {
        int color = redColor;
        double diff = hq.last - hq.preclose;
        if (diff < 0)
            color = greenColor;
        else if (diff == 0)
            color = grayColor;

        holder.tvStockName.setText(hq.name);
        holder.tvStockCode.setText(hq.code);
        if (hq.last == 0.0) {
            if (!hq.isStream) {
                holder.tvStockPrice.setText("" + hq.preclose);
                holder.tvStockPrice.setTextColor(grayColor);
                holder.tvStockScope.setText("0.00%");
                holder.tvStockScope.setTextColor(grayColor);
            } else {
                holder.tvStockPrice.setText("0.00%");
                holder.tvStockPrice.setTextColor(grayColor);
                // The int cast truncates the amount toward zero, so 1234.7 is shown as 1234
                // followed by the unit suffix.
                holder.tvStockScope.setText(((int) hq.amt) + "万");
                holder.tvStockScope.setTextColor(grayColor);
            }
        } else {
            String strDiff = String.format("%.2f", (hq.last - hq.preclose) / hq.preclose * 100) + "%";
            if (!hq.isStream) {
                holder.tvStockPrice.setText("" + hq.last);
                holder.tvStockPrice.setTextColor(color);
                holder.tvStockScope.setText(strDiff);
                holder.tvStockScope.setTextColor(color);
            } else {
                holder.tvStockPrice.setText(strDiff);
                holder.tvStockPrice.setTextColor(color);
                holder.tvStockScope.setText(((int) hq.amt) + "万");
                // For stream entries the amount colour depends only on the amount's sign, not on
                // the price move; an amount of zero is drawn green.
                if (hq.amt > 0)
                    holder.tvStockScope.setTextColor(redColor);
                else {
                    holder.tvStockScope.setTextColor(greenColor);
                }
            }
        }
        // Visibility is restored here because a recycled row may have been a placeholder with the
        // button hidden.
        holder.tvEntryGB.setVisibility(View.VISIBLE);
        holder.tvEntryGB.setTag(hq);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a child row's views; the row view's tag holds it.
     */
    public static class ItemViewHolder {
        TextView tvStockName;
        TextView tvStockCode;
        TextView tvStockPrice;
        TextView tvStockScope;
        View viewBottomDivisionPading;
        View viewBottomDivision;
        Button tvEntryGB;
    }

    class GroupViewHolder {
        TextView tvTitle;
        TextView tvAll;
    }
}
