/*
 * Renders leave requests as cards. Each card shows the child's avatar and name, the sender, a
 * leave type label, the period, the submission time and the content. It also shows either the
 * pending action buttons or the final status with any reply. onBindViewHolder reads one
 * LeaveRequestEntity per row and picks which sections are visible from n_status. It wires the
 * call, reject and approve buttons to the single OnItemClickListener given in the constructor. The
 * listener tells the three buttons apart by the view it receives. Each visibility change is also
 * passed to VdsAgent right after the setVisibility call.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v4.content.ContextCompat;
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
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbteacher.IMApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.LeaveRequestEntity;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {
	/**
	 * The constructor replaces this with the caller's list, used directly rather than copied.
	 */
	private List<LeaveRequestEntity> mDatas = new ArrayList<>();
    /**
     * Avatar side in pixels, computed once in the constructor from 34 dp.
     */
    private int headerWidth = 0;

	public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout main_layout;
		public ImageView iv_header;
		public TextView tv_name;
		public TextView tv_content;
        public TextView tv_leave_type;
		public TextView tv_duration;
		public TextView tv_submit_data;
		public TextView tv_status;
		public LinearLayout tv_reply_reason_box;
		public TextView tv_reply_reason;
		public LinearLayout tv_replay_layout;
		public LinearLayout tv_action_layout;
		public View action_layout;
		public LinearLayout tv_reject;
		public LinearLayout tv_approve;
		public LinearLayout tv_call;
		public View bottom_space;
		public TextView tv_sender;
		/**
		 * Looks up each child view of item_leave_request once per holder, so binding never
		 * searches the view tree again.
		 */
		public ViewHolder(View view) {
			super(view);
			main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
			iv_header = (ImageView) view.findViewById(R.id.iv_header);
			tv_name = (TextView) view.findViewById(R.id.name);
			tv_submit_data = (TextView) view.findViewById(R.id.submit_info);
            tv_leave_type = (TextView) view.findViewById(R.id.tv_leave_type);
			tv_sender=(TextView)view.findViewById(R.id.tv_sender);
			tv_duration = (TextView) view.findViewById(R.id.duration);
			tv_content = (TextView) view.findViewById(R.id.content);
			tv_status = (TextView) view.findViewById(R.id.status);
			tv_reply_reason_box = (LinearLayout) view.findViewById(R.id.reply_reason_box);
			tv_reply_reason = (TextView) view.findViewById(R.id.reply_reason);
			tv_replay_layout=(LinearLayout)view.findViewById(R.id.reply_layout);
			tv_action_layout = (LinearLayout) view.findViewById(R.id.action_layout);
			action_layout = view.findViewById(R.id.action_layout);
			tv_call=(LinearLayout)view.findViewById(R.id.call);
			tv_reject = (LinearLayout) view.findViewById(R.id.reject);
			tv_approve = (LinearLayout) view.findViewById(R.id.approve);
			bottom_space = view.findViewById(R.id.bottom_space);
		}
	}

	public RequestAdapter(List<LeaveRequestEntity> data,OnItemClickListener listener) {
        mDatas = data;
        mOnItemClickLitener = listener;
        // Uses the application instance for the conversion because the constructor receives no
        // Context.
        headerWidth=DensityUtils.dp2px(BaseApplication.getInstance(), 34);
	}
    /**
     * Assigned in the constructor even though it is declared after it. It may be null, and then
     * button taps do nothing.
     */
    private OnItemClickListener mOnItemClickLitener;
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the parent's context and attachToRoot false so RecyclerView can attach the
		// row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_leave_request, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows with an out-of-range position or a null entity are left as they were.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            LeaveRequestEntity entity = mDatas.get(position);
            if (entity != null) {
                // Only the last row shows bottom_space; with 5 requests that is position 4. Every
                // other row hides it, so a recycled last row does not carry the gap elsewhere.
                if (position == mDatas.size() - 1) {
                    holder.bottom_space.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.bottom_space, View.VISIBLE);
                } else {
                    holder.bottom_space.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.bottom_space, View.GONE);
                }
                // entity.pcinfo must be non-null, since the name, the avatar and the sender all
                // come from it.
                holder.tv_name.setText(entity.pcinfo.chname);

                // The avatar is requested at headerWidth on both sides. The corner value of 17 dp
                // is half of the 34 dp side.
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.pcinfo.chavatar, headerWidth, headerWidth),
                        holder.iv_header, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 17));
                // Status 1 keeps the buttons and hides the reply section. Statuses 2 and 3 do the
                // reverse and also set the status text and its colour.
                if (entity.n_status == 1) {//等待回复
                    holder.tv_action_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_action_layout, View.VISIBLE);
                    holder.action_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.action_layout, View.VISIBLE);
                    holder.tv_replay_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.tv_replay_layout, View.GONE);
                } else if (entity.n_status == 2) {//已批准
                    holder.tv_action_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.tv_action_layout, View.GONE);
                    holder.action_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.action_layout, View.GONE);
                    holder.tv_replay_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_replay_layout, View.VISIBLE);
                    holder.tv_status.setText(IMApplication.getInstance().getString(R.string.leave_status_approve));
                    holder.tv_status.setTextColor(ContextCompat.getColor(IMApplication.getInstance(), R.color.black_text));
                } else if (entity.n_status == 3) {//已拒绝
                    holder.tv_action_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.tv_action_layout, View.GONE);
                    holder.action_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.action_layout, View.GONE);
                    holder.tv_replay_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_replay_layout, View.VISIBLE);
                    holder.tv_status.setText(IMApplication.getInstance().getString(R.string.leave_status_reject));
                    holder.tv_status.setTextColor(ContextCompat.getColor(IMApplication.getInstance(), R.color.redmsg_bg));
                }
                // The reply box shows only for a non-empty n_reply and is hidden otherwise, so a
                // recycled row never shows another request's reply.
                if (!TextUtils.isEmpty(entity.n_reply)) {
                    holder.tv_reply_reason_box.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_reply_reason_box, View.VISIBLE);
                    holder.tv_reply_reason.setText(entity.n_reply);
                } else {
                    holder.tv_reply_reason_box.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.tv_reply_reason_box, View.GONE);
                }
                // Null or empty content sets an empty string instead of skipping the call, for the
                // same recycling reason.
                if (!TextUtils.isEmpty(entity.n_content)) {
                    holder.tv_content.setText(entity.n_content);
                } else {
                    holder.tv_content.setText("");
                }
                // Type 1 gets the private-leave label on green and type 2 the illness label on
                // yellow. Any other value sets no text or background here.
                if (entity.n_type == 1) {
                    holder.tv_leave_type.setText(IMApplication.getInstance().getString(R.string.str_type_private));
                    holder.tv_leave_type.setBackgroundResource(R.drawable.label_bg_green);
                } else if (entity.n_type == 2) {
                    holder.tv_leave_type.setText(IMApplication.getInstance().getString(R.string.str_type_illness));
                    holder.tv_leave_type.setBackgroundResource(R.drawable.label_bg_yellow);
                }
                // n_date, n_stime and n_etime are formatted by TimeUtils helpers. The period reads
                // as the start, the 至 separator, then the end.
                holder.tv_submit_data.setText(TimeUtils.getExactlyTimeNoYearLong(entity.n_date));
                holder.tv_sender.setText(entity.pcinfo.relationname);
                holder.tv_duration.setText(String.format("%s 至 %s",
                        TimeUtils.getExactlyTimeNoYearLong2(entity.n_stime),
                        TimeUtils.getExactlyTimeNoYearLong2(entity.n_etime)));
                // The three button handlers are identical: each forwards the tapped view and the
                // bound position. They are set on every bind, so a recycled holder reports its
                // current row.
                holder.tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(v, position);
                        }
                    }
                });
                holder.tv_reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(v, position);
                        }
                    }
                });
                holder.tv_approve.setOnClickListener(new View.OnClickListener() {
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
        }
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}
	
}
