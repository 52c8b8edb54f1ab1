package com.hhixtech.lib.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hhixtech.lib.R;
import com.hhixtech.lib.views.FlowRadioGroup;

/**
 * Class report filter. The filter panel of the class report: time range, kind of behaviour and, on
 * the ranking, the order. Each group shows its options as radio buttons; the first option of each
 * is the default. The get*FilterResult methods return what is chosen in the panel right now;
 * {@link #getFilterResult()} tells the screen's listener to load with it.
 * <p>
 * Ids sent to the server: time "1" today, "2" this week, "3" this month, "4" all; type "0" all,
 * "1" praise, "2" to improve; order "1" score high to low, "2" score low to high.
 */
public class FilterUtil {
    private static final FilterItem[] TIME_ITEMS = {
            new FilterItem("1", "今天"), new FilterItem("2", "本周"),
            new FilterItem("3", "本月"), new FilterItem("4", "全部")};
    private static final FilterItem[] TYPE_ITEMS = {
            new FilterItem("0", "全部"), new FilterItem("1", "表扬"), new FilterItem("2", "待改进")};
    private static final FilterItem[] ORDER_ITEMS = {
            new FilterItem("1", "得分从高到低"), new FilterItem("2", "得分从低到高")};

    private final Context mContext;
    private int timeIndex = 0;
    private int typeIndex = 0;
    private int orderIndex = 0;

    private OnFilterChangeListener1 listener1;
    private OnFilterChangeListener2 listener2;
    private OnFilterChangeListener3 listener3;

    public FilterUtil(Context context) {
        mContext = context;
    }

    public void setOnFilterChangeListener1(OnFilterChangeListener1 listener) {
        listener1 = listener;
    }

    public void setOnFilterChangeListener2(OnFilterChangeListener2 listener) {
        listener2 = listener;
    }

    public void setOnFilterChangeListener3(OnFilterChangeListener3 listener) {
        listener3 = listener;
    }

    /**
     * Puts the options into the three groups, with the current choice checked.
     */
    public void fillFilterView(FlowRadioGroup timeGroup, FlowRadioGroup typeGroup, FlowRadioGroup orderGroup) {
        fill(timeGroup, TIME_ITEMS, timeIndex, new OnIndexChanged() {
            @Override
            public void onChanged(int index) {
                timeIndex = index;
            }
        });
        fill(typeGroup, TYPE_ITEMS, typeIndex, new OnIndexChanged() {
            @Override
            public void onChanged(int index) {
                typeIndex = index;
            }
        });
        fill(orderGroup, ORDER_ITEMS, orderIndex, new OnIndexChanged() {
            @Override
            public void onChanged(int index) {
                orderIndex = index;
            }
        });
    }

    /**
     * Goes back to the default (first) option in every group.
     */
    public void resetFilter(FlowRadioGroup timeGroup, FlowRadioGroup typeGroup, FlowRadioGroup orderGroup) {
        timeIndex = 0;
        typeIndex = 0;
        orderIndex = 0;
        checkFirst(timeGroup);
        checkFirst(typeGroup);
        checkFirst(orderGroup);
    }

    /**
     * Applies the current choice: the screen's listener reloads with it.
     */
    public void getFilterResult() {
        if (listener1 != null) {
            listener1.filterChange();
        }
        if (listener2 != null) {
            listener2.filterChange();
        }
        if (listener3 != null) {
            listener3.filterChange();
        }
    }

    public FilterItem getTimeFilterResult() {
        return TIME_ITEMS[timeIndex];
    }

    public FilterItem getTypeFilterResult() {
        return TYPE_ITEMS[typeIndex];
    }

    public FilterItem getOrderFilterResult() {
        return ORDER_ITEMS[orderIndex];
    }

    private void fill(RadioGroup group, FilterItem[] items, int checkedIndex, final OnIndexChanged onIndexChanged) {
        if (group == null) {
            return;
        }
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        int margin = dp(8);
        for (int i = 0; i < items.length; i++) {
            RadioButton button = new RadioButton(mContext);
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(items[i].name);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setTextColor(ContextCompat.getColorStateList(mContext, R.color.lib_utils_filter_text));
            button.setBackgroundResource(R.drawable.lib_utils_filter_item_bg);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setPadding(dp(14), dp(6), dp(14), dp(6));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin, margin);
            group.addView(button, params);
        }
        group.check(group.getChildAt(checkedIndex).getId());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                View checked = radioGroup.findViewById(checkedId);
                if (checked != null && checked.getTag() instanceof Integer) {
                    onIndexChanged.onChanged((Integer) checked.getTag());
                }
            }
        });
    }

    private void checkFirst(RadioGroup group) {
        if (group != null && group.getChildCount() > 0) {
            group.check(group.getChildAt(0).getId());
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private interface OnIndexChanged {
        void onChanged(int index);
    }

    /**
     * One option: the id sent to the server and the name shown.
     */
    public static class FilterItem {
        public final String id;
        public final String name;

        FilterItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * The class report overview reloads.
     */
    public interface OnFilterChangeListener1 {
        void filterChange();
    }

    /**
     * The ranking reloads.
     */
    public interface OnFilterChangeListener2 {
        void filterChange();
    }

    /**
     * The record list reloads.
     */
    public interface OnFilterChangeListener3 {
        void filterChange();
    }
}
