/*
 * Backs an expandable list of behaviour items grouped by inner list. Tapping a child makes it the
 * only selected item in its group, or unselects it if it was already selected. Each child row
 * shows a check marker, logo, name, signed score and a usage line whose text depends on isMyClass.
 * Selection lives in each entity's sameCheck flag, and getCheckList collects those flags across
 * all groups. setOtherClassName should be called before rows bind, because the label for other
 * classes is built from it.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class SameBehaviourAdapter extends BaseExpandableListAdapter {

    /**
     * The outer list holds the groups and the inner lists hold their children. It is held by
     * reference, and click handling writes sameCheck straight into these entities.
     */
    private List<List<ClassBehaviourEntity>> mDataList;
    private Context mContext;
    private String currentClassId;
    private String otherClassName;

    public SameBehaviourAdapter(Context mContext, List<List<ClassBehaviourEntity>> mDataList) {
        this.mDataList = mDataList;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        // Only this count tolerates a null list. The other accessors assume the outer list and
        // every inner list are non-null.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDataList.get(groupPosition).size();
    }

    @Override
    public List<ClassBehaviourEntity> getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public ClassBehaviourEntity getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group ids are group positions and child ids are positions within their group, so children in
     * different groups share ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Inflates the view and stores the holder in its tag once, then reads the holder back on
        // later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_header, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.header = convertView.findViewById(R.id.header);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        View view = groupHolder.header;
        // The first group hides its header view, and each later group shows it.
        int visiable = (groupPosition == 0 ? View.GONE : View.VISIBLE);
        view.setVisibility(visiable);
        VdsAgent.onSetViewVisibility(view, visiable);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;
        final ClassBehaviourEntity entity = mDataList.get(groupPosition).get(childPosition);
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_behaviour_same, parent, false);
            childHolder.tvCheck = (TextView) convertView.findViewById(R.id.tv_check);
            childHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            childHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            childHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            childHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        childHolder.tvName.setText(entity.name);
        // The marker's selected state mirrors sameCheck on every bind.
        childHolder.tvCheck.setSelected(entity.sameCheck);
        // The logo is requested at 48 dp square with a corner value of 24 dp, half the side.
        ImageFetcher.loadImage(
                CalculateImageSize.getImageConvery(entity.url,
                        DensityUtils.dp2px(parent.getContext(), 48),
                        DensityUtils.dp2px(parent.getContext(), 48)),
                childHolder.ivLogo, R.drawable.default_appraise_icon,
                DensityUtils.dp2px(parent.getContext(), 24));

        // Positive scores get a plus sign: 3 shows "+3", while 0 shows "0" and -2 shows "-2".
        childHolder.tvScore.setText(entity.score > 0 ? "+" + entity.score : "" + entity.score);
        // Own-class items show use_count. Other items prefix the label with otherClassName, and
        // Java string concatenation prints a null name as "null".
        if (entity.isMyClass) {
            childHolder.tvCount.setText("当前班级评价项  " + entity.use_count + "位老师使用中");
        } else {
            childHolder.tvCount.setText(otherClassName + "评价项");
        }
        // A new listener is set on each bind, so a reused view acts on its current group and child
        // positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tapped child takes the opposite of its old flag, and every other child in
                // the group is unticked, so a group has at most one ticked child.
                boolean isCheck = entity.sameCheck;
                for (int i = 0; i < mDataList.get(groupPosition).size(); i++) {
                    if (i == childPosition) {
                        mDataList.get(groupPosition).get(i).sameCheck = !isCheck;
                    } else {
                        mDataList.get(groupPosition).get(i).sameCheck = false;
                    }
                }
                // Redraws every row so the previously ticked child in the group is shown unticked.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setClassId(String currentClassId) {
        this.currentClassId = currentClassId;
    }

    public void setOtherClassName(String otherClassName) {
        this.otherClassName = otherClassName;
    }

    /**
     * Returns a new list of ticked entities in group order, then child order. A tap leaves at most
     * one child ticked per group, so after taps its size is at most the group count.
     */
    public List<ClassBehaviourEntity> getCheckList() {
        List<ClassBehaviourEntity> same = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            for (int j = 0; j < mDataList.get(i).size(); j++) {
                if (mDataList.get(i).get(j).sameCheck) {
                    same.add(mDataList.get(i).get(j));
                }
            }
        }
        return same;
    }

    private class GroupHolder {
        View header;
    }

    private class ChildHolder {
        TextView tvCheck;
        ImageView ivLogo;
        TextView tvName;
        TextView tvScore;
        TextView tvCount;
    }
}
