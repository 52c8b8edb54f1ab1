/*
 * Shows album photos and videos under date headers in a grid and tracks which ones are selected
 * for deletion. mDatas is a flat list in which a TITLE entry comes before its NORMAL entries.
 * getTitles records each title's child count in title_secondCount and keeps the titles map keyed
 * by position. checkedList holds selected entries keyed by position in descending order, so
 * clearCheckedList can remove them one by one without shifting indexes it has not used yet. A tap
 * on a header selects or clears its whole group. A tap on a tile's check area toggles that tile,
 * then finds its header and recomputes the header's all-selected flag. deleteHasCovery records
 * whether the cover item is among those being toggled.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbteacher.R;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DeleteAlbumPhotoAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {
    /**
     * Number of grid columns; a title row spans all of them.
     */
    private int spanCount = 1;
    /**
     * Tile edge length in pixels, used both for the thumbnail view size and for the requested
     * image size.
     */
    private int imgWidth;
    private boolean deleteHasCovery;
    private onItemCheckListener onItemCheckListener;
    public DeleteAlbumPhotoAdapter(Context mContext, List<UploadPhotoInfo> mDatas,
                                   int imgWidth, int spanCount) {
        super(mContext, mDatas);
        this.spanCount = spanCount;
        this.imgWidth = imgWidth;

        // Keys are in descending order. When checked positions {3, 7} are removed, 7 goes first,
        // then 3; removing in ascending order would have shifted 7 to 6.
        checkedList = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2.compareTo(o1);
            }
        });

        // Also descending, so getTitles can remove empty titles from mDatas by key without moving
        // titles it has yet to visit.
        titles=new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2.compareTo(o1);
            }
        });

        // Needs mDatas to be already set by the superclass constructor.
        getTitles();
    }
    @Override
    public int getGridSpanCount(int viewType) {
        // Title rows span the full width; photo tiles take one column.
        return viewType == TITLE ? spanCount : 1;
    }

    public boolean isDeleteHasCovery() {
        return deleteHasCovery;
    }

    public void setDeleteHasCovery(boolean deleteHasCovery) {
        this.deleteHasCovery = deleteHasCovery;
    }
    public void setOnItemCheckListener(com.renroria.bbteacher.ui.adapter.DeleteAlbumPhotoAdapter.onItemCheckListener onItemCheckListener){
        this.onItemCheckListener=onItemCheckListener;
    }

    /**
     * Holds the title position captured at bind time; its children are the next title_secondCount
     * entries.
     */
    private class MyTitleClick implements View.OnClickListener {
        private TitleHolder holder;
        private int position;

        public MyTitleClick(TitleHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Example: a title at 4 with title_secondCount 3 toggles entries 5, 6 and 7; indexes
            // past the end of the list are skipped.
            if (mDatas.get(position).allCheck) {
                for (int i = position + 1; i < position + 1+mDatas.get(position).title_secondCount; i++) {
                    if (i < mDatas.size()) {
                        mDatas.get(i).itemCheck = false;
                        if(checkedList.containsKey(i)){
                            checkedList.remove(i);
                        }
                        if (mDatas.get(i).isCover){
                            // The flag is only cleared when the cover entry itself falls in the
                            // range being unselected.
                            deleteHasCovery=false;
                        }
                    }
                }
                // The range arguments are ignored; notifyNormalItem refreshes the whole list.
                notifyNormalItem(position + 1, position + 1+mDatas.get(position).title_secondCount);
                holder.tv_choose.setText("选择");
                mDatas.get(position).allCheck = false;
            } else {
                for (int i = position + 1; i < position + 1+mDatas.get(position).title_secondCount; i++) {
                    if (i < mDatas.size()){
                        mDatas.get(i).itemCheck=true;
                        if(!checkedList.containsKey(i)){
                            checkedList.put(i,mDatas.get(i));
                        }if (mDatas.get(i).isCover){
                            deleteHasCovery=true;
                        }
                    }
                }
                notifyNormalItem(position + 1, position + 1+mDatas.get(position).title_secondCount);
                holder.tv_choose.setText("取消选择");
                mDatas.get(position).allCheck = true;
            }
            // Tells the listener whether any selection remains after the change.
            if(onItemCheckListener!=null){
                onItemCheckListener.onItemCheckOrNot(checkedList.size()!=0);
            }
        }
    }

    /**
     * Selected entries keyed by their position in mDatas; the keys go stale if mDatas is changed
     * without clearing this map.
     */
    private TreeMap<Integer,UploadPhotoInfo> checkedList;

    public TreeMap<Integer, UploadPhotoInfo> getCheckedList() {
        return checkedList;
    }
    /**
     * Removes from the highest index downward because of the map's order. It then resets the
     * selection state and runs getTitles to drop headers left with no children.
     */
    public void clearCheckedList(){
        for(Map.Entry<Integer,UploadPhotoInfo> entry:checkedList.entrySet()){
            mDatas.remove(entry.getKey().intValue());
        }
        notifyDataSetChanged();
        deleteHasCovery=false;
        checkedList.clear();
        getTitles();
    }
    /**
     * Replaces the data and recounts title children; checkedList is not touched here.
     */
    public void refreshAdapter(List<UploadPhotoInfo> datas){
        this.setNewDatas(datas);
        getTitles();
        notifyDataSetChanged();
    }
    /**
     * Title entries keyed by position, highest first; findParentPosition searches this map.
     */
    private TreeMap<Integer,UploadPhotoInfo> titles;

    /**
     * TITLE and NORMAL are compared both as view types and as the entries' own type field.
     */
    public static final int TITLE = 4;
    public static final int NORMAL = 3;
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_title_item, parent, false));
        } else {
            return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_normal_item, parent, false));
        }
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, int realPosition, final UploadPhotoInfo data) {

        if (null != data) {
            // The header label follows allCheck, so a rebind after setTitleState shows the correct
            // text.
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).tv_date.setText(data.time);
                ((TitleHolder) holder).tv_choose.setText(data.allCheck?"取消选择":"选择");
                ((TitleHolder) holder).tv_choose.setOnClickListener(new MyTitleClick(((TitleHolder) holder), realPosition ));
            } else {
                // Videos show a duration overlay and a thumbnail made from cf_thumb. Example: a
                // duration of 75 is multiplied to 75000 ms before formatting.
                if (data.fileType == FileType.VIDEO) {
                    ((NormalHolder) holder).reVideo.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((NormalHolder) holder).reVideo, View.VISIBLE);
                    ((NormalHolder) holder).tvDuration.setText(StringUtils.formatSeconds(data.duration * 1000L));
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.cf_thumb, imgWidth, imgWidth), ((NormalHolder) holder).iv_thumb, R.drawable.default_image, 0);
                } else {
                    ((NormalHolder) holder).reVideo.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((NormalHolder) holder).reVideo, View.GONE);
                    // Photos load a thumbnail resized from url to imgWidth by imgWidth and hide
                    // any video overlay left from recycling.
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.url,imgWidth,imgWidth), ((NormalHolder) holder).iv_thumb, R.drawable.default_image, 0);
                }

                ((NormalHolder) holder).cb_check.setChecked(data.itemCheck);
                ((NormalHolder) holder).checkView.setOnClickListener(new MyItemCheckListener((NormalHolder) holder,realPosition));
                ((NormalHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                          VdsAgent.onClick(this, v);
                          // Uses the holder's current layout position, not the position captured
                          // at bind time.
                          onItemCheckListener.itemClick(holder.getLayoutPosition());
                    }
                });
            }
        }
    }


    private class NormalHolder extends RecyclerView.ViewHolder {
        private ImageView iv_thumb;
        private RelativeLayout reVideo;
        private TextView tvDuration;

        private RelativeLayout checkView;
        private CheckBox cb_check;

        public NormalHolder(View itemView) {
            super(itemView);
            iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            checkView=(RelativeLayout)itemView.findViewById(R.id.checkView);
            cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
            reVideo = (RelativeLayout) itemView.findViewById(R.id.re_video);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            // The cast relies on the thumbnail's parent in item_delete_normal_item being a
            // FrameLayout; the thumbnail is made square at imgWidth.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_thumb.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgWidth;
            iv_thumb.setLayoutParams(lp);
        }
    }

    private class MyItemCheckListener implements View.OnClickListener{
        private NormalHolder holder;
        private int position;
        public MyItemCheckListener(){

        }
        public MyItemCheckListener(NormalHolder holder, int position) {
            this.position = position;
            this.holder=holder;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Toggles the entry and keeps checkedList and deleteHasCovery in step with it.
            if(mDatas.get(position).itemCheck){
                mDatas.get(position).itemCheck=false;
                if(checkedList.containsKey(position)){
                    checkedList.remove(position);
                }
                if (mDatas.get(position).isCover){
                    deleteHasCovery=false;
                }
            }else{
                mDatas.get(position).itemCheck=true;
                if(!checkedList.containsKey(position)){
                    checkedList.put(position,mDatas.get(position));
                }
                if (mDatas.get(position).isCover){
                    deleteHasCovery=true;
                }
            }
            if(onItemCheckListener!=null){
                onItemCheckListener.onItemCheckOrNot(checkedList.size()!=0);
            }
            // Only this checkbox is updated here; the header is refreshed separately through
            // setTitleState.
            holder.cb_check.setChecked(mDatas.get(position).itemCheck);

            // The entry's time is reformatted with a year-month-day pattern and matched against
            // title times to find the header that owns this entry.
            int parentId = findParentPosition(mDatas.get(position).time);
            setTitleState(parentId);
        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;
        private TextView tv_choose;
        public TitleHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_choose = (TextView) itemView.findViewById(R.id.tv_choose);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only when the base adapter reports type 1 is the entry's own type used; any other base
        // type is returned as it is.
        int itemType = super.getItemViewType(position);
        if (itemType == 1) {
            itemType = mDatas.get(position).type;
        }
        return itemType;
    }

    // Counts the items under each date title and drops titles that have no items left.
    private void getTitles(){
        titles.clear();
        if(null!=mDatas&&mDatas.size()>0){
            // Example: [T, N, N, T, N] gives the first title a count of 2 and the second a count
            // of 1; each NORMAL adds to the most recent title before it.
            int temp_index=-1;
            int temp_count=0;
            for(int i=0;i<mDatas.size();i++){
                if(mDatas.get(i).type==TITLE){
                    temp_index=i;
                    temp_count=0;
                    mDatas.get(i).title_secondCount=temp_count;
                    titles.put(i,mDatas.get(i));
                }else{
                    temp_count++;
                    mDatas.get(temp_index).title_secondCount=temp_count;
                }
            }
        }

        // Titles are visited from the highest position down, so removing one leaves the keys of
        // those still to come valid.
        for(Map.Entry<Integer,UploadPhotoInfo> entry:titles.entrySet()){
            if(entry.getValue().title_secondCount==0){
                mDatas.remove(entry.getKey().intValue());
                notifyItemRemoved(entry.getKey());
                notifyItemRangeChanged(entry.getKey(),mDatas.size()-entry.getKey());
            }
        }

        // Re-keys the remaining titles by their current positions.
        titles.clear();
        // Positions have shifted after removals, so the map is rebuilt from scratch.
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).type==TITLE){
                titles.put(i,mDatas.get(i));
            }
        }
    }

    /**
     * Returns the position of the first title, searching from the highest position down, whose
     * time equals the reformatted value, or -1 if none matches.
     */
    private int findParentPosition(String time){
        int result=-1;
        time= TimeUtils.getStringMillisByFormat(time, "yyyy年MM月dd日");
        for(Map.Entry<Integer,UploadPhotoInfo> entry:titles.entrySet()){
            if(TextUtils.equals(entry.getValue().time,time)){
                result=entry.getKey();
                  break;
            }
        }
        return  result;
    }

    private void setTitleState(int parentId){
        // Counts the checked NORMAL entries in the title's range. Example: 2 of 3 checked sets
        // allCheck to false, and 3 of 3 sets it to true.
        int secondCount=mDatas.get(parentId).title_secondCount;
        int num=0;
        for(int i=parentId+1;i<parentId+secondCount+1;i++){
            if(i<mDatas.size()){
                if(mDatas.get(i).type==NORMAL){
                    if(mDatas.get(i).itemCheck){
                        num++;
                    }
                }
            }
        }

        if(num==secondCount){
            mDatas.get(parentId).allCheck=true;
        }else{
            mDatas.get(parentId).allCheck=false;
        }
        // Rebinds the header so its select or cancel label matches the new allCheck.
        notifyItemChanged(parentId);
    }

    public interface onItemCheckListener{
         void onItemCheckOrNot(boolean hasCheck);
         void itemClick(int position);
     }

    /**
     * Both arguments are ignored and the whole list is refreshed.
     */
    private void notifyNormalItem(int start,int count){
        notifyDataSetChanged();
    }

    /**
     * Marks the first entry whose id matches as the cover; other entries' flags are left alone and
     * nothing is redrawn.
     */
    public void setConvery(String coveryId){
        for (int i=0;i<mDatas.size();i++){
            if (TextUtils.equals(mDatas.get(i).id,coveryId)) {
                mDatas.get(i).isCover=true;
                break;
            }
        }
    }
}
