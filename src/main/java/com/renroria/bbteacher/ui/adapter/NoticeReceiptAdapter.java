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
 * 发布通知页上的回执选项，只读：“选项1 内容”一行一个。编辑在 NoticeEditReceiptActivity 里。
 * 列表按引用持有，页面改了列表后 notifyDataSetChanged 即可。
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
        // 最后一行不要分隔线；行会复用，两种情况都要设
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
