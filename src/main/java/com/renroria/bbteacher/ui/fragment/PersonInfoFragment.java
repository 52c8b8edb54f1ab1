/*
 * Shows the signed-in teacher's profile (name, gender, school, grade, subject and avatar) and lets
 * the user edit each field. Name, grade, subject and gender are edited in child activities started
 * for a result and read back in onActivityResult. School is picked in an activity started without
 * a result, and the choice comes back as a SelectSchoolEvent on EventBus. A new avatar goes
 * through a chain of async callbacks: photo result, then upload config, then upload to storage,
 * then a profile update, then the saved user and an AvatarChangedEvent. Presenters are attached to
 * the fragment lifecycle as they are created, and they are detached, together with the EventBus
 * registration, in onDestroy.
 */
package com.renroria.bbteacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.utils.ThreadUtils;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadInterface;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadManager;
import com.hhixtech.lib.reconsitution.entity.AliConfigBean;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.common.CommonContract;
import com.hhixtech.lib.reconsitution.present.common.ConfigPresent;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.BitmapTools;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.TakePhotoUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AvatarChangedEvent;
import com.renroria.bbteacher.entity.Gender;
import com.renroria.bbteacher.entity.SelectSchoolEvent;
import com.renroria.bbteacher.entity.SubjectEntity;
import com.renroria.bbteacher.ui.activitys.common.GenderActivity;
import com.renroria.bbteacher.ui.activitys.common.GradeSubjectCodeActivity;
import com.renroria.bbteacher.ui.activitys.login.FullNameActivity;
import com.renroria.bbteacher.ui.activitys.school.SchoolChooseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.util.GsonUtil;

import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the view for both presenters and as the upload callback, so every network result lands
 * back in this class.
 */
public class PersonInfoFragment extends TakePhotoFragment implements
        UserContract.IUpdateProfileView<String>,
        CommonContract.IGetConfigView2<String>,
        AliUploadInterface {

    /**
     * Request codes let onActivityResult tell the child screens apart; school has none because its
     * result arrives by event.
     */
    private final static int GRADE_REQUESTCODE = 2001;
    private final static int SUBJECT_REQUESTCODE = 2002;
    private final static int NAME_REQUESTCODE = 2003;
    private final static int GENDER_REQUESTCODE = 2005;

    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.avatar_layout)
    LinearLayout avatarLayout;
    @BindView(R.id.center_layout)
    LinearLayout centerLayout;
    @BindView(R.id.page_title)
    PageTitleView pageTitle;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_school)
    TextView txtSchool;
    @BindView(R.id.txt_grade)
    TextView txtGrade;
    @BindView(R.id.txt_subject)
    TextView txtSubject;
    @BindView(R.id.grade_layout)
    LinearLayout gradeLayout;
    @BindView(R.id.subject_layout)
    LinearLayout subjectLayout;
    @BindView(R.id.school_layout)
    LinearLayout schoolLayout;
    @BindView(R.id.gender_layout)
    LinearLayout genderLayout;
    @BindView(R.id.txt_gender)
    TextView txtGender;

    /**
     * Passed as the tag when the progress dialog is shown.
     */
    private String TAG = getClass().getSimpleName();
    private DialogUtils mDialogUtils = null;
    private TakePhotoUtils takePhotoUtils = null;
    private Call<String> mCommCall = null;
    private BaseApplication app = null;
    /**
     * Taken from the application in initData; the result handlers write edited grade, subject,
     * gender and avatar back onto this reference.
     */
    private User mUser = null;
    /**
     * Stashed by alterinfo so the later async onUpdateProfileSuccess knows which local file to
     * show and which remote URL to save.
     */
    private String filePath = null;
    private String headUrl = null;
    /**
     * Keeps every presenter attached through addLifeCyclerObserver so onDestroy can detach them
     * all.
     */
    private List<BasePresenter> lifeCycleList = new ArrayList<>();
    private UpdateProfilePresent updateProfilePresent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so school events reach the fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_info, container, false);
        ButterKnife.bind(this, rootView);
        // initView creates the dialog helper and photo helper, and initData creates the config
        // presenter and upload manager. Both run after binding because they touch the bound views.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);

        // Only the title bar is null-checked; the rows below are assumed to be bound.
        if (pageTitle != null) {
            pageTitle.setTitleName(R.string.person_info);
            pageTitle.hideMoreBtn();
            pageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    getActivity().finish();
                }
            });
        }
        // All six rows share one listener, which dispatches on the clicked view id.
        avatarLayout.setOnClickListener(onClickListener);
        nameLayout.setOnClickListener(onClickListener);
        schoolLayout.setOnClickListener(onClickListener);
        gradeLayout.setOnClickListener(onClickListener);
        subjectLayout.setOnClickListener(onClickListener);
        genderLayout.setOnClickListener(onClickListener);

        mDialogUtils = new DialogUtils();
        // Wraps the TakePhoto instance of the parent fragment; its results come back through
        // takeSuccess, takeFail and takeCancel.
        takePhotoUtils = new TakePhotoUtils(getTakePhoto());
    }

    private void initData() {
        app = BaseApplication.getInstance();
        mUser = app.getUser_2();
        aliUploadManager = new AliUploadManager();
        aliUploadManager.setAliUploadInterface(this);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        // With no user, every label keeps its layout default and the avatar is not loaded.
        if (mUser != null) {
            txtName.setText(mUser.real_name);
            String gender = "";
            // "0" shows nothing, "1" shows 男, and any other value, including null, shows 女.
            if ("0".equals(mUser.gender)) {// gender: 0=未知 1=男 其他=女
                gender = "";
            } else if ("1".equals(mUser.gender)) {
                gender = "男";
            } else {
                gender = "女";
            }
            txtGender.setText(gender);
            txtSchool.setText(mUser.school != null ? mUser.school.name : "");
            txtGrade.setText(mUser.grade);
            txtSubject.setText(mUser.subject);
            if (TextUtils.isEmpty(mUser.avatar)) {
                ImageFetcher.loadReouce(R.drawable.head_default_circle, ivHeader, 0);
            } else {
                // The same 48dp pixel size is passed as width and height when the avatar URL is
                // built; the last argument to loadImage is 24dp in pixels, half of that size.
                int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 48);
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mUser.avatar, headerWidth, headerWidth)
                        , ivHeader,
                        R.drawable.head_default_circle, DensityUtils.dp2px(app, 24));
            }
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Only the compressed path of the single result image is used; a null result or image is
     * ignored without any message.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null && result.getImage() != null) {
            String fileAbsolutePath = result.getImage().getCompressPath();
            File file = new File(fileAbsolutePath);
            // A missing file ends the flow here, before any progress dialog is shown.
            if (!file.exists()) {
                ToastUtils.show("文件不存在");
            } else {
                getSignAndBucket(fileAbsolutePath);
            }
        }
    }

    /**
     * Shows the progress dialog that a later step dismisses: profile update success or failure,
     * config failure, or upload failure. The path travels as the args value and comes back in
     * onGetConfigSuccess2.
     */
    private void getSignAndBucket(String fileAbsolutePath) {
        mDialogUtils.showProgressDialog((BaseActivity) getActivity(), TAG);
        configPresent.getConfig2(fileAbsolutePath);
    }

    /**
     * Called from onSuccess with the storage path as both headUrl and cosPath, so the URL saved
     * later is the uploaded object path.
     */
    private void alterinfo(final String filePath, final String headUrl, String cosPath) {
        this.filePath = filePath;
        this.headUrl = headUrl;
        updateProfilePresent.updateAvatar(cosPath);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        // The header is set from the local file that was just uploaded rather than by fetching the
        // remote image again.
        ivHeader.setImageBitmap(BitmapTools.getBitmap(filePath));
        mDialogUtils.dissMissProgressDialog();
        // A millisecond timestamp is appended, as in headUrl?<millis>, so each upload stores a
        // different avatar string.
        mUser.avatar = headUrl + "?" + System.currentTimeMillis();
        // The whole user is saved as JSON under "user_info", which also persists any grade,
        // subject or gender edits already written onto mUser.
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "user_info", GsonUtil.bean2Json(mUser));
        if (mUser.rc != null && !TextUtils.isEmpty(mUser.rc.rc_user_id)) {
            // The chat display name is the subject, then 老师, then the real name in parentheses; it
            // is only sent when the user has a chat id.
            ServiceManager.getInstance().imUserService.setSelfInfo(mUser.rc.rc_user_id,
                    mUser.subject + "老师(" + mUser.real_name + ")", mUser.avatar);
        }
        EventBus.getDefault().post(new AvatarChangedEvent("change_avatar"));
        // 弹个toast标识一下
        ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.upload_success));
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        mDialogUtils.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

    /**
     * Handles both the profile rows and the buttons of the avatar dialog built in initPopu, since
     * both are given this listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.avatar_layout:
                    initPopu();
                    break;
                case R.id.btn_select_photo:
                    // Each photo button starts its picker and then closes the bottom dialog; the
                    // picked image returns through takeSuccess.
                    takePhotoUtils.gotoSelectPhoto(1, true);
                    mDialogUtils.dissMissCustomDialog();
                    break;
                case R.id.btn_takephoto:
                    takePhotoUtils.gotoTakePhoto(true);
                    mDialogUtils.dissMissCustomDialog();
                    break;
                case R.id.tool_cancel:
                    mDialogUtils.dissMissCustomDialog();
                    break;
                case R.id.grade_layout:
                    intent = new Intent(getActivity(), GradeSubjectCodeActivity.class);
                    // Grade and subject open the same activity, with select_type 0 for grade and 1
                    // for subject, and the current value is passed along.
                    intent.putExtra("select_type", 0);
                    intent.putExtra("type", 2);
                    intent.putExtra("grade_name", mUser.grade);
                    startActivityForResult(intent, GRADE_REQUESTCODE);
                    break;
                case R.id.subject_layout:
                    intent = new Intent(getActivity(), GradeSubjectCodeActivity.class);
                    intent.putExtra("select_type", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("subject_name", mUser.subject);
                    startActivityForResult(intent, SUBJECT_REQUESTCODE);
                    break;
                case R.id.school_layout:
                    intent = new Intent(getActivity(), SchoolChooseActivity.class);
                    intent.putExtra("type", 2);
                    // Started without a request code; the chosen school comes back through
                    // onSchoolSelected.
                    startActivity(intent);
                    break;
                case R.id.name_layout:
                    intent = new Intent(getActivity(), FullNameActivity.class);
                    intent.putExtra("full_name", mUser.real_name);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, NAME_REQUESTCODE);
                    ((BaseActivity) getActivity()).startTransation();
                    break;
                case R.id.gender_layout:
                    intent = new Intent(getActivity(), GenderActivity.class);
                    intent.putExtra("gender_info", mUser.gender);
                    startActivityForResult(intent, GENDER_REQUESTCODE);
                    break;
            }
        }
    };

    /**
     * Builds a new dialog view on every avatar tap and points its three buttons at the shared
     * listener.
     */
    private void initPopu() {
        View moreLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_header, null);
        TextView takePhoto = (TextView) moreLayout.findViewById(R.id.btn_takephoto);
        TextView selectPhoto = (TextView) moreLayout.findViewById(R.id.btn_select_photo);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);
        takePhoto.setOnClickListener(onClickListener);
        selectPhoto.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        mDialogUtils.showDialogFromBottom(getActivity(), moreLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs both RESULT_OK and non-null data; a cancelled child screen leaves
        // labels and mUser unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NAME_REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // This branch changes only the label and posts refresh_name; mUser.real_name is
                // not updated here.
                String name = data.getStringExtra("name_info");
                txtName.setText(name);
                EventBus.getDefault().post(new AvatarChangedEvent("refresh_name"));
            }
        } else if (requestCode == GRADE_REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String grade = (String) data.getStringExtra("grade_info");
                // An empty grade is ignored, so the old label and mUser.grade stay as they were.
                if (!TextUtils.isEmpty(grade)) {
                    txtGrade.setText(grade);
                    mUser.grade = grade;
                    EventBus.getDefault().post(new AvatarChangedEvent("change_grade"));
                }
            }
        } else if (requestCode == SUBJECT_REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The subject name goes to both the label and mUser before the change_subject
                // event is posted.
                SubjectEntity subject = data.getParcelableExtra("subject_info");
                txtSubject.setText(subject.name);
                mUser.subject = subject.name;
                EventBus.getDefault().post(new AvatarChangedEvent("change_subject"));
            }
        } else if (requestCode == GENDER_REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Gender gender = data.getParcelableExtra("gender_info");
                txtGender.setText(gender.name);
                // The id is turned into a string, the same form that initData compares with "0"
                // and "1". No event is posted for gender.
                mUser.gender = gender.id + "";
            }
        }
    }

    /**
     * Delivered on the main thread at priority 1; any event value other than select_school is
     * ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSchoolSelected(SelectSchoolEvent event) {
        if (event.event.equals("select_school")) {
            txtSchool.setText(event.name);
        }
    }


    /**
     * A null presenter is neither stored nor attached.
     */
    public void addLifeCyclerObserver(BasePresenter presenter) {
        if (presenter != null) {
            this.lifeCycleList.add(presenter);
            getLifecycle().addObserver(presenter);
        }
    }

    /**
     * Detaches from the lifecycle only; the presenter stays in lifeCycleList until onDestroy
     * clears it.
     */
    public void removeLifeCyclerObserver(BasePresenter presenter) {
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    @Override
    public void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        if (mDialogUtils != null) {
            mDialogUtils.dissMissCustomDialog();
        }
        for (int i = 0; i < lifeCycleList.size(); i++) {
            removeLifeCyclerObserver(lifeCycleList.get(i));
        }
        lifeCycleList.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // region 上传照片到阿里云
    private ConfigPresent configPresent;
    /**
     * Created in initData with this fragment as its callback, so upload outcomes arrive in
     * onSuccess and onFailed.
     */
    protected AliUploadManager aliUploadManager;
    protected String unitId;
    /**
     * Holds the one file of the current upload; it is cleared and refilled on each config success
     * and read back in onSuccess.
     */
    List<UploadPhotoInfo> list = new ArrayList<>();

    @Override
    public void onStartGetConfig2() {
        //do nothing
    }

    @Override
    public void onGetConfigSuccess2(String config, String args) {
        try {
            JSONObject object = new JSONObject(config);
            String str = object.optString("file_config");
            SharedPreferencesUtil.saveValue(app, "file_config", str);
            AliConfigBean heeadConfig = GsonUtil.json2Bean(str, AliConfigBean.class);

            list.clear();
            UploadPhotoInfo info = new UploadPhotoInfo();
            info.filePath = args;
            File file = new File(args);
            if (file != null && file.exists()) {
                // The size is stored as a decimal string, and a missing file gets "0".
                info.fileLength = file.length() + "";
            } else {
                info.fileLength = "0";
            }
            info.extendName = FileManager.getExtensionName(args);
            list.add(info);

            // Joins a nanosecond timestamp and a random long with an underscore, such as
            // 123456789_-42, to label this upload batch.
            unitId = System.nanoTime() + "_" + new Random().nextLong();
            aliUploadManager.uploadMultiFilesEnqueue(list, true, unitId, false, heeadConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the avatar flow by closing the progress dialog and showing a toast.
     */
    @Override
    public void onGetConfigFailed2(int code, String message, String args) {
        if (mDialogUtils != null) {
            mDialogUtils.dissMissProgressDialog();
        }
        ToastUtils.show("配置获取失败");
    }

    @Override
    public void onSuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    UploadPhotoInfo info = list.get(0);
                    alterinfo(info.filePath, info.cosPath, info.cosPath);
                }
            }
        });
    }

    @Override
    public void onProgress(boolean isPicture, long currentSize, long totalSize) {
        // do nothing
    }

    @Override
    public void onFailed(String objectKey, String message, final String errorCode) {
        // The log records whether the failure arrived on the main thread; the dialog and toast are
        // then posted to the UI thread.
        HhixLog.e("onFailed->  objectKey: " + objectKey +
                "  message: " + message + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialogUtils != null) {
                    mDialogUtils.dissMissProgressDialog();
                }
                ToastUtils.show("上传失败");
            }
        });
    }
// endregion
}
