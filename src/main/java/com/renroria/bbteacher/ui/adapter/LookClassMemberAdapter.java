/*
 * Shows a class's contacts in a RecyclerView grouped by usertype, with a title row above the first
 * contact of each group. onBind calls getPositionForSection for every row to find out whether that
 * row starts its group, so each usertype's entries must sit together in the list; sort() arranges
 * that. refresh swaps in a new list. Search mode is fixed at construction; it hides the group
 * count and shows an entry's searchSpanned text when that text is not empty. A tap on a row goes
 * to the OnItemClickListener with that row's position.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.IxSortUtil;
import com.renroria.bbteacher.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LookClassMemberAdapter extends CommonRecyclerAdapter<ClassContactEntity> {
    private LookClassMemberAdapter.OnItemClickListener mOnItemClickLitener;//点击事件回调
    
    private boolean isSearch;//是否是搜索
    /**
     * Avatar size in pixels, from DensityUtils.dp2px for 32 dp. It is used as both the width and
     * the height of the requested image, and half of it is passed to loadImage as its last
     * argument.
     */
    private int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 32.0F);
    
    public LookClassMemberAdapter(Context mContext, List<ClassContactEntity> mDatas, LookClassMemberAdapter.OnItemClickListener onItemClickLitener, boolean isSearch) {
        super(mContext, mDatas);
        this.isSearch = isSearch;
        this.mDatas = mDatas;
        this.mOnItemClickLitener = onItemClickLitener;
    }
    
    /**
     * Keeps the caller's list reference rather than a copy and redraws every row. A later sort()
     * reorders this new list.
     */
    public void refresh(List<ClassContactEntity> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }
    
    /**
     * Scans from the start and returns the index of the first entry whose usertype equals pId, or
     * -1 if there is none. For usertypes [1, 1, 2, 2] and pId 2 it returns 2. Because onBind calls
     * this for each row, binding one row takes time proportional to the list length.
     */
    public int getPositionForSection(int pId) {
        for (int i = 0; i < getItemCount(); i++) {
            int type = this.mDatas.get(i).usertype;
            if (type == pId) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_class_contact, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    
    /**
     * 数据填充
     *
     * @param viewHolder
     * @param realPosition
     * @param data
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, ClassContactEntity data) {
        //数据
        if (mDatas == null || mDatas.size() <= 0 || realPosition < 0 || realPosition >= mDatas.size()) {
            return;
        }
        // Reads the entry from mDatas by realPosition. The guard above has already returned for a
        // null or empty list, an out-of-range position or a null entry, and in those cases the
        // recycled row keeps its old content.
        ClassContactEntity entity = mDatas.get(realPosition);
        if (entity == null) {
            return;
        }
        final ViewHolder mHolder = (ViewHolder) viewHolder;
        //该分类第一条数据的位置
        int section = getPositionForSection(entity.usertype);
        
        //显示分类标题，显示学生人数
        if (realPosition == section) {
            // This runs only in a group's first row. The second divider shows when the title is
            // exactly "学生" and is hidden for any other title.
            if ("学生".equals(entity.title)) {
                mHolder.itemDivider2.setVisibility(View.VISIBLE);
            } else {
                mHolder.itemDivider2.setVisibility(View.GONE);
            }
            mHolder.title_layout.setVisibility(View.VISIBLE);
            mHolder.itemDivider.setVisibility(View.VISIBLE);
            mHolder.item_title.setText((entity.title == null ? "" : entity.title));
            if (isSearch) {
                mHolder.item_number.setVisibility(View.GONE);
            } else {
                mHolder.item_number.setVisibility(View.VISIBLE);
                // A null number leaves the count empty; otherwise "人" is appended, so "30" shows
                // as "30人".
                mHolder.item_number.setText((entity.number == null ? "" : entity.number + "人"));
            }
        } else {
            // Rows are recycled, so a row that does not start a group must hide the title and both
            // dividers, which an earlier header binding may have left visible.
            mHolder.itemDivider2.setVisibility(View.GONE);
            mHolder.title_layout.setVisibility(View.GONE);
            mHolder.itemDivider.setVisibility(View.GONE);
        }
        
        //显示头像
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.avatar, headerWidth, headerWidth), mHolder.stu_icon, R.drawable.head_default_circle, headerWidth / 2);
        // Picking the shown name: in search mode a non-empty searchSpanned wins. Otherwise the
        // order is mark_name if not empty, then real_name, then an empty string, the same as
        // getContactName.
        if (isSearch) {
            if (TextUtils.isEmpty(entity.searchSpanned)) {
                if (!TextUtils.isEmpty(entity.mark_name)) {
                    mHolder.stu_name.setText(entity.mark_name);
                } else {
                    mHolder.stu_name.setText(entity.real_name == null ? "" : entity.real_name);
                }
            } else {
                mHolder.stu_name.setText(entity.searchSpanned);
            }
        } else {
            if (!TextUtils.isEmpty(entity.mark_name)) {
                mHolder.stu_name.setText(entity.mark_name);
            } else {
                mHolder.stu_name.setText(entity.real_name == null ? "" : entity.real_name);
            }
        }
        //角色标记
        mHolder.icon_mark.setVisibility(entity.class_role == 1 ? View.VISIBLE : View.GONE);
        //点击事件处理
        mHolder.click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the realPosition captured when this row was bound. Each bind sets a new
                // listener that replaces the old one.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, realPosition);
                }
            }
        });
    }
    
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    
    /**
     * 数据排序
     */
    public void sort() {
        // Sorts twice with Collections.sort, which is stable: first by display name in the order
        // IxSortUtil.sort gives, then by usertype. The second pass keeps the name order among
        // entries with the same usertype, so every group ends up together and ordered by name,
        // which getPositionForSection relies on.
        Comparator<ClassContactEntity> markComparator = new Comparator<ClassContactEntity>() {
            @Override
            public int compare(ClassContactEntity data1, ClassContactEntity data2) {
                String strData1 = getContactName(data1);
                String strData2 = getContactName(data2);
                return IxSortUtil.sort(strData1, strData2);
            }
        };
        Comparator<ClassContactEntity> typeComparator = new Comparator<ClassContactEntity>() {
            @Override
            public int compare(ClassContactEntity data1, ClassContactEntity data2) {
                return data1.usertype - data2.usertype;
            }
        };
        // Both passes reorder mDatas in place, and the order of the two calls matters. Run the
        // other way round, the list would end up ordered only by name.
        Collections.sort(mDatas, markComparator);
        Collections.sort(mDatas, typeComparator);
    }
    
    /**
     * Gives the name used for sorting: mark_name if it is not empty, else real_name, else an empty
     * string. It never returns null.
     */
    private String getContactName(ClassContactEntity data) {
        String str = "";
        if (!TextUtils.isEmpty(data.mark_name)) {
            str = data.mark_name;
        } else {
            str = (data.real_name == null ? "" : data.real_name);
        }
        return str;
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemDivider;//分割线
        View itemDivider2;//分割线2
        LinearLayout title_layout;//标题
        TextView item_title;//标题
        TextView item_number;//人数
        TextView stu_name;//姓名
        ImageView stu_icon;//头像
        TextView icon_mark;//标签
        CardView click_layout;
        
        public ViewHolder(View itemView) {
            super(itemView);
            title_layout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            itemDivider = itemView.findViewById(R.id.item_divider);
            itemDivider2 = itemView.findViewById(R.id.item_divider2);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_number = (TextView) itemView.findViewById(R.id.item_number);
            stu_name = (TextView) itemView.findViewById(R.id.stu_name);
            stu_icon = (ImageView) itemView.findViewById(R.id.stu_icon);
            icon_mark = (TextView) itemView.findViewById(R.id.tv_master);
            click_layout = (CardView) itemView.findViewById(R.id.click_layout);
        }
    }
}
