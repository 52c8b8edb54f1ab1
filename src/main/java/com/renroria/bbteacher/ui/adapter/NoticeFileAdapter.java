/*
 * Lists attached cloud files as rows with a type icon and a file name, plus a delete icon in edit
 * mode. A tap on the delete icon and a tap on the row body both go to one OnItemClickListener with
 * the bound position, so the listener tells them apart by the view it receives. getPanFilesStr
 * turns the whole list into one Base64 string built from each file's fields.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.entity.CloudFileEntity;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class NoticeFileAdapter extends RecyclerView.Adapter<NoticeFileAdapter.ViewHolder> {

    private List<CloudFileEntity> mDatas;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Read only while binding. setCanEdit does not trigger a redraw, so rows already bound keep
     * their delete icon state until they are bound again.
     */
    private boolean isCanEdit = false;

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    public NoticeFileAdapter(List<CloudFileEntity> datas, OnItemClickListener onItemClickLitener) {
        this.mDatas = datas;
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null list, a stale position or a null entry binds nothing.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }

        final CloudFileEntity itemData = mDatas.get(position);
        if (itemData == null) {
            return;
        }

        holder.iv_type.setImageResource(itemData.getSmallIconResId());
        holder.tv_content.setText(itemData.getF_name() == null ? "" : itemData.getF_name());

        if (isCanEdit) {
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position);
                    }
                }
            });

        } else {
            holder.iv_del.setVisibility(View.GONE);
        }

        holder.linContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_type;
        public TextView tv_content;
        public ImageView iv_del;
        public LinearLayout linContent;

        public ViewHolder(View view) {
            super(view);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
            linContent = (LinearLayout) view.findViewById(R.id.lin_item_notice_file_content);
        }
    }

    public String getPanFilesStr() {
        // Stays null when the list is null or empty.
        String base64Files = null;
        if (mDatas != null && !mDatas.isEmpty()) {
            StringBuilder totalSb = new StringBuilder();
            for (int i = 0; i < mDatas.size(); i++) {
                CloudFileEntity fileEntity = mDatas.get(i);
                StringBuilder sb = new StringBuilder();
                // Each file is written as id:name:size:ext:relativeurl. StringBuilder writes any
                // null field as "null".
                sb.append(fileEntity.getF_id()).append(":").append(fileEntity.getF_name()).append(":").append(fileEntity.getF_size()).append(":").append(fileEntity.getF_ext()).append(":").append(fileEntity.getF_relativeurl());
                // "||" goes only between entries, so two files give
                // "1:a.doc:10:doc:x||2:b.pdf:20:pdf:y".
                if (i < mDatas.size() - 1) {
                    sb.append("||");
                }
                totalSb.append(sb.toString());
            }
            // Encodes without "=" padding. NO_WRAP is not set, so the encoder adds a newline at
            // the end and between lines of long output; trim removes only the newline at the end.
            base64Files = (new String(Base64.encode(totalSb.toString().getBytes(), Base64.NO_PADDING))).trim();
        }
        return base64Files;
    }
}
