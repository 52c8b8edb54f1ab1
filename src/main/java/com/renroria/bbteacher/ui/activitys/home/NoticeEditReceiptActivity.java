/*
 * Lets the user build a list of notice receipt entries: it reads an initial list from the
 * launching intent, shows it in a RecyclerView, and edits entries through a bottom input panel
 * that is inflated and attached straight to the window's decor view. Adding and editing both go
 * through showReceiptEditView, which shares the chosen entry with the submit handler through
 * curInfo. A global layout listener tracks the soft keyboard so the panel stays above it.
 * Confirming returns the list as the activity result, and back navigation goes through a
 * confirmation dialog.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.NoticeReceiptInfo;
import com.renroria.bbteacher.ui.adapter.NoticeReceiptEditAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;

public class NoticeEditReceiptActivity extends BaseActivity {
    @BindView(R.id.receipt_list)
    RecyclerView receiptList;
    @BindView(R.id.add_receipt_btn)
    LinearLayout addReceiptBtn;

    /**
     * The overlay currently attached to the decor view, kept so the next showReceiptEditView call
     * can detach it before attaching a fresh one.
     */
    private View preView;
    private View commentView, commentClickView;
    private EditText commentEdit;//评论输入框
    private TextView commentSubmit;
    private LinearLayout commentBotView;
    private RelativeLayout commentLayout;
    /**
     * Content view height captured on the first layout pass after a panel opens, then reused as
     * the full-height baseline for keyboard detection.
     */
    private int screenHeight = 0;//屏幕高度

    private NoticeReceiptEditAdapter mAdapter = null;
    private ArrayList<NoticeReceiptInfo> mDatas = new ArrayList<>();
    private static final int RECEIPT_LIMIT = 6;

    /**
     * Entry being edited, or null when the panel is adding a new entry; it is the same object held
     * in mDatas, so submitting updates the list in place.
     */
    private NoticeReceiptInfo curInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_notice_receipt);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.notice_receipt);
        mPageTitle.setMoreText(getString(R.string.confirm));
        mPageTitle.setMoreTextEnable(true);
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showBackDialog();
            }
        });

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Only a list of exactly one entry is rejected here; any other size, including an
                // empty list, is returned.
                if (mDatas.size() == 1) ToastUtils.show("回执至少需要添加2条哦~");
                else backData();
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        receiptList.setLayoutManager(llm);
        receiptList.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= 21) {
            receiptList.setNestedScrollingEnabled(false);
        }

        addReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap of RECEIPT_LIMIT entries is checked only here, before the panel opens
                // for a new entry.
                if (mDatas.size() < RECEIPT_LIMIT) {
                    curInfo = null;
                    showReceiptEditView(curInfo, true);
                } else {
                    ToastUtils.show("回执最多可以添加" + RECEIPT_LIMIT + "条哦~");
                }
            }
        });
    }

    public void showBackDialog() {
        // An empty list exits with no prompt; a single entry gets a plain exit confirmation, and a
        // longer list offers to return it through backData (onOK) or discard it and finish
        // (onCancle).
        if (!mDatas.isEmpty()) {
            if (mDatas.size() == 1) {
                mProgressDialog.showDelConfirmDialog(this,
                        "你要退出回执编辑吗?",
                        "取消", "确定", "",
                        ContextCompat.getColor(app, R.color.black_text), TAG, new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                finish();
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
            } else {
                mProgressDialog.showDelConfirmDialog(this,
                        "你要退出回执编辑吗?",
                        "退出", "保存一下",
                        "退出后未保存的回执将会被清空",
                        ContextCompat.getColor(app, R.color.black_text), TAG,
                        new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                backData();
                            }

                            @Override
                            public void onCancle() {
                                finish();
                            }
                        });
            }
        } else finish();
    }

    public void backData() {
        Intent intent = new Intent();
        // Uses the same extra key that initData reads, so the caller can pass the returned list
        // back in for further editing.
        intent.putParcelableArrayListExtra("notice_receipt_info", mDatas);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        ArrayList<NoticeReceiptInfo> infos = getIntent().getParcelableArrayListExtra("notice_receipt_info");
        // Without the extra, the list starts empty.
        if (infos != null) {
            mDatas.clear();
            mDatas.addAll(infos);
        }

        mAdapter = new NoticeReceiptEditAdapter(mDatas, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0 && position < mDatas.size()) {
                    if (view.getId() == R.id.iv_edit) {
                        NoticeReceiptInfo info = mDatas.get(position);
                        curInfo = info;
                        showReceiptEditView(curInfo, false);
                    } else if (view.getId() == R.id.iv_del) {
                        // The range check above keeps a stale position from reaching remove, and
                        // notifyDataSetChanged then rebinds every row so later positions stay in
                        // step.
                        mDatas.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        receiptList.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    public void showReceiptEditView(NoticeReceiptInfo info, boolean isAdd) {
        // Each call inflates a new panel; detaching the previous one first keeps only one panel
        // attached to the decor view.
        commentView = LayoutInflater.from(this).inflate(R.layout.view_receipt_edit_bot, null);
        if (preView != null) ((ViewGroup) getWindow().getDecorView()).removeView(preView);
        commentLayout = (RelativeLayout) commentView.findViewById(R.id.comment_layout);
        commentClickView = commentView.findViewById(R.id.comment_click_view);
        commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
        commentSubmit = (TextView) commentView.findViewById(R.id.comment_submit);
        commentBotView = (LinearLayout) commentView.findViewById(R.id.comment_bot_view);

        commentClickView.setOnClickListener(onClickListener);
        commentSubmit.setOnClickListener(onClickListener);
        // The watcher is attached before the text is filled in, so setText below triggers
        // afterTextChanged and enables the submit button when an existing entry has content.
        commentEdit.addTextChangedListener(textWatcher);

        ((ViewGroup) getWindow().getDecorView()).addView(commentView);
        preView = commentView;
        commentSubmit.setText(isAdd ? "添加" : "确定");
        commentLayout.setVisibility(View.VISIBLE);
        // Starts disabled so an empty new entry cannot be submitted until text is typed.
        commentSubmit.setEnabled(false);
        commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner_disable);

        if (info != null) commentEdit.setText(info.content);

        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();

        // Registered on each open and removed in hideReceiptEditView, so keyboard tracking stops
        // once the panel is hidden.
        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);//监听输入法弹出
        SoftInputUtil.showKeyboard(commentEdit);
    }

    private void hideReceiptEditView() {
        // The panel stays attached to the decor view after hiding; it is only detached when the
        // next one is shown.
        commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        commentLayout.setVisibility(View.GONE);
        SoftInputUtil.hiderKeyboard(commentEdit);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
            // Measured only once, so later layout passes compare against the height taken before
            // the keyboard appeared.
            if (screenHeight == 0)
                screenHeight = findViewById(android.R.id.content).getHeight();

            int bot = findViewById(android.R.id.content).getPaddingBottom();
            View decorView = getWindow().getDecorView();
            int dH = decorView.getHeight();
            // Keyboard height is the space below the visible frame; for example, screenHeight
            // 1920, bottom padding 0 and visible bottom 1100 give 820, which exceeds 1920 / 3 =
            // 640, so the keyboard counts as showing.
            int keyboardHeight = screenHeight - bot - r.bottom;
            boolean isKeyboardShowing = (keyboardHeight > screenHeight / 3);
            if (isKeyboardShowing) {
                // Bottom padding takes up the decor area beyond the content height, and the bar
                // moves up by the keyboard height at once; for example, decor height 2000 with
                // screenHeight 1920 and no padding gives padding 80.
                commentView.setPadding(0, 0, 0, dH - (screenHeight - bot));
                commentBotView.animate()
                        .translationY(-keyboardHeight)
                        .setDuration(0)
                        .start();
            } else {
                // With the keyboard hidden, padding covers whatever lies below the visible frame
                // and the bar animates back to its resting place.
                commentView.setPadding(0, 0, 0, dH - r.bottom);
                commentBotView.animate()
                        .translationY(0)
                        .start();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the area outside the input closes the panel without saving.
            if (v.getId() == R.id.comment_click_view) {
                hideReceiptEditView();
            } else if (v.getId() == R.id.comment_submit) {
                // Ignores a quick second tap so one submit cannot add the same entry twice.
                if (UIUtils.isFastDoubleClick()) return;
                hideReceiptEditView();
                String str = commentEdit.getText().toString().trim();
                // Null curInfo means the panel was opened by the add button, so a new entry is
                // appended; otherwise the shared entry is rewritten in place.
                if (curInfo == null) {
                    NoticeReceiptInfo info = new NoticeReceiptInfo();
                    info.content = str;
                    mDatas.add(info);
                } else curInfo.content = str;
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (commentSubmit != null) {
                // Whitespace-only input counts as empty because of the trim, matching the trimmed
                // text stored on submit.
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

    @Override
    public void onDestroy() {
        // Only the latest panel's EditText is reached here; earlier panels were already detached
        // from the window when each new one was shown.
        if (textWatcher != null && commentEdit != null) commentEdit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }
}
