/*
 * Lets a teacher write and publish a class notice, with an optional list of receipt items that
 * recipients answer, on top of the shared create screen of BaseCreateFragment. After initView sets
 * up the title bar, list and listeners, initData attaches the adapter and changeDetailDataToCreate
 * copies receipt items from an existing notice into mReceiptDatas, then shows them. Tapping the
 * receipt header opens NoticeEditReceiptActivity, and onActivityResult replaces the list. The
 * publish button either opens the recipient picker or validates and submits. gotoCreate2Server
 * then posts the form and closes the activity on success. mReceiptDatas and isHasReceipt are the
 * state the receipt area, the request, the cancel check and the tracking events all read.
 */
package com.renroria.bbteacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.CreateNoticeEntity;
import com.renroria.bbteacher.entity.NoticeReceiptInfo;
import com.renroria.bbteacher.ui.activitys.home.NoticeEditReceiptActivity;
import com.renroria.bbteacher.ui.adapter.NoticeReceiptAdapter;
import com.pt.common.PTNoticeDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.bugfly.kim.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;

public class NoticeCreateFragment extends BaseCreateFragment {
    /**
     * Request code for the receipt editor, checked in onActivityResult so that only that
     * activity's result touches the receipt list.
     */
    private static final int RECEIPT_RESULT = 0x1F5;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.receipt_list)
    RecyclerView receiptList;
    @BindView(R.id.receipt_layout)
    LinearLayout receiptLayout;
    @BindView(R.id.receipt_t_layout)
    RelativeLayout receiptTLayout;

    /**
     * The adapter is built on this same list instance, so it is only ever changed in place (clear,
     * add, addAll); assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<NoticeReceiptInfo> mReceiptDatas = new ArrayList<>();
    private NoticeReceiptAdapter mReceiptAdapter = null;
    /**
     * True once receipt items exist, either copied from an existing notice or returned non-empty
     * by the editor; it decides the reply parameters, the tracking event after publishing and the
     * unsaved-changes check.
     */
    private boolean isHasReceipt = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.receipt_t_layout:
                    Intent intent = new Intent(getActivity(), NoticeEditReceiptActivity.class);
                    // The current items go to the editor so it opens with them, and its edited
                    // list comes back in the same extra key.
                    intent.putExtra("notice_receipt_info", mReceiptDatas);
                    startActivityForResult(intent, RECEIPT_RESULT);
                    break;
                case R.id.iv_help:
                    String contentStr = "添加回执发布通知，家长或老师将按你添加的回执项回复通知\n\n" +
                            "未添加回执发布通知，系统默认统计通知查看人数";
                    // Help dialog with a single button and no click listener.
                    mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(),
                            "什么是在线回执？", contentStr, "我知道了", ContextCompat.getColor(app,R.color.theme_blue), TAG, null);
                    break;
            }

        }
    };

    public static NoticeCreateFragment newInstance() {
        NoticeCreateFragment fragment = new NoticeCreateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected int getExtendViewId() {
        return R.layout.view_create_receipt_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The module type set here is passed as moduleType to buildSendtoParams when publishing.
        setModuleType(1);
        initTitle();
        initListView();
        initListener();
        etTitle.clearFocus();
        etContent.clearFocus();
    }

    @Override
    public void initData() {
        super.initData();
        // A null detail entity means a new notice, so the title is pre-filled with the current
        // date followed by a fixed suffix.
        if (noticeDetailEntity == null) {//新建
            etTitle.setText(TimeUtils.getCurrentExactlyDate() + " 班级通知");
            etTitle.clearFocus();
        }
        // The adapter exists only from this point, which is why setTransDataToView null-checks it
        // before notifying.
        mReceiptAdapter = new NoticeReceiptAdapter(mReceiptDatas);
        receiptList.setAdapter(mReceiptAdapter);

        // Runs after the adapter is attached, so receipt items copied from an existing notice are
        // shown through it.
        changeDetailDataToCreate();
    }

    private void initTitle() {
        pageTitle.setTitleName(R.string.notice_create_title1);
        pageTitle.showBackTxt();
        pageTitle.setMoreConfirm(getString(R.string.notice_public));
        // Publish starts disabled.
        pageTitle.setMoreConfirmEnable(false);
        pageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showCancelConfirmDialog();
            }
        });
        pageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                BehaviourUtils.track("notice_create_fabu");
                // With no class chosen yet, publishing opens the recipient picker instead of
                // validating, so validate is reached only when mClassTags is non-empty.
                if (mClassTags.isEmpty()) {
                    gotoNoticeSendToActivity();
                } else {
                    if (validate()) {
                        doCommitToService();
                    }
                }
            }
        });
    }

    private void initListView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        receiptList.setLayoutManager(llm);
        receiptList.setHasFixedSize(true);
        // The list scrolls together with its enclosing scroll view instead of on its own; the call
        // is limited to API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            receiptList.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ivHelp.setOnClickListener(onClickListener);
        receiptTLayout.setOnClickListener(onClickListener);
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    BehaviourUtils.track("notice_create_biaoti");
                }
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    BehaviourUtils.track("notice_create_neirong");
                }
            }
        });
    }

    @Override
    public void setTransDataToView() {
        super.setTransDataToView();
        // Only an existing notice with receipt items forces the receipt area visible and sets
        // isHasReceipt; otherwise both stay as they are.
        if (noticeDetailEntity != null && noticeDetailEntity.select != null && !noticeDetailEntity.select.isEmpty()) {
            if (mReceiptAdapter != null) {
                mReceiptAdapter.notifyDataSetChanged();
            }
            isHasReceipt = true;
            receiptLayout.setVisibility(View.VISIBLE);
            tvReceipt.setText(mReceiptDatas.isEmpty() ? "" : "编辑");
        }
    }

    @Override
    public void changeDetailDataToCreate() {
        super.changeDetailDataToCreate();
        if (noticeDetailEntity != null && noticeDetailEntity.select != null && !noticeDetailEntity.select.isEmpty()) {
            List<NoticeDetailEntity.SelectBean> selectBeanList = noticeDetailEntity.select;
            // Cleared first so a repeated call does not add the same items twice; only s_content
            // is copied from each entry.
            mReceiptDatas.clear();
            for (int i = 0; i < selectBeanList.size(); i++) {
                NoticeReceiptInfo noticeReceiptInfo = new NoticeReceiptInfo();
                noticeReceiptInfo.content = selectBeanList.get(i).s_content;
                mReceiptDatas.add(noticeReceiptInfo);
            }
        }
        // setTransDataToView is reached here only for an existing notice, after mReceiptDatas has
        // been filled.
        if (noticeDetailEntity != null) {
            setTransDataToView();
        }
    }

    /**
     * Trims and stores title and content, then toasts about the first missing field. It returns
     * true only when title, content and class tags are all non-empty; for example, a title of "
     * " trims to empty and shows the title toast.
     */
    private boolean validate() {
        boolean valid = false;
        strTitle = etTitle.getText().toString().trim();
        strContent = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(strTitle)) {
            ToastUtils.show(StringUtils.getString(R.string.notice_toast_title));
        } else if (TextUtils.isEmpty(strContent)) {
            ToastUtils.show(StringUtils.getString(R.string.notice_toast_tips));
        } else if (!mClassTags.isEmpty() && !TextUtils.isEmpty(strTitle) && !TextUtils.isEmpty(strContent)) {
            valid = true;
        }
        return valid;
    }

    @Override
    public void gotoCreate2Server() {
        // Collects the notice fields into a form map, adds attachments, receipt items and
        // recipients through helpUtils, then posts to the notify endpoint.
        mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), "正在发布");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "1");
        String panfilesStr = mPanFileAdapter.getPanFilesStr();
        if (!TextUtils.isEmpty(panfilesStr)) {
            requestParams.put("panfiles", panfilesStr);
        }

        requestParams.put("title", strTitle);
        requestParams.put("content", strContent);
        if (courseWareEntity != null) {
            requestParams.put("kele", courseWareEntity.getId());
            requestParams.put("keletitle", courseWareEntity.getTitle());
        }
        if (!TextUtils.isEmpty(strUrl)) {
            requestParams.put("link", strUrl);
            requestParams.put("link_title", strUrlTitle);
        }
        // vir is set only when exactly one class is chosen and its id equals the user's
        // virtualClassId.
        if (mClassTags != null && mClassTags.size() == 1 && mClassTags.get(0)!=null &&
                mUser!=null && mClassTags.get(0).class_id.equals(mUser.virtualClassId)){
            requestParams.put("vir","1");
        }

        // Only photos that already have a url are sent; videos are inserted at index 0 so they
        // come before photos in the files parameter.
        for (UploadPhotoInfo info : mPhotoDatas) {
            if (!TextUtils.isEmpty(info.url)) {
                if (info.isVideo()){
                    photoAndVoiceDatas.add(0,info);
                }else {
                    photoAndVoiceDatas.add(info);
                }
            }
        }
        // Audio is added only when it has a positive duration and a path starting with http; its
        // duration is multiplied by 1000, so 12 becomes 12000.
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath) && mAudioData.filePath.startsWith("http")) {
            UploadPhotoInfo info = new UploadPhotoInfo();
            info.filePath = mAudioData.filePath;
            info.duration = mAudioData.duration * 1000;
            info.cosPath = mAudioData.cosPath;
            info.extendName = FileManager.getExtensionName(info.filePath);
            photoAndVoiceDatas.add(info);
        }

        helpUtils.buildFilesParamsNew(requestParams, photoAndVoiceDatas,false);
        // Receipt items go into the request according to isHasReceipt together with the current
        // mReceiptDatas.
        helpUtils.buildReplyParams(requestParams, isHasReceipt, mReceiptDatas);
        helpUtils.buildSendtoParams(requestParams, mClassTags, mCheckedChilds, mTeachers,moduleType);
        mCommCall = HttpApiUtils.post("v1/api/notify/new", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                mProgressDialog.dissMissLoadingDialog();
                if (isHasReceipt) {
                    BehaviourUtils.track("notice_create_zongshuhuizhi");
                } else {
                    BehaviourUtils.track("notice_create_zongshuwuhuizhi");
                }
                t("notice_create_addall");
                // Publish is disabled once the server accepts the notice.
                pageTitle.setMoreTextEnable(false);
                if (!TextUtils.isEmpty(data)) {
                    // When the response parses, the detail page opens for the returned ann_id; an
                    // empty or unparseable response just skips that step.
                    CreateNoticeEntity entity = GsonUtil.json2Bean(data,CreateNoticeEntity.class);
                    if (entity!=null){
                        Intent intent = new Intent(getActivity(), PTNoticeDetailActivity.class);
                        intent.putExtra("notify_id", entity.ann_id);
                        startActivity(intent);
                    }
                }
                DynamicEvent event = new DynamicEvent(1, DynamicEvent.Action.create);
                EventPoster.post(event);
                // When editing an existing notice, this string event is posted to EventBus for any
                // subscriber that closes the page handling it.
                if (noticeDetailEntity != null) {
                    EventBus.getDefault().post("finish_notice_task_page");
                }

                luBanUtils.deleteCompressDir();
                // Compressed images are deleted before the activity finishes.
                getActivity().finish();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On failure the loading dialog switches to a failed state showing the server
                // message, and the screen stays open.
                mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
            }
        });
    }

    public void showCancelConfirmDialog() {
        boolean isChanged = false;
        strTitle = etTitle.getText().toString().trim();
        strContent = etContent.getText().toString().trim();
        // Any non-empty field counts as a change: title, content, checked children, receipts,
        // photos or pan files. Recorded audio is checked separately and counts even before upload.
        if (!(TextUtils.isEmpty(strTitle) && TextUtils.isEmpty(strContent) && mCheckedChilds.isEmpty() && !isHasReceipt && mPhotoDatas.isEmpty() && mPanFileDatas.isEmpty())) {
            isChanged = true;
        }
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
            isChanged = true;
        }
        // Only changed input asks for confirmation before leaving; an untouched form leaves at
        // once.
        if (isChanged) {
            String message = getString(R.string.notice_cancel_confirm);
            mProgressDialog.showDelConfirmDialog((BaseActivity) getActivity(), message, TAG, new DialogDeleteConfirm.BtnClickListener() {
                @Override
                public void onOK() {
                    finishTransation();
                }

                @Override
                public void onCancle() {
                }
            });
        } else {
            finishTransation();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or missing data leaves the current receipt list untouched.
        if (requestCode == RECEIPT_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<NoticeReceiptInfo> infos = data.getParcelableArrayListExtra("notice_receipt_info");
            // A null extra changes nothing; an empty list hides the receipt area and sets
            // isHasReceipt to false, so no receipt items are sent.
            if (infos != null) {
                mReceiptDatas.clear();
                mReceiptDatas.addAll(infos);
                mReceiptAdapter.notifyDataSetChanged();
                tvReceipt.setText(mReceiptDatas.isEmpty() ? "" : "编辑");
                receiptLayout.setVisibility(mReceiptDatas.isEmpty() ? View.GONE : View.VISIBLE);
                isHasReceipt = !mReceiptDatas.isEmpty();
            }
        }
    }
}
