/*
 * Drives an expandable list of featured stock picks grouped by source. Each group header shows the
 * source's icon and name, and each child shows one stock with its quote, a reason line and a
 * watchlist toggle. Rows are recycled through holders kept in view tags, but every bind sets fresh
 * click listeners that capture the row's data, so no tag lookup is needed at click time. Quote
 * text and colours come from refreshStockData and the watchlist icon from
 * refreshItemSelectStockInfo; the toggle's add or remove request updates the entry's flag and
 * redraws the icon only when the server call succeeds. Both a group header and each child's source
 * area open the tool page for the group's index.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.FeatureGroupData;
import com.yc.ai.hq.domain.FeatureSingleData;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

/**
 * 特色服务的适配器
 */
public class FeatureAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Groups in display order. Counts and both views index this list and each group's child list
     * directly, so every position the list widget asks for must exist in them.
     */
    private List<FeatureGroupData> mList;
    /**
     * Watchlist label colours: selectColor when the stock is already in the watchlist,
     * noSelectColor otherwise.
     */
    private int selectColor;
    private int noSelectColor;
    /**
     * One loading dialog shared by every row's watchlist toggle; it is shown before each request
     * and dismissed in both the success and the failure callback.
     */
    private LoadingDialog mDialog;

    /**
     * Quote colours: red for a rise, green for a fall, and gray for no change, a halted stock or
     * no traded price.
     */
    private int redColor;
    private int greenColor;
    private int grayColor;

    public FeatureAdapter(Context context, List<FeatureGroupData> list) {
        mContext = context;
        mList = list;
        selectColor = mContext.getResources().getColor(R.color.home_text_red);
        noSelectColor = mContext.getResources().getColor(R.color.home_textview_selected);
        mDialog = new LoadingDialog(context);
        redColor = context.getResources().getColor(R.color.hq_red);
        greenColor = context.getResources().getColor(R.color.hq_green);
        grayColor = context.getResources().getColor(R.color.hq_gray);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).getChildList().size();
    }

    /**
     * No objects are exposed; the views read mList by position.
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
     * Child ids repeat across groups, and the ids are reported as not stable.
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
            convertView = View.inflate(mContext, R.layout.feature_group_layout, null);
            holder.viewContainer = convertView.findViewById(R.id.feature_group_container);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.feature_group_iv_icon);
            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.feature_group_iv_indicator);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.feature_group_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        FeatureGroupData data = mList.get(groupPosition);
        holder.ivIcon.setImageResource(data.getIconResID());
        holder.tvTitle.setText(data.getGroupName());
        // Set on every bind because the listener captures groupPosition, so a recycled header
        // needs a listener for the group it now shows.
        holder.viewContainer.setOnClickListener(genStockSouceOnClick(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(mContext, R.layout.feature_item_layout, null);
            // 点击
            holder.vwStockDetailLayout = convertView.findViewById(R.id.hotstock_clickToDetailLayout);
            // 股票基本信息
            holder.tvStockName = (TextView) convertView.findViewById(R.id.hotstock_nameTv);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.hotstock_codeTv);
            holder.tvStockPrive = (TextView) convertView.findViewById(R.id.hotstock_priceTv);
            holder.tvStockScope = (TextView) convertView.findViewById(R.id.hotstock_scopeTv);
            holder.tvStockSign = (TextView) convertView.findViewById(R.id.hotstock_signTv);
            // 自选
            holder.vwSelectStockLayout = convertView.findViewById(R.id.hotstock_addLayout);
            holder.ivStockAddSelectSymbol = (ImageView) convertView.findViewById(R.id.hotstock_addImg);
            holder.tvStockSelect = (TextView) convertView.findViewById(R.id.hotstock_addTv);
            // 资源
            holder.vwStockSouceLayout = convertView.findViewById(R.id.hotstock_clickToOthersLayout);
            // keyword
            holder.tvReason = (TextView) convertView.findViewById(R.id.hotstock_reasonTv);
            // item divider and group divider
            holder.vwItemDivider = convertView.findViewById(R.id.hotstock_divider);
            holder.vwGroupDivider = convertView.findViewById(R.id.group_divider);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Read after the recycle check. Every listener below is rebuilt for this entry and this
        // holder, replacing any listener left from the row's previous use.
        FeatureSingleData data = mList.get(groupPosition).getChildList().get(childPosition);
        holder.tvStockName.setText(data.getStockname());
        holder.tvStockCode.setText(data.getCode());
        holder.tvReason.setText(data.getTitle());
        // 刷新小标志
        this.refreshItemSelectStockInfo(data, holder);
        // 设置自选监听
        holder.vwSelectStockLayout.setOnClickListener(genSelectStockOnClick(data, holder));
        // 设置URL点击监听
        holder.vwStockSouceLayout.setOnClickListener(genStockSouceOnClick(groupPosition));
        // 设置查看详情
        holder.vwStockDetailLayout.setOnClickListener(genStockDetailOnClick(data));

        // 对涨跌幅进行设置
        refreshStockData(data, holder);

        // handle divider
        if (childPosition == mList.get(groupPosition).getChildList().size() - 1) {
            holder.vwGroupDivider.setVisibility(View.VISIBLE);
            holder.vwItemDivider.setVisibility(View.GONE);
        } else {
            holder.vwItemDivider.setVisibility(View.VISIBLE);
            holder.vwGroupDivider.setVisibility(View.GONE);
        }

        // 最后一个item
        if (groupPosition == mList.size() - 1 && childPosition == mList.get(groupPosition).getChildList().size() - 1) {
            holder.vwGroupDivider.setVisibility(View.GONE);
            holder.vwItemDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fills the price, change and sign columns from the entry's quote. With no quote, the columns
     * show placeholder dashes in red. A quote with trade_type "T" shows preclose and the hq_stop
     * text in gray with an empty sign column; the check requires trade_type to be non-null
     * whenever a quote is present. Otherwise, a last price of 0 or below shows preclose and
     * "+0.00" in gray, and a positive last price gives the percentage change.
     */
    public void refreshStockData(FeatureSingleData entity, ItemViewHolder holder) {
        // 设置数据, code下获取
        HQ hq = entity.getHq();
        if (hq != null) {
            if (hq.trade_type.equals("T")) {
                holder.tvStockPrive.setText(Util.getTwoBitDouble(hq.preclose));
                holder.tvStockPrive.setTextColor(grayColor);
                holder.tvStockScope.setText(R.string.hq_stop);
                holder.tvStockScope.setTextColor(grayColor);
                holder.tvStockSign.setText("");
            } else {
                // The sign column holds the percent symbol for a traded stock and is cleared in
                // the "T" branch, so a recycled row gets it back here.
                holder.tvStockSign.setText("%");
                holder.tvStockPrive.setText(Util.getTwoBitDouble(hq.last));

                if (hq.last <= 0) {
                    holder.tvStockPrive.setTextColor(grayColor);
                    holder.tvStockScope.setTextColor(grayColor);
                    holder.tvStockSign.setTextColor(grayColor);
                    holder.tvStockPrive.setText(Util.getTwoBitDouble(hq.preclose));
                    holder.tvStockScope.setText("+0.00");
                } else {
                    // Change in percent against the previous close. For example, last 10.2 with
                    // preclose 10 gives 2, drawn red with '+' prepended; last 9.5 gives -5, drawn
                    // green with no '+' prepended; a result of exactly 0 stays gray and gets a
                    // '+'.
                    double scope = (hq.last - hq.preclose) / hq.preclose * 100;
                    if (scope == 0) {
                        holder.tvStockPrive.setTextColor(grayColor);
                        holder.tvStockScope.setTextColor(grayColor);
                        holder.tvStockSign.setTextColor(grayColor);
                        holder.tvStockScope.setText("+" + Util.getTwoBitDouble(scope));
                    } else if (scope > 0) {
                        holder.tvStockPrive.setTextColor(redColor);
                        holder.tvStockScope.setTextColor(redColor);
                        holder.tvStockSign.setTextColor(redColor);
                        holder.tvStockScope.setText("+" + Util.getTwoBitDouble(scope));
                    } else {
                        holder.tvStockPrive.setTextColor(greenColor);
                        holder.tvStockScope.setTextColor(greenColor);
                        holder.tvStockSign.setTextColor(greenColor);
                        holder.tvStockScope.setText(Util.getTwoBitDouble(scope));
                    }
                }
            }
        } else {
            holder.tvStockPrive.setText("--.--");
            holder.tvStockPrive.setTextColor(redColor);
            holder.tvStockScope.setText("--.--");
            holder.tvStockScope.setTextColor(redColor);
            holder.tvStockSign.setText("%");
            holder.tvStockSign.setTextColor(redColor);
        }
    }

    /* 刷新item中股票是否加入自选信息 */
    private void refreshItemSelectStockInfo(FeatureSingleData data, ItemViewHolder holder) {
        if (data.getIsmystock() == 1) {
            // 已经添加
            holder.tvStockSelect.setTextColor(selectColor);
            holder.ivStockAddSelectSymbol.setBackgroundResource(R.drawable.home_hotstock_delete);
        } else {
            // 没有添加
            holder.tvStockSelect.setTextColor(noSelectColor);
            holder.ivStockAddSelectSymbol.setBackgroundResource(R.drawable.home_hotstock_add);
        }
    }

    /* 查看股票详情 */
    private View.OnClickListener genStockDetailOnClick(final FeatureSingleData entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (entity != null) {
                    String code = entity.getCode();
                    if (TextUtils.isEmpty(code) || code.length() <= 6) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // 点击股票查看详情
                    HQDetailAdvancedActivity.startAction(mContext, entity.getCode(), entity.getStockname());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    /* 股票来源点击 */
    private View.OnClickListener genStockSouceOnClick(final int groupIndex) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (groupIndex) {
                    case 0:
                        HQToolDetailActivity.startAction(mContext, 0, "http://tools.example/tool/track/", "主力追踪");
                        break;
                    case 1:
                        HQToolDetailActivity.startAction(mContext, 0, "http://tools.example/tool/report/",
                                "研报选股");
                        break;
                    case 2:
                        HQToolDetailActivity.startAction(mContext, 0, "http://tools.example/tool/home/", "牛股池");
                        break;
                    case 3:
                        HQToolDetailActivity.startAction(mContext, 0, "http://tools.example/tool/diagn/", "华佗诊股");
                        break;
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    /* 加入和删除自选股 */
    private View.OnClickListener genSelectStockOnClick(final FeatureSingleData entity, final ItemViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (entity != null) {
                    if (entity.getIsmystock() == 1) {
                        // 自选 -> action：删除自选
                        mDialog.setLoadText("正在删除自选...");
                        mDialog.show();
                        ClientAPI.cancleStockAttention(mContext, entity.getCode(), new ClientAPI.OnSetStockViewListener() {
                            @Override
                            public void succeed() {
                                mDialog.dismiss();
                                entity.setIsmystock(2);
                                UIHelper.ToastMessage(mContext, R.string.cancle_stock_succ);
                                refreshItemSelectStockInfo(entity, holder);
                            }

                            @Override
                            public void failed(String errorMsg) {
                                mDialog.dismiss();
                                CustomToast.showToast(errorMsg);
                            }
                        });
                    } else {
                        // 不是自选 -> action：添加
                        mDialog.setLoadText("正在添加自选...");
                        mDialog.show();
                        ClientAPI.addStockAttention(mContext, entity.getCode(), entity.getStockname(),
                                new ClientAPI.OnSetStockViewListener() {
                                    @Override
                                    public void succeed() {
                                        mDialog.dismiss();
                                        entity.setIsmystock(1);
                                        UIHelper.ToastMessage(mContext, R.string.add_stock_succ);
                                        refreshItemSelectStockInfo(entity, holder);
                                    }

                                    @Override
                                    public void failed(String errorMsg) {
                                        mDialog.dismiss();
                                        CustomToast.showToast(errorMsg);
                                    }
                                });
                    }

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    /**
     * Caches a child row's views; the row view's tag holds it.
     */
    public static class ItemViewHolder {
        // 各种组件：添加、删除、各种链接、股票信息等
        View vwStockSouceLayout;
        View vwSelectStockLayout;
        View vwStockDetailLayout;
        View vwGroupDivider;
        View vwItemDivider;

        // 股票信息
        TextView tvStockName;
        TextView tvStockCode;
        TextView tvStockPrive;
        TextView tvStockScope;
        ImageView ivStockAddSelectSymbol;
        // keyword
        TextView tvReason;
        // sign
        TextView tvStockSign;
        // '+'
        TextView tvStockSelect;
    }

    /**
     * Caches a group header's views; the header view's tag holds it.
     */
    class GroupViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
        ImageView ivIndicator;
        View viewContainer;
    }
}
