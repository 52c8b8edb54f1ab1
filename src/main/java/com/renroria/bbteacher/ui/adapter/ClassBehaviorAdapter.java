/*
 * Binds a list of Behaviour items to rows showing an icon, a name, an author line, a signed score
 * badge and a check mark. The caller owns the list and its isChecked flags, and this adapter only
 * reads them. Taps on the check icon or on the whole row go to the OnItemClickListener with the
 * row position, so toggling and refreshing happen on the listener side. The current user is read
 * once, when the adapter is built, and is used to tell the user's own behaviours from other
 * people's.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class ClassBehaviorAdapter extends RecyclerView.Adapter<ClassBehaviorAdapter.ViewHolder> {

    private List<Behaviour> mDatas ;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Read once at construction; if it is null, no row gets the mine label and rows fall through
     * to the other-author case or the empty case.
     */
    private User mUser=BaseApplication.getInstance().getUser_2();
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView check_iv,behavior_icon;
        public TextView behavior_points,behavior_name,behavior_create;
        public LinearLayout item_layout;
        public View bottom_line;

        public ViewHolder(View view) {
            super(view);
            check_iv =  view.findViewById(R.id.check_iv);
            behavior_icon = view.findViewById(R.id.behavior_icon);
            behavior_points = view.findViewById(R.id.behavior_points);
            behavior_name = view.findViewById(R.id.behavior_name);
            behavior_create = view.findViewById(R.id.behavior_create);
            item_layout = view.findViewById(R.id.item_layout);
            bottom_line = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * The list is kept by reference, so the caller's later changes show up after a notify call on
     * this adapter.
     */
    public ClassBehaviorAdapter(List<Behaviour> items, OnItemClickListener onItemClickLitener) {
        mDatas = items;
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ClassBehaviorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behavior_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Guards against a null list or an out-of-range position, so binding an empty or shrunk
        // list does nothing instead of throwing.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        final Behaviour data = mDatas.get(position);
        if(data!=null){
            // Items with no full_url get the default icon directly instead of a network load.
            if(!TextUtils.isEmpty(data.full_url)){
                ImageFetcher.loadImage(data.full_url, holder.behavior_icon,R.drawable.default_appraise_icon,0);
            }else{
                ImageFetcher.loadReouce(R.drawable.default_appraise_icon, holder.behavior_icon, 0);
            }
            holder.behavior_name.setText(data.st_name ==null ? "" : data.st_name);
            // The first matching case wins: st_type 0 shows the default-author string, a st_master
            // equal to the current user id shows the mine string, and a non-empty creatorname with
            // a non-empty subject fills the other-author format. Anything else clears the text, so
            // a recycled row keeps no stale author. For example, st_type 2 with st_master equal to
            // the user id gets the mine label even when creatorname is set.
            if(data.st_type==0){//系统
                holder.behavior_create.setText(StringUtils.getString(R.string.behavior_author_default));
            }else if(data.st_master!=null && mUser != null && TextUtils.equals(data.st_master, mUser.user_id)){//我的
                holder.behavior_create.setText(StringUtils.getString(R.string.behavior_author_mine));
            }else if(!TextUtils.isEmpty(data.creatorname)&&!TextUtils.isEmpty(data.subject)){//其他人的
                String otehrStr=String.format(StringUtils.getString(R.string.behavior_author_other), data.creatorname , data.subject);
                holder.behavior_create.setText(otehrStr);
            }else{
                holder.behavior_create.setText("");
            }
            holder.behavior_points.setText(String.valueOf(data.st_score));
            // Negative scores get the red badge and zero or positive scores the blue one; the text
            // is the plain number, so -2 shows "-2" and 3 shows "3".
            if(data.st_score< 0){
                holder.behavior_points.setBackgroundResource(R.drawable.score_red_bg);

            }else{
                holder.behavior_points.setBackgroundResource(R.drawable.score_blue_bg);
            }
            if(data.isChecked){
                holder.check_iv.setImageResource(R.drawable.ic_selected);

            }else{
                holder.check_iv.setImageResource(R.drawable.ic_unselect);
            }
            // Only the last row hides its divider; every other row sets it back to visible because
            // holders are recycled, and each change is also reported to VdsAgent.
            if (position==mDatas.size()-1){
                holder.bottom_line.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.bottom_line, View.GONE);
            }else{
                holder.bottom_line.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.bottom_line, View.VISIBLE);
            }
            // Both listeners pass the position this row was bound with and leave isChecked
            // unchanged.
            holder.check_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

}
