/*
 * Shows a discussion group's topic as read-only text. initData reads the group id from the intent
 * and asks a GroupInfoPresenter for the group's details. The presenter answers through
 * onStartGetDetail, onGetDetailSuccess or onGetDetailFailed. These switch the base screen between
 * its loading, success and fail states. Tapping the fail state sends the same request again with
 * the stored id.
 */
package com.hhixtech.lib.ui.activitys;

import android.text.TextUtils;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.reconsitution.present.im.GroupInfoPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.utils.ToastUtils;

/**
 * Discussion topic: a group member (not the owner) views the discussion group's topic (extra
 * "talk_id"). Only the creator edits it, on another screen; here it is read, loaded fresh from the
 * group's details.
 */
public class DiscussThemeActivity extends BaseContentActivity
        implements GroupSettingContract.GroupSettingDetailView<GroupDetailEntity> {

    private TextView mThemeText;
    private GroupInfoPresenter mPresenter;
    private String mTalkId;

    @Override
    protected int getRealContentId() {
        return R.layout.lib_screen_activity_discuss_theme;
    }

    @Override
    protected void initView() {
        mThemeText = (TextView) findViewById(R.id.lib_screen_theme_text);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.lib_screen_theme_title);
    }

    @Override
    protected void initData() {
        // Kept in a field because the retry in onStateViewClickListener sends the same request
        // again.
        mTalkId = getIntent().getStringExtra("talk_id");
        mPresenter = new GroupInfoPresenter(this);
        // The presenter is added as a lifecycle observer before its first request.
        addLifeCyclerObserver(mPresenter);
        mPresenter.getGroupInfo(mTalkId);
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                mPresenter.getGroupInfo(mTalkId);
            }
        };
    }

    @Override
    public void onStartGetDetail() {
        changeToLoadingState();
    }

    @Override
    public void onGetDetailSuccess(GroupDetailEntity data) {
        // Always false, even without a topic: an empty topic shows a light placeholder text in the
        // page instead of the empty state.
        changeToSuccessState(false);
        // A null entity is treated the same as an empty topic.
        String theme = data == null ? null : data.theme;
        if (TextUtils.isEmpty(theme)) {
            mThemeText.setTextColor(getResources().getColor(R.color.lib_screen_text_light));
            mThemeText.setText(R.string.lib_screen_theme_empty);
        } else {
            mThemeText.setTextColor(getResources().getColor(R.color.lib_screen_text));
            mThemeText.setText(theme);
        }
    }

    @Override
    public void onGetDetailFailed(int errorCode, String errorMsg) {
        changeToFailState();
        // With no message, only the fail state is shown and there is no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }
}
