package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.NoticeReceiptInfo;

import java.util.List;

/**
 * Receipt options on the notice posting screen, read only: one "Option 1 content" per row. They are
 * edited in NoticeEditReceiptActivity. The list is held by reference; after the screen changes the
 * list, notifyDataSetChanged is enough.
 */
public class NoticeReceiptAdapter extends RecyclerView.Adapter<NoticeReceiptAdapter.ViewHolder> {

    private final List<NoticeReceiptInfo> mDatas;

    public NoticeReceiptAdapter(List<NoticeReceiptInfo> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_receipt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        NoticeReceiptInfo info = mDatas.get(position);
        holder.tvIndex.setText(holder.itemView.getContext().getString(R.string.receipt_index, position + 1));
        holder.tvContent.setText(info == null || info.content == null ? "" : info.content);
        // No divider on the last row; rows are reused, so set it in both cases
        holder.line.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvIndex;
        final TextView tvContent;
        final View line;

        ViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_receipt_index);
            tvContent = itemView.findViewById(R.id.tv_receipt_content);
            line = itemView.findViewById(R.id.receipt_line);
        }
    }
}
