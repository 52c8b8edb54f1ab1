/*
 * Lays out child entities as square cells sized for three per row, each with an avatar or icon, a
 * display name, a colour-coded score and, in multi-choice mode, a checkbox. The list may hold a
 * whole-class entry at index 0 and an add entry at the end; sort() keeps them there, and the
 * checkbox handler looks at index 0. checkedStudents holds the ticked real students and is kept in
 * step with each entity's isChecked flag by the click handler, checkAllStudents, clearAllStudents
 * and setMutiChoiceEnabled. An optional footer view fills the extra slot added by
 * showCreateClass(true) and spans a whole row. VdsAgent calls mirror each visibility change and
 * click to the GrowingIO SDK.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.IxSortUtil;
import com.hhixtech.lib.utils.ScreenUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ChildEntity;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.ViewHolder> {

    /**
     * Single footer instance inflated once in the constructor with no parent; onCreateViewHolder
     * hands this same view to each footer holder, and ViewHolder compares against it to skip the
     * cell lookups.
     */
    private View footView;
    /**
     * Shared with the caller: sort() clears and refills it in place, and the selection methods
     * write isChecked and mutiChoice on its entities directly.
     */
    private ArrayList<ChildEntity> childEntities;
    private Context context;
    /**
     * Ticked real students in tick order; emptied by clearAllStudents and when multi-choice is
     * turned off, rebuilt by checkAllStudents.
     */
    private ArrayList<ChildEntity> checkedStudents = new ArrayList<>();
    /**
     * Applied to each cell's rlItem on bind, so a change shows only on cells bound afterwards.
     */
    private boolean itemEnabled = true;

    private OnItemClickListener onItemClickListener;

    /**
     * Cell side and avatar side in pixels, computed once from the screen width by
     * calculateItemSize.
     */
    private float itemSize;
    private float imgSize;
    private int roundCorner;

    private boolean mutiChoiceEnabled;

    private final int ITEM_NORMAL = 0;
    private final int ITEM_FOOT = 1;
    /**
     * When true, getItemCount reports one slot past the list for the footer; set by
     * showCreateClass.
     */
    private boolean isVirtual;

    public AssessmentAdapter(Context context, ArrayList<ChildEntity> childEntities) {
        this.context = context;
        this.childEntities = childEntities;
        footView = LayoutInflater.from(context).inflate(R.layout.layout_assessment_foot, null);
        calculateItemSize();
    }

    /**
     * Subtracts four 12dp gaps from the screen width and splits the rest into three square cells.
     * Example: a 1080px screen at density 3 gives 36px gaps, (1080 - 144) / 3 = 312px cells and an
     * avatar of about 153px, with roundCorner at 12px.
     */
    private void calculateItemSize() {
        float tempArr = 1.0f * ScreenUtils.getScreenWidth(context);
        roundCorner = DensityUtils.dp2px(context, 4f);
        float sepcSize = 1.0f * DensityUtils.dp2px(context, 12f);
        itemSize = (tempArr - (sepcSize + sepcSize + sepcSize + sepcSize)) / 3;
        imgSize = itemSize * 0.4909091f;
    }

    public boolean isMutiChoiceEnabled() {
        return mutiChoiceEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public View getFootView() {
        return footView;
    }

    @Override
    public AssessmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer type yields the shared footer only when it exists; otherwise a normal cell is
        // inflated.
        if (viewType == ITEM_FOOT && footView != null) {
            return new ViewHolder(footView);
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_assessment, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last entity is the footer slot; with isVirtual set and 10
        // entities, position 10 is ITEM_FOOT.
        if (position > (childEntities.size() - 1)) {
            return footView != null ? ITEM_FOOT : ITEM_NORMAL;
        }
        return ITEM_NORMAL;
    }

    @Override
    public void onBindViewHolder(AssessmentAdapter.ViewHolder holder, final int position) {
        // Footer holders and out-of-range positions get no binding, so the null cell fields of a
        // footer holder are never touched.
        if (getItemViewType(position) == ITEM_FOOT || childEntities == null || position < 0 || position >= childEntities.size()) {
            return;
        }
        final ChildEntity item = childEntities.get(position);
        if (item == null) {
            return;
        }
        // A non-empty mark replaces the real name, the same rule getContactName uses when sorting.
        if (TextUtils.isEmpty(item.mark)) {
            holder.tvName.setText(item.realname);
        } else {
            holder.tvName.setText(item.mark);
        }
        // Add entries get a grey name, the add icon, a hidden score and no checkbox; all other
        // entries show score and checkbox state.
        if (!item.isAddChild) {
            if (item.isAllClass) {
                holder.ivHeader.setImageResource(R.drawable.fullclass_icon);
            } else {
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(item.avatar, (int) imgSize, (int) imgSize), holder.ivHeader, R.drawable.head_default, roundCorner);
            }
            // Score background is blue above zero, red below zero and grey at exactly zero.
            if (item.score > 0) {
                holder.tvScore.setBackgroundResource(R.drawable.score_blue_bg);
            } else if (item.score < 0) {
                holder.tvScore.setBackgroundResource(R.drawable.score_red_bg);
            } else {
                holder.tvScore.setBackgroundResource(R.drawable.score_gray_bg);
            }
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvScore.setText("" + item.score);
            holder.tvScore.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tvScore, View.VISIBLE);
            // The checkbox follows the entity's own mutiChoice flag, which setMutiChoiceEnabled
            // sets on every entity.
            int choiceVisibility = item.mutiChoice ? View.VISIBLE : View.GONE;
            holder.cbChoice.setVisibility(choiceVisibility);
            VdsAgent.onSetViewVisibility(holder.cbChoice, choiceVisibility);
            holder.cbChoice.setChecked(item.isChecked);
            holder.rlItem.setEnabled(itemEnabled);
            // The listener captures the item and the bind-time position, so onItemClick gets that
            // position even if the list shifted after the bind.
            holder.cbChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The entity flag is written first so that checkAllStudents, clearAllStudents
                    // and later binds see the new state.
                    item.isChecked = ((CheckBox) view).isChecked();
                    // Ticking the whole-class entry ticks every entity; unticking it clears every
                    // tick.
                    if (item.isAllClass) {
                        if (((CheckBox) view).isChecked()) {
                            checkAllStudents();
                        } else {
                            clearAllStudents();
                        }
                    } else {
                        if (((CheckBox) view).isChecked()) {
                            // contains and remove rely on ChildEntity's equals; the contains check
                            // keeps one copy per student.
                            if (!checkedStudents.contains(item)) {
                                checkedStudents.add(item);
                            }
                        } else {
                            if (checkedStudents.contains(item)) {
                                checkedStudents.remove(item);
                            }
                        }
                        // Once every real student is ticked, the whole-class entry is ticked too.
                        // Otherwise the whole-class entry, if present at index 0 where sort keeps
                        // it, is unticked and redrawn.
                        if (getCheckedStudents().size() == getRealStudentCount()) {
                            checkAllStudents();
                        } else if (childEntities.get(0).isAllClass) {
                            childEntities.get(0).isChecked = false;
                            notifyItemChanged(0);
                        }
                    }
                    // The listener is told only after the selection state has been updated.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.tvScore.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.tvScore, View.INVISIBLE);
            holder.cbChoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.cbChoice, View.GONE);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
            holder.ivHeader.setImageResource(R.drawable.add_student_appraise);
        }
        // The cell click fires for student and add entries alike, reporting the bind-time
        // position.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Counts entries that are neither whole-class nor add entries; the checkbox handler compares
     * it with getCheckedStudents().size() to detect a full selection.
     */
    private int getRealStudentCount() {
        List<ChildEntity> childs = new ArrayList<>();
        for (ChildEntity entity : childEntities) {
            if (!entity.isAllClass && !entity.isAddChild) {
                childs.add(entity);
            }
        }
        return childs.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager must be set on the RecyclerView before this adapter is attached, or
        // no lookup is installed; the footer takes 3 spans, matching the three cells per row, so
        // it fills a row.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == ITEM_FOOT && footView != null) {
                        return 3;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items even with isVirtual set, so the footer appears
        // only beside at least one entity.
        if (isVirtual){
            return childEntities != null && !childEntities.isEmpty() ? childEntities.size() + 1 : 0;
        }else{
            return childEntities != null && !childEntities.isEmpty() ? childEntities.size() : 0;
        }
    }

    /**
     * Builds a new list: if a whole-class or add entry is met, the result is that entry alone;
     * otherwise it is the ticked real students in tick order.
     */
    public ArrayList<ChildEntity> getCheckedStudents() {
        ArrayList<ChildEntity> tempList = new ArrayList<>();
        for (ChildEntity child : checkedStudents) {
            if (child.isAllClass || child.isAddChild) {
                tempList = new ArrayList<>();
                tempList.add(child);
                return tempList;
            } else {
                tempList.add(child);
            }
        }
        return tempList;
    }

    /**
     * Real students in list order, excluding whole-class and add entries; sort() uses this as the
     * set to order.
     */
    public ArrayList<ChildEntity> getAllStudents() {
        ArrayList<ChildEntity> tempList = new ArrayList<>();
        for (ChildEntity child : childEntities) {
            if (!child.isAllClass && !child.isAddChild) {
                tempList.add(child);
            }
        }
        return tempList;
    }

    /**
     * Marks every entity checked, special entries included, but records only real students, then
     * redraws all cells.
     */
    private void checkAllStudents() {
        checkedStudents.clear();
        for (ChildEntity child : childEntities) {
            child.isChecked = true;
            if (!child.isAllClass && !child.isAddChild) {
                checkedStudents.add(child);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unticks every entity and empties the selection, then redraws all cells.
     */
    public void clearAllStudents() {
        for (ChildEntity child : childEntities) {
            child.isChecked = false;
        }
        checkedStudents.clear();
        notifyDataSetChanged();
    }

    /**
     * Updates each entity's mutiChoice flag without notifying the adapter, so the views change on
     * their next bind. Turning multi-choice off empties checkedStudents and unticks every entity.
     */
    public void setMutiChoiceEnabled(boolean mutiChoiceEnabled) {
        this.mutiChoiceEnabled = mutiChoiceEnabled;
        for (ChildEntity child : childEntities) {
            child.mutiChoice = mutiChoiceEnabled;
            if (!mutiChoiceEnabled) {
                child.isChecked = false;
            }
        }
        if (!mutiChoiceEnabled) {
            checkedStudents.clear();
        }
    }

    /**
     * No redraw is requested, so the flag reaches each cell on its next bind.
     */
    public void setItemEnabled(boolean mutiChoiceEnabled) {
        this.itemEnabled = mutiChoiceEnabled;
    }

    /**
     * Toggles both the footer slot in getItemCount and the footer view's visibility; no notify
     * call is made here, so the caller must refresh the list.
     */
    public void showCreateClass(boolean visible) {
        isVirtual = visible;
        if(footView != null){
            int footVisibility = visible?View.VISIBLE:View.GONE;
            footView.setVisibility(footVisibility);
            VdsAgent.onSetViewVisibility(footView, footVisibility);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHeader;
        TextView tvScore;
        TextView tvName;
        CheckBox cbChoice;
        RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Footer holders skip the lookups and keep null fields.
            if (itemView != footView) {
                rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item_assessment);
                ivHeader = (ImageView) itemView.findViewById(R.id.iv_item_virtual_class);
                tvScore = (TextView) itemView.findViewById(R.id.tv_item_virtual_class_score);
                tvName = (TextView) itemView.findViewById(R.id.tv_item_virtual_class_name);
                cbChoice = (CheckBox) itemView.findViewById(R.id.cb_item_virtual);
                setLayoutParams(rlItem, ivHeader);
            }
        }
    }

    /**
     * Forces the cell to itemSize square and the avatar to imgSize square; the int casts drop the
     * fraction, so 153.16 becomes 153.
     */
    private void setLayoutParams(RelativeLayout rlItem, ImageView ivHeader) {
        ViewGroup.LayoutParams lp = rlItem.getLayoutParams();
        ViewGroup.LayoutParams imglp = ivHeader.getLayoutParams();
        lp.width = (int) itemSize;
        lp.height = (int) itemSize;
        rlItem.setLayoutParams(lp);
        imglp.width = (int) imgSize;
        imglp.height = (int) imgSize;
        ivHeader.setLayoutParams(imglp);
    }

    /**
     * Orders real students by display name through IxSortUtil, then rebuilds childEntities in
     * place with the whole-class entry first and the add entry last. Both special entries are read
     * before the clear, because allClass() and addChild() inspect the list's ends and would find
     * nothing afterwards. No notify call is made, so the caller refreshes.
     */
    public void sort() {
        Comparator<ChildEntity> comp = new Comparator<ChildEntity>() {
            @Override
            public int compare(ChildEntity data1, ChildEntity data2) {
                String str1 = getContactName(data1);
                String str2 = getContactName(data2);
                return IxSortUtil.sort(str1, str2);
            }
        };
        ArrayList<ChildEntity> data = getAllStudents();
        ChildEntity childAllClass = allClass();
        ChildEntity addChild = addChild();
        if (data != null) {
            Collections.sort(data, comp);
            childEntities.clear();
            childEntities.addAll(data);
            if(childAllClass != null) {
                childEntities.add(0,childAllClass);
            }
            if(addChild != null){
                childEntities.add(addChild);
            }
        }
    }

    /**
     * Returns the first entity only when it is flagged whole-class, else null; a whole-class entry
     * at any other index is not found.
     */
    private ChildEntity allClass(){
        if(childEntities != null && !childEntities.isEmpty()){
            return childEntities.get(0).isAllClass ? childEntities.get(0) : null;
        }
        return null;
    }

    /**
     * Returns the last entity only when it is non-null and flagged as an add entry, else null.
     */
    private ChildEntity addChild(){
        if(childEntities != null && !childEntities.isEmpty()
                && childEntities.get(childEntities.size() - 1) != null
                && childEntities.get(childEntities.size() - 1).isAddChild) {
            return childEntities.get(childEntities.size() - 1);
        }
        return null;
    }

    /**
     * Uses the mark when non-empty, else the real name, mapping a null real name to an empty
     * string so the comparator always gets a non-null string.
     */
    private String getContactName(ChildEntity data) {
        String temp = "";
        if (!TextUtils.isEmpty(data.mark)) {
            temp = data.mark;
        } else if (data.realname == null) {
            temp = "";
        } else {
            temp = data.realname;
        }
        return temp;
    }
}
