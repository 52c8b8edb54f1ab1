/*
 * Shows a dialog at the bottom of the screen that lists classes for the user to pick. A tap on a
 * class passes that entity to the callback and closes the dialog. The cancel text only closes it.
 * onCreate sets the layout, places the window at the bottom at full screen width, then calls
 * initView. initView limits the list to two-thirds of the screen height minus 50dp once it has
 * been laid out.
 */
package com.renroria.bbteacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ScreenUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.MyClassAdapter;

import java.util.List;

/**
 * 班级选择dialog
 */
public class CommonClassCheckDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private TextView mTvCancel;
    private RecyclerView mRvList;
    private MyClassAdapter mMyClassAdapter;
    private List<NewClassEntity> mClassEntityList;
    private IClassCheckCallback mCallback;

    /**
     * The list is given to the adapter by reference in onCreate, so the caller's list is what the
     * dialog shows.
     */
    public CommonClassCheckDialog(Activity context, @NonNull List<NewClassEntity> classEntityList, IClassCheckCallback callback) {
        // Goes through the private constructors so the dialog always uses commonDialogTheme.
        this(context);
        mContext = context;
        mClassEntityList = classEntityList;
        mCallback = callback;
    }

    private CommonClassCheckDialog(@NonNull Context context) {
        this(context, R.style.commonDialogTheme);
    }

    private CommonClassCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_class_list);
        Window window = getWindow();
        // Without a window, the dialog keeps its theme's position and size.
        if (window != null) {
            window.setWindowAnimations(R.style.shotcutDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.getScreenWidth(getContext());
            window.setAttributes(lp);
        }
        initView();
    }

    private void initView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mRvList = findViewById(R.id.rv_list);
        mTvCancel.setOnClickListener(this);
        // Example with integer division: a 1920 px screen gives 1920/3*2 = 1280, minus 50dp (150
        // px at density 3) = 1130 px.
        final int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2 - DensityUtils.dp2px(mContext, 50f);
        mRvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the check runs once, since changing layout params starts
                // another layout pass.
                mRvList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The cast requires the RecyclerView's parent in dialog_class_list to be a
                // LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRvList.getLayoutParams();
                // Only shrinks the list: a shorter list keeps its measured height.
                if (mRvList.getHeight() > maxHeight) {
                    lp.height = maxHeight;
                    mRvList.setLayoutParams(lp);
                }
            }
        });

        mMyClassAdapter = new MyClassAdapter(mContext, mClassEntityList);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mMyClassAdapter);
        mMyClassAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<NewClassEntity>() {
            @Override
            public void onItemClick(int position, NewClassEntity data) {
                // The callback is optional, and the dialog closes whether or not it is set.
                if (mCallback != null) {
                    mCallback.onCheck(data);
                }
                dismiss();
            }

            @Override
            public void onItemLongClick(int position, NewClassEntity data) {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);//自动埋点
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the cancel view is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the class the user tapped, just before the dialog closes.
     */
    public interface IClassCheckCallback {
        void onCheck(NewClassEntity classEntity);
    }
}
