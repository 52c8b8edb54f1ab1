/*
 * Builds one TextView per item in setLabels, tags it with that item, and wires its click to update
 * selection before calling the listener. Selection is held only in each child's selected flag.
 * mSelectType decides how a tap changes it, and setSelects applies the same rules from code. While
 * mLastOnlyClick is set, isOnlyClick keeps the last child out of selection on both paths.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.R;

import java.util.List;

/**
 * A flow of choosable labels (e.g. subjects). The label texts come from LabelTextProvider; a tap on
 * a label selects it by SelectType and calls OnLabelClickListener. With setLastOnlyClick(true) the
 * last label (e.g. "More") only calls back and is never selected.
 */
public class LabelsView extends FlowLayout {

    public enum SelectType {
        /** Labels only click. */
        NONE,
        /** One at a time; tapping the selected one clears it. */
        SINGLE,
        /** One at a time; tapping the selected one keeps it. */
        SINGLE_IRREVOCABLY,
        /** Any number. */
        MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * Starts as NONE, so taps only call back until setSelectType is called.
     */
    private SelectType mSelectType = SelectType.NONE;
    private boolean mLastOnlyClick;
    private OnLabelClickListener mOnLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectType(SelectType selectType) {
        mSelectType = selectType;
        // Switching mode clears every flag, so a MULTI selection cannot survive into a single mode
        // with several labels still selected.
        clearSelects();
    }

    public void setLastOnlyClick(boolean lastOnlyClick) {
        mLastOnlyClick = lastOnlyClick;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Old labels and their selection go away with the views. A null list leaves the view
        // empty. Each new TextView starts unselected.
        removeAllViews();
        if (labels == null) {
            return;
        }
        // Sizes are in dp scaled by density. At density 2, the 64 dp minimum width becomes 128 px
        // and the 14 dp side padding becomes 28 px.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            // Positions are list indices, and they equal child indices because labels are added in
            // list order.
            final int position = i;
            final T data = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_view_text));
            label.setGravity(Gravity.CENTER);
            label.setMinWidth((int) (64 * density));
            label.setPadding((int) (14 * density), (int) (6 * density), (int) (14 * density), (int) (6 * density));
            label.setBackgroundResource(R.drawable.lib_view_label_bg);
            label.setText(provider.getLabelText(label, i, data));
            // The item is kept on the view so callers can read it back from the label.
            label.setTag(data);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated first, so the listener already sees the new state
                    // through label.isSelected().
                    onLabelTapped(label, position);
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onLabelClick(label, data, position);
                    }
                }
            });
            addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Selects the label at this position (single modes clear the others). */
    public void setSelects(int position) {
        // In NONE mode nothing gets selected, not even from code.
        if (mSelectType == SelectType.NONE) {
            return;
        }
        if (mSelectType != SelectType.MULTI) {
            // Clearing comes before the range check. In SINGLE, setSelects(-1) or a position that
            // only clicks leaves nothing selected.
            clearSelects();
        }
        if (position >= 0 && position < getChildCount() && !isOnlyClick(position)) {
            getChildAt(position).setSelected(true);
        }
    }

    private boolean isOnlyClick(int position) {
        // Only the last child counts. With five labels, only position 4 is excluded.
        return mLastOnlyClick && position == getChildCount() - 1;
    }

    private void clearSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void onLabelTapped(TextView label, int position) {
        if (mSelectType == SelectType.NONE || isOnlyClick(position)) {
            return;
        }
        // The flag is read before clearSelects resets it. Without that, SINGLE could never
        // deselect the tapped label.
        boolean selected = label.isSelected();
        switch (mSelectType) {
            case SINGLE:
                clearSelects();
                label.setSelected(!selected);
                break;
            case SINGLE_IRREVOCABLY:
                clearSelects();
                label.setSelected(true);
                break;
            case MULTI:
            // MULTI, and any other value, toggles only the tapped label.
            default:
                label.setSelected(!selected);
                break;
        }
    }
}
