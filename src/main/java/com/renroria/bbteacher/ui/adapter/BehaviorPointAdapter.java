/*
 * Lists score choices as round badges that show each behaviour's absolute score, drawing checked
 * entries with the checked circle and white text and the rest with the unchecked circle and dark
 * text. The adapter only reads isChecked and never changes it, so a tap reported to the
 * OnItemClickListener must be answered by updating the flags and refreshing.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class BehaviorPointAdapter extends RecyclerView.Adapter<BehaviorPointAdapter.ViewHolder> {

    private List<Behaviour> mDatas;
    private OnItemClickListener mOnItemClickLitener;

    public BehaviorPointAdapter(List<Behaviour> datas, OnItemClickListener onItemClickLitener) {
        mDatas = datas;
        mOnItemClickLitener = onItemClickLitener;
    }


    @Override
    public BehaviorPointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behavior_point, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BehaviorPointAdapter.ViewHolder holder, final int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {return;}

        Behaviour behaviour = mDatas.get(position);
        if (behaviour == null) {
            return;
        }

        // The sign is dropped, so scores of -3 and 3 both show as 3.
        holder.behavior_point.setText(String.valueOf(Math.abs(behaviour.st_score)));
        if (behaviour.isChecked) {
            holder.content_layout.setBackgroundResource(R.drawable.circle_num_checked);
            // Colours are resolved through the application instance, so the adapter holds no
            // Context.
            holder.behavior_point.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.white));
        } else {
            holder.content_layout.setBackgroundResource(R.drawable.circle_num_uncheck);
            holder.behavior_point.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.black_text_light2));
        }

        // Reports the position captured at bind time rather than the holder's current adapter
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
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
        public TextView behavior_point;
        public LinearLayout content_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            behavior_point = (TextView) itemView.findViewById(R.id.behavior_point);
            content_layout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }
}
