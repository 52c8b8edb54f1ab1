package com.renroria.bbteacher.view.grouprecycleview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a grouped list: child views found by id are kept, so the next bind does not look them up
 * again.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with this id in the row, null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (V) view;
    }

    public void setText(int id, String text) {
        TextView textView = get(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setImageResource(int id, int resId) {
        ImageView imageView = get(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}
