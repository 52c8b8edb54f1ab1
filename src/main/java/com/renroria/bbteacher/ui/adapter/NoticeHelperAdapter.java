/*
 * Binds assistant message entities to the rows of a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the entity at the bound position: a type label and
 * icon chosen by m_type, title and action text, an optional result line, a details marker that
 * depends on m_h5url or m_gocode, and a formatted date. Taps and long presses go to the
 * OnItemClickListener passed in, together with the row position.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhixtech.lib.consts.Const;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AssistantMessageEntity;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeHelperAdapter extends RecyclerView.Adapter<NoticeHelperAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's list, which may be null; getItemCount
     * and onBindViewHolder both handle null.
     */
    private List<AssistantMessageEntity> mDatas = new ArrayList<AssistantMessageEntity>();
    private OnItemClickListener mOnItemClickLitener;

    /**
     * Icons indexed by m_type - 1, parallel to Const.TYPE_MESSAGE; for example m_type 3 reads
     * index 2 of both arrays.
     */
    private int[] TYPE_MESSAGE_RES = new int[]{R.drawable.helper_notice_icon, R.drawable.helper_task_icon, R.drawable.helper_survey_icon,
            R.drawable.helper_leave_icon, R.drawable.helper_album_icon, R.drawable.helper_class_icon, R.drawable.helper_discuss_icon,
            R.drawable.helper_default_icon, R.drawable.helper_duble_icon, R.drawable.helper_result_icon, R.drawable.helper_default_icon,
            R.drawable.helper_default_icon, R.drawable.helper_clock_icon};

    public NoticeHelperAdapter(List<AssistantMessageEntity> mDatas, OnItemClickListener listener) {
        this.mDatas = mDatas;
        this.mOnItemClickLitener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_helper, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rejects a null list or an out-of-range position, so the get below cannot throw.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        final AssistantMessageEntity entity = mDatas.get(position);
        if (entity == null) {
            return;
        }
        //底部分割线
        if (position == mDatas.size() - 1) {
            // The bottom spacer appears only under the last row; for any other row it is GONE and
            // takes no space.
            holder.bottom_space.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_space.setVisibility(View.GONE);
        }

        // m_type is 1-based, so 0, negatives and values past the label array hide the label
        // instead of indexing out of range.
        if (entity.m_type > 0 && entity.m_type <= Const.TYPE_MESSAGE.length) {
            holder.tv_message_type.setVisibility(View.VISIBLE);
            holder.tv_message_type.setText(Const.TYPE_MESSAGE[entity.m_type - 1]);
            holder.tv_message_type.setCompoundDrawablesWithIntrinsicBounds(TYPE_MESSAGE_RES[entity.m_type - 1], 0, 0, 0);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the other views stay where
            // they are.
            holder.tv_message_type.setVisibility(View.INVISIBLE);
        }
        holder.tv_subject.setText(entity.m_title == null ? "" : entity.m_title);
        holder.tv_content.setText(entity.m_action == null ? "" : entity.m_action);
        // An empty or null result hides the line completely.
        if (!TextUtils.isEmpty(entity.m_result)) {
            holder.tv_send_to.setVisibility(View.VISIBLE);
            holder.tv_send_to.setText(entity.m_result);
        } else {
            holder.tv_send_to.setVisibility(View.GONE);
        }

        //点击查看详情
        if (!TextUtils.isEmpty(entity.m_h5url) || entity.m_gocode == 11 || entity.m_gocode == 12 || entity.m_gocode == 14
                || entity.m_gocode == 13 || entity.m_gocode == 41 || entity.m_gocode == 64
                || entity.m_gocode == 51 || entity.m_gocode == 21 || entity.m_gocode == 22
                || entity.m_gocode == 23 || entity.m_gocode == 24 || entity.m_gocode == 31 || entity.m_gocode == 32
                || entity.m_gocode == 33 || entity.m_gocode == 34 || entity.m_gocode == 101 || entity.m_gocode == 103 || entity.m_gocode == 104
                || entity.m_gocode == 25 || entity.m_gocode == 131 || entity.m_gocode == 133 || entity.m_gocode == 132) {
            // Rows with an H5 link or one of the listed go-codes show the details marker and
            // become clickable.
            holder.tv_details.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.tv_details.setVisibility(View.GONE);
            // Clearing the listener matters because holders are recycled; otherwise a row that is
            // not clickable would keep the click handler of an earlier row.
            holder.itemView.setOnClickListener(null);
        }
        // m_dateline must hold only digits, because Long.valueOf throws on any other non-empty
        // text.
        if (!TextUtils.isEmpty(entity.m_dateline)) {
            holder.tv_message_date.setText(TimeUtils.getExactlyTimeNoYearLong(Long.valueOf(entity.m_dateline)));
        } else {
            holder.tv_message_date.setText("");
        }
        // The long-press listener is set on every row, whether or not the row is clickable.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(view, position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Caches the row's child views so that binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_message_type, tv_subject, tv_content, tv_message_date, tv_send_to;
        public View bottom_space;
        public RelativeLayout tv_details;

        public ViewHolder(View view) {
            super(view);
            tv_message_type = view.findViewById(R.id.message_type);
            tv_message_date = view.findViewById(R.id.message_date);
            tv_subject = view.findViewById(R.id.subject);
            tv_content = view.findViewById(R.id.content);
            tv_send_to = view.findViewById(R.id.send_to);
            tv_details = view.findViewById(R.id.details);
            bottom_space = view.findViewById(R.id.bottom_space);
        }
    }
}
