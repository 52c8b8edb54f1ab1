/*
 * Shows a list of class contacts as rows with a round avatar, a display name, a check mark and a
 * divider, and reports row taps by position to the listener given at construction. The avatar size
 * is computed once in the constructor and reused for every row. onBindViewHolder fills a recycled
 * holder from the list entry, so each visual state it touches is set in both branches to clear
 * what the previous row left behind.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassTeacherListAdapter extends RecyclerView.Adapter<ClassTeacherListAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, which may be null; getItemCount and onBindViewHolder
     * both treat null as an empty list.
     */
    private List<ClassContactEntity> mDatas = new ArrayList<>();
    private int headerWidth = 0;
    private OnItemClickListener mOnItemClickLitener;

    public ClassTeacherListAdapter(List<ClassContactEntity> mDatas, OnItemClickListener mOnItemClickLitener) {
        this.mDatas = mDatas;
        this.mOnItemClickLitener = mOnItemClickLitener;
        // 40dp converted to pixels for the current screen density. It is used as both sides of the
        // requested avatar image and halved for the last ImageFetcher argument, e.g. 120px on a 3x
        // screen gives 60.
        this.headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(),40);
    }

    @Override public  ClassTeacherListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_class_teacher, parent, false);
        ClassTeacherListAdapter.ViewHolder viewHolder = new ClassTeacherListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override public void onBindViewHolder(ClassTeacherListAdapter.ViewHolder holder,   final int position) {
        // Guards against a stale position or a missing list; an out-of-range position leaves the
        // recycled row exactly as it was.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            ClassContactEntity bean = mDatas.get(position);
            if (bean != null) {
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(bean.avatar, headerWidth, headerWidth),
                        holder.iv_header,
                        R.drawable.head_default_circle,
                        headerWidth / 2);
                if (!TextUtils.isEmpty(bean.mark_name)) {
                    holder.tv_name.setText(bean.mark_name);
                } else {//显示为 "学科老师(姓名)"形式
                    String title = bean.subject + "老师(" + bean.real_name + ")";
                    holder.tv_name.setText(title);
                }

                // Both branches are needed, because a recycled row that showed a check mark would
                // otherwise keep it.
                if (bean.checked){
                    holder.iv_select.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_select.setVisibility(View.GONE);
                }
                //点击时如果设置了回调，则回调
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (mOnItemClickLitener != null)
                        {
                            // The position reported is the one captured at this bind, not re-read
                            // when the click happens.
                            mOnItemClickLitener.onItemClick(v, position);
                        }
                    }
                });
            }
            // The divider is hidden only under the last row, and this runs even when the entry
            // itself is null.
            if (position == mDatas.size() - 1) {
                holder.line_view.setVisibility(View.GONE);
            } else {
                holder.line_view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_header;
        public TextView tv_name;
        public ImageView iv_select;
        public View line_view;

        public ViewHolder(View view) {
            super(view);
            iv_header = view.findViewById(R.id.iv_header);
            tv_name = view.findViewById(R.id.tv_name);
            iv_select = view.findViewById(R.id.iv_select);
            line_view = view.findViewById(R.id.line_view);

        }
    }
}
