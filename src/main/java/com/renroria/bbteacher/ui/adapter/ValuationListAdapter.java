/*
 * Lists valuation entries, each showing its text and an edit control. Tapping edit hands that
 * row's ValuationModel to the OnEditListener registered through setOnEditListener. The base
 * CommonRecyclerAdapter supplies each item and its index, and the last row hides its divider.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.ValuationModel;
import com.renroria.bbteacher.R;

import java.util.List;

/**
 * 评估列表
 */
public class ValuationListAdapter extends CommonRecyclerAdapter<ValuationModel> {
    /**
     * May be null; it is checked at click time, so it can be set before or after rows are bound.
     */
    private OnEditListener mOnEditListener;

    public ValuationListAdapter(final Context mContext, List<ValuationModel> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_valuation, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hd, int realPosition, final ValuationModel data) {
        // A null entry returns before any view is touched, so the recycled row keeps what it
        // showed before.
        if (null == data) return;
        ViewHolder viewHolder = (ViewHolder) hd;
        // The divider is hidden only on the last index of mDatas; with 3 entries only row 2 has no
        // line.
        viewHolder.itemLine.setVisibility(realPosition == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        viewHolder.tvContent.setText(data.getCon());
        // A new listener is attached on each bind, so a recycled row reports its current entry
        // rather than the one it showed before.
        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnEditListener) {
                    mOnEditListener.onClick(data);
                }
            }
        });

    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.mOnEditListener = onEditListener;
    }

    class ViewHolder extends Holder {
        TextView tvContent;
        TextView tvEdit;
        View itemLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_item_content);
            tvEdit = itemView.findViewById(R.id.tv_item_edit);
            itemLine = itemView.findViewById(R.id.item_line);
        }
    }

    /**
     * Receives the entry whose edit control was tapped.
     */
    public interface OnEditListener {
        void onClick(ValuationModel data);
    }
}
