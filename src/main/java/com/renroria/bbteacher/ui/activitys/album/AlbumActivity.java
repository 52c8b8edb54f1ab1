/*
 * Shows a paged list of albums, scoped to one class when the intent carries a class id, and lets
 * the user open an album or start creating one. Pages of 20 come from the class image list
 * endpoint. Each album gets a cover picked from its files before the rows go to the base list
 * handling. The add button in the title bar and the empty-state button both check a permission
 * endpoint before opening the create screen. Event bus subscribers keep the list in step with
 * edits made on other screens: they reload it, replace an item or remove one. The field curpage is
 * shared by paging, failure rollback and retry.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.entity.AlbumCreateOrDeleteEvent;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.adapter.AlbumAdapterNew;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:班级相册
 */

public class AlbumActivity extends BaseListActivity<Album, AlbumAdapterNew> implements CommonRecyclerAdapter.OnItemClickListener<Album> {
    /**
     * Taken from the intent in initView; when non-null it selects the class-specific title and the
     * "classalbum_" tracking keys instead of the "album_" ones.
     */
    private ClassEntity classEntity;
    /**
     * Optional class id from the intent; when empty, the "cid" parameter is left out of both the
     * permission check and the list request.
     */
    private String classId;

    /**
     * One-based number of the page last requested: it is reset to 1 on refresh, advanced before a
     * load-more request, and moved back if that request fails.
     */
    private int curpage = 1;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking keys differ depending on whether the screen was opened for a specific class.
        if (classEntity != null) {
            BehaviourUtils.track("classalbum_list_page_1");
        } else {
            BehaviourUtils.track("album_list_page_1");
            mPageTitle.setTitleName(R.string.class_album);
        }
    }

    public LinearLayoutManager getManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initView() {
        super.initView();
        classId = getIntent().getStringExtra("class_id");

        classEntity = getIntent().getParcelableExtra("class_entity");
        if (classEntity != null) {
            mPageTitle.setTitleName(classEntity.class_name + "的" + getString(R.string.class_album));
        } else {
            mPageTitle.setTitleName(R.string.class_album);
        }
        // Both creation entry points, this title button and the empty-state label below, go
        // through getHasOneAuth, so the create screen opens only after the server grants
        // permission.
        mPageTitle.setMoreText(R.drawable.header_add, getString(R.string.add_title));
        mPageTitle.setMoreListener(new PageTitleView.IClick() {

            @Override
            public void onClick() {
                if (classEntity != null) {
                    BehaviourUtils.track("classalbum_list_xinjian");
                } else {
                    BehaviourUtils.track("album_list_xinjian");
                    mPageTitle.setTitleName(R.string.class_album);
                }
                getHasOneAuth();
            }
        });
        mRootStateView.setEmptyBackResource(R.drawable.no_photoalbum_icon);
        mRootStateView.setEmptyText(getString(R.string.no_album));
        mRootStateView.setEmptyText2(getString(R.string.create_album));
        TextView mLabelDes2 = mRootStateView.getmLabelDes2();
        if (mLabelDes2 != null) {
            mLabelDes2.setBackgroundResource(R.drawable.shape_bg_nochild);
            mLabelDes2.setTextColor(ContextCompat.getColor(this, R.color.theme_blue));
            // Padding of 42dp left and right and 10dp top and bottom, converted to pixels for the
            // current screen density.
            int gap1 = DensityUtils.dp2px(this, 10);
            int gap2 = DensityUtils.dp2px(this, 42);
            mLabelDes2.setPadding(gap2, gap1, gap2, gap1);
            mLabelDes2.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    track(classEntity == null ? "album_list_xinjiannull" : "classalbum_list_xinjiannull");
                    getHasOneAuth();
                }
            });
        }
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        // Retry from the failure view: if page 1 failed it reloads from scratch (type 2);
        // otherwise it asks again for the next page (type 3). For example, if page 3 failed, the
        // rollback set curpage back to 2, and the retry advances it to 3 again.
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                if (curpage == 1) {
                    getAlbumList(2);
                } else {
                    getAlbumList(3);
                }
            }
        };
    }

    @Override
    protected AlbumAdapterNew getAdapter() {
        // Card width is the screen width minus 48dp of margins, and the height keeps a 16:9 ratio.
        // On a 1080px-wide screen at 3x density: 1080 - 144 = 936 wide, and 936 / 16 * 9 = 526.5,
        // which the int cast truncates to 526.
        float size = app.getScreenSize().screenWidth - DensityUtils.dp2px(app, 48);
        float viewHeight = (size / 16) * 9;
        mCRAdapter = new AlbumAdapterNew(this, mDataList, (int) size, (int)viewHeight,
                mUser != null ? mUser.user_id : "");
        return (AlbumAdapterNew) mCRAdapter;
    }

    @Override
    protected void initData() {
        mCRAdapter.setOnItemClickListener(this);
        //第一次进来没数据时直接显示正在加载界面
        changeToLoadingState();
        getAlbumList(2);
    }

    /**
     * Shows a progress dialog and asks the server whether the user has auth "3", scoped to classId
     * when one is set. If "isauth" is true it opens AlbumCreateActivity, passing the class entity
     * along. Otherwise it shows the server's "message" in a one-button dialog. When the response
     * is empty or is not valid JSON, the dialog is closed and nothing else happens.
     */
    private void getHasOneAuth() {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("auth", "3");
        if (!TextUtils.isEmpty(classId)) {
            requestParams.put("cid", classId);
        }
        mCommCall = HttpApiUtils.get("v1/api/mingroup/hasoneauth", requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String errorCode) {
                        HhixLog.e("getHasOneAuth: " + data);
                        mProgressDialog.dissMissProgressDialog();
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                boolean isauth = jsonObject.optBoolean("isauth");
                                if (isauth) {
                                    Intent intent = new Intent(AlbumActivity.this, AlbumCreateActivity.class);
                                    if (classEntity != null) {
                                        intent.putExtra("class_entity", classEntity);
                                    }
                                    startActivity(intent);
                                    startTransation();
                                } else {
                                    String msg = jsonObject.optString("message");
                                    mProgressDialog.showSingleBtnDialog(AlbumActivity.this, msg, TAG, null);
                                }

                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg, Throwable throwable, ProxyInfo proxyInfo) {
                        mProgressDialog.dissMissProgressDialog();
                        // On a network or server failure the progress dialog is closed and the
                        // error message is shown as a toast.
                        ToastUtils.showIconCenter(R.drawable.toast_false, msg);
                    }
                });

    }


    /**
     * loadType 1 or 2 means a refresh starting at page 1, and 3 means the next page. Any other
     * value sends curpage unchanged.
     */
    private void getAlbumList(final int loadType) {
        if (loadType == 2 || loadType == 1) {
            curpage = 1;
        } else if (loadType == 3) {
            curpage = curpage + 1;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            params.put("cid", classId);//班级Id
        }
        params.put("curpage", curpage + "");//页码
        // Page size is 20 records per request.
        params.put("limit", "20");//是查询记录条数
        mCommCall = HttpApiUtils.get("v1/api/classimg/cimglist", params, new ResultListCallBack<Album>(Album.class) {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t, ProxyInfo mProxy) {
                // Reports the failure to the base list handling, telling it whether the failed
                // load was a refresh (types 1 and 2) or a load-more.
                dealStateAfterRefreshOrLoadMore(null, false, loadType == 2 || loadType == 1, false);
                //失败后加载更多时页码需要回退
                if (loadType == 3) {
                    curpage = curpage - 1;
                }
                // Keeps the rollback from leaving the page number below 1.
                if (curpage < 1) {
                    curpage = 1;
                }
            }

            @Override
            public void onSuccess(String url, List<Album> dataList, String msg) {
                // Derives each album's cover from the first file whose cf_cover is "1": a video
                // uses its thumbnail, any other type uses its file URL, and that file's id becomes
                // coverId. Albums with no such file keep the coverurl they arrived with.
                if (dataList != null) {
                    for (Album temp : dataList) {
                        if (temp.files != null && !temp.files.isEmpty()) {
                            for (Album.FilesBean file : temp.files) {
                                if (file != null) {
                                    if (TextUtils.equals(file.cf_cover, "1")) {
                                        if (TextUtils.equals(file.cf_typedesc, "video")) {
                                            temp.coverurl = file.cf_thumb;
                                        } else {
                                            temp.coverurl = file.cf_url;
                                        }
                                        temp.coverId = file.cf_id;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Hands the rows to the base list handling; for types 1 and 2 both flags say this
                // was a refresh.
                dealStateAfterRefreshOrLoadMore(dataList, loadType == 2 || loadType == 1,
                        loadType == 2 || loadType == 1, true);
            }
        });
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    //相册内容变化后刷新对应条目
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onItemChanged(Album entity) {
        // Finds the item using Album.equals over the current list and puts the received album in
        // that row.
        int position = getPositionInList(entity);
        ((AlbumAdapterNew) mCRAdapter).setItem(position, entity);
    }

    /**
     * Runs on the main thread. Type 1 (create) reloads the first page, but only when the event
     * carries no album. Type 2 removes the matching item. Types 3 and 4 both replace the matching
     * item in place. Types 2 to 4 are ignored when they carry no album.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAlbumCreateOrDeleteEvent(AlbumCreateOrDeleteEvent event) {
        if (event.type == 1) {//新建
            if (event.album == null) {
                getAlbumList(2);
            }
        } else if (event.type == 2) {
            Album album = event.album;
            if (album != null) {
                deleteDataLocal(event);
            }
        } else if (event.type == 3) {
            Album album = event.album;
            if (album != null) {
                updateDataLocal(event);
            }
        } else if (event.type == 4) {
            Album album = event.album;
            if (album != null) {
                updateDataLocal(event);
            }
        }
    }

    private void deleteDataLocal(final AlbumCreateOrDeleteEvent event) {
        // Removes the row at the position where the event's album is found in the list.
        int position = getPositionInList(event.album);
        mCRAdapter.removeItem(position);
    }

    private void updateDataLocal(final AlbumCreateOrDeleteEvent event) {
        int position = getPositionInList(event.album);
        // The range check skips the update when the album is not in the list, where the lookup
        // returns -1.
        if (position >= 0 && position < mDataList.size()) {
            ((AlbumAdapterNew) mCRAdapter).setItem(position, event.album);
        }
    }

    /**
     * Linear search using Album.equals; returns the first matching index, or -1 when the album is
     * not found or the list is empty.
     */
    private int getPositionInList(Album album) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).equals(album)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A pull-up gesture requests the page after curpage.
        getAlbumList(3);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getAlbumList(2);
    }

    @Override
    public void onItemClick(int position, Album data) {
        // Opens the album detail screen and passes the tapped album under "ALBUMCLASS", the same
        // key the create screen uses for a newly created album.
        BehaviourUtils.track("album_list_kapian");
        if (data != null) {
            Intent intent = new Intent(app, AlbumDetailNewActivity.class);
            intent.putExtra("ALBUMCLASS", data);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, Album data) {

    }

    @Override
    protected DividerConfig dividerConfig() {
        // The same 12dp gap is used above and below the list and between items in both directions.
        int gap = DensityUtils.dp2px(this, 12);
        return new DividerConfig().bottomGap(gap)
                .topGap(gap)
                .horizontalDividerWidth(gap)
                .verticalDividerHeight(gap);
    }
}
