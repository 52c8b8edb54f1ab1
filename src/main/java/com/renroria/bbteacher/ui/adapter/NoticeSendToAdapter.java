/*
 * Drives an expandable list for choosing who receives a notice, one class at a time. Each group
 * row is a class with a three-state check icon, and its single child row offers whole-class
 * teachers, whole-class students, or a hand-picked subset. Selection lives in the ClassEntity
 * flags, in the isChecked field of each CommUserEntity in the parallel teachers and children
 * lists, and in partCheckedIdMaps, which records whether hand-picked mode is on for a class. Most
 * changes pass through updateCheckState, which redraws the list and reports totals to the
 * listener. The host picks individual members after onPartCheck and returns them through the
 * update methods or checkPart.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeSendToAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Indexed in parallel with teachers and children: entry i of each of those lists belongs to
     * the class at groups.get(i), so all three must stay the same length and order.
     */
    private ArrayList<ClassEntity> groups;
    private ArrayList<ArrayList<CommUserEntity>> teachers;
    private ArrayList<ArrayList<CommUserEntity>> children;
    private OnCheckListener mOnCheckListener;
    /**
     * Per class_id: null means hand-picked mode has never been entered for that class, true means
     * it is active, and false means it was used but is now off. The two member-count methods
     * return 0 unless the value is true.
     */
    private Map<String, Boolean> partCheckedIdMaps = new HashMap<>();
    private int headerWidth = 0;

    public static interface OnCheckListener {
        public void onCheckChanged(int checkedClassNumber, int checkedUserNumber);
        public void onClassCheck(int position);
        public void onTeacherCheck(ClassEntity classEntity, ArrayList<CommUserEntity> teacherEntities);
        public void onChildCheck(ClassEntity classEntity, ArrayList<CommUserEntity> childrenEntities);
        public void onPartCheck(ClassEntity classEntity, ArrayList<CommUserEntity> teacherEntities, ArrayList<CommUserEntity> childrenEntities);
    }

    /**
     * The lists are kept by reference and mutated in place by the check handlers. Note the
     * parameter order: students come before teachers.
     */
    public NoticeSendToAdapter(Context ctx, ArrayList<ClassEntity> groups, ArrayList<ArrayList<CommUserEntity>> children,
                               ArrayList<ArrayList<CommUserEntity>> teacherEntities, OnCheckListener onCheckListener) {
        this.mContext = ctx;
        this.groups = groups;
        this.children = children;
        this.teachers = teacherEntities;
        this.mOnCheckListener = onCheckListener;
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 30);
    }

    @Override
    public int getGroupCount() {
        return this.groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each class has exactly one child row, which holds the teacher, student and hand-picked
        // selectors. Members are not rows of their own.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a student from the class's student list, not the child row's model; with one
        // child row, childPosition is 0 here.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With a single child row per group, this is 0 for every child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_group, viewGroup, false);
        }

        final ImageView check_iv = (ImageView) view.findViewById(R.id.check_iv);
        TextView title_tv = (TextView) view.findViewById(R.id.name_tv);
        final ImageView swichIv = (ImageView) view.findViewById(R.id.switch_iv);
        View divider = view.findViewById(R.id.v_divider);
        divider.setVisibility(groups.get(position).training_class?View.GONE:View.VISIBLE);
        if (groups != null && position >= 0 && position < groups.size()) {
            ClassEntity classEntity = groups.get(position);
            if (classEntity != null) {
                title_tv.setText(classEntity.class_name == null ? "" : classEntity.class_name);
                // Full check: either the class flag is set, or the only checkable side (teachers
                // or students) is entirely selected. For example, teachers all checked while
                // students are not checkable counts as full.
                if (groups.get(position).isChecked || (groups.get(position).isTeachersAllChecked && !groups.get(position).childCheckable)
                        || (groups.get(position).isChildrenAllChecked && !groups.get(position).teacherCheckable)) {
                    check_iv.setImageResource(R.drawable.ic_selected);
                } else {
                    // Partial: some selection exists (one side fully checked, or hand-picked
                    // members while hand-picked mode is true) but not a full one.
                    if(groups.get(position).isTeachersAllChecked || groups.get(position).isChildrenAllChecked
                            || getClassTeachersCheckedNumber(groups.get(position).class_id) > 0 || getClassChildrenCheckedNumber(groups.get(position).class_id) > 0) {
                        check_iv.setImageResource(R.drawable.ic_indeterminate);
                    } else {
                        check_iv.setImageResource(R.drawable.ic_unselect);
                    }
                }
            }
        }

        if (isExpanded) {
            swichIv.setImageResource(R.drawable.arrow_up);
        } else {
            swichIv.setImageResource(R.drawable.arrow_right);
        }

        // The listener is rebound on every bind so that it captures the current position of a
        // recycled view.
        check_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing selected yet: select everything; otherwise toggle the whole class
                boolean isChecked = true;
                // isChecked starts as true and turns false only when the class already shows the
                // full check, so a full class is cleared and a partial one is completed.
                if (groups.get(position).isTeachersAllChecked || groups.get(position).isChildrenAllChecked
                        || getClassTeachersCheckedNumber(groups.get(position).class_id) > 0 || getClassChildrenCheckedNumber(groups.get(position).class_id) > 0) {
                    isChecked = (groups.get(position).isChecked || (groups.get(position).isTeachersAllChecked && !groups.get(position).childCheckable)
                            || (groups.get(position).isChildrenAllChecked && !groups.get(position).teacherCheckable))?false:true;
                }

                // Hand-picked mode is turned off before the test below, which matters because the
                // member counts drop to 0 once the map holds false. Example: two teachers
                // hand-picked and no all-flags set gives isChecked = true here; after clearing,
                // the counts read 0, so the branch below selects everything.
                Boolean partChecked = partCheckedIdMaps.get(groups.get(position).class_id);
                if(partChecked != null && partChecked) {
                    partCheckedIdMaps.put(groups.get(position).class_id, false);
                }
                if(!groups.get(position).isTeachersAllChecked && !groups.get(position).isChildrenAllChecked
                        && getClassTeachersCheckedNumber(groups.get(position).class_id) == 0 && getClassChildrenCheckedNumber(groups.get(position).class_id) == 0) {
                    isChecked = true;
                    // Each checkAll call only changes a side that is checkable, and each one that
                    // does runs updateCheckState, so the listener can fire twice per click.
                    checkAllTeacher(position, isChecked);
                    checkAllChildren(position, isChecked);
                }else {
                    groups.get(position).isChecked = isChecked;
                    checkAllTeacher(position, isChecked);
                    checkAllChildren(position, isChecked);
                }

                if (mOnCheckListener != null && isChecked) {
                }
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(final int firstPos, final int secondPos, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the root layout params of the row layout are not applied
            // from the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_child, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Training classes, or classes where neither side is checkable, get the static unsupported
        // box and no click handlers.
        if(groups.get(firstPos).training_class || (!groups.get(firstPos).teacherCheckable && !groups.get(firstPos).childCheckable)) {
            holder.enableBox.setVisibility(View.GONE);
            holder.disableBox.setVisibility(View.VISIBLE);
        }else {
            holder.enableBox.setVisibility(View.VISIBLE);
            holder.disableBox.setVisibility(View.GONE);
            holder.toTeacherBox.setVisibility(groups.get(firstPos).teacherCheckable?View.VISIBLE:View.GONE);
            holder.toParentBox.setVisibility(groups.get(firstPos).childCheckable?View.VISIBLE:View.GONE);

            // The hand-picked option is usable only if a checkable side actually has members. For
            // example, checkable teachers with an empty list and non-checkable students gives
            // false.
            boolean enable = groups.get(firstPos).teacherCheckable&&(teachers.get(firstPos).size()>0)
                    ||(groups.get(firstPos).childCheckable&&(children.get(firstPos).size()>0));

            holder.toPartCheckTitle.setTextColor(enable?Color.parseColor("#393C46"):Color.parseColor("#ADB0BD"));
            holder.toPartCheck.setImageResource(enable?R.drawable.class_member_part:R.drawable.class_member_part_default);
            // A disabled view does not turn touches into clicks, so the hand-picked title box
            // stays inert when enable is false.
            holder.toPartTitleBox.setEnabled(enable);

            Boolean partChecked = partCheckedIdMaps.get(groups.get(firstPos).class_id);
            // In active hand-picked mode, the whole-side icons always show unselected and the
            // chosen names are listed, even if the all-flags are set.
            if(partChecked != null && partChecked) {
                holder.partCheckResult.setText(getUserPartCheckNameString(firstPos));
                holder.toTeacherCheck.setImageResource(R.drawable.ic_unselect);
                holder.toParentCheck.setImageResource(R.drawable.ic_unselect);
                holder.toPartCheck.setImageResource(R.drawable.ic_selected);

                holder.toPartEditBox.setVisibility(View.VISIBLE);
            }else {
                if (groups.get(firstPos).isChildrenAllChecked) {
                    holder.toParentCheck.setImageResource(R.drawable.ic_selected);
                } else {
                    holder.toParentCheck.setImageResource(R.drawable.ic_unselect);
                }
                if (groups.get(firstPos).isTeachersAllChecked) {
                    holder.toTeacherCheck.setImageResource(R.drawable.ic_selected);
                } else {
                    holder.toTeacherCheck.setImageResource(R.drawable.ic_unselect);
                }
                // A null map entry keeps the plain hand-picked icon (greyed out when not enabled).
                // A false entry shows an empty check box and leaves the edit box visible so the
                // earlier pick can be reopened.
                holder.toPartCheck.setImageResource(partChecked == null? (enable?R.drawable.class_member_part:R.drawable.class_member_part_default) :R.drawable.ic_unselect);

                holder.toPartEditBox.setVisibility(partChecked == null? View.GONE: View.VISIBLE);
            }

            // This counts every member whose isChecked is set, whatever the mode, so a previous
            // pick still shows its count after the mode is turned off.
            if(getUserPartCheckNumber(firstPos) > 0) {
                holder.toPartCheckTitle.setText(String.format("已选 %d 人", getUserPartCheckNumber(firstPos)));
            }else {
                holder.toPartCheckTitle.setText("部分成员");
            }


            if (getClassChildrenCheckedNumber(groups.get(firstPos).class_id) > 0) {
                holder.toParentCheckText.setVisibility(View.INVISIBLE);
                holder.toParentCheckText.setText(String.format(StringUtils.getString(R.string.notice_sendto_checked),
                        getClassChildrenCheckedNumber(groups.get(firstPos).class_id + "")));
            } else {
                holder.toParentCheckText.setVisibility(View.INVISIBLE);
            }
            // The label shows the class's full student count, not the number selected.
            holder.toParentCheckTitle.setText(String.format("全班学生(%d)", children.get(firstPos).size()));


            if (getClassTeachersCheckedNumber(groups.get(firstPos).class_id) > 0) {
                holder.toTeacherCheckText.setVisibility(View.INVISIBLE);
                holder.toTeacherCheckText.setText(String.format(StringUtils.getString(R.string.notice_sendto_checked),
                        getClassTeachersCheckedNumber(groups.get(firstPos).class_id + "")));
            } else {
                holder.toTeacherCheckText.setVisibility(View.INVISIBLE);
            }
            holder.toTeacherCheckTitle.setText(String.format("全班老师(%d)", teachers.get(firstPos).size()));


            holder.toParentCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Choosing a whole side leaves hand-picked mode (true becomes false) so the
                    // two kinds of selection are not both active.
                    Boolean partChecked = partCheckedIdMaps.get(groups.get(firstPos).class_id);
                    if(partChecked != null && partChecked) {
                        partCheckedIdMaps.put(groups.get(firstPos).class_id, false);
                    }

                    // Toggles the whole-students flag; nothing happens if students are not
                    // checkable for this class.
                    checkAllChildren(firstPos, !groups.get(firstPos).isChildrenAllChecked);
                }
            });


            holder.toTeacherCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Boolean partChecked = partCheckedIdMaps.get(groups.get(firstPos).class_id);
                    if(partChecked != null && partChecked) {
                        partCheckedIdMaps.put(groups.get(firstPos).class_id, false);
                    }

                    checkAllTeacher(firstPos, !groups.get(firstPos).isTeachersAllChecked);
                }
            });

            // Toggles hand-picked mode only after a pick has been made (entry not null). Turning
            // it on runs checkPart, which clears both all-flags. Turning it off only flips the
            // entry. Either way updateCheckState then refreshes the totals.
            holder.toPartCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean partChecked = partCheckedIdMaps.get(groups.get(firstPos).class_id);
                    if(partChecked != null) {
                        if(!partChecked) {
                            checkPart(groups.get(firstPos).class_id);
                        }else {
                            partCheckedIdMaps.put(groups.get(firstPos).class_id, false);
                            notifyDataSetChanged();
                        }
                        updateCheckState(firstPos);
                    }
                }
            });

            holder.toParentBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole box row forwards to the icon's handler, so both targets behave the
                    // same.
                    holder.toParentCheck.performClick();

                    if (mOnCheckListener != null) {
                    }
                }
            });
            holder.toTeacherBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    holder.toTeacherCheck.performClick();

                    if (mOnCheckListener != null) {
                    }
                }
            });

            holder.toPartTitleBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before any pick exists, tapping the title asks the host to choose members.
                    // After that, it toggles the mode like the icon.
                    Boolean partChecked = partCheckedIdMaps.get(groups.get(firstPos).class_id);
                    if(partChecked != null) {
                        holder.toPartCheck.performClick();
                    }else {
                        if (mOnCheckListener != null) {
                            mOnCheckListener.onPartCheck(groups.get(firstPos), teachers.get(firstPos), children.get(firstPos));
                        }
                    }
                }
            });

            holder.partCheckResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.toPartCheck.performClick();
                }
            });

            // Always reopens member picking with the current lists, so the host can edit an
            // earlier subset.
            holder.partCheckEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCheckListener != null) {
                        mOnCheckListener.onPartCheck(groups.get(firstPos), teachers.get(firstPos), children.get(firstPos));
                    }
                }
            });
        }

        return view;
    };

    /**
     * Replaces each group whose class_id matches an entry in datas with that entry. This method
     * does not call notifyDataSetChanged or the listener, so the list only reflects the change at
     * its next refresh.
     */
    public void updateClassCheckState(ArrayList<ClassEntity> datas) {
        if(groups.isEmpty() || datas == null || datas.isEmpty()) return;
        for(int i=0;i<groups.size();i ++) {
            for(int j=0;j<datas.size();j ++ ) {
                if(datas.get(j).class_id.equals(groups.get(i).class_id)) {
                    groups.set(i, datas.get(j));
                }
            }
        }
    }

    /**
     * The class is found from the first element's class_id alone, so every entry in datas is taken
     * to belong to that class. The whole student list is swapped in before the flag is set and the
     * totals are reported.
     */
    public void updateClassChildCheckState(ArrayList<CommUserEntity> datas, boolean isChecked) {
        if(groups.isEmpty() || datas == null || datas.isEmpty()) return;
        for(int i=0;i<groups.size();i ++) {
            if(groups.get(i).class_id.equals(datas.get(0).class_id)) {
                children.set(i, datas);
                groups.get(i).isChildrenAllChecked = isChecked;
                updateCheckState(i);
                break;
            }
        }
    }

    public void updateClassTeacherCheckState(ArrayList<CommUserEntity> datas, boolean isChecked) {
        if(groups.isEmpty() || datas == null || datas.isEmpty()) return;
        for(int i=0;i<groups.size();i ++) {
            if(groups.get(i).class_id.equals(datas.get(0).class_id)) {
                teachers.set(i, datas);
                groups.get(i).isTeachersAllChecked = isChecked;
                updateCheckState(i);
                break;
            }
        }
    }

    /**
     * The map entry is set to true even when no group matches. For a match, both all-flags are
     * cleared so that the totals come from the individual isChecked members.
     */
    public void checkPart(String classId) {
        partCheckedIdMaps.put(classId, true);
        for(int i=0;i<groups.size();i ++) {
            if(groups.get(i).class_id.equals(classId)) {
                groups.get(i).isTeachersAllChecked = false;
                groups.get(i).isChildrenAllChecked = false;
                updateCheckState(i);
                break;
            }
        }
    }

    public boolean getCheckPartState(String classId) {
        // Returns false both when the class has never been hand-picked and when hand-picked mode
        // is off.
        if(classId == null || partCheckedIdMaps == null || partCheckedIdMaps.get(classId) == null) return false;
        return partCheckedIdMaps.get(classId);
    }

    /**
     * A class counts once if it has any selection: a whole side, or hand-picked members while its
     * mode is on.
     */
    public int getClassCheckNumber() {
        int classNumber = 0;
        for(int i=0;i<groups.size();i ++) {
            if(getClassTeachersCheckedNumber(groups.get(i).class_id) > 0 || getClassChildrenCheckedNumber(groups.get(i).class_id) > 0
                    || groups.get(i).isTeachersAllChecked || groups.get(i).isChildrenAllChecked) {
                classNumber += 1;
            }
        }
        return classNumber;
    }

    public int getUserCheckNumber() {
        int userNumber = 0;
        for(int i=0;i<groups.size();i ++) {
            String classId = groups.get(i).class_id;
            // Whole-side flags take precedence: if either is set, only the full sizes of the fully
            // selected sides are added and hand-picked counts are ignored. Example: 3 teachers all
            // checked with 20 students not all checked adds 3.
            if(groups.get(i).isTeachersAllChecked || groups.get(i).isChildrenAllChecked) {
                if(groups.get(i).isTeachersAllChecked) {
                    userNumber += teachers.get(i).size();
                }

                if(groups.get(i).isChildrenAllChecked) {
                    userNumber += children.get(i).size();
                }
            }else {
                userNumber += getClassChildrenCheckedNumber(classId) + getClassTeachersCheckedNumber(classId);
            }
        }
        return userNumber;
    }

    /**
     * Lists the checked teachers and then the checked students, each named by mark_name, else
     * display_name, else name, joined with the 、 separator. Example: two checked members A and B
     * give "A、B".
     */
    private String getUserPartCheckNameString(int position) {
        StringBuilder partNames = new StringBuilder();
        String showName = "";
        for(CommUserEntity commUserEntity : teachers.get(position)) {
            if(commUserEntity.isChecked) {
                if(TextUtils.isEmpty(commUserEntity.mark_name)) {
                    if(TextUtils.isEmpty(commUserEntity.display_name)) {
                        showName = commUserEntity.name;
                    }else {
                        showName = commUserEntity.display_name;
                    }
                }else {
                    showName = commUserEntity.mark_name;
                }
                partNames.append(showName);
                partNames.append("、");
            }
        }
        for(CommUserEntity commUserEntity : children.get(position)) {
            if(commUserEntity.isChecked) {
                if(TextUtils.isEmpty(commUserEntity.mark_name)) {
                    if(TextUtils.isEmpty(commUserEntity.display_name)) {
                        showName = commUserEntity.name;
                    }else {
                        showName = commUserEntity.display_name;
                    }
                }else {
                    showName = commUserEntity.mark_name;
                }
                partNames.append(showName);
                partNames.append("、");
            }
        }
        String names = partNames.toString();
        // Removes the separator left after the last name. When nothing is checked the result is
        // empty.
        if(names.endsWith("、")) names = names.substring(0, names.length()-1);
        return names;
    }

    /**
     * Unlike the public count methods, this count ignores hand-picked mode and counts every
     * isChecked member of the class at that position.
     */
    private int getUserPartCheckNumber(int position) {
        int userNumber = 0;

        for(CommUserEntity commUserEntity : teachers.get(position)) {
            userNumber += commUserEntity.isChecked?1:0;
        }
        for(CommUserEntity commUserEntity : children.get(position)) {
            userNumber += commUserEntity.isChecked?1:0;
        }
        return userNumber;
    }

    public int getClassTeachersCheckedNumber(String classId) {
        int userNumber = 0;
        Boolean partChecked = partCheckedIdMaps.get(classId);
        // Individually checked teachers count only while hand-picked mode is on, which keeps an
        // old pick from inflating totals after switching to whole-class selection.
        if(partChecked == null || !partChecked) {
            return 0;
        }
        int position = -1;
        // The loop does not break, so if class_ids repeat, the last matching group is used.
        for(int i=0;i<groups.size();i ++) {
            if(groups.get(i).class_id.equals(classId)) {
                position = i;
            }
        }
        if(position != -1) {
            for(CommUserEntity commUserEntity : teachers.get(position)) {
                userNumber += commUserEntity.isChecked?1:0;
            }
        }
        return userNumber;
    }

    public int getClassChildrenCheckedNumber(String classId) {
        int userNumber = 0;
        Boolean partChecked = partCheckedIdMaps.get(classId);
        // Same gate as for teachers: 0 unless hand-picked mode is true for this class.
        if(partChecked == null || !partChecked) {
            return 0;
        }
        int position = -1;
        for(int i=0;i<groups.size();i ++) {
            if(groups.get(i).class_id.equals(classId)) {
                position = i;
            }
        }
        if(position != -1) {
            for(CommUserEntity commUserEntity : children.get(position)) {
                userNumber += commUserEntity.isChecked?1:0;
            }
        }
        return userNumber;
    }

    private void updateCheckState(int position) {
        // The class is fully checked only when both sides are checkable and both are entirely
        // selected. A class with one checkable side therefore keeps isChecked false, and the group
        // icon handles that case separately.
        boolean isChecked = groups.get(position).isTeachersAllChecked && groups.get(position).teacherCheckable
                && groups.get(position).isChildrenAllChecked && groups.get(position).childCheckable;

        groups.get(position).isChecked = isChecked;

        // Redraws every row, then reports the class and user totals recomputed over all groups.
        notifyDataSetChanged();

        if(mOnCheckListener != null) {
            mOnCheckListener.onCheckChanged(getClassCheckNumber(), getUserCheckNumber());
        }
    }

    public void checkAllChildren(int position, Boolean isCheck) {
        // A non-checkable side is left untouched, and no redraw or callback happens for it.
        if (groups.get(position).childCheckable) {
            groups.get(position).isChildrenAllChecked = isCheck;

            updateCheckState(position);
        }
    }

    public void checkAllTeacher(int position, Boolean isCheck) {
        if (groups.get(position).teacherCheckable) {
            groups.get(position).isTeachersAllChecked = isCheck;

            updateCheckState(position);
        }
    }

    /**
     * Caches the child row's views so that recycled rows skip the findViewById lookups. It is
     * stored as the row's tag.
     */
    class ViewHolder {
        public LinearLayout enableBox;
        public LinearLayout disableBox;
        public LinearLayout toParentBox;
        public LinearLayout toPartEditBox;
        public LinearLayout toTeacherBox;
        public LinearLayout toPartTitleBox;
        public ImageView toTeacherCheck;
        public ImageView toParentCheck;
        public ImageView toPartCheck;
        public TextView toTeacherCheckText;
        public TextView toParentCheckText;
        public TextView toPartCheckTitle;
        public TextView toTeacherCheckTitle;
        public TextView toParentCheckTitle;
        public TextView partCheckResult;
        public TextView partCheckEdit;

        ViewHolder(View view) {
            enableBox = (LinearLayout) view.findViewById(R.id.item_layout);
            disableBox = (LinearLayout) view.findViewById(R.id.ll_unSupport);
            toTeacherBox = (LinearLayout) view.findViewById(R.id.to_teacher_box);
            toParentBox = (LinearLayout) view.findViewById(R.id.to_parent_box);
            toPartTitleBox = (LinearLayout) view.findViewById(R.id.to_part_title_box);
            toPartEditBox = (LinearLayout) view.findViewById(R.id.to_part_edit_box);
            toTeacherCheck = (ImageView) view.findViewById(R.id.to_teacher_check);
            toParentCheck = (ImageView) view.findViewById(R.id.to_parent_check);
            toPartCheck = (ImageView) view.findViewById(R.id.to_part_check);
            toTeacherCheckText = (TextView) view.findViewById(R.id.to_teacher_check_text);
            toParentCheckText = (TextView) view.findViewById(R.id.to_parent_check_text);
            toTeacherCheckTitle = (TextView) view.findViewById(R.id.to_teacher_check_title);
            toParentCheckTitle = (TextView) view.findViewById(R.id.to_parent_check_title);
            toPartCheckTitle = (TextView) view.findViewById(R.id.to_part_check_title);
            partCheckResult = (TextView) view.findViewById(R.id.part_check_result);
            partCheckEdit = (TextView) view.findViewById(R.id.part_check_edit);
        }
    }
}
