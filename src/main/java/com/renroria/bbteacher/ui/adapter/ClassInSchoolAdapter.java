/*
 * Shows the classes in a school, one row per ClassEntity with its name, a head-teacher line and a
 * join-state button. Rows are built through CommonRecyclerAdapter's onCreate and onBind hooks.
 * Only taps on the join-state button reach the listener, and they pass the bound entity rather
 * than a position.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;

import java.util.List;

public class ClassInSchoolAdapter extends CommonRecyclerAdapter<ClassEntity> {
    private OnItemClickListener<ClassEntity> onItemClickListener;

    /**
     * Can be set at any time; taps made while no listener is set are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener<ClassEntity> listener) {
        this.onItemClickListener = listener;
    }

    public ClassInSchoolAdapter(Context mContext, List<ClassEntity> mData) {
        super(mContext, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_in_school, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final ClassEntity data) {
        if(data!=null) {
            ViewHolder holder= (ViewHolder) viewHolder;
            holder.tvClassName.setText(data.class_name);
            if(data.user!=null){
                // The head-teacher and member-count line is written when data.user is
                // present and cleared otherwise.
                holder.tvClassMaster.setText("班主任："+data.user.name+"  "+"已有 "+data.members_count+"人加入");
            }else{
                holder.tvClassMaster.setText("");
            }
            // existence drives three things that must stay in step: the label reads joined or
            // apply-to-join, the button state is 1 or 0, and the text colour is black_text_2 or
            // white.
            holder.tvJoinState.setText(data.existence?"已加入":"申请加入");
            holder.tvJoinState.setState(data.existence?1:0);
            holder.tvJoinState.setTextColor(ContextCompat.getColor(mContext,data.existence?R.color.black_text_2:R.color.white));
            // The listener gets the entity whatever its join state, so it has to check existence
            // itself to tell joined classes from join requests.
            holder.tvJoinState.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if(onItemClickListener!=null) {
                        onItemClickListener.onItemClick(view, data);
                    }
                }
            });
        }
    }

    /**
     * Callback that receives the tapped view and the item bound to that row.
     */
    public interface OnItemClickListener<T>{
        void onItemClick(View v,T data);
    }

    class ViewHolder extends CommonRecyclerAdapter<ClassEntity>.Holder{
        TextView tvClassName;
        TextView tvClassMaster;
        TextView tvClassMemberNum;
        RoundRectTextView tvJoinState;

        public ViewHolder(View itemView) {
            super(itemView);
            tvClassName=itemView.findViewById(R.id.tv_item_class_name);
            tvClassMaster=itemView.findViewById(R.id.tv_class_master);
            tvClassMemberNum=itemView.findViewById(R.id.tv_class_member_num);
            tvJoinState=itemView.findViewById(R.id.tv_join_state);
        }
    }
}
