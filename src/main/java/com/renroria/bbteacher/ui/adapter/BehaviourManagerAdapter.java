package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.view.touchhelper.ItemTouchHelperAdapter;
import com.renroria.bbteacher.view.touchhelper.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Evaluation items of one kind (praise or to improve) in evaluation item management: first the ones
 * the class uses, which a long press drags to reorder, the new order saved to the server on
 * release; below them a row that leads to the unused items, which a tap expands / collapses when
 * there are unused ones, listing them under it. A tap on an item opens it for editing.
 */
public class BehaviourManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private static final int TYPE_USED = 1;
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_UNUSED = 3;

    /** Kind of evaluation item: 1 praise, 2 to improve */
    private static final int TYPE_PRAISE = 1;

    private final Context mContext;
    private final List<ClassBehaviourEntity> used;
    private final List<ClassBehaviourEntity> unUsed;
    private final int iconWidth;
    private String classId;
    private int type = TYPE_PRAISE;
    private boolean expanded;
    private OnBehaviourItemClickListener itemClickListener;

    public BehaviourManagerAdapter(Context context, ArrayList<ClassBehaviourEntity> used, ArrayList<ClassBehaviourEntity> unUsed) {
        mContext = context;
        this.used = used != null ? used : new ArrayList<ClassBehaviourEntity>();
        this.unUsed = unUsed != null ? unUsed : new ArrayList<ClassBehaviourEntity>();
        iconWidth = DensityUtils.dp2px(context, 48);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * @param type 1 praise, 2 to improve
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setItemClickListener(OnBehaviourItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the data with these evaluation items, the unused ones collapsed.
     */
    public void refreshData(List<ClassBehaviourEntity> usedList, List<ClassBehaviourEntity> unUsedList) {
        expanded = false;
        setData(usedList, unUsedList);
    }

    /**
     * Replaces the data with these evaluation items, the unused ones expanded (e.g. reloading after
     * adding or editing).
     */
    public void refreshWithExpand(List<ClassBehaviourEntity> usedList, List<ClassBehaviourEntity> unUsedList) {
        expanded = true;
        setData(usedList, unUsedList);
    }

    private void setData(List<ClassBehaviourEntity> usedList, List<ClassBehaviourEntity> unUsedList) {
        // The screen passes the same list back, so copy it before clearing
        List<ClassBehaviourEntity> newUsed = usedList == null ? new ArrayList<ClassBehaviourEntity>() : new ArrayList<>(usedList);
        List<ClassBehaviourEntity> newUnUsed = unUsedList == null ? new ArrayList<ClassBehaviourEntity>() : new ArrayList<>(unUsedList);
        used.clear();
        used.addAll(newUsed);
        unUsed.clear();
        unUsed.addAll(newUnUsed);
        notifyDataSetChanged();
    }

    /**
     * The evaluation item was deleted; takes it out of the list.
     */
    public void deleteItem(int scoreOptionId) {
        if (remove(used, scoreOptionId) || remove(unUsed, scoreOptionId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The evaluation item was changed; updates it in the list. If it became the other kind (the
     * score's sign changed), takes it out of this kind.
     */
    public void modifyItem(int scoreOptionId, String name, String url, int score) {
        ClassBehaviourEntity entity = find(scoreOptionId);
        if (entity == null) {
            return;
        }
        entity.name = name;
        entity.url = url;
        entity.score = score;
        if ((score > 0) != (type == TYPE_PRAISE)) {
            remove(used, scoreOptionId);
            remove(unUsed, scoreOptionId);
        }
        notifyDataSetChanged();
    }

    /**
     * All the evaluation items of this kind: the used ones first.
     */
    public ArrayList<ClassBehaviourEntity> getAllBehaviourList() {
        ArrayList<ClassBehaviourEntity> all = new ArrayList<>(used);
        all.addAll(unUsed);
        return all;
    }

    private ClassBehaviourEntity find(int scoreOptionId) {
        for (ClassBehaviourEntity entity : getAllBehaviourList()) {
            if (entity != null && entity.score_option_id == scoreOptionId) {
                return entity;
            }
        }
        return null;
    }

    private static boolean remove(List<ClassBehaviourEntity> list, int scoreOptionId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).score_option_id == scoreOptionId) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ adapter

    @Override
    public int getItemCount() {
        // Used ones + the row leading to the unused ones + the unused ones when expanded
        return used.size() + 1 + (expanded ? unUsed.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < used.size()) {
            return TYPE_USED;
        }
        return position == used.size() ? TYPE_SECTION : TYPE_UNUSED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.item_behaviour_section, parent, false));
        }
        View view = inflater.inflate(R.layout.item_behaviour_manager, parent, false);
        return viewType == TYPE_USED ? new DragHolder(view) : new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionHolder) {
            bindSection((SectionHolder) holder);
        } else if (holder instanceof ItemHolder) {
            final ClassBehaviourEntity entity = position < used.size() ? used.get(position)
                    : unUsed.get(position - used.size() - 1);
            bindItem((ItemHolder) holder, entity);
        }
    }

    private void bindItem(ItemHolder holder, final ClassBehaviourEntity entity) {
        if (entity == null) {
            return;
        }
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.url, iconWidth, iconWidth),
                holder.ivIcon, R.drawable.default_appraise_icon, iconWidth / 2);
        holder.tvName.setText(entity.name == null ? "" : entity.name);
        holder.tvScore.setText(entity.score > 0 ? "+" + entity.score : String.valueOf(entity.score));
        holder.tvScore.setTextColor(ContextCompat.getColor(mContext, entity.score > 0 ? R.color.theme_blue : R.color.redmsg_bg));
        // One a teacher made shows who made it; a system default shows how many use it
        if (entity.type != 0 && entity.user != null) {
            String creator = !TextUtils.isEmpty(entity.user.mark_name) ? entity.user.mark_name : entity.user.real_name;
            holder.tvInfo.setText(mContext.getString(R.string.behaviour_creator, creator == null ? "" : creator));
        } else {
            holder.tvInfo.setText(mContext.getString(R.string.behaviour_use_count, entity.use_count));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(entity);
                }
            }
        });
    }

    private void bindSection(SectionHolder holder) {
        if (unUsed.isEmpty()) {
            holder.tvTitle.setText(used.isEmpty() ? "" : mContext.getString(R.string.behaviour_drag_tip));
            holder.ivArrow.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        holder.tvTitle.setText(mContext.getString(R.string.behaviour_unused, unUsed.size()));
        holder.ivArrow.setVisibility(View.VISIBLE);
        holder.ivArrow.setImageResource(expanded ? R.drawable.icon_up : R.drawable.icon_down);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                notifyDataSetChanged();
            }
        });
    }

    // ------------------------------------------------------------------ drag to sort

    /**
     * Moves only among the used evaluation items.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= used.size() || toPosition >= used.size()) {
            return false;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(used, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(used, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemDismiss(int position) {
        return false;
    }

    /**
     * After a drag, saves the new order of this kind's evaluation items (used ones first) to the
     * server.
     */
    @Override
    public void onItemMoveComplete() {
        if (TextUtils.isEmpty(classId)) {
            return;
        }
        List<String> order = new ArrayList<>();
        for (ClassBehaviourEntity entity : getAllBehaviourList()) {
            if (entity != null) {
                order.add(String.valueOf(entity.score_option_id));
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", classId);
        params.put("type", String.valueOf(type));
        params.put("order", JSON.toJSONString(order));
        HttpApiUtils.post("v1/api/score/changeorder", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    // ------------------------------------------------------------------ holders

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvScore;
        final TextView tvInfo;

        ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_behaviour_icon);
            tvName = itemView.findViewById(R.id.tv_behaviour_name);
            tvScore = itemView.findViewById(R.id.tv_behaviour_score);
            tvInfo = itemView.findViewById(R.id.tv_behaviour_info);
        }
    }

    /** A used evaluation item: draggable; grows and turns half transparent when picked up */
    static class DragHolder extends ItemHolder implements ItemTouchHelperViewHolder {
        DragHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            itemView.setScaleX(1.05f);
            itemView.setScaleY(1.05f);
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
            itemView.setAlpha(1f);
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final ImageView ivArrow;

        SectionHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_behaviour_section);
            ivArrow = itemView.findViewById(R.id.iv_behaviour_section);
        }
    }

    public interface OnBehaviourItemClickListener {
        void onItemClick(ClassBehaviourEntity data);
    }
}
