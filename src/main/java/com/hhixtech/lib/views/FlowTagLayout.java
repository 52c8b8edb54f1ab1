/*
 * Flow of tag chips built from a list of strings, ending with an add item. setTags rebuilds all
 * children: one chip per tag, then the add item. Each click listener forwards to whichever
 * OnTagItemClick is set at click time. The constructor calls setTags(null) so the add item is
 * present before any tags are given. All chips get their text size, colours, padding and
 * wrap-content params from newItem.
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
 * A flow of tags (e.g. the chosen classes): one block per tag, and a "+" add item at the end. A tap
 * on a tag calls onNormalItemClick(position, text), a tap on the end item calls onEndItemClick().
 */
public class FlowTagLayout extends FlowLayout {

    /**
     * Read at click time, so it may be set before or after setTags; when it is null, clicks do
     * nothing.
     */
    private OnTagItemClick mOnTagItemClick;

    public interface OnTagItemClick {
        void onNormalItemClick(int position, String itemString);

        void onEndItemClick();
    }

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTags(null);
    }

    public void setOnTagItemClick(OnTagItemClick onTagItemClick) {
        mOnTagItemClick = onTagItemClick;
    }

    public void setTags(List<String> tags) {
        // Every call replaces all children, so old chips and their listeners are dropped; a null
        // list leaves only the add item.
        removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // Copied into finals for the listener. The callback gets the plain tag, without
                // the " ×" added to the shown text, along with its index in the list.
                final int position = i;
                final String tag = tags.get(i);
                TextView item = newItem(tag + " ×");
                item.setBackgroundResource(R.drawable.lib_view_label_bg);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagItemClick != null) {
                            mOnTagItemClick.onNormalItemClick(position, tag);
                        }
                    }
                });
                addView(item);
            }
        }
        TextView end = newItem("+");
        end.setBackgroundResource(R.drawable.lib_view_tag_add);
        end.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_view_blue));
        end.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagItemClick != null) {
                    mOnTagItemClick.onEndItemClick();
                }
            }
        });
        // Added last, so it always follows the tags in the flow.
        addView(end);
    }

    /**
     * Sizes are in dp, scaled by density: at density 3, the 40dp minimum width is 120 px and the
     * 12dp side padding is 36 px.
     */
    private TextView newItem(String text) {
        TextView item = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_view_text));
        item.setGravity(Gravity.CENTER);
        item.setMinWidth((int) (40 * density));
        item.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
