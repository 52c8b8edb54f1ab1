/*
 * Lists the group sets owned by different teachers for a picker, highlighting the one whose owner
 * matches selectIndex. The current user is read once, when the adapter is created. A set owned by
 * that user is titled as the user's own groups. Any other set is titled with the owner's subject
 * and name.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.entity.User;
import com.renroria.bbteacher.R;

import java.util.List;
import java.util.Locale;

public class AssessmentGroupChangeAdapter extends CommonRecyclerAdapter<ClassGroupEntity> {

    /**
     * Holds an owner user_id, not a position; setSelectIndex redraws the list so the highlight
     * moves.
     */
    private String selectIndex = "";
    private User user = BaseApplication.getInstance().getUser_2();

    public AssessmentGroupChangeAdapter(Context mContext, List<ClassGroupEntity> mDatas) {
        super(mContext, mDatas);
    }

    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GroupChangeAdapter(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment_title_right, parent, false));
    }

    /**
     * With no current user, every entry gets the subject-and-name title. mark_name is used when
     * present, otherwise real_name.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassGroupEntity data) {
        ((GroupChangeAdapter) viewHolder).tvTitle.setText(user == null || !TextUtils.equals(user.user_id, data.user_id) ?
                String.format(Locale.getDefault(), "%s老师(%s)的小组", data.subject, TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name) : "我的小组");
        ((GroupChangeAdapter) viewHolder).tvTitle.setTextColor(TextUtils.equals(selectIndex, data.user_id) ? Color.parseColor("#00B2FE") : Color.parseColor("#393C46"));
    }

    /**
     * A view holder despite its name, holding only the title text.
     */
    private class GroupChangeAdapter extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public GroupChangeAdapter(@NonNull View inflate) {
            super(inflate);
            tvTitle = inflate.findViewById(R.id.tv_title);
        }
    }
}
