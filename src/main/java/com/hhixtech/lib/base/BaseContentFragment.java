package com.hhixtech.lib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hhixtech.lib.R;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment twin of BaseContentActivity: its own title bar (pageTitle) over the content
 * (getRealContentId) under a state view. The views are bound, then initView and initData run once
 * the view is created. A tap on the failed look retries, a tap on the empty look calls
 * onEmptyClick.
 */
public abstract class BaseContentFragment extends BaseFragment {

    /**
     * Taps on the state view: the failed look asks for a retry (onFailStateClick), the empty look
     * (with or without its action button) calls onEmptyClick.
     */
    public interface OnStateViewClickListener extends BaseContentActivity.OnStateViewClickListener {
        default void onEmptyClick() {
        }
    }

    protected PageTitleView pageTitle;
    protected ListEmptyView mRootStateView;
    /** The fragment's own layout, under the state view. */
    protected View mRealContent;

    private ContentStateViews mStateViews;
    private Unbinder mUnbinder;

    protected abstract int getRealContentId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lib_base_fragment_frame, container, false);
        pageTitle = root.findViewById(R.id.page_title);
        mStateViews = new ContentStateViews(inflater, (ViewGroup) root.findViewById(R.id.lib_base_content),
                getRealContentId(), null, 0, 0, new ContentStateViews.Host() {
                    @Override
                    public void changeToLoadingState() {
                        BaseContentFragment.this.changeToLoadingState();
                    }

                    @Override
                    public BaseContentActivity.OnStateViewClickListener stateViewClickListener() {
                        return onStateViewClickListener();
                    }
                });
        mRootStateView = mStateViews.stateView;
        mRealContent = mStateViews.realContent;
        mUnbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    protected OnStateViewClickListener onStateViewClickListener() {
        return null;
    }

    // ------------------------------------------------------------------ states

    public void changeToLoadingState() {
        mStateViews.showLoading();
    }

    /**
     * The content, or the empty look when isEmpty.
     */
    protected void changeToSuccessState(boolean isEmpty) {
        mStateViews.showSuccess(isEmpty);
    }

    public void changeToFailState() {
        mStateViews.showFail();
    }
}
