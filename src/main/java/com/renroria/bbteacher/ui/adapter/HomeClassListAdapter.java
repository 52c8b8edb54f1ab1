/*
 * Shows the user's classes on the home screen, each with a name, class number, head teacher,
 * member counts and action links. onBind decides whether the current user owns a class by
 * comparing the user id captured in the constructor with the class owner_id. It writes the result
 * into the entity's isMaster and combines it with user_class_status and virtual to pick icon
 * colors and decide which sections appear. Taps on the row, the invitation link and the members
 * link all go to one listener that receives the tapped view.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

public class HomeClassListAdapter extends CommonRecyclerAdapter<NewClassEntity> {
    /**
     * Read once in the constructor, so a user change after the adapter is built does not affect
     * ownership checks until a new adapter is created. When it is null, no class counts as owned.
     */
    private User mUser = null;
    private OnItemClickListener<NewClassEntity> onItemClickListener;

    public HomeClassListAdapter(Context mContext, List<NewClassEntity> mDatas) {
        super(mContext, mDatas);
        mUser = BaseApplication.getInstance().getUser_2();
    }

    /**
     * 18dp in pixels. Half of it, 9dp, is passed to ImageFetcher when loading the teacher badge.
     */
    private int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 18);

    /**
     * Takes this adapter's own listener type, whose callback receives the clicked View and the
     * entity, not the position-based callback of CommonRecyclerAdapter.
     */
    public void setOnItemClickListener(OnItemClickListener<NewClassEntity> listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_class_list, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final NewClassEntity classEntity) {
        if (classEntity != null) {
            // isMaster is recomputed and stored on the entity at every bind, so other code reading
            // the entity sees the value from its most recent bind.
            classEntity.isMaster = mUser != null && TextUtils.equals(mUser.user_id, classEntity.owner_id);
            final NormalViewHolder holder = (NormalViewHolder) viewHolder;

            // A single listener serves all three clickable views, and the callback gets the tapped
            // view, so the receiver can tell row, invitation and member taps apart by view id.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, classEntity);
                    }
                }
            };

            holder.root.setOnClickListener(listener);
            holder.mTv_invitation.setOnClickListener(listener);
            holder.tvSeeClassMember.setOnClickListener(listener);

            // Owned classes get the blue icon and badge pair, and all other classes get the yellow
            // pair.
            ImageFetcher.loadReouce(classEntity.isMaster ? R.drawable.class_icon_circle_blue : R.drawable.class_icon_circle_yellow, holder.ivClassIcon, 0);
            ImageFetcher.loadReouce(classEntity.isMaster ? R.drawable.class_icon_teacher_blue : R.drawable.class_icon_teacher_yellow, holder.ivMaster, headerWidth / 2);

            // Only status 1 counts as active: any other value shows the waiting label and hides
            // the member counts. The divider and operation links also need ownership, and the
            // class number needs a non-virtual class as well. For example, an owner with status 1
            // and virtual true sees the operations but no class number.
            holder.wait_view.setVisibility(classEntity.user_class_status == 1 ? View.GONE : View.VISIBLE);
            holder.lineClassNumber.setVisibility(classEntity.isMaster && classEntity.user_class_status == 1 && !classEntity.virtual ? View.VISIBLE : View.GONE);
            holder.tvClassNumber.setVisibility(classEntity.isMaster && classEntity.user_class_status == 1 && !classEntity.virtual ? View.VISIBLE : View.GONE);
            holder.line.setVisibility(classEntity.isMaster && classEntity.user_class_status == 1 ? View.VISIBLE : View.GONE);
            holder.layoutClassOperation.setVisibility(classEntity.isMaster && classEntity.user_class_status == 1 ? View.VISIBLE : View.GONE);
            holder.layoutClassMember.setVisibility(classEntity.user_class_status == 1 ? View.VISIBLE : View.GONE);

            holder.mTv_class_name.setText(classEntity.name);
            holder.tvClassNumber.setText("班级号：" + classEntity.code);
            // owner and counts are read without null checks, so every bound entity must have both
            // set.
            holder.tvClassMaster.setText("班主任：" + classEntity.owner.real_name);

            // counts above 999 are shown as "1K"
            holder.mTv_teach_num.setText(classEntity.counts.teacher_count > 999? "1K": "" + classEntity.counts.teacher_count);
            holder.mTv_student_num.setText(classEntity.counts.student_count > 999? "1K": "" + classEntity.counts.student_count);
            holder.mTv_parent_num.setText(classEntity.counts.parent_count > 999? "1K": classEntity.counts.parent_count + "");
        }
    }

    public interface OnItemClickListener<T> {

        void onItemClick(View v, T item);
    }

    class NormalViewHolder extends Holder {
        TextView mTv_class_name;
        TextView msgView;
        ImageView ivMaster;
        ImageView ivClassIcon;
        View lineClassNumber;
        TextView tvClassMaster;
        TextView tvClassNumber;
        TextView wait_view;

        LinearLayout layoutClassMember;
        TextView mTv_teach_num;
        TextView mTv_student_num;
        TextView mTv_parent_num;
        View line;
        LinearLayout layoutClassOperation;
        TextView mTv_invitation;
        TextView tvSeeClassMember;
        View root;

        /**
         * Looks up every row view once at creation, so onBind only toggles visibility, loads
         * images and sets text.
         */
        public NormalViewHolder(View v) {
            super(v);
            mTv_class_name = (TextView) v.findViewById(R.id.tv_class_name);
            msgView = (TextView) v.findViewById(R.id.msg_view);
            ivMaster = (ImageView) v.findViewById(R.id.iv_master);
            ivClassIcon = (ImageView) v.findViewById(R.id.iv_class_right_icon);
            lineClassNumber = (View) v.findViewById(R.id.class_number_line);
            tvClassMaster = (TextView) v.findViewById(R.id.tv_master_name);
            tvClassNumber = (TextView) v.findViewById(R.id.tv_class_number);
            wait_view = (TextView) v.findViewById(R.id.tv_class_wait);

            layoutClassMember = (LinearLayout) v.findViewById(R.id.layout_class_member);
            mTv_teach_num = (TextView) v.findViewById(R.id.tv_teach_num);
            mTv_student_num = (TextView) v.findViewById(R.id.tv_student_num);
            mTv_parent_num = (TextView) v.findViewById(R.id.tv_parent_num);

            line = (View) v.findViewById(R.id.class_line);
            layoutClassOperation = (LinearLayout) v.findViewById(R.id.layout_class_operation);
            mTv_invitation = (TextView) v.findViewById(R.id.tv_invitation);
            tvSeeClassMember = (TextView) v.findViewById(R.id.tv_see_members);

            root = v.findViewById(R.id.root_view);

        }
    }
}
