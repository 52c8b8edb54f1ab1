package com.renroria.bbteacher.view.grouprecycleview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分组列表的一行：按 id 找到的子 View 记下来，下次绑定不再查找。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 这一行里 id 的 View，没有时为 null。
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
