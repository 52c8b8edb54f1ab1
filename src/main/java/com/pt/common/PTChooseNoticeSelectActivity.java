package com.pt.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.entity.PTSelectBean;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTSubmitSelectPresenter;
import com.hhixtech.lib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Replies to a notice that asks for a receipt: pick one of its options and submit after confirming
 * (it cannot be changed after submitting).
 * <p>
 * Extras: notify_id the notice id; data the notice's options (a list of
 * NoticeDetailEntity.SelectBean); clockin_from_list whether it was opened from a list (false when
 * opened from the details screen, which then gets RESULT_OK after a successful submit). After a
 * successful submit it posts DynamicEvent(id, 1, reply), and the list updates from it.
 */
public class PTChooseNoticeSelectActivity extends BaseActivity implements PTContract.IPTCommitSelectView<String> {

    private String mNotifyId;
    private boolean mFromList;
    private final ArrayList<PTSelectBean> mSelects = new ArrayList<>();
    private PTChooseSelectAdapter mAdapter;
    private PTSubmitSelectPresenter mSubmitPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotifyId = getIntent().getStringExtra("notify_id");
        mFromList = getIntent().getBooleanExtra("clockin_from_list", false);
        ArrayList<NoticeDetailEntity.SelectBean> data = getIntent().getParcelableArrayListExtra("data");
        if (data != null) {
            for (NoticeDetailEntity.SelectBean selectBean : data) {
                PTSelectBean bean = new PTSelectBean();
                bean.setId(selectBean.id);
                // The option text is in content in the list, in s_content in the details
                bean.setContent(!TextUtils.isEmpty(selectBean.content) ? selectBean.content : selectBean.s_content);
                bean.setNum(selectBean.num);
                mSelects.add(bean);
            }
        }
        setContentViewResId(R.layout.pt_activity_choose_notice_select);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.pt_title_choose);
        RecyclerView list = findViewById(R.id.pt_choose_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PTChooseSelectAdapter(this, mSelects);
        list.setAdapter(mAdapter);
        findViewById(R.id.pt_choose_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });
    }

    @Override
    protected void initData() {
        mSubmitPresenter = new PTSubmitSelectPresenter(this);
        addLifeCyclerObserver(mSubmitPresenter);
    }

    private void confirmSubmit() {
        final PTSelectBean selected = mAdapter.getSelectData();
        if (selected == null) {
            ToastUtils.show(getString(R.string.pt_choose_none));
            return;
        }
        //Confirm again in a dialog
        mProgressDialog.showDelConfirmDialog(this, getString(R.string.pt_choose_confirm_title), "取消", "确定",
                getString(R.string.pt_choose_confirm), Color.parseColor("#393C46"), TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        mSubmitPresenter.commitSelect(selected.getId(), mNotifyId, "");
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    @Override
    public void onStartPTCommitSelect() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onPTCommitSelectSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(getString(R.string.pt_submit_success));
        EventPoster.post(new DynamicEvent(mNotifyId, 1, DynamicEvent.Action.reply));
        if (!mFromList) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onPTCommitSelectFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }
}
