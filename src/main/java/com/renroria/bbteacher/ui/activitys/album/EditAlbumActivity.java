/*
 * Edits an existing album's title, cover and set of classes, and can delete the album. initData
 * reads the album from the intent, and getAlbumDetails fetches its details, which initBaseData
 * turns into baseline values (coverid_ori, albumTitle_ori, text_ori) and the initial UI. Title
 * edits, tag removals and results from the cover and class pickers change album and
 * selectedClasses, then call checkRightEnable, which enables the title bar's save action only when
 * the state differs from the baseline in an allowed way. Save and delete both post an
 * AlbumCreateOrDeleteEvent and close the screen on success.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.FlowTagLayout;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.LoadingButton;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.entity.AlbumCreateOrDeleteEvent;
import com.renroria.bbteacher.entity.NoticeSendToEntity;
import com.renroria.bbteacher.util.NoticeHelpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
* 编辑相册
* */
public class EditAlbumActivity extends BaseActivity implements ClearEditText.OnTextChangedListener {
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.iv_convey)
    ImageView ivConvey;
    @BindView(R.id.re_update_convey)
    RelativeLayout reUpdateConvey;
    @BindView(R.id.class_tag)
    FlowTagLayout classTag;
    @BindView(R.id.rl_sendto)
    LinearLayout rlSendto;
    @BindView(R.id.delete_album)
    LoadingButton deleteAlbum;
    @BindView(R.id.list_empty)
    ListEmptyView loadingPanel;
    /**
     * Request codes that tell onActivityResult which picker returned: the cover picker or the
     * class chooser.
     */
    private static final int REQUESTCOVERYCODE = 1;
    private static final int REQ_CHOOSES_CLASS = 2;
    private Album album;
    private DialogUtils dialogUtils;
    /**
     * Edge length in pixels of the square cover thumbnail, set to 30dp in initData and used for
     * both width and height.
     */
    private int imgWidth;
    //公告班级
    private ArrayList<NoticeSendToEntity> selectedClasses;
    private NoticeHelpUtils noticeHelpUtils;
    //原始数据，和最终选择数据，内容标题
    private String text = "";
    /**
     * Baselines captured when details load; checkRightEnable compares text, album.coverId and
     * album.ci_content against them to decide whether anything changed.
     */
    private String text_ori = "";
    private String coverid_ori = "";
    private String albumTitle_ori = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_edit_album);
    }

    @Override
    protected void initView() {
        dialogUtils = new DialogUtils();
        if (mPageTitle != null) {
            mPageTitle.setTitleName("编辑相册");
            mPageTitle.setMoreText("保存");
            // Save starts disabled and is only turned on by checkRightEnable once a valid change
            // exists.
            mPageTitle.setMoreTextEnable(false);
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    finish();
                }
            });

            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    updateAlbum();
                }
            });
        }

        deleteAlbum.setText("删除相册");
        classTag.setOnTagItemClick(new FlowTagLayout.OnTagItemClick() {
            @Override
            public void onEndItemClick() {

            }

            @Override
            public void onNormalItemClick(int position, String data) {
                // The tag layout reports a position; it is bounds-checked against selectedClasses
                // so a stale index cannot throw.
                if (selectedClasses != null && !selectedClasses.isEmpty() && position >= 0 && position < selectedClasses.size()) {
                    NoticeSendToEntity entity = selectedClasses.get(position);
                    if (entity != null) {
                        // Removing a tag removes that class and rebuilds text, e.g. removing B
                        // from [A, B] gives "A，". text_ori is left alone, so the removal counts as
                        // a change.
                        selectedClasses.remove(entity);
                        text = "";
                        int size = selectedClasses.size();
                        for (int i = 0; i < size; i++) {
                            NoticeSendToEntity entity_temp = selectedClasses.get(i);
                            text += entity_temp.class_name + "，";
                        }
                        setClassTagData();

                        checkRightEnable();
                    }
                }
            }
        });

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps retry the detail request only after a failure; taps while loading are
                // ignored.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getAlbumDetails();
                }
            }
        });
        // Title edits reach afterTextChanged, which keeps album.ci_content in step and rechecks
        // save.
        etName.setOnTextChangedListener(this);
    }

    @Override
    protected void initData() {
        imgWidth = DensityUtils.dp2px(app, 30);
        Intent intent = getIntent();
        if (intent != null) {
            // Every later method dereferences album, so a missing extra toasts and finishes before
            // any request is made.
            album = getIntent().getParcelableExtra("ALBUMCLASS");
        }
        if (album == null) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "相册信息获取失败");
            finish();
            return;
        }
        noticeHelpUtils = new NoticeHelpUtils();
        getAlbumDetails();
    }

    private void initBaseData() {
        // The cover id baseline comes from the intent's album, because the details response never
        // overwrites coverId.
        coverid_ori = album.coverId;

        if (!TextUtils.isEmpty(album.coverurl)) {
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.coverurl, imgWidth, imgWidth), ivConvey, R.drawable.pic_none, DensityUtils.dp2px(app, 2));
        }
        // The list is rebuilt from the server's classinfo on every successful load, so a retry
        // starts fresh.
        selectedClasses = new ArrayList<>();
        if (album.classinfo != null && !album.classinfo.isEmpty()) {
            List<Album.ClassinfoBean> classinfoBeans = album.classinfo;
            for (int i = 0; i < classinfoBeans.size(); i++) {
                NoticeSendToEntity noticeSendToEntity = new NoticeSendToEntity();
                noticeSendToEntity.class_id = classinfoBeans.get(i).cc_class;
                noticeSendToEntity.class_name = classinfoBeans.get(i).cc_classname;
                selectedClasses.add(noticeSendToEntity);
            }
            // Passing true makes this first join of class names the text_ori baseline. With no
            // classes, text and text_ori both stay "".
            getNoticeEntity(true);
        }
        albumTitle_ori = TextUtils.isEmpty(album.ci_content) ? "" : album.ci_content.trim();
        etName.setText(albumTitle_ori);
        // Puts the cursor at the end of the loaded title.
        etName.setSelection(albumTitle_ori.length());
    }

    //保存相册
    private void updateAlbum() {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<>(16);
        requestParams.put("ci_id", album.ci_id);

        // The title is sent only when it differs from the loaded, trimmed title.
        if (!TextUtils.equals(album.ci_content, albumTitle_ori)) {
            requestParams.put("content", album.ci_content);
        }
        // A cover id is sent whenever one is present, whether or not it changed.
        if (!TextUtils.isEmpty(album.coverId)) {
            requestParams.put("fid", album.coverId);
        }

        // Classes are sent only when the joined names differ from the baseline; reordering the
        // same classes also counts as a difference.
        if (!TextUtils.equals(text_ori, text)) {
            noticeHelpUtils.buildSendtoParams(requestParams, selectedClasses);
        }
        mCommCall = HttpApiUtils.post("v1/api/classimg/edit", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                HhixLog.e("updateAlbum: ", "" + data);
                mProgressDialog.dissMissProgressDialog();
                // Success requires the response data to be exactly "1". A null data becomes "null"
                // here and is treated as a failure.
                if (TextUtils.equals("1", "" + data)) {
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.save_succ));
                    // Event code 3 carries the edited album; delete posts code 2.
                    EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(3, album));
                    finish();
                } else {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.save_fail));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                mProgressDialog.dissMissProgressDialog();
            }
        });
    }

    //获取相册详细
    private void getAlbumDetails() {
        loadingPanel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) loadingPanel, View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> requestParams = new HashMap<>(16);
        requestParams.put("ci_id", album.ci_id);
        mCommCall = HttpApiUtils.get("v1/api/classimg/cimginfo", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                HhixLog.e("CLASSIMG_DETAILS_URL: ", "" + data);
                loadingPanel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) loadingPanel, View.GONE);

                // Fields are copied onto the existing album rather than replacing it, so ci_id and
                // coverId from the intent survive.
                Album album_temp = JSON.parseObject(data, Album.class);
                if (album_temp != null) {
                    album.classinfo = album_temp.classinfo;
                    album.files = album_temp.files;
                    album.ci_filenum = album_temp.ci_filenum;
                    album.ci_content = album_temp.ci_content;

                    // the file marked as cover supplies the cover url; videos use their thumbnail
                    for (Album.FilesBean file : album.files) {
                        if (file != null) {
                            if (TextUtils.equals(file.cf_cover, "1")) {
                                if (TextUtils.equals(file.cf_typedesc, "video")) {
                                    album.coverurl = file.cf_thumb;
                                } else {
                                    album.coverurl = file.cf_url;
                                }
                                break;
                            }
                        }
                    }
                    // The cover url is resolved before initBaseData runs, so the thumbnail can
                    // load on first display.
                    initBaseData();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                // The Failed state is what lets a tap on the panel retry.
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        });
    }


    @OnClick({R.id.re_update_convey, R.id.rl_sendto, R.id.delete_album})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.re_update_convey:
                Intent intent_edit_covery = new Intent(this, AlbumEditCoveryActivity.class);
                // The cover picker chooses from this album's files and returns its pick under
                // REQUESTCOVERYCODE.
                intent_edit_covery.putParcelableArrayListExtra("albumFile", album.files);
                startActivityForResult(intent_edit_covery, REQUESTCOVERYCODE);
                break;
            case R.id.rl_sendto:
                Intent intent = new Intent(this, ChooseClassActivity.class);
                // The current selection is handed to the chooser so it can show which classes are
                // already picked.
                intent.putParcelableArrayListExtra("selected_classes", selectedClasses);
                startActivityForResult(intent, REQ_CHOOSES_CLASS);
                startTransation();
                break;
            case R.id.delete_album:
                dialogUtils.showDelConfirmDialog(this, getString(R.string.album_sure_delete), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onOK() {
                        delete(album.ci_id);
                    }
                });
                break;
        }
    }

    private void delete(String albumId) {
        // The button is put in state 3 for the request and set back to 1 on either outcome.
        deleteAlbum.setState(3);
        // Inputs and save stay disabled while the delete request is pending, so no edit or save
        // can interleave with it.
        enableAll(false);
        Map<String, String> requestParams = new HashMap<>(16);
        requestParams.put("ci_id", albumId);
        HttpApiUtils.post("v1/api/classimg/delcimg", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                t("album_over");
                deleteAlbum.setState(1);
                enableAll(true);
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.delete_album_success));
                EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(2, album));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                deleteAlbum.setState(1);
                enableAll(true);
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
            }
        });
    }

    /**
     * Re-enabling goes through checkRightEnable rather than switching save on directly, so save
     * returns only if a valid change exists.
     */
    private void enableAll(boolean enable) {
        reUpdateConvey.setEnabled(enable);
        rlSendto.setEnabled(enable);
        deleteAlbum.setEnabled(enable);
        etName.setEnabled(enable);
        if (enable) {
            checkRightEnable();
        } else {
            mPageTitle.setMoreTextEnable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCOVERYCODE:
                    if (data != null) {
                        // A returned cover replaces both id and url; checkRightEnable then sees
                        // the id differ from coverid_ori.
                        album.coverId = data.getStringExtra("albumconverid");
                        album.coverurl = data.getStringExtra("albumconverurl");
                        if (!TextUtils.isEmpty(album.coverurl)) {
                            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.coverurl, imgWidth, imgWidth), ivConvey, R.drawable.pic_none, DensityUtils.dp2px(app, 2));
                        }
                        checkRightEnable();
                    }

                    break;
                case REQ_CHOOSES_CLASS:
                    // The chooser's list replaces the selection. Passing false rebuilds text but
                    // keeps text_ori, so the new choice is compared with the loaded one.
                    selectedClasses = data.getParcelableArrayListExtra("selected_classes");
                    getNoticeEntity(false);
                    checkRightEnable();
                    break;
            }
        }
    }

    /**
     * Example: the baseline cover is "c1" and only the title changes. Classes and cover are equal
     * but the title is not, so the else branch runs; with classes, a cover url and a non-empty
     * title all present, save is enabled. Removing every class makes text "" and disables it.
     */
    private void checkRightEnable() {
        if (!TextUtils.isEmpty(coverid_ori)) {
            if (TextUtils.equals(text, text_ori) && TextUtils.equals(album.coverId, coverid_ori) && TextUtils.equals(album.ci_content, albumTitle_ori)) {
                mPageTitle.setMoreTextEnable(false);
            } else {
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(album.coverurl) && !TextUtils.isEmpty(album.ci_content)) {
                    mPageTitle.setMoreTextEnable(true);
                } else {
                    mPageTitle.setMoreTextEnable(false);
                }
            }

        } else {
            // The album had no cover and still has none: the same rule applies without the cover
            // url check.
            if (TextUtils.isEmpty(album.coverId)) {
                if (TextUtils.equals(text, text_ori) && TextUtils.equals(album.ci_content, albumTitle_ori)) {
                    mPageTitle.setMoreTextEnable(false);
                } else {
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(album.ci_content)) {
                        mPageTitle.setMoreTextEnable(true);
                    } else {
                        mPageTitle.setMoreTextEnable(false);
                    }
                }
            } else {
                // The album had no cover and one is now chosen: save is enabled even when classes
                // and title are unchanged, since the cover itself is new.
                if (TextUtils.equals(text, text_ori) && TextUtils.equals(album.ci_content, albumTitle_ori)) {
                    mPageTitle.setMoreTextEnable(true);
                } else {
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(album.ci_content)) {
                        mPageTitle.setMoreTextEnable(true);
                    } else {
                        mPageTitle.setMoreTextEnable(false);
                    }
                }
            }
        }
    }

    /**
     * Joins class names with "，" after each one, e.g. [A, B] gives "A，B，". This string is what
     * change detection compares.
     */
    private void getNoticeEntity(boolean isFirst) {
        text = "";
        int size = selectedClasses.size();
        for (int i = 0; i < size; i++) {
            NoticeSendToEntity entity = selectedClasses.get(i);
            text += entity.class_name + "，";

        }
        if (isFirst) {
            text_ori = text;
        }
        setClassTagData();
    }

    /**
     * A list is always passed, empty when there are no classes, so removing the last tag clears
     * the layout.
     */
    private void setClassTagData() {
        if (selectedClasses != null && !selectedClasses.isEmpty()) {
            int size = selectedClasses.size();
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                NoticeSendToEntity classEntity = selectedClasses.get(i);

                tags.add(classEntity.class_name);
            }
            classTag.setTags(tags);
        } else {
            List<String> tags = new ArrayList<>();
            classTag.setTags(tags);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The title is stored trimmed, matching the trimmed baseline, so adding only spaces does
        // not count as a change.
        if (TextUtils.isEmpty(s)) {
            album.ci_content = "";
        } else {
            album.ci_content = s.toString().trim();
        }
        checkRightEnable();
    }

}
