package com.renroria.bbteacher.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.MyApplytBean;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists class-join applications, one MyApplytBean per row. Each row is a SwipeItemLayout. Its
 * hidden menu refuses a pending application or deletes a handled one.
 */
public class ClassApplyListAdapter extends RecyclerView.Adapter<ClassApplyListAdapter.ViewHolder> {

    private List<MyApplytBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Avatar edge length in pixels, set once in the constructor from 40dp. It is used as both the
     * width and the height of the requested avatar image.
     */
    private int headerWidth=0;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SwipeItemLayout swipe_layout;
        public View menu_del;
        public ImageView iv_header;
        public TextView tv_name;
        public TextView tv_from;
        public RoundRectTextView btn_pass;
        private TextView tv_menu;
        public View line_view;

        public ViewHolder(View view) {
            super(view);

            swipe_layout=(SwipeItemLayout) view.findViewById(R.id.swipe_layout);
            menu_del=view.findViewById(R.id.menu_del);
            iv_header = (ImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            btn_pass = (RoundRectTextView) view.findViewById(R.id.btn_pass);
            tv_menu = (TextView) view.findViewById(R.id.tv_menu);
            line_view=view.findViewById(R.id.line_view);
        }
    }

    /**
     * The list is held by reference, so the caller's later edits show up after a notify call. A
     * null list makes getItemCount report 0.
     */
    public ClassApplyListAdapter(List<MyApplytBean> items, OnItemClickListener onItemClickLitener) {
        mDatas = items;
        mOnItemClickLitener = onItemClickLitener;
        headerWidth= DensityUtils.dp2px(BaseApplication.getInstance(),40);
    }

    @Override
    public ClassApplyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Skips binding for a null list or a position outside the list.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        final MyApplytBean entity = mDatas.get(position);
        if (entity != null) {
            MyApplytBean.User user = entity.user;
            if (user != null) {
                // 加载头像
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(user.avatar,headerWidth,headerWidth),holder.iv_header, R.drawable.head_default_circle,headerWidth/2);
                holder.tv_name.setText(user.display_name);
            }
            // class_method picks the "applied from" text. An empty or unknown code clears the
            // text, so a recycled row does not keep an earlier value.
            if(!TextUtils.isEmpty(entity.class_method)){
                if("1".equals(entity.class_method)){
                    holder.tv_from.setText(R.string.apply_from2);
                }else if("2".equals(entity.class_method)){
                    holder.tv_from.setText("通过班级号搜索");
                }else if("5".equals(entity.class_method)){
                    holder.tv_from.setText("通过学校搜索");
                }else{
                    holder.tv_from.setText("");
                }
            }else{
                holder.tv_from.setText("");
            }
            // Status "0" and "3" are both treated as pending. The button offers to agree and the
            // swipe menu refuses. Status "1" and "2" show the final state, and the menu deletes.
            if("0".equals(entity.status)||"3".equals(entity.status)){//待审核
                holder.btn_pass.setState(0);
                holder.btn_pass.setText("同意");
                holder.btn_pass.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.white));
                holder.menu_del.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.black_text_1));
                holder.tv_menu.setText(R.string.apply_refuse);
            }else if("1".equals(entity.status)){//已通过
                holder.btn_pass.setState(1);
                holder.btn_pass.setText(R.string.apply_passed);
                holder.btn_pass.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.black_text_1));
                holder.menu_del.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.btn_bg_color));
                holder.tv_menu.setText(R.string.notice_voice_del);
            }else if("2".equals(entity.status)){
                holder.btn_pass.setState(1);
                holder.btn_pass.setText(R.string.apply_refused);
                holder.btn_pass.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.black_text_1));
                holder.menu_del.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.btn_bg_color));
                holder.tv_menu.setText(R.string.notice_voice_del);
            }else{
                holder.btn_pass.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.btn_pass, View.GONE);
            }
            //同意
            holder.btn_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mOnItemClickLitener != null&&("0".equals(entity.status)||"3".equals(entity.status))){
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });

            //删除条目或者拒绝加入班级
            if(holder.menu_del!=null) {
                holder.menu_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (mOnItemClickLitener != null) {
                           mOnItemClickLitener.onItemClick(view, position);
                            holder.swipe_layout.close();
                        }
                    }
                });
            }

        }
        // The divider is hidden only under the last row. Both branches set visibility because
        // holders are recycled between positions.
        if(position==mDatas.size()-1){
            holder.line_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.line_view, View.GONE);
        }else{
            holder.line_view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.line_view, View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

}
