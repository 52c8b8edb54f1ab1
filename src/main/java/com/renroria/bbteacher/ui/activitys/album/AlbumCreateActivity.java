/*
 * A form for creating an album: it takes a name of 1 to 20 characters after trimming and at least
 * one class. The class list starts with the class from the intent, can be replaced through
 * ChooseClassActivity, and loses an entry when its tag is tapped. The submit button's state is
 * worked out again after each text change and each class change. On submit the form is posted, a
 * local Album is built from the returned id and the current user, and a type-1 event is posted so
 * the album list reloads. The screen then opens the new album's detail screen and closes itself.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.FlowTagLayout;
import com.hhixtech.lib.views.LoadingButton;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.entity.AlbumAllData;
import com.renroria.bbteacher.entity.AlbumCreateOrDeleteEvent;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.entity.NoticeSendToEntity;
import com.renroria.bbteacher.util.NoticeHelpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建相册
 */

public class AlbumCreateActivity extends BaseActivity implements ClearEditText.OnTextChangedListener {
    /**
     * Request code that onActivityResult uses to recognise the class chooser's reply.
     */
    private static final int REQ_CHOOSES_CLASS = 2;
    /**
     * Passed to the detail screen as "photo_limit".
     */
    private static final int PHOTO_LIMIT = 30;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.tv_submit)
    LoadingButton tv_submit;
    @BindView(R.id.rl_sendto)
    LinearLayout rlSendto;
    @BindView(R.id.class_tag)
    FlowTagLayout class_tag;

    private ClassEntity classEntity;

    /**
     * The selected classes: it drives the tag view, the validation and the request parameters.
     * onClassDataChange turns null into an empty list.
     */
    private ArrayList<NoticeSendToEntity> selectedClasses;
    /**
     * Trimmed album name; it is rewritten by validate and by checkSubmitEnable on every text
     * change, and createAlbum sends the value read by the last validate.
     */
    private String desc;

    /**
     * New album id read from the server's response in createAlbum.
     */
    private String albumId;
    private NoticeHelpUtils noticeHelpUtils;
    /**
     * Local album built after a successful create; sendImage does nothing while it is null.
     */
    private Album album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_create_album);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("album_create_page_1");
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.create_album);
        mPageTitle.setBackIcon(R.drawable.header_close);
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finishTransation();
            }
        });
        mPageTitle.hideMoreBtn();
        tv_submit.setText("确定");
        // Starts in state 2, the state setStateChange uses when the form cannot be submitted.
        // initData works out the real state once the classes are known.
        tv_submit.setState(2);
        listen();
    }

    @Override
    protected void initData() {
        selectedClasses = new ArrayList<>();
        classEntity = getIntent().getParcelableExtra("class_entity");
        if (classEntity != null) {
            NoticeSendToEntity noticeSendToEntity_temp = new NoticeSendToEntity();
            noticeSendToEntity_temp.class_id = classEntity.class_id;
            noticeSendToEntity_temp.class_name = classEntity.class_name;
            selectedClasses.add(noticeSendToEntity_temp);
        }
        onClassDataChange();
        // app and mProgressDialog are assigned here, after onClassDataChange has run.
        app = BaseApplication.getInstance();
        mProgressDialog = new DialogUtils();
        noticeHelpUtils = new NoticeHelpUtils();
    }

    private void listen() {
        etName.setOnTextChangedListener(this);
        tv_submit.setOnClickListener(onClickListener);
        rlSendto.setOnClickListener(onClickListener);
        class_tag.setOnTagItemClick(new FlowTagLayout.OnTagItemClick() {
            @Override
            public void onNormalItemClick(int position, String itemString) {
                // Tapping a tag removes the class at that index, then redraws the tags and
                // rechecks the button. The bounds check ignores positions outside the list.
                if (selectedClasses != null && position >= 0 && position < selectedClasses.size()) {
                    NoticeSendToEntity temp = selectedClasses.get(position);
                    if (temp != null) {
                        selectedClasses.remove(temp);
                        setClassTagData();
                        setStateChange();
                    }
                }
            }

            @Override
            public void onEndItemClick() {

            }
        });

    }

    /**
     * 校验输入内容
     */
    private boolean validate() {
        // Uses the same rules as checkSubmitEnable, but shows a toast for the first rule that
        // fails, checked in this order: empty name, longer than 20 characters, no class. For
        // example, a 21-character name gets the length toast.
        boolean isOk = false;
        desc = etName.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.show("请输入相册名称");
        } else if (desc.trim().length() > 20) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "请输入相册名称少于20个字符");
        } else if (selectedClasses == null || selectedClasses.size() == 0) {
            ToastUtils.show("请选择相册所属班级");
        } else {
            isOk = true;
        }

        return isOk;
    }

    /**
     * Turned off while the create request runs, so the name and classes cannot change mid-request;
     * both callbacks turn them back on.
     */
    private void setEnableStateAll(boolean state) {
        etName.setEnabled(state);
        tv_submit.setEnabled(state);
        rlSendto.setEnabled(state);
    }

    //创建相册
    private void createAlbum() {
        // State 3 shows the button as busy while the post is in flight.
        tv_submit.setState(3);
        setEnableStateAll(false);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("content", desc);
        // NoticeHelpUtils adds the selected classes to the request parameters.
        noticeHelpUtils.buildSendtoParams(requestParams, selectedClasses);
        mCommCall = HttpApiUtils.post("v1/api/classimg/new", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String errorCode) {
                BehaviourUtils.track("album_create_zongshu");
                if (!TextUtils.isEmpty(data)) {
                    // The JSON response is parsed into AlbumAllData: its data field is the new
                    // album id, and a positive integral.r_value triggers a points toast.
                    AlbumAllData allData = JSONObject.parseObject(data, AlbumAllData.class);
                    if (allData != null) {
                        albumId = allData.data;
                        if (allData.integral != null && allData.integral.r_value > 0) {
                            BaseApplication.getInstance().postDelayedPointsToast(allData.integral.r_value, "新建相册");
                        }
                    }
                }

                // createAlbumData must run before sendImage, because sendImage does nothing while
                // album is null.
                createAlbumData();
                tv_submit.setState(1);
                setEnableStateAll(true);
                ToastUtils.showIconCenter(R.drawable.toast_suss, "新建相册成功");
                // The event carries no album, which is the case where AlbumActivity reloads its
                // first page.
                EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(1));
                sendImage();
            }

            @Override
            public void onFailure(int error, String msg, Throwable throwable, ProxyInfo proxyInfo) {
                tv_submit.setState(1);
                setEnableStateAll(true);
                ToastUtils.showIconCenter(R.drawable.toast_false, msg);
            }
        }, true);
    }

    /**
     * Opens the detail screen for the new album with pageFlag true, the 30-photo limit, the name
     * and the id. It then finishes this screen so that Back does not return to the form.
     */
    public void sendImage() {
        if (album != null) {
            Intent intent = new Intent(this, AlbumDetailNewActivity.class);
            intent.putExtra("ALBUMCLASS", album);
            intent.putExtra("pageFlag", true);
            intent.putExtra("photo_limit", PHOTO_LIMIT);
            intent.putExtra("ALBUN", desc);
            intent.putExtra("albumId", albumId);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Builds the list entry locally rather than fetching it: the time is in seconds, there are
     * zero files and no like, and the creator fields come from the current user.
     */
    private void createAlbumData() {
        album = new Album();
        album.ci_content = desc;
        album.ci_time = System.currentTimeMillis() / 1000;
        album.ci_id = albumId;
        album.ci_filenum = "0";
        album.haszan = 0;
        album.creater = new Album.CreaterBean();
        album.creater.uid = app.getUser_2().user_id;
        album.creater.subject = app.getUser_2().subject;
        album.creater.avatar = app.getUser_2().avatar;
        album.position = 0;
    }


    /**
     * One listener serves both clickable views: the class row opens the chooser with the current
     * selection, and submit validates and then creates the album.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.rl_sendto:
                    Intent intent = new Intent(AlbumCreateActivity.this, ChooseClassActivity.class);
                    intent.putParcelableArrayListExtra("selected_classes", selectedClasses);
                    startActivityForResult(intent, REQ_CHOOSES_CLASS);
                    startTransation();
                    break;
                case R.id.tv_submit:
                    BehaviourUtils.track("album_create_wancheng");
                    if (validate()) {
                        createAlbum();
                    }
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply counts. The chooser's list replaces the whole selection, and a
        // missing list becomes empty in onClassDataChange.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CHOOSES_CLASS:
                    selectedClasses = data.getParcelableArrayListExtra("selected_classes");
                    onClassDataChange();
                    break;
            }
        }
    }

    private void onClassDataChange() {
        if (selectedClasses == null) {
            selectedClasses = new ArrayList<>();
        }
        setClassTagData();
        setStateChange();
    }

    /**
     * Tag labels follow the order of selectedClasses, so a tag's position is the list index that
     * the tag-click removal uses.
     */
    private void setClassTagData() {
        List<String> mDataList;
        if (selectedClasses != null && !selectedClasses.isEmpty()) {
            int size = selectedClasses.size();
            mDataList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                NoticeSendToEntity sendToEntity = selectedClasses.get(i);
                mDataList.add(sendToEntity.class_name);
            }
            class_tag.setTags(mDataList);
        } else {
            mDataList = new ArrayList<>();
            class_tag.setTags(mDataList);
        }

    }

    /**
     * Applies the same checks as validate without toasts; it also refreshes desc from the field.
     */
    private boolean checkSubmitEnable() {
        boolean isEnable;
        desc = etName.getText().toString().trim();
        isEnable = !TextUtils.isEmpty(desc) && desc.trim().length() <= 20 && !(selectedClasses == null || selectedClasses.size() == 0);
        return isEnable;
    }

    /**
     * 改变提交按钮的状态
     */
    private void setStateChange() {
        if (checkSubmitEnable()) {
            tv_submit.setState(1);
        } else {
            tv_submit.setState(2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishTransation();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit to the name re-evaluates whether the submit button is enabled.
        setStateChange();
    }
}
