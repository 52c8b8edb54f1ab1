/*
 * Builds the shared compose screen for a class notice or task, holding a title, a body, one link,
 * up to nine photos or videos, one voice clip, up to three cloud files, one courseware item and
 * the chosen recipients. Subclasses supply an extra layout through getExtendViewId and do the
 * final submit in gotoCreate2Server. onCreate reads the arguments, and onCreateView inflates and
 * binds the views, then runs initView before initData. Pickers and viewers hand their results back
 * through onActivityResult into the shared lists. Submitting goes through doCommitToService, then
 * optional compression, then a config request, then the upload manager's callbacks, and ends in
 * gotoCreate2Server on the UI thread.
 */
package com.renroria.bbteacher.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.utils.ThreadUtils;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.AddFileCustomDialog;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.entity.CourseWareEntity;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.fileopen.FileOpenActivity;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.imagepicker.ui.ImageGridActivity;
import com.hhixtech.lib.luban.LuBanUtils;
import com.hhixtech.lib.luban.MediaCompressListener;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadInterface;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadManager;
import com.hhixtech.lib.reconsitution.entity.AliConfigBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.present.common.CommonContract;
import com.hhixtech.lib.reconsitution.present.common.ConfigPresent;
import com.hhixtech.lib.ui.activitys.CourseWareActivity;
import com.hhixtech.lib.ui.activitys.HyperWebViewActivity;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.ui.adapter.CreatePhotoAdapter;
import com.hhixtech.lib.utils.CheckAudioPermission;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.FileUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.IntentUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.video.FileVideoPlayerActivity;
import com.hhixtech.lib.views.EditTextWithScrollView;
import com.hhixtech.lib.views.GridDividerItemDecoration;
import com.hhixtech.lib.views.HorizontalRecyclerView;
import com.hhixtech.lib.views.NoticeAddFileView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.audioplayer.AudioPlayerView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.activitys.home.NoticeSendToActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudFileActivity;
import com.renroria.bbteacher.ui.adapter.CreateClassAdapter;
import com.renroria.bbteacher.ui.adapter.NoticeFileAdapter;
import com.renroria.bbteacher.ui.adapter.PopTemplateTitleAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.util.NoticeHelpUtils;
import com.renroria.bbteacher.util.PopSelectViewUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import online.bugfly.kim.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * <p>
 * 描述：基类的简单Fragment封装，写了fragment可以继承此类
 * </p>
 */

public abstract class BaseCreateFragment extends BaseFragment implements AliUploadInterface, CommonContract.IGetConfigView<String> {
    protected Unbinder unbinder;
    /**
     * Holds the base layout, with the subclass layout already inflated into its fl_extend
     * container.
     */
    protected View mRootView;
    @BindView(R.id.page_title)
    PageTitleView pageTitle;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_title_more)
    ImageView etTitleMore;
    @BindView(R.id.et_content)
    EditTextWithScrollView etContent;
    @BindView(R.id.notice_url_layout)
    LinearLayout noticeUrlLayout;
    @BindView(R.id.tv_url_title)
    TextView tvUrlTitle;
    @BindView(R.id.url_del)
    ImageView urlDel;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    /**
     * Title of the attached link, filled in the background by UrlTitleTask or taken from a loaded
     * notice.
     */
    protected String strUrlTitle = "";
    /**
     * An empty value means no link is attached; the take_url action refuses to add a second link
     * while this is non-empty.
     */
    protected String strUrl = "";
    @BindView(R.id.btn_more)
    TextView btnMore;
    @BindView(R.id.photo_list)
    RecyclerView photoList;
    @BindView(R.id.tv_content)
    TextView tvCourseContent;
    @BindView(R.id.notice_course_layout)
    LinearLayout noticeCourseLayout;
    @BindView(R.id.iv_del)
    ImageView ivCourseDel;
    @BindView(R.id.audio_view)
    AudioPlayerView audioView;
    /**
     * Created in initView; nothing else in this class reads it, so it is left for subclasses.
     */
    protected NoticeHelpUtils helpUtils = null;

    /**
     * Shows the template-title popup; its list and adapter are set in initData, depending on
     * moduleType.
     */
    protected PopSelectViewUtils<String> popSelectViewUtils = null;
    @BindView(R.id.btn_voice)
    TextView btnVoice;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.class_list)
    HorizontalRecyclerView classList;
    @BindView(R.id.btn_photo)
    TextView btnPhoto;
    @BindView(R.id.btn_video)
    TextView btnVideo;
    @BindView(R.id.btn_course)
    TextView btnCourse;
    @BindView(R.id.tv_class_count)
    TextView tvClassCount;
    @BindView(R.id.add_member_layout)
    LinearLayout addMemberLayout;
    @BindView(R.id.cloud_file_layout)
    LinearLayout cloudFileLayout;
    /**
     * Notice template titles. initData builds them on each call, with the current date put in
     * front of the first entry.
     */
    protected ArrayList<String> noticeTempTitles = new ArrayList<>();
    /**
     * Task template titles, built the same way as the notice list and chosen when moduleType is 2.
     */
    protected ArrayList<String> taskTempTitles = new ArrayList<>();
    protected String strTitle = "";
    protected String strContent = "";
    /**
     * Set by initListViewManager before initData passes it to CreatePhotoAdapter, so initView has
     * to run first or the grid cells get width 0.
     */
    protected int photoWidth = 0; //图片的宽度
    /**
     * Only written, from ann_fixtime, when changeDetailDataToCreate copies an existing notice.
     */
    protected long longEndTime = 0;//定时时间

    /**
     * The single voice clip. It counts as present only when filePath is non-empty and duration is
     * above zero, the same test used by btn_voice and setTransDataToView.
     */
    protected UploadPhotoInfo mAudioData = new UploadPhotoInfo();
    /**
     * Photos and videos in grid order. Entries with a url already exist on the server; entries
     * with only a filePath are local and still need compressing and uploading.
     */
    protected List<UploadPhotoInfo> mPhotoDatas = new ArrayList<>();
    protected CreatePhotoAdapter mPhotoAdapter = null;
    /**
     * Rebuilt by each doCommitToService call and handed to the upload manager once the config
     * arrives, so it must not change while an upload is running.
     */
    protected List<UploadPhotoInfo> photoAndVoiceDatas = new ArrayList<>();
    /**
     * The camera tile shown as the grid footer; setPhotoFooterView removes it once the limit is
     * reached and puts it back below that.
     */
    protected ImageView photoFooterView = null;
    /**
     * Limits server and local media together: chooseMedia subtracts the items already on the
     * server from this number.
     */
    protected final static int PHOTO_LIMIT = 9;
    protected final static int FILE_LIMIT = 3;//文件数量限制
    protected final static int REQUEST_CODE_SELECT = 1200;
    protected final static int REQUEST_FILE_SELECT = 1210;
    /**
     * Request code for the recipient screen; its result replaces the checked children, teachers
     * and classes.
     */
    protected final static int NOTICE_SENDTO = 2002;

    /**
     * Stored before the camera permission request and read again in hasPermissionsDo, because the
     * grant arrives later in a separate callback.
     */
    protected boolean isTakeVideo = false;
    /**
     * Set from the picker result and passed to compressPic when the form is submitted.
     */
    protected boolean isOri = false; //是否原图


    /**
     * Cloud files attached to the form, at most FILE_LIMIT of them, as the take_file action
     * enforces.
     */
    protected ArrayList<CloudFileEntity> mPanFileDatas = new ArrayList<>();
    protected NoticeFileAdapter mPanFileAdapter = null;
    /**
     * Selected classes shown as tags. Removing one also drops every checked child and teacher
     * whose class_id matches.
     */
    protected ArrayList<ClassEntity> mClassTags = new ArrayList<>();
    protected CreateClassAdapter classAdapter = null;
    /**
     * Checked children; together with mTeachers their count is what setClassCount displays.
     */
    protected ArrayList<CommUserEntity> mCheckedChilds = new ArrayList<>();
    protected ArrayList<CommUserEntity> mTeachers = new ArrayList<>();
    /**
     * Preselected class from the arguments; setClassData turns it into the first tag.
     */
    protected ClassEntity classEntity = null;
    /**
     * Recording panel, inflated again each time the voice dialog opens; onPause forwards to the
     * most recent one.
     */
    protected NoticeAddFileView moreLayout;
    /**
     * Request code for the photo preview, which can delete items and return the remaining list.
     */
    protected final static int REQ_DELETE_PHOTO = 1;
    /**
     * Container that receives the subclass layout from getExtendViewId.
     */
    protected FrameLayout mExtendLayout;
    /**
     * A non-null value means courseware is attached; btn_course refuses a second selection and
     * iv_del clears it.
     */
    protected CourseWareEntity courseWareEntity;
    protected final static int REQUEST_COURSE_SELECT = 1220;

    /**
     * Existing notice from the arguments, copied into the form by changeDetailDataToCreate and
     * setTransDataToView.
     */
    protected NoticeDetailEntity noticeDetailEntity;
    protected NoticeAddFileView.VoiceRecordListener voiceRecordListener = null;

    /**
     * 1 selects notice templates and notice tracking, and 2 selects task templates and appends
     * courseware content to the body. It is also sent as filter_type, and with any other value no
     * template popup is set up.
     */
    protected int moduleType = 1;
    /**
     * 选择发送对象请求
     */
    protected final static int CHOOSE_FREQUENCY_SENDTO = 2003;
    /**
     * 阿里上传唯一组成标识
     */
    protected String unitId;

    /**
     * Reports back to this fragment through the AliUploadInterface callbacks at the end of the
     * file.
     */
    protected AliUploadManager aliUploadManager;
    /**
     * Compresses local photos and videos before upload; its video compression is cancelled when
     * the loading dialog of type 2 is dismissed.
     */
    protected LuBanUtils luBanUtils;
    /**
     * Handles taps on cloud file rows. Positions outside the list are ignored, the delete icon
     * removes the row and hides the section once it is empty, and a tap on the row body opens
     * either the video player or the file viewer, depending on the file type.
     */
    protected OnItemClickListener onFileItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //删除或打开文件
            if (mPanFileDatas != null) {
                if (position >= 0 && position < mPanFileDatas.size()) {
                    switch (view.getId()) {
                        case R.id.iv_del:
                            mPanFileDatas.remove(position);
                            if (mPanFileAdapter != null) {
                                mPanFileAdapter.notifyDataSetChanged();
                            }
                            cloudFileLayout.setVisibility(mPanFileDatas.isEmpty() ? View.GONE : View.VISIBLE);
                            break;
                        case R.id.lin_item_notice_file_content:
                            CloudFileEntity entry = mPanFileDatas.get(position);
                            if (entry != null) {
                                Intent fileIntent = new Intent(getActivity(), entry.isVideoType() ? FileVideoPlayerActivity.class : FileOpenActivity.class);
                                fileIntent.putExtra("file_entry", entry);
                                if (entry.isVideoType())
                                    FileVideoPlayerActivity.startOpenVideo(getActivity(), fileIntent, false);
                                else
                                    FileOpenActivity.startOpenFile(getActivity(), fileIntent, false);
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
    /**
     * Content-view height, measured once on the first layout pass and then reused as the full
     * height when detecting the keyboard.
     */
    private int screenHeight = 0;
    /**
     * Latest link-title fetch, kept so that a newer submit or onDestroy can cancel it.
     */
    private UrlTitleTask urlTitleTask = null;
    private PopTemplateTitleAdapter mPopAdapter = null;

    /**
     * Must be called before onCreateView, because initData reads moduleType to choose the template
     * list.
     */
    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the fragment an initial upload tag, so stopTasks in onDestroy has a key even if
        // nothing was ever uploaded.
        unitId = System.nanoTime() + "_" + new Random().nextLong();
        if (getArguments() != null) {
            // Each of these arguments is optional; a missing one leaves the field at its default.
            classEntity = getArguments().getParcelable("class_entity");
            noticeDetailEntity = getArguments().getParcelable("notice_detail");

            // A cloud file passed in is attached up front, and initData then shows the file
            // section because the list is no longer empty.
            CloudFileEntity cloudFileEntity = getArguments().getParcelable("file_entry");
            if (cloudFileEntity != null) {
                mPanFileDatas.add(cloudFileEntity);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are not applied until the
        // fragment machinery attaches it.
        mRootView = inflater.inflate(R.layout.fragment_base_create, null);
        mExtendLayout = mRootView.findViewById(R.id.fl_extend);
        // Passing the container as root attaches the subclass layout inside it. Binding comes
        // after both inflations, so @BindView can reach views in either layout.
        inflater.inflate(getExtendViewId(), mExtendLayout);
        unbinder = ButterKnife.bind(this, mRootView);

        // initView must come first: it creates popSelectViewUtils, classAdapter, photoWidth and
        // photoFooterView, and initData uses all of them.
        initView();
        initData();
        return mRootView;
    }

    protected void initView() {
        luBanUtils = new LuBanUtils();
        // Default picker limit; chooseMedia lowers it by the number of server-side items before
        // each pick.
        ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT);
        aliUploadManager = new AliUploadManager();
        aliUploadManager.setAliUploadInterface(this);
        // The config request made at submit time lands in onGetConfigSuccess or onGetConfigFailed,
        // and the observer ties the presenter to this fragment's lifecycle.
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        helpUtils = new NoticeHelpUtils();
        // A template picked from the popup replaces the title. When it has an ellipsis
        // placeholder, the ellipsis is removed and the cursor goes where it stood: "ab…cd" becomes
        // "abcd" with the cursor at index 2. Titles without a placeholder put the cursor at the
        // end.
        popSelectViewUtils = new PopSelectViewUtils<>(getActivity(), new CommonRecyclerAdapter.OnViewClickListener.Stub<String>() {
            @Override
            public void onItemClick(int position, String titleStr) {
                if (titleStr != null) {
                    int sel = titleStr.length();
                    if (titleStr.contains("…")) {
                        sel = titleStr.indexOf("…");
                        titleStr = titleStr.replaceAll("…", "");
                    }
                    etTitle.setText(titleStr);
                    etTitle.requestFocus();
                    etTitle.setSelection(sel);
                    SoftInputUtil.showKeyboard(etTitle);
                }
            }
        });
        // Deleting from the player drops the clip, and tapping its progress area offers re-record
        // or delete.
        audioView.setEventListener(new AudioPlayerView.AudioPlayerEventListener() {
            @Override
            public void onClickDel() {
                clearAudioData();
            }

            @Override
            public void onClickProgress() {
                //更新语音
                showAudioEditDialog();
            }
        });
        audioView.showCloseBtn();
        initListViewManager();
    }

    /**
     * Empties the path and sets the duration to zero, which is what makes the clip count as absent
     * for btn_voice, setTransDataToView and doCommitToService, then stops and hides the player.
     */
    public void clearAudioData() {
        mAudioData.filePath = "";
        mAudioData.duration = 0;
        audioView.onPause();
        audioView.setVisibility(View.GONE);
    }

    protected void initData() {
        // A permission already granted at startup sets the flag here, so recording does not wait
        // for a grant callback.
        if (CheckAudioPermission.isHasPermission()) {
            hasRecordPermission = true;
        }
        noticeTempTitles.add(TimeUtils.getCurrentExactlyDate() + " 班级通知");
        noticeTempTitles.add("关于…的通知");
        noticeTempTitles.add("接送通知");
        noticeTempTitles.add("放假通知");
        noticeTempTitles.add("停课通知");
        noticeTempTitles.add("班级缴费通知");
        noticeTempTitles.add("考试通知");
        noticeTempTitles.add("家长会通知");

        taskTempTitles.add(TimeUtils.getCurrentExactlyDate() + " 教学拓展");
        taskTempTitles.add("教学拓展：练习");
        taskTempTitles.add("教学拓展：复习");
        taskTempTitles.add("教学拓展：预习");
        taskTempTitles.add("教学拓展：订正");
        taskTempTitles.add("教学拓展：听写");
        taskTempTitles.add("教学拓展：默写");
        taskTempTitles.add("教学拓展：背诵");
        // Only moduleType 1 or 2 sets up the template popup.
        if (moduleType == 1) {
            mPopAdapter = new PopTemplateTitleAdapter(getActivity(), noticeTempTitles);
            popSelectViewUtils.initPopSelectView(mPopAdapter, noticeTempTitles, getString(R.string.notice_pop_title));
        } else if (moduleType == 2) {
            mPopAdapter = new PopTemplateTitleAdapter(getActivity(), taskTempTitles);
            popSelectViewUtils.initPopSelectView(mPopAdapter, taskTempTitles, getString(R.string.task_pop_title));
        }

        //图片列表及添加按钮
        mPhotoDatas.clear();
        mPhotoAdapter = new CreatePhotoAdapter(getActivity(), mPhotoDatas, photoWidth);
        mPhotoAdapter.setOnViewClickListener(new CommonRecyclerAdapter.OnViewClickListener.Stub<UploadPhotoInfo>() {
            @Override
            public void onItemViewClick(View view, int position, UploadPhotoInfo photoInfo) {
                if (photoInfo != null) {
                    onClickPhotoItemView(view, position, photoInfo);
                }
            }
        });
        // The camera footer takes a single cell of the four-column grid instead of a full row.
        mPhotoAdapter.setGridFooterSpanSize(1);
        photoList.setAdapter(mPhotoAdapter);
        // Hides the keyboard before the bottom sheet so the two do not overlap.
        photoFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.hideSoftKeyBoard(getActivity());
                showTakeMediaDialog();
            }
        });
        mPhotoAdapter.setFooterView(photoFooterView);

        mPanFileAdapter = new NoticeFileAdapter(mPanFileDatas, onFileItemClickListener);
        mPanFileAdapter.setCanEdit(true);
        fileList.setAdapter(mPanFileAdapter);
        // Shows the file section only if the arguments already attached a file.
        cloudFileLayout.setVisibility(mPanFileDatas.isEmpty() ? View.GONE : View.VISIBLE);
        //初始化班级
        setClassData();
    }

    /**
     * None of this class's lifecycle methods call this. Until something calls it, the base buttons
     * have no click handlers, the text watchers are missing and voiceRecordListener stays null.
     */
    protected void initListener() {
        etTitleMore.setOnClickListener(onBaseClickListener);
        btnMore.setOnClickListener(onBaseClickListener);
        btnPhoto.setOnClickListener(onBaseClickListener);
        btnVideo.setOnClickListener(onBaseClickListener);
        btnVoice.setOnClickListener(onBaseClickListener);
        addMemberLayout.setOnClickListener(onBaseClickListener);
        noticeCourseLayout.setOnClickListener(onBaseClickListener);
        ivCourseDel.setOnClickListener(onBaseClickListener);
        btnCourse.setOnClickListener(onBaseClickListener);
        noticeUrlLayout.setOnClickListener(onBaseClickListener);
        urlDel.setOnClickListener(onBaseClickListener);
        etTitle.addTextChangedListener(textWatcher);
        etContent.addTextChangedListener(textWatcher);
        // Receives results from the recording panel. A finished recording with a path and a
        // positive length becomes mAudioData and is shown in the player; anything else clears the
        // clip.
        voiceRecordListener = new NoticeAddFileView.VoiceRecordListener() {
            @Override
            public void onFinishData(String record_path, long record_length) {
                mProgressDialog.dissMissFileDialog();
                if (!TextUtils.isEmpty(record_path) && record_length > 0) { //有语音
                    mAudioData.url = record_path;
                    mAudioData.filePath = record_path;
                    mAudioData.duration = record_length;
                    audioView.setAudioData(mAudioData);
                    audioView.setVisibility(View.VISIBLE);
                } else {
                    clearAudioData();
                }
            }

            @Override
            public void onFinish() {
                mProgressDialog.dissMissFileDialog();
            }

            @Override
            public boolean hasAudioPermission() {
                if (getActivity() != null)
                    return hasAudioAllPermission();
                return false;
            }

            @Override
            public boolean reqAudioPermission() {
                if (getActivity() != null)
                    requestAudio();
                return false;
            }

            @Override
            public void onError(Message msg) {
                // A message with what equal to 22 opens the settings prompt; a null message or any
                // other code only shows the generic recording-error toast.
                if (msg != null && msg.what == 22) {
                    if (getActivity() != null)
                        showDialogPermission((BaseActivity) getActivity());
                } else {
                    ToastUtils.show(R.string.str_im_recording_error);
                }
            }
        };
    }

    /**
     * Copies the str fields and the loaded lists into the views, usually after
     * changeDetailDataToCreate. The link section is only ever shown here and never hidden, and the
     * course section is rebuilt from noticeDetailEntity.kele.
     */
    protected void setTransDataToView() {
        etTitle.setText(strTitle);
        // Clears focus so the screen does not open with the keyboard pointed at the title.
        etTitle.clearFocus();
        etContent.setText(strContent);

        if (!TextUtils.isEmpty(strUrl)) {
            noticeUrlLayout.setVisibility(View.VISIBLE);
            tvUrl.setText(strUrl);
            tvUrlTitle.setText(strUrlTitle);
        }

        if (!TextUtils.isEmpty(mAudioData.filePath) && mAudioData.duration > 0) {
            audioView.setAudioData(mAudioData);
            audioView.setVisibility(View.VISIBLE);
        }
        // Refreshes the grid and then the footer, which disappears if the loaded notice already
        // holds nine items.
        if (mPhotoDatas != null && !mPhotoDatas.isEmpty()) {
            mPhotoAdapter.notifyDataSetChanged();
            setPhotoFooterView();
        }

        if (mPanFileDatas != null && !mPanFileDatas.isEmpty()) {
            cloudFileLayout.setVisibility(View.VISIBLE);
            mPanFileAdapter.notifyDataSetChanged();
        } else {
            cloudFileLayout.setVisibility(View.GONE);
        }

        if (noticeDetailEntity != null && noticeDetailEntity.kele != null) {
            noticeCourseLayout.setVisibility(View.VISIBLE);
            // Rebuilds a minimal courseware entity (id and title only) so that btn_course sees it
            // as attached and the course layout can open it by id.
            courseWareEntity = new CourseWareEntity();
            courseWareEntity.setId(noticeDetailEntity.kele.annf_fid);
            courseWareEntity.setTitle(noticeDetailEntity.kele.annf_title);
            tvCourseContent.setText(noticeDetailEntity.kele.annf_title);
        } else {
            noticeCourseLayout.setVisibility(View.GONE);
        }

        // Scrolls back to the top after the text has been filled in, so the form opens at its
        // start.
        mainSv.smoothScrollTo(0, 0);
    }

    /**
     * A tap on the image opens the preview with copies of the items. Each copy's id is its
     * filePath, the same key onActivityResult later uses to match the returned list. A tap on the
     * delete icon removes that position and recalculates the footer.
     */
    public void onClickPhotoItemView(View view, int position, UploadPhotoInfo photoInfo) {
        if (view.getId() == R.id.photo_iv) {
            Intent intent = new Intent(getActivity(), PictureShowActivity.class);
            intent.putExtra("pic_need_delete", true);
            intent.putExtra("pic_need_save_image", false);
            //传过去一个图片列表
            ArrayList<UploadPhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < mPhotoDatas.size(); i++) {
                UploadPhotoInfo item = mPhotoDatas.get(i);
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.filePath = item.filePath;
                uploadPhotoInfo.url = item.url;
                uploadPhotoInfo.id = item.filePath;
                uploadPhotoInfo.extendName = item.extendName;
                // Items with neither a local path nor a server url are left out of the preview.
                if (!TextUtils.isEmpty(mPhotoDatas.get(i).filePath)
                        || !TextUtils.isEmpty(mPhotoDatas.get(i).url)) {
                    list.add(uploadPhotoInfo);
                }
            }
            intent.putParcelableArrayListExtra("pic_path_list", list);
            intent.putExtra("pic_current_index", position);
            startActivityForResult(intent, REQ_DELETE_PHOTO); //删除和预览照片列表
        } else if (view.getId() == R.id.del_iv) {
            //删除照片
            mPhotoAdapter.getDatas().remove(position);
            mPhotoAdapter.notifyDataSetChanged();
            setPhotoFooterView();
        }
    }

    /**
     * Opens the gallery picker seeded with the local items and limited to what is left after
     * server items. With 3 server photos and 2 local ones, psize is 5, webImageNumber is 3, the
     * limit becomes 6, and the two local images arrive already selected.
     */
    private void chooseMedia(int outChooseEnum, int searchTypeEnum) {
        // Camera capture goes through the separate media dialog, so the picker hides its own
        // camera entry.
        ImagePicker.getInstance().setShowCamera(false);
        int psize = mPhotoDatas.size();
        if (psize >= PHOTO_LIMIT) {
            ToastUtils.show(getString(R.string.notice_photo_confirm));
        } else {
            Intent intent1 = new Intent(getActivity(), ImageGridActivity.class);
            ArrayList<ImageItem> images = new ArrayList<ImageItem>();
            int webImageNumber = 0; //去掉已经在服务器的图片剩余数量
            for (int i = 0; i < psize; i++) {
                UploadPhotoInfo photoInfo = mPhotoDatas.get(i);
                if (photoInfo != null) {
                    if (!TextUtils.isEmpty(photoInfo.url)) {
                        webImageNumber++;
                    } else {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = photoInfo.filePath;
                        imageItem.cosPath = photoInfo.cosPath;
                        imageItem.duration = photoInfo.duration;
                        imageItem.extendName = photoInfo.extendName;
                        imageItem.name = photoInfo.name;
                        imageItem.size = photoInfo.size;
                        images.add(imageItem);
                    }
                }
            }
            int selectPhotoNumber = PHOTO_LIMIT - webImageNumber;
            ImagePicker.getInstance().setSelectLimit(selectPhotoNumber);
            intent1.putParcelableArrayListExtra("IMAGES", images);
            // 1 for photos and 2 for videos, as passed in by btn_photo and btn_video.
            intent1.putExtra("out_choose_enum", outChooseEnum);
            intent1.putExtra("search_type_enum", searchTypeEnum);
            startActivityForResult(intent1, REQUEST_CODE_SELECT);
        }
    }

    /**
     * Sets up the layout managers for the class, photo and file lists, and sizes the photo cells.
     * Nested scrolling is switched off on each list, on API 21 and later, so the outer
     * NestedScrollView does all the scrolling.
     */
    protected void initListViewManager() {
        LinearLayoutManager llmClass = new LinearLayoutManager(getActivity());
        llmClass.setOrientation(LinearLayoutManager.HORIZONTAL);
        classList.setLayoutManager(llmClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            classList.setNestedScrollingEnabled(false);
        }
        classAdapter = new CreateClassAdapter(getActivity(), mClassTags);
        // Removing a class tag also removes every checked child and teacher whose class_id equals
        // that class's, then refreshes the count. The lists are filtered into copies and then
        // refilled.
        classAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener.Stub() {
            @Override
            public void onItemClick(int position, Object data) {
                if (mClassTags != null) {
                    if (position >= 0 && position < mClassTags.size()) {
                        ClassEntity entity = mClassTags.get(position);
                        if (entity != null) {
                            mClassTags.remove(entity);
                            classAdapter.notifyDataSetChanged();
                            if (mCheckedChilds != null && !mCheckedChilds.isEmpty()) {
                                ArrayList<CommUserEntity> itemList = new ArrayList<>();
                                int size = mCheckedChilds.size();
                                for (int i = 0; i < size; i++) {
                                    CommUserEntity itemEntity = mCheckedChilds.get(i);
                                    if (itemEntity != null && !itemEntity.class_id.equals(entity.class_id)) {
                                        itemList.add(itemEntity);
                                    }
                                }
                                mCheckedChilds.clear();
                                mCheckedChilds.addAll(itemList);
                            }
                            if (mTeachers != null && !mTeachers.isEmpty()) {
                                ArrayList<CommUserEntity> itemList = new ArrayList<>();
                                int size = mTeachers.size();
                                for (int i = 0; i < size; i++) {
                                    CommUserEntity itemEntity = mTeachers.get(i);
                                    if (itemEntity != null && !itemEntity.class_id.equals(entity.class_id)) {
                                        itemList.add(itemEntity);
                                    }
                                }
                                mTeachers.clear();
                                mTeachers.addAll(itemList);
                            }
                            setClassCount();
                        }
                    }
                }
            }
        });
        classList.setAdapter(classAdapter);

        int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
        int colNum = 4;
        int div = 2;
        int imgSep = DensityUtils.dp2px(app, div * colNum);
        // The cell width is the screen width minus 56 dp, split over four columns. On a 1080-px
        // screen where 56 dp is 168 px, that gives (1080 − 168) / 4 = 228 px per square cell.
        photoWidth = (int) ((screenWidth - DensityUtils.dp2px(app, 56.0f)) / (colNum * 1.0f));
        // The footer tile uses the same square size as the photo cells so it lines up in the grid.
        photoFooterView = new ImageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(photoWidth, photoWidth);
        photoFooterView.setImageResource(R.drawable.content_camera);
        photoFooterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoFooterView.setLayoutParams(params);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), colNum);
        photoList.setLayoutManager(glm);
        photoList.setHasFixedSize(true);
        // The spacer is 8 dp (2 dp × 4 columns) and transparent, so it only adds spacing.
        photoList.addItemDecoration(new GridDividerItemDecoration(imgSep, ContextCompat.getColor(app, R.color.transparent)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            photoList.setNestedScrollingEnabled(false);
        }

        LinearLayoutManager llmF = new LinearLayoutManager(getActivity());
        fileList.setLayoutManager(llmF);
        fileList.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Sends the current children, teachers and classes so the picker opens with them already
     * checked; the answer returns under NOTICE_SENDTO.
     */
    public void gotoNoticeSendToActivity() {
        Intent intent = new Intent(getActivity(), NoticeSendToActivity.class);
        intent.putParcelableArrayListExtra("notice_checked_child", mCheckedChilds);
        intent.putParcelableArrayListExtra("notice_checked_teacher", mTeachers);
        intent.putParcelableArrayListExtra("notice_checked_class", mClassTags);
        intent.putExtra("filter_type", moduleType);
        startActivityForResult(intent, NOTICE_SENDTO);
    }

    /**
     * Collects local media and the local voice clip into photoAndVoiceDatas and then picks one of
     * three paths. With nothing to upload, it goes straight to gotoCreate2Server. With only files
     * that need no compression, it requests the upload config. Otherwise it first compresses the
     * local images and videos, then requests the config.
     */
    protected void doCommitToService() {
        photoAndVoiceDatas.clear();
        ArrayList<UploadPhotoInfo> photoListNoUrl = new ArrayList<>();
        ArrayList<UploadPhotoInfo> videoListNoUrl = new ArrayList<>();
        if (mPhotoDatas != null && !mPhotoDatas.isEmpty()) {
            int pSize = mPhotoDatas.size();
            for (int i = 0; i < pSize; i++) {
                UploadPhotoInfo photoInfo = mPhotoDatas.get(i);
                // Only local items (a path but no url) are uploaded, keyed by their path; server
                // items are left for the subclass to send as they are.
                if (!TextUtils.isEmpty(photoInfo.filePath) && TextUtils.isEmpty(photoInfo.url)) {
                    photoInfo.id = photoInfo.filePath;
                    photoAndVoiceDatas.add(photoInfo);
                }
                if (photoInfo.isImage() && TextUtils.isEmpty(photoInfo.url)) {
                    photoListNoUrl.add(photoInfo);
                }
                if (photoInfo.isVideo() && TextUtils.isEmpty(photoInfo.url)) {
                    videoListNoUrl.add(photoInfo);
                }
            }
        }
        // A clip whose path starts with "http" came from a loaded notice and is not uploaded
        // again.
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath) && !mAudioData.filePath.startsWith("http")) {
            UploadPhotoInfo info = new UploadPhotoInfo();
            info.filePath = mAudioData.filePath;
            // Multiplied by 1000, as changeDetailDataToCreate does for video lengths, so a clip of
            // 12 is sent with duration 12000.
            info.duration = mAudioData.duration * 1000L;
            info.extendName = FileManager.getExtensionName(mAudioData.filePath);
            photoAndVoiceDatas.add(info);
        }
        if (photoAndVoiceDatas.isEmpty()) {
            gotoCreate2Server();
        } else if (photoListNoUrl.isEmpty() && videoListNoUrl.isEmpty()) {//不需要压缩
            getSignAndBucket(photoAndVoiceDatas, true);
        } else {
            String txt = getString(R.string.album_upload_video_progress, "0%");
            // Type 2 marks the dialog as compressing and type 1 as uploading; dismissListener uses
            // this to cancel either the video compression or the upload tasks.
            int loadingType = 2;
            if (videoListNoUrl.isEmpty()) {
                txt = getString(R.string.album_upload_percent_progress, "0%");
                loadingType = 1;
            }
            mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), txt, loadingType, dismissListener);
            luBanUtils.compressPic(photoListNoUrl, videoListNoUrl, isOri, new MediaCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {
                    HhixLog.e("onProgress=" + progress);
                    mProgressDialog.updateLoadingType(2);
                    mProgressDialog.updateLoadingContent(String.format("正在压缩%s", progress + "%"));
                }

                @Override
                public void onSuccess() {
                    HhixLog.e("onSuccess");
                    // Passes false because the loading dialog shown above is still open.
                    getSignAndBucket(photoAndVoiceDatas, false);
                }

                @Override
                public void onError() {
                    // A failed compression only closes the dialog; the form keeps its data so the
                    // user can submit again.
                    mProgressDialog.dissMissLoadingDialog();
                }
            });
        }
    }

    /**
     * Applies the preselected class as the only tag and shows its own checkedCount, not a count
     * derived from mCheckedChilds and mTeachers.
     */
    protected void setClassData() {
        if (classEntity != null) {
            mClassTags.clear();
            mClassTags.add(classEntity);
            classAdapter.notifyDataSetChanged();
            tvClassCount.setText("已选择" + classEntity.checkedCount + "人");
        }
    }

    /**
     * Copies an existing notice into the fields and lists without touching views;
     * setTransDataToView then shows them. Image and video files get the server url as both url and
     * filePath, so they count as server items in chooseMedia, the picker result and
     * doCommitToService.
     */
    protected void changeDetailDataToCreate() {
        if (noticeDetailEntity != null) {
            if (noticeDetailEntity.info != null) {
                strContent = noticeDetailEntity.info.ann_content;
                strTitle = noticeDetailEntity.info.ann_title;
                longEndTime = noticeDetailEntity.info.ann_fixtime;
            }
            if (noticeDetailEntity.link != null) {
                strUrl = noticeDetailEntity.link.annf_url;
                strUrlTitle = noticeDetailEntity.link.annf_title;
            }

            if (noticeDetailEntity.files != null) {
                List<NoticeDetailEntity.FilesBean> imgs = noticeDetailEntity.files;
                for (int i = 0; i < imgs.size(); i++) {
                    NoticeDetailEntity.FilesBean fb = imgs.get(i);
                    // Only image and video files go to the photo grid, audio replaces the voice
                    // clip, and files with other type strings are skipped.
                    if (TextUtils.equals("image", imgs.get(i).annf_typedesc) || TextUtils.equals("video", imgs.get(i).annf_typedesc)) {
                        UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                        uploadPhotoInfo.url = fb.annf_url;
                        uploadPhotoInfo.id = fb.annf_id;
                        uploadPhotoInfo.filePath = fb.annf_url;
                        uploadPhotoInfo.fileLength = fb.annf_size;
                        uploadPhotoInfo.cosPath = fb.annf_relativeurl;
                        if (TextUtils.equals("video", imgs.get(i).annf_typedesc)) {
                            uploadPhotoInfo.duration = fb.annf_length * 1000L;
                            uploadPhotoInfo.videoCoverUrl = fb.annf_thumb;
                        }
                        // A missing extension falls back to ".mp4" for video and ".png" for image,
                        // so isImage and isVideo can still sort the item.
                        if (TextUtils.isEmpty(fb.annf_ext)) {
                            uploadPhotoInfo.extendName = TextUtils.equals("video", imgs.get(i).annf_typedesc) ? ".mp4" : ".png";
                        } else {
                            uploadPhotoInfo.extendName = "." + fb.annf_ext;
                        }
                        mPhotoDatas.add(uploadPhotoInfo);
                    } else if ("audio".equals(fb.annf_typedesc)) {
                        mAudioData.filePath = fb.annf_url;
                        mAudioData.url = fb.annf_url;
                        // The audio length is kept without the ×1000 applied to videos;
                        // doCommitToService does that step only for local clips.
                        mAudioData.duration = fb.annf_length;
                        mAudioData.cosPath = fb.annf_relativeurl;
                        if (TextUtils.isEmpty(fb.annf_ext)) {
                            mAudioData.extendName = ".mp3";
                        } else {
                            mAudioData.extendName = "." + fb.annf_ext;
                        }
                    }
                }
            }
            // Cloud attachments are mapped field by field into CloudFileEntity and added after any
            // file that the arguments already attached.
            if (noticeDetailEntity.panfiles != null) {
                List<NoticeDetailEntity.PanfilesBean> panfilesBeanList = noticeDetailEntity.panfiles;
                for (int i = 0; i < panfilesBeanList.size(); i++) {
                    CloudFileEntity cloudFileEntity = new CloudFileEntity();
                    cloudFileEntity.setF_url(panfilesBeanList.get(i).annf_url);
                    cloudFileEntity.setF_id(panfilesBeanList.get(i).annf_id);
                    cloudFileEntity.setF_name(panfilesBeanList.get(i).annf_title);
                    cloudFileEntity.setF_size(panfilesBeanList.get(i).annf_size);
                    cloudFileEntity.setF_ext(panfilesBeanList.get(i).annf_ext);
                    cloudFileEntity.setF_type(panfilesBeanList.get(i).annf_typedesc);
                    cloudFileEntity.setF_relativeurl(panfilesBeanList.get(i).annf_relativeurl);
                    cloudFileEntity.setF_uid(panfilesBeanList.get(i).annf_author);
                    mPanFileDatas.add(cloudFileEntity);
                }
            }
        }
    }

    /**
     * Cancels the work that matches the dialog's current type when the user dismisses it. Type 1
     * stops the upload batch tagged with unitId and type 2 cancels video compression; any other
     * type does nothing.
     */
    private LoadingDialog.LoadingDismissListener dismissListener = new LoadingDialog.LoadingDismissListener() {
        @Override
        public void onDisMissListener(int loadingType) {
            HhixLog.d("LoadingDialog", "loadingType=" + loadingType);
            if (loadingType == 1) {
                if (aliUploadManager != null) {
                    aliUploadManager.stopTasks(unitId);
                }
            } else if (loadingType == 2) {
                if (luBanUtils != null) {
                    luBanUtils.cancelCompressVideo();
                }
            }
        }
    };

    /**
     * Called by subclasses' submit path once media is settled, either directly when there is
     * nothing to upload or after the upload manager reports success.
     */
    protected abstract void gotoCreate2Server();


    /**
     * Shows the percentage dialog unless one is already open, switches it to type 1 so a dismiss
     * now stops uploads, and asks for the upload config; the upload itself starts in
     * onGetConfigSuccess using photoAndVoiceDatas.
     */
    private void getSignAndBucket(List<UploadPhotoInfo> photoInfoList, boolean isShowDialog) {
        if (isShowDialog)
            mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), getString(R.string.album_upload_percent_progress, "0%"), 1, dismissListener);
        mProgressDialog.updateLoadingType(1);
        configPresent.getConfig();

    }

    private ConfigPresent configPresent;

    /**
     * Opens a fresh recording panel preloaded with an existing clip, if there is one. Taps on its
     * background and the back action both route to showFinishPageDialog instead of closing
     * straight away.
     */
    private void showVoiceRecordBtmDialog(String recordPath, long recordLength) {
        moreLayout = (NoticeAddFileView) LayoutInflater.from(getActivity()).inflate(R.layout.pop_notice_file, null);
        RelativeLayout main_layout = moreLayout.findViewById(R.id.main_layout);
        moreLayout.setmPttRecordTime(recordLength);
        moreLayout.setmStrRecordFilePath(recordPath);
        moreLayout.setVoiceRecordListener(voiceRecordListener);
        moreLayout.refreshViewStatus();
        main_layout.setOnClickListener(onBaseClickListener);
        mProgressDialog.showAddFileDialogFromBottom(getActivity(), moreLayout, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }, new AddFileCustomDialog.IClick() {
            @Override
            public void onBack() {
                if (moreLayout != null) {
                    moreLayout.showFinishPageDialog();
                }
            }
        });
    }

    /**
     * Shows the class strip and the total of checked children plus teachers. With no tags it hides
     * the strip and blanks the count.
     */
    public void setClassCount() {
        if (mClassTags != null && !mClassTags.isEmpty()) {
            classList.setVisibility(View.VISIBLE);
            if (tvClassCount != null) {
                int count = mCheckedChilds.size() + mTeachers.size();
                tvClassCount.setText("已选择" + count + "人");
            }

        } else {
            classList.setVisibility(View.GONE);
            if (tvClassCount != null) {
                tvClassCount.setText("");
            }

        }
    }

    /**
     * Routes each returned screen by request code and result code. Each branch replaces one part
     * of the form's state and then refreshes the matching adapter or layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NOTICE_SENDTO && resultCode == Activity.RESULT_OK) {
            //发送通知选择消息返回
            if (data != null) {
                ArrayList<CommUserEntity> childEntities = data.getParcelableArrayListExtra("notice_checked_child");
                if (childEntities != null) {
                    mCheckedChilds.clear();
                    mCheckedChilds.addAll(childEntities);
                }

                ArrayList<CommUserEntity> teacherEntities = data.getParcelableArrayListExtra("notice_checked_teacher");
                if (teacherEntities != null) {
                    mTeachers.clear();
                    mTeachers.addAll(teacherEntities);
                }

                // Classes come back under a different key from the one sent; when it is missing,
                // the tags and the count are left as they were.
                ArrayList<ClassEntity> classEntities = data.getParcelableArrayListExtra("notice_checked_tips");
                if (classEntities != null) {
                    mClassTags.clear();
                    mClassTags.addAll(classEntities);
                    classAdapter.notifyDataSetChanged();
                    setClassCount();
                }
            }
        } else if (requestCode == REQ_DELETE_PHOTO && resultCode == Activity.RESULT_OK) {
            //照片删除了,需要对照片同步
            List<UploadPhotoInfo> list = data.getParcelableArrayListExtra("pic_path_list");
            List<UploadPhotoInfo> tempList = new ArrayList<>();
            int tsize = mPhotoDatas.size();
            for (int i = 0; i < tsize; i++) {
                UploadPhotoInfo tphotoInfo = mPhotoDatas.get(i);
                int msize = list.size();
                for (int j = 0; j < msize; j++) {
                    UploadPhotoInfo info = list.get(j);
                    if (tphotoInfo.filePath != null && info.filePath != null) {
                        if (tphotoInfo.filePath.equals(info.filePath)) {
                            tempList.add(tphotoInfo);
                            break;
                        }
                    }
                }
            }
            mPhotoDatas.clear();
            if (!tempList.isEmpty()) {
                mPhotoDatas.addAll(tempList);
            }
            mPhotoAdapter.notifyDataSetChanged();
            setPhotoFooterView();
        } else if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                isOri = data.getBooleanExtra("isOri", false);
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null) {
                    if (mPhotoDatas != null) {
                        ArrayList<UploadPhotoInfo> tempInfos = new ArrayList<>();
                        // Server items are kept and all local items are replaced by the picked
                        // set, since the picker was opened with the local items already selected.
                        for (UploadPhotoInfo info : mPhotoDatas) {
                            if (!TextUtils.isEmpty(info.url)) {
                                tempInfos.add(info);
                            }
                        }
                        mPhotoDatas.clear();
                        mPhotoDatas.addAll(tempInfos);
                    }
                    for (ImageItem imageItem : images) {
                        if (imageItem != null) {
                            // Items whose file no longer exists are skipped with a toast.
                            addOnePhoto2List(imageItem);
                        }
                    }
                    mPhotoAdapter.notifyDataSetChanged();
                    setPhotoFooterView();
                }
            }
        } else if (requestCode == REQUEST_FILE_SELECT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<CloudFileEntity> cloudFileEntities = data.getParcelableArrayListExtra("file_selected");
                // The picker was opened with the current files, so its selection replaces the list
                // instead of adding to it.
                if (mPanFileDatas != null && cloudFileEntities != null) {
                    mPanFileDatas.clear();
                    mPanFileDatas.addAll(cloudFileEntities);
                    mPanFileAdapter.notifyDataSetChanged();
                    cloudFileLayout.setVisibility(mPanFileDatas.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        } else if (requestCode == REQUEST_COURSE_SELECT && resultCode == Activity.RESULT_OK)//选择课件
        {
            if (data != null && data.getParcelableExtra("courseWare") != null) {
                courseWareEntity = data.getParcelableExtra("courseWare");
                handleCourseLayout(true, courseWareEntity);
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            File file = ImagePicker.getInstance().getTakeImageFile();
            if (null != file) {
                //发送广播通知图片增加了
                ImagePicker.galleryAddPic(app, file);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String path = file.getAbsolutePath();
                // 刷新
                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                photoInfo.filePath = path;
                photoInfo.id = path;
                photoInfo.extendName = FileManager.getExtensionName(path);
                photoInfo.name = file.getName();
                // A duration is only read for video captures; photos keep the default.
                if (photoInfo.isVideo()) {
                    photoInfo.duration = FileUtils.getDuration(getActivity(), path);
                }
                photoInfo.size = file.length();
                // Videos are inserted at the front of the grid and photos appended, the same order
                // addOnePhoto2List uses.
                if (photoInfo.isVideo()) {
                    mPhotoAdapter.getDatas().add(0, photoInfo);
                } else {
                    mPhotoAdapter.getDatas().add(photoInfo);
                }
                mPhotoAdapter.notifyDataSetChanged();
                setPhotoFooterView();
            }
        }
    }

    /**
     * Keeps the camera footer only while there is room. At nine items it is removed; below nine it
     * is added back if missing.
     */
    public void setPhotoFooterView() {
        if (mPhotoAdapter != null) {
            if (mPhotoDatas.size() >= PHOTO_LIMIT) {
                if (mPhotoAdapter.getFooterView() != null) {
                    mPhotoAdapter.removeFooterView();
                }
            } else {
                if (mPhotoAdapter.getFooterView() == null) {
                    mPhotoAdapter.setFooterView(photoFooterView);
                }
            }
        }
    }

    /**
     * Shows or hides the course row. When shown with an entity, the row takes its title, and for
     * moduleType 2 the entity's content is also appended to the body with the cursor moved to the
     * end.
     */
    public void handleCourseLayout(boolean show, CourseWareEntity courseWareEntity) {
        if (noticeCourseLayout != null) {
            noticeCourseLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && courseWareEntity != null) {
                tvCourseContent.setText(courseWareEntity.getTitle());
                if (moduleType == 2) {
                    etContent.setText(etContent.getText().toString() + courseWareEntity.getContent());
                    etContent.requestFocus();
                    etContent.setSelection(etContent.getText().toString().length());
                }
            }
        }
    }

    /**
     * Turns one picked item into a local UploadPhotoInfo keyed by its path, with the extension
     * taken from that path so isVideo works. Videos go to the front, photos to the back, and a
     * missing file only produces a toast.
     */
    private void addOnePhoto2List(ImageItem imageItem) {
        File file = new File(imageItem.path);
        if (!file.exists()) {
            ToastUtils.show("文件" + imageItem.path + "不存在");
        } else {
            UploadPhotoInfo photoInfo = new UploadPhotoInfo();
            photoInfo.filePath = imageItem.path;
            photoInfo.cosPath = imageItem.cosPath;
            photoInfo.id = imageItem.path;
            photoInfo.duration = imageItem.duration;
            photoInfo.extendName = FileManager.getExtensionName(imageItem.path);
            photoInfo.size = imageItem.size;
            if (photoInfo.isVideo()) {
                mPhotoAdapter.getDatas().add(0, photoInfo);
            } else {
                mPhotoAdapter.getDatas().add(photoInfo);
            }
        }

    }

    /**
     * Handles the views inside the bottom sheets and the link overlay built by this class; each
     * sheet action closes the sheet first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_url:
                    mProgressDialog.dissMissCustomDialog();
                    if (TextUtils.isEmpty(strUrl)) {
                        showTakeUrlView();
                    } else {
                        ToastUtils.show(getString(R.string.notice_url_confirm));
                    }
                    break;
                case R.id.take_file:
                    mProgressDialog.dissMissCustomDialog();
                    // The limit is checked before the picker opens, so the picker itself receives
                    // no limit.
                    if (mPanFileDatas.size() >= FILE_LIMIT) {
                        ToastUtils.show(getString(R.string.notice_file_confirm));
                    } else {
                        Intent intentFile = new Intent(getActivity(), CloudFileActivity.class);
                        intentFile.putParcelableArrayListExtra("file_selected", mPanFileDatas);
                        startActivityForResult(intentFile, REQUEST_FILE_SELECT);
                    }
                    break;
                case R.id.tv_cancel:
                    mProgressDialog.dissMissCustomDialog();
                    break;
                case R.id.tv_capture:
                    mProgressDialog.dissMissCustomDialog();
                    isTakeVideo = false;
                    // The capture only starts once the grant reaches hasPermissionsDo, which reads
                    // isTakeVideo set on the line above.
                    requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    break;
                case R.id.take_video:
                    mProgressDialog.dissMissCustomDialog();
                    isTakeVideo = true;
                    requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    break;
                case R.id.comment_submit:  //添加链接确定
                    // The link-entry overlay is hidden first so its text gets cached, and the
                    // cache is then cleared, so a submitted link does not reappear the next time
                    // the overlay opens.
                    if (!UIUtils.isFastDoubleClick()) {
                        hideClassNameEditView();
                        mLinkCacheMap.clear();
                        String urlStr = commentEdit.getText().toString().trim();
                        strUrl = urlStr;
                        if (urlStr.indexOf("https://") == 0 || urlStr.indexOf("http://") == 0 || urlStr.indexOf("ftp://") == 0) {
                            //正常输入的网址
                        } else {
                            strUrl = "http://" + urlStr;
                        }

                        tvUrl.setText(strUrl);

                        // Cancelling the previous fetch keeps its result away from onPostExecute,
                        // so an older page title cannot overwrite the title for the new link.
                        if (urlTitleTask != null) {
                            urlTitleTask.cancel(false);
                        }
                        strUrlTitle = "";
                        tvUrlTitle.setText(strUrlTitle);//先直接清空
                        urlTitleTask = new UrlTitleTask(strUrl);
                        urlTitleTask.execute();

                        noticeUrlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Closing by a tap outside keeps the typed text in the cache for the next opening.
                case R.id.comment_click_view: //comment_layout以外的点击事件,隐藏输入框
                    hideClassNameEditView();
                    break;
                case R.id.tv_audio_edit:
                    mProgressDialog.dissMissCustomDialog();
                    // Reopens the recording panel with the current clip so it can be replaced.
                    showVoiceRecordBtmDialog(mAudioData.filePath, mAudioData.duration);
                    break;
                case R.id.tv_audio_del:
                    mProgressDialog.dissMissCustomDialog();
                    clearAudioData();
                    break;
            }
        }
    };

    /**
     * Handles the base layout's buttons once initListener has attached them, plus the recording
     * panel's background.
     */
    protected View.OnClickListener onBaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_title_more:
                    //选择预置模板
                    SoftInputUtil.hideSoftKeyBoard(getActivity());
                    popSelectViewUtils.showListPopView(0.70f);
                    break;
                case R.id.btn_voice: //点击录音
                    if (!UIUtils.isFastDoubleClick()) {
                        // Only one voice clip is allowed; with a clip present, a toast replaces
                        // the recorder.
                        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
                            ToastUtils.show(getString(R.string.notice_voice_confirm));
                        } else {
                            showVoiceRecordBtmDialog("", 0);
                        }
                    }
                    break;
                case R.id.btn_photo:
                    chooseMedia(1, SearchTypeEnum.IMAGE);
                    break;
                case R.id.btn_video:
                    chooseMedia(2, SearchTypeEnum.VIDEO);
                    break;
                case R.id.btn_course:
                    //选择课件
                    if (courseWareEntity != null) {
                        ToastUtils.show(getString(R.string.notice_course_confirm));
                    } else {
                        // Only one courseware item can be attached; the result returns under
                        // REQUEST_COURSE_SELECT.
                        CourseWareActivity.chooseCourseWare(BaseCreateFragment.this, null, REQUEST_COURSE_SELECT);
                    }
                    break;
                case R.id.add_member_layout:
                    if (moduleType == 1) {
                        // The tracking event depends on moduleType; other values send none before
                        // opening the recipient picker.
                        BehaviourUtils.track("notice_details_tixing2");
                    } else if (moduleType == 2) {
                        BehaviourUtils.track("task_create_tianjiabanji");
                    }
                    gotoNoticeSendToActivity();
                    break;
                case R.id.btn_more:
                    //更多弹出框,显示链接和文件
                    showTakeMoreDialog();
                    break;
                case R.id.notice_url_layout:
                    if (!TextUtils.isEmpty(strUrl)) {
                        Intent intent = new Intent(getActivity(), HyperWebViewActivity.class);
                        intent.putExtra("web_url", strUrl);
                        startActivity(intent);
                    }
                    break;
                case R.id.url_del:
                    // Clearing strUrl lets take_url accept a new link.
                    strUrl = "";
                    noticeUrlLayout.setVisibility(View.GONE);
                    break;
                case R.id.notice_course_layout: //显示选择的课件
                    if (courseWareEntity != null && courseWareEntity.getId() != null && getActivity() != null) {
                        CourseWareActivity.showCourseWareById(getActivity(), courseWareEntity.getId());
                    }
                    break;
                case R.id.iv_del: //删除选择的课件
                    // Setting the entity to null is what lets btn_course pick again.
                    courseWareEntity = null;
                    if (noticeCourseLayout != null) {
                        noticeCourseLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.main_layout: //点击录音弹框背景
                    if (moreLayout != null) {
                        moreLayout.showFinishPageDialog();
                    }
                    break;
            }
        }
    };


    /**
     * Bottom sheet for adding a link or cloud files; its clicks go to onClickListener.
     */
    protected void showTakeMoreDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_bottom_take_more, null);
        TextView takeUrl = dialogView.findViewById(R.id.take_url);
        TextView takeFile = dialogView.findViewById(R.id.take_file);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        takeUrl.setOnClickListener(onClickListener);
        takeFile.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(getActivity(), dialogView);
    }

    /**
     * Bottom sheet for taking a photo or a video with the camera; its clicks go to
     * onClickListener.
     */
    protected void showTakeMediaDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_bottom_take_media, null);
        TextView tvCapture = dialogView.findViewById(R.id.tv_capture);
        TextView tvTakeVideo = dialogView.findViewById(R.id.take_video);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvCapture.setOnClickListener(onClickListener);
        tvTakeVideo.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(getActivity(), dialogView);
    }

    /**
     * Bottom sheet for re-recording or deleting the voice clip; its clicks go to onClickListener.
     */
    protected void showAudioEditDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_bottom_edit_audio, null);
        TextView tvAudioEdit = dialogView.findViewById(R.id.tv_audio_edit);
        TextView tvAudioDel = dialogView.findViewById(R.id.tv_audio_del);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvAudioEdit.setOnClickListener(onClickListener);
        tvAudioDel.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(getActivity(), dialogView);
    }

    /**
     * Enables the page's confirm action only when both the trimmed title and the trimmed body are
     * non-empty, so text made only of spaces keeps it disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String strTitle = etTitle.getText().toString().trim();
            String strContent = etContent.getText().toString().trim();
            boolean canConfim = !TextUtils.isEmpty(strTitle) && !TextUtils.isEmpty(strContent);
            pageTitle.setMoreConfirmEnable(canConfim);
        }
    };


    /**
     * Views of the link-entry overlay, created again on every showTakeUrlView call and added on
     * top of the window's decor view.
     */
    private View commentView, commentClickView;
    private RelativeLayout commentLayout;
    private EditText commentEdit;
    private TextView commentSubmit;
    private LinearLayout commentBotView;
    private View preView;

    /**
     * Adds a fresh link-entry overlay to the decor view after removing the earlier one, so only
     * one is attached. It restores cached text, watches layout changes to move above the keyboard,
     * and opens the keyboard.
     */
    public void showTakeUrlView() {
        commentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_url_edit_bottom, null);
        if (preView != null) {
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(preView);
        }
        commentLayout = (RelativeLayout) commentView.findViewById(R.id.comment_layout);
        commentClickView = (View) commentView.findViewById(R.id.comment_click_view);
        commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
        commentSubmit = (TextView) commentView.findViewById(R.id.comment_submit);
        commentBotView = (LinearLayout) commentView.findViewById(R.id.comment_bot_view);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter so the link field never takes a line break; other keys pass
                // through.
                int key = event.getKeyCode();
                if (key == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        //事件监听
        commentClickView.setOnClickListener(onClickListener);
        commentSubmit.setOnClickListener(onClickListener);
        commentEdit.addTextChangedListener(urlTextWatcher);

        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(commentView);
        preView = commentView;

        //缓存数据模块
        String commStr = mLinkCacheMap.get(CACHE_LINK_EDIT);
        commentEdit.setText(commStr == null ? "" : commStr);

        //显示布局
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        //设置布局改变监听
        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        //输入法显示
        SoftInputUtil.showKeyboard(commentEdit);
    }

    /**
     * Detaches the keyboard listener before hiding, then caches the trimmed text for the next
     * showTakeUrlView.
     */
    private void hideClassNameEditView() {
        commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        commentLayout.setVisibility(View.GONE);
        SoftInputUtil.hiderKeyboard(commentEdit);
        String commentStr = commentEdit.getText().toString().trim();
        mLinkCacheMap.put(CACHE_LINK_EDIT, commentStr);
    }

    /**
     * Enables the link submit button only for non-blank input and switches its background to
     * match.
     */
    private TextWatcher urlTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (commentSubmit != null) {
                String commentStr = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentStr)) {
                    commentSubmit.setEnabled(false);
                    commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner_disable);
                } else {
                    commentSubmit.setEnabled(true);
                    commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner);
                }
            }
        }
    };

    /**
     * Holds the unsubmitted link text between openings of the overlay, under one fixed key.
     */
    private Map<String, String> mLinkCacheMap = new HashMap<>();
    private final static String CACHE_LINK_EDIT = "cache_link_edit";

    /**
     * Detects the keyboard by how far the visible frame stops short of the content height. With
     * screenHeight 2000, no padding and r.bottom 1200, the difference is 800, which is above 2000
     * / 3, so the bottom bar moves up 800 px. With r.bottom 1900 the difference is 100 and the bar
     * goes back to 0.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getActivity().findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
            if (screenHeight == 0) {
                screenHeight = getActivity().findViewById(android.R.id.content).getHeight();
            }
            final int paddingBottom = getActivity().findViewById(android.R.id.content).getPaddingBottom();
            View decorView = getActivity().getWindow().getDecorView();
            int dH = decorView.getHeight();
            //计算出可见屏幕的高度
            int displayHight = r.bottom;
            //获得键盘高度
            int heightDifference = screenHeight - paddingBottom - displayHight;
            boolean isKeyboardShowing = heightDifference > screenHeight / 3;
            if (isKeyboardShowing) {
                //上推内容布局，防止输入部分被键盘挡住
                commentView.setPadding(0, 0, 0, dH - (screenHeight - paddingBottom));
                commentBotView.animate().translationY(-heightDifference).setDuration(0).start();  //弹起高度为键盘顶部到底部的高度
            } else {
                commentView.setPadding(0, 0, 0, dH - displayHight);
                commentBotView.animate().translationY(0).start();
            }
        }
    };

    /**
     * Called with the granted permissions. A set that contains RECORD_AUDIO only sets the flag,
     * since it is checked first; a set with CAMERA starts the capture chosen by isTakeVideo.
     */
    @Override
    protected void hasPermissionsDo(String[] perms) {
        if (perms != null) {
            List<String> permsList = Arrays.asList(perms);
            if (permsList.contains(Manifest.permission.RECORD_AUDIO)) {
                hasRecordPermission = true;
            } else if (permsList.contains(Manifest.permission.CAMERA)) {
                takePhotoOrVideo(isTakeVideo);
            }
        }
    }

    /**
     * Both capture kinds use request code 1001, so onActivityResult handles them in one branch and
     * tells them apart by the file's extension.
     */
    private void takePhotoOrVideo(boolean isVideo) {
        if (isVideo) {
            ImagePicker.getInstance().takePicture(getActivity(), 1001, SearchTypeEnum.VIDEO);
        } else {
            ImagePicker.getInstance().takePicture(getActivity(), 1001, SearchTypeEnum.IMAGE);
        }
    }

    /**
     * Stops playback and any recording in progress when the screen loses the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        HhixLog.e("=======>pause");
        if (moreLayout != null) {
            HhixLog.e("=======>pause: moreLayout!=null");
            moreLayout.onPauseView();
        }

        if (audioView != null) {
            audioView.onPause();
        }
    }

    /**
     * The player is released before unbinding, while the bound audioView field is still reachable.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (audioView != null) {
            audioView.onDestroy();
        }
        unbinder.unbind();
    }

    /**
     * Stops the latest upload batch and detaches this fragment from the upload manager, cancels
     * compression, closes every dialog and cancels the link-title fetch, so no callback reaches a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (aliUploadManager != null) {
            aliUploadManager.stopTasks(unitId);
            aliUploadManager.removeAliUploadInterface();
        }
        if (luBanUtils != null) {
            luBanUtils.cancelCompressVideo();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
            mProgressDialog.dissMissFileDialog();
            mProgressDialog.dissMissLoadingDialog();
        }
        if (audioView != null) {
            audioView.onDestroy();
        }
        if (urlTitleTask != null) {
            urlTitleTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Clears focus and hides the keyboard on both fields each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (etTitle != null && etContent != null) {
            etTitle.clearFocus();
            etContent.clearFocus();
            SoftInputUtil.hiderKeyboard(etTitle);
            SoftInputUtil.hiderKeyboard(etContent);
        }
    }

    /**
     * Layout resource for subclass views; it is inflated into fl_extend before binding.
     */
    protected abstract int getExtendViewId();

    /**
     * Fetches the linked page with Jsoup on a background thread, with a 5000 ms timeout, and
     * returns the text of its head title. On any IOException, including a malformed URL, it
     * returns "".
     */
    class UrlTitleTask extends AsyncTask<String, Integer, String> {
        private String strUrl = "";

        public UrlTitleTask(String strUrl) {
            this.strUrl = strUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            String urlTitle = "";
            try {
                Document document = Jsoup.parse(new URL(strUrl.trim()), 5000);
                urlTitle = document.head().getElementsByTag("title").text();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return urlTitle;
        }

        @Override
        protected void onPostExecute(String urlTitle) {
            // Skips the update once the views have been unbound; an empty title leaves the title
            // line blank.
            if (tvUrlTitle != null) {
                strUrlTitle = TextUtils.isEmpty(urlTitle) ? "" : urlTitle;
                tvUrlTitle.setText(strUrlTitle);
            }
        }
    }

    /**
     * Set by a startup check or by a RECORD_AUDIO grant; hasAudioAllPermission also requires it.
     */
    private boolean hasRecordPermission = false;

    protected boolean hasAudioAllPermission() {
        return CheckAudioPermission.isHasPermission() && hasRecordPermission;

    }

    /**
     * The grant arrives in hasPermissionsDo; the request also covers storage.
     */
    protected void requestAudio() {
        requestPermissions("应用需要获取录音和存储权限，请点击确定", new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Offers a jump to the app's system settings when recording has been refused; cancel does
     * nothing.
     */
    protected void showDialogPermission(BaseActivity activity) {
        //跳到设置权限界面,提示如何使用
        mProgressDialog.showDelConfirmDialog(activity, "当前录音权限被禁止,请在系统设置中将录音权限设为允许", "permission", new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                //编辑设置
                IntentUtil.openAppSetting();
            }

            @Override
            public void onCancle() {
            }
        });
    }

    /**
     * The final upload success is posted to the UI thread so gotoCreate2Server can touch views
     * whatever thread delivers the callback.
     */
    @Override
    public void onSuccess() {
        HhixLog.e("onSuccess->   " + photoAndVoiceDatas + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gotoCreate2Server();
            }
        });

    }

    @Override
    public void onProgress(boolean percentage, long current, long total) {
        HhixLog.e("onProgress-> percentage: " + percentage + " current: " + current + "  total: " + total + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (percentage) {
                    if (mProgressDialog != null) {
                        double radio = current * 1.0 / total;
                        int num = (int) (radio * 100);
                        mProgressDialog.updateLoadingContent(String.format("正在上传%s", num + "%"));
                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.updateLoadingContent(String.format(getString(R.string.album_upload_percent), (int) current, (int) total));
                    }
                }
            }
        });


    }

    @Override
    public void onFailed(String objectKey, String message, String errorCode) {
        HhixLog.e("onFailed->  objectKey: " + objectKey + "  message: " + message + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, "上传失败");
                }
            }
        });

    }

    @Override
    public void onStartGetConfig() {

    }

    /**
     * Reads the file_config entry and stores it in shared preferences, then parses it into an
     * AliConfigBean. It makes a new unitId so that cancellation targets this batch, and enqueues
     * photoAndVoiceDatas. A JSON parse error only prints the stack trace.
     */
    @Override
    public void onGetConfigSuccess(String data) {
        try {
            String aliConfigString = new JSONObject(data).optString("file_config");
            SharedPreferencesUtil.saveValue(app, "file_config", aliConfigString);
            AliConfigBean aliConfig = GsonUtil.json2Bean(aliConfigString, AliConfigBean.class);
            unitId = System.nanoTime() + "_" + new Random().nextLong();
            aliUploadManager.uploadMultiFilesEnqueue(photoAndVoiceDatas, true, unitId, false, aliConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetConfigFailed(int errorCode, String errorMsg) {
        if (mProgressDialog != null) {
            mProgressDialog.dissMissLoadingDialog();
        }
        ToastUtils.show("配置获取失败");
    }

}
