/*
 * Keeps an editable list of new student names. addStudent puts a name at the top, tapping a row
 * removes it, and each change reports whether it was an add or a removal, with the new size, to
 * the listener. hasSameName checks a candidate against both this list and the students given
 * through setExistStudents. getStudentNames serializes the list as a JSON array of objects with a
 * "name" key.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新增学生
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {

    private Context context;
    /**
     * A separate list filled from the constructor argument, so adds and removals here don't alter
     * the caller's list.
     */
    private ArrayList<ClassContactEntity> childEntities = new ArrayList<>();
    /**
     * Names already present elsewhere, consulted only by hasSameName and never displayed.
     */
    private ArrayList<ClassContactEntity> existChildEntities = new ArrayList<>();
    private OnStudentListChangeListener onStudentListChangeListener;

    public StudentAdapter(Context context, ArrayList<ClassContactEntity> childEntities) {
        this.context = context;
        this.childEntities.clear();
        this.childEntities.addAll(childEntities);
    }

    public void setStudentListChangeListener(OnStudentListChangeListener listener) {
        this.onStudentListChangeListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ClassContactEntity childEntity = childEntities.get(position);
        if (childEntity != null) {
            holder.tvName.setText(childEntity.real_name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // position is captured at bind time. The bounds check prevents an out-of-range
                    // remove, and notifyItemRangeChanged rebinds the later rows so their captured
                    // positions shift down by one.
                    if (position < childEntities.size()) {
                        childEntities.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, childEntities.size());
                        if (onStudentListChangeListener != null) {
                            onStudentListChangeListener.change(false, childEntities.size());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return childEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_item_delete);
        }
    }

    /**
     * Exact, case-sensitive match on real_name; a null or empty name always returns false.
     */
    public boolean hasSameName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (ClassContactEntity c : existChildEntities) {
                if (name.equals(c.real_name)) {
                    return true;
                }
            }
            for (ClassContactEntity childEntity : childEntities) {
                if (name.equals(childEntity.real_name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addStudent(String name) {
        if (!TextUtils.isEmpty(name)) {
            ClassContactEntity entity = new ClassContactEntity();
            entity.real_name = name;
            // New names go to the front, which shifts every row, so a full refresh rebinds all
            // rows and their captured positions.
            childEntities.add(0, entity);
            notifyDataSetChanged();
            if (onStudentListChangeListener != null) {
                onStudentListChangeListener.change(true, childEntities.size());
            }
        }
    }

    /**
     * Returns an empty string rather than a JSON array when the list is empty. Two names A and B
     * give [{"name":"A"},{"name":"B"}].
     */
    public String getStudentNames() {
        String studentnames = "";
        List<Map<String, String>> studentnamelist = new ArrayList<>();
        if (childEntities != null && !childEntities.isEmpty()) {
            for (ClassContactEntity entity : childEntities) {
                Map<String, String> map = new HashMap<>();
                map.put("name", entity.real_name);
                studentnamelist.add(map);
            }
            studentnames = JSONArray.toJSONString(studentnamelist);
        }
        return studentnames;
    }

    public interface OnStudentListChangeListener {
        void change(boolean isAdded, int size);
    }

    /**
     * Replaces the comparison set wholesale; only the list is new, and the entries are shared with
     * the caller.
     */
    public void setExistStudents(ArrayList<ClassContactEntity> students) {
        this.existChildEntities.clear();
        this.existChildEntities.addAll(students);
    }
}
