/*
 * Binds a list of child entries into rows whose content depends on a role number set from outside.
 * Roles 0 and 1 show a class row with a head-teacher marker, and role 3 shows a child card with
 * photo, name, class and relation. onBind reads the role on every bind, so setUserRole should be
 * called before rows are bound, and a later change shows only after the list is refreshed.
 */
package com.renroria.bbteacher.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.PersonalInfoEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

public class ChatDetailRelationAdapter extends CommonRecyclerAdapter<PersonalInfoEntity.ChildBean> {
    /**
     * Defaults to 0, which selects the class row until setUserRole is called.
     */
    private int userRole;
    private int imageCorner;

    public ChatDetailRelationAdapter(Context context, List<PersonalInfoEntity.ChildBean> data) {
        super(context, data);
        // Corner radius for child photos: 20dp converted to pixels once, using the adapter's
        // context.
        imageCorner = DensityUtils.dp2px(mContext, 20);
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new ClassHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_relation_item, parent, false));
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, PersonalInfoEntity.ChildBean data) {
        if (data != null) {
            ClassHolder classHolder = (ClassHolder) holder;
            // Exactly one section is visible for roles 0, 1 and 3; for any other value, such as 2,
            // both sections are hidden.
            classHolder.layoutTeacher.setVisibility(1 == userRole || userRole == 0 ? View.VISIBLE : View.GONE);
            classHolder.layoutParent.setVisibility(userRole == 3 ? View.VISIBLE : View.GONE);
            // Role 3 and every value other than 0 and 1 take this branch, so the child card is
            // filled even when its section is hidden.
            if (1 != userRole && userRole != 0) {

                ImageFetcher.loadImage(data.avatar, classHolder.ivChildPhoto, R.drawable.head_default_circle, imageCorner);
                // A non-empty mark name takes priority over the child's own name.
                classHolder.tvChildName.setText(TextUtils.isEmpty(data.mark_name) ? data.name : data.mark_name);
                classHolder.tvChildClass.setText(data.class_name);
                classHolder.tvRelation.setText("与孩子的关系：" + data.relation_name);
            } else {
                classHolder.tv_cls.setText(data.class_name);
                // The head-teacher marker shows only for classes flagged as class_master.
                classHolder.tv_master.setVisibility(data.class_master ? View.VISIBLE : View.GONE);

            }
        }
    }

    /**
     * Looks up the views of both the class row and the child card once per inflated row, so onBind
     * can switch sections without further lookups.
     */
    public class ClassHolder extends CommonRecyclerAdapter<PersonalInfoEntity.ChildBean>.Holder {
        private LinearLayout layoutTeacher;
        private TextView tv_cls, tv_master;
        private LinearLayout layoutParent;
        private ImageView ivChildPhoto;
        private TextView tvChildName;
        private TextView tvChildClass;
        private TextView tvRelation;

        public ClassHolder(View itemView) {
            super(itemView);
            layoutTeacher = (LinearLayout) itemView.findViewById(R.id.layout_item_teacher);
            tv_cls = (TextView) itemView.findViewById(R.id.tv_cls);
            tv_master = (TextView) itemView.findViewById(R.id.tv_master);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_item_parent);
            ivChildPhoto = (ImageView) itemView.findViewById(R.id.iv_child_photo);
            tvChildName = (TextView) itemView.findViewById(R.id.tv_child_name);
            tvChildClass = (TextView) itemView.findViewById(R.id.tv_child_class);
            tvRelation = (TextView) itemView.findViewById(R.id.tv_child_relation);
        }
    }
}
