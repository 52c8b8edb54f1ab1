/*
 * Searches the message history of one chat as the user types. initData reads "targetId" and
 * "inGroup" from the intent. It then gets a MessageSearchFragment from the message service, places
 * it in frame_content and registers this activity as its callback. afterTextChanged passes each
 * trimmed query to searchMessage. When the fragment calls onToChat, the activity finishes and
 * posts a "finish" RefreshEvent on the default EventBus.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.views.ClearEditText;
import com.renroria.bbteacher.R;

import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.serviceimpl.rc.ui.message.MessageSearchFragment;

import org.greenrobot.eventbus.EventBus;

public class MessageHistoryActivity extends BaseContentActivity implements View.OnClickListener, TextWatcher, MessageSearchFragment.IMessageSearchPageCallback {
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    private MessageSearchFragment searchFragment;
    /**
     * Stays null when the intent lacks "targetId"; inGroup defaults to false in the same way.
     */
    private String targetId;
    private boolean inGroup;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_talk_history;
    }

    @Override
    protected void initView() {
        tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        mPageTitle.hide();
        etSearch.setCursorVisible(true);
        etSearch.requestFocus();
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        if (i != null) {
            targetId = i.getStringExtra("targetId");
            inGroup = i.getBooleanExtra("inGroup", false);
        }
        // The service may return null; in that case no fragment is placed and typing triggers no
        // search.
        searchFragment = (MessageSearchFragment) ServiceManager.getInstance().messageService.getMessageSearchFragment();
        if (searchFragment != null) {
            searchFragment.setMessageSearchPageCallback(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction replaced = transaction.replace(R.id.frame_content, searchFragment);
            // VdsAgent is given the replace call's arguments and the resulting transaction before
            // commit.
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.frame_content, searchFragment, replaced);
            replaced.commit();
        }
        SoftInputUtil.showKeyboard(etSearch);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        // Only the cancel text is handled; it closes the page.
        if (i == R.id.tv_cancel) {
            finishTransation();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishTransation();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (searchFragment != null) {
            // Every edit triggers a search, including clearing the field, in which case the empty
            // trimmed string is passed.
            searchFragment.searchMessage(targetId, inGroup, s.toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so later text changes no longer call searchMessage.
        etSearch.removeTextChangedListener(this);
    }

    @Override
    public void onToChat() {
        finishTransation();
        // "finish" does not match the "refresh" check in JoinedGroupsActivity.refreshPage, so that
        // list does not reload on this event.
        EventBus.getDefault().post(new RefreshEvent("finish"));
    }
}
