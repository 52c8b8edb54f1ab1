/*
 * Lists cloud files and folders with an icon, a name and a time, and keeps two separate
 * selections. In edit mode a check box left of each file is toggled by tapping the icon area,
 * capped at a maximum count and reported through the check listener; folders show no check box and
 * open on tap. Outside edit mode the right-side marker keeps an unlimited selection driven by
 * setRightCheckData, setLongClickCheckData and clearRightCheckedData, reported through the
 * right-check listener. The edit flag is set only in the constructors, so one adapter uses only
 * one of the two selections.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.views.EllipsizingTextView;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class CloudFileAdapter extends CommonRecyclerAdapter<CloudFileEntity> {

    /**
     * Edit-mode selection. The adapter adds and removes entries on this list directly, including a
     * list handed in through setCheckedList, and getCheckedList returns it as is.
     */
    private ArrayList<CloudFileEntity> mCheckedList = new ArrayList<>();
    /**
     * Non-edit-mode selection with no size limit; entries leave it only through
     * clearRightCheckedData or by being toggled off.
     */
    private ArrayList<CloudFileEntity> mRightCheckedList = new ArrayList<>();
    //true为编辑模式
    private Boolean mEditMode = false;
    //最多选择多少个文件
    private int mMaxCheckedCount = 3;
    private ICheckListener mCheckListener = null;
    private ICheckListener mRightCheckListener = null;
    public CloudFileAdapter(Context mContext, List<CloudFileEntity> mDatas, Boolean isEditMode) {
        super(mContext, mDatas);
        mEditMode = isEditMode;
    }
    public CloudFileAdapter(Context mContext, List<CloudFileEntity> mDatas, Boolean isEditMode, int maxCheckedCount) {
        super(mContext, mDatas);
        mEditMode = isEditMode;
        mMaxCheckedCount = maxCheckedCount;
    }

    /**
     * Keeps the caller's list itself, so later taps change that list. It must not be null, because
     * binding calls contains on it. Its size is not checked against mMaxCheckedCount here.
     */
    public void setCheckedList(ArrayList<CloudFileEntity> checkedList){
        mCheckedList = checkedList;
        notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_cloud_file, parent, false);
        return new ViewHolder(layout);
    }

    @Override public void onBind(RecyclerView.ViewHolder hold, final int realPosition, final CloudFileEntity data) {
        ViewHolder viewHolder = (ViewHolder) hold;
        viewHolder.mIcon.setImageResource(data.getSmallIconResId());
        viewHolder.mName.setText(data.getF_name());
        try {
            // f_time holds seconds, and appending three zeros turns it into milliseconds, e.g.
            // 1500000000 becomes 1500000000000, before it is formatted as month-day hour:minute.
            // Any value that does not parse as a long shows as "--".
            viewHolder.mCreateTime.setText(TimeUtils.getStringByFormat(Long.valueOf(data.getF_time()+"000"), "MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            viewHolder.mCreateTime.setText("--");
        }
        if(mEditMode){
            //编辑模式，文件夹则隐藏选择按钮
            viewHolder.mCheckState.setVisibility(data.isFolderType() ? View.INVISIBLE : View.VISIBLE);
            viewHolder.right_check_layout.setVisibility(View.GONE);
            if(mCheckedList.contains(data)){
                viewHolder.mCheckState.setImageResource(R.drawable.ic_selected);
            }else{
                viewHolder.mCheckState.setImageResource(R.drawable.unchecked);
            }

        }else{
            viewHolder.mCheckState.setVisibility(View.GONE);
            viewHolder.right_check_layout.setVisibility(View.VISIBLE);
            // While nothing is right-checked, every row shows the small point marker. Once one
            // entry is selected, every row switches to selected or unchecked, which is why
            // right-check changes refresh the whole list.
            if(mRightCheckedList.isEmpty()){
                viewHolder.right_check.setImageResource(R.drawable.file_point_small);
            }else if (mRightCheckedList.contains(data)){
                viewHolder.right_check.setImageResource(R.drawable.ic_selected);
            }else{
                viewHolder.right_check.setImageResource(R.drawable.unchecked);
            }
        }

        viewHolder.mIconBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Equivalent to edit mode on a non-folder item. Folders in edit mode, and every
                // item outside edit mode, fall through to the item click listener.
                if(mEditMode && !(mEditMode && data.isFolderType())){
                    if(mCheckedList.contains(data)){
                        //去除选择
                        mCheckedList.remove(data);
                        if(mCheckListener != null){
                            mCheckListener.onCheckChanged(getCheckedList().size());
                        }
                    }else{
                        //判定是否超过最大可选数
                        if(mCheckedList.size() >= mMaxCheckedCount){
                            if(mCheckListener != null){
                                mCheckListener.onCheckAboveMaxCheckCount(mMaxCheckedCount);
                            }
                            // Returning here leaves the selection unchanged and skips the row
                            // refresh; e.g. with the default maximum of 3 and three files checked,
                            // a fourth tap only reports the limit.
                            return;
                        }
                        //选择
                        mCheckedList.add(data);
                        if(mCheckListener != null){
                            mCheckListener.onCheckChanged(getCheckedList().size());
                        }
                    }
                    // In edit mode only this row's check icon changes, so refreshing this one item
                    // is enough.
                    notifyItemChanged(realPosition);
                }else{
                    //如果非编辑模式，或者编辑模式，但当前选中为文件夹，直接进入文件夹
                    if(mListener != null){
                        mListener.onItemClick(realPosition, data);
                    }
                }
            }
        });

        viewHolder.right_check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRightCheckData(data);
            }
        });

    }

    /**
     * Toggles one entry outside edit mode and does nothing in edit mode. Matching follows
     * CloudFileEntity's equals through contains and remove.
     */
    public void setRightCheckData(CloudFileEntity data){
        // 非编辑模式
        if (!mEditMode){
            if (mRightCheckedList.contains(data)) {
                //去除选择
                mRightCheckedList.remove(data);
            } else {
                mRightCheckedList.add(data);
            }
            notifyDataSetChanged();
            if(mRightCheckListener != null){
                mRightCheckListener.onCheckChanged(mRightCheckedList.size());
            }
        }
    }

    /**
     * Only adds, so a long press on an entry that is already selected keeps it selected and sends
     * no callback.
     */
    public void setLongClickCheckData(CloudFileEntity data){
        // 非编辑模式
        if (!mEditMode && !mRightCheckedList.contains(data)){
            mRightCheckedList.add(data);
            notifyDataSetChanged();
            if(mRightCheckListener != null){
                mRightCheckListener.onCheckChanged(mRightCheckedList.size());
            }
        }
    }
    /**
     * Emptying the selection puts every row back to the point marker, and the listener still
     * receives a count, which is zero.
     */
    public void clearRightCheckedData(){
        if(!mEditMode){
            mRightCheckedList.clear();
            notifyDataSetChanged();
            if(mRightCheckListener != null){
                mRightCheckListener.onCheckChanged(mRightCheckedList.size());
            }
        }
    }

    public ArrayList<CloudFileEntity> getCheckedList(){
        return mCheckedList;
    }

    public ArrayList<CloudFileEntity> getmRightCheckedList(){
        return mRightCheckedList;
    }

    /** 选择项变化监听*/
    public interface ICheckListener{
        // 选择项变化
        public void onCheckChanged(int count);
        // 超出选项规定最大个数
        public void onCheckAboveMaxCheckCount(int maxCount);
    }

    class ViewHolder extends Holder {

        LinearLayout mIconBox;

        ImageView mCheckState;

        ImageView mIcon;

        EllipsizingTextView mName;

        TextView mCreateTime;

        ImageView right_check;

        LinearLayout right_check_layout;

        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            mIconBox = (LinearLayout) itemView.findViewById(R.id.icon_box);
            mCheckState = (ImageView) itemView.findViewById(R.id.check_state);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mName = (EllipsizingTextView) itemView.findViewById(R.id.etv_name);
            mCreateTime = (TextView) itemView.findViewById(R.id.create_time);
            right_check = itemView.findViewById(R.id.right_check);
            right_check_layout = itemView.findViewById(R.id.right_check_layout);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }

    public void setmRightCheckListener(ICheckListener mRightCheckListener) {
        this.mRightCheckListener = mRightCheckListener;
    }

    public Boolean isEditMode(){
        return mEditMode;
    }

    public void setCheckListener(ICheckListener listener){
        mCheckListener = listener;
    }
}
