/*
 * Shows the photos and videos of an album, passed in by the caller, as a three-column grid with
 * date header cells, and returns the tapped item as the album's new cover. initData reads the
 * Album.FilesBean list from the intent. changeDataType turns it into UploadPhotoInfo entries, with
 * a header inserted before the first file of each day, and the adapter receives the result.
 * Tapping a file cell puts its cover URL and id into the result intent and finishes the activity.
 * initData writes through albumPhotoAdapter, so it relies on getAdapter having created it first.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.ui.adapter.AlbumPhotoAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AlbumEditCoveryActivity extends BaseListActivity<UploadPhotoInfo, AlbumPhotoAdapter> implements
        CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo> {
    private GridLayoutManager manager;
    private List<Album.FilesBean> filesBeans = new ArrayList<>();
    private AlbumPhotoAdapter albumPhotoAdapter;
    /**
     * Column count shared by the grid layout manager and the adapter's cell width calculation.
     */
    public static final int SPANCOUNT = 3;

    @Override
    protected void initView() {
        super.initView();
        if (mPageTitle != null) {
            mPageTitle.setTitleName("编辑封面");
            mPageTitle.hideMoreBtn();
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    AlbumEditCoveryActivity.this.finish();
                }
            });
        }
        initRecyclerView();
    }

    @Override
    protected AlbumPhotoAdapter getAdapter() {
        // Cell width is the screen width minus 6dp of divider space, split evenly across the
        // columns with integer division; on a 1080px screen at 3x density that gives (1080 - 18) /
        // 3 = 354px.
        int w = (BaseApplication.getInstance().getScreenSize().screenWidth - DensityUtils
                .dp2px(app, 6)) / SPANCOUNT;
        albumPhotoAdapter = new AlbumPhotoAdapter(this, mDataList, w, SPANCOUNT);
        albumPhotoAdapter.setOnItemClickListener(this);
        mCRAdapter = albumPhotoAdapter;
        return albumPhotoAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        manager = new GridLayoutManager(app, SPANCOUNT);
        return manager;
    }

    @Override
    protected DividerConfig dividerConfig() {
        int dividerWidth = DensityUtils.dp2px(app, 3);
        return new DividerConfig()
                .bottomGap(DensityUtils.dp2px(app, 12))
                .horizontalDividerWidth(dividerWidth)
                .verticalDividerHeight(dividerWidth);
    }

    private void initRecyclerView() {
        initLoadingPan();
    }

    private void initLoadingPan() {
        mRootStateView.setEmptyBackResource(R.drawable.no_photoalbum_icon);
        // The empty state is set up front; initData later calls changeToSuccessState with a flag
        // that says whether the list is empty.
        mRootStateView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) mRootStateView, View.VISIBLE);
        mRootStateView.setBackgroundColor(Color.WHITE);
        mRootStateView.setEmptyText("该相册暂无图片");
        mRootStateView.setEmptyButtonText("");
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            // Left empty, so tapping the failure state retries nothing.
            @Override
            public void onFailStateClick() {
            }
        };
    }

    @Override
    protected void initData() {
        // The caller supplies the files under the albumFile extra; a missing extra gives null and
        // takes the empty branch.
        filesBeans = getIntent().getParcelableArrayListExtra("albumFile");
        if (filesBeans != null && filesBeans.size() != 0) {
            List<UploadPhotoInfo> phList = changeDataType(filesBeans);
            albumPhotoAdapter.setNewDatas(phList);
            // The flag is true only when mDataList holds no entries after the new data is set.
            changeToSuccessState(mDataList.size() != 0 ? false : true);

        } else {
            changeToSuccessState(true);
        }
    }

    /**
     * Maps each formatted day to the index, within the file list, of the first file on that day;
     * insertion order is kept so headers can later be added from the last day backwards.
     */
    private LinkedHashMap<String, Integer> lhm = new LinkedHashMap<>();

    private List<UploadPhotoInfo> changeDataType(List<Album.FilesBean> filesBeans) {
        List<UploadPhotoInfo> temp = new ArrayList<>();
        if (filesBeans == null || filesBeans.isEmpty()) {
            return temp;//防止list为空会造成的空指针异常
        } else {
            // lhm is a field reused across calls, so it must be emptied before a new list is
            // grouped.
            lhm.clear();
            temp.clear();
        }

        for (int j = 0; j < filesBeans.size(); j++) {
            UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
            uploadPhotoInfo.extendName = FileManager.getExtensionName(filesBeans.get(j).cf_title);
            uploadPhotoInfo.url = filesBeans.get(j).cf_url;
            uploadPhotoInfo.id = filesBeans.get(j).cf_id;
            uploadPhotoInfo.time = filesBeans.get(j).cf_date;
            // Type 0 marks a file cell and type 1 marks a header cell built below; onItemClick
            // acts only on type 0.
            uploadPhotoInfo.type = 0;
            if (TextUtils.equals(filesBeans.get(j).cf_typedesc, "video")) {
                uploadPhotoInfo.fileType = FileType.VIDEO;
                uploadPhotoInfo.cf_thumb = filesBeans.get(j).cf_thumb;
            } else {
                uploadPhotoInfo.fileType = FileType.IMG;
            }
            uploadPhotoInfo.duration = filesBeans.get(j).cf_length;
            // Files are grouped by calendar day, so files with the same date string share one
            // header.
            String time = TimeUtils.getStringMillisByFormat(filesBeans.get(j).cf_date, "yyyy年MM月dd日");
            // Only the first index seen for a day is kept, so a day that comes back after a
            // different day gets no second header.
            if (!lhm.containsKey(time) && !lhm.containsValue(j)) {
                lhm.put(time, j);
            }
            temp.add(uploadPhotoInfo);
        }

        //采用LinkedHashmap的反向迭代器，能够保持根据时间在添加头条数据的时候，防止数据错乱
        ListIterator<Map.Entry<String, Integer>> lhmEntry = new ArrayList<>(lhm.entrySet())
                .listIterator(lhm.size());//list为LinkedHashmap entrySet得到的结果
        if (lhmEntry != null) {
            // Inserting from the largest index down keeps the smaller stored indices valid: with
            // days starting at indices 0 and 3 in f0..f4, the header goes in at 3 first and then
            // at 0, giving header, f0, f1, f2, header, f3, f4.
            while (lhmEntry.hasPrevious()) {
                Map.Entry<String, Integer> entry = lhmEntry.previous();
                System.out.println(entry.getKey() + ":" + entry.getValue());
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.type = 1;
                uploadPhotoInfo.time = entry.getKey();
                temp.add(entry.getValue(), uploadPhotoInfo);
            }
        }
        return temp;
    }

    @Override
    public void onItemClick(int position, UploadPhotoInfo data) {
        // Null items and header cells are ignored, so only a file cell ends the screen.
        if (data != null && data.type == 0) {
            Intent intent = new Intent();
            // A video returns its thumbnail URL as the cover, and a photo returns its own URL.
            if (mDataList.get(position).fileType==FileType.VIDEO) {
                intent.putExtra("albumconverurl", data.cf_thumb);
            } else {
                intent.putExtra("albumconverurl", data.url);
            }
            // The caller receives the cover URL under albumconverurl and the file id under
            // albumconverid, together with RESULT_OK.
            intent.putExtra("albumconverid", data.id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemLongClick(int position, UploadPhotoInfo data) {

    }


}
