/*
 * Builds and shows a bottom pop-up list from which the user picks one item of type T.
 * initPopSelectView inflates the pop-up layout, sets the title, and wires the back and confirm
 * buttons to close the pop-up. It also makes an item tap close the pop-up and then pass the item
 * to the caller's listener. showListPopView builds the CustomPopWindow on its first call and shows
 * it at the bottom of the activity. setBackIcon, the header and footer methods and showListPopView
 * do nothing until initPopSelectView has succeeded. The window built on the first show keeps that
 * view and size, even if init is called again later.
 */
package com.renroria.bbteacher.util;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.views.CustomPopWindow;
import com.renroria.bbteacher.R;

import java.util.ArrayList;

public class PopSelectViewUtils<T> {
    /**
     * The activity that inflates the pop-up layout and whose content root is the anchor for
     * showing it.
     */
    private Activity mContext =null;
    private View mPopSelectView =null;
    private LinearLayout mListLayout =null;
    private ImageView ivBack =null;
    private CustomPopWindow mCustomPopWindow =null;
    private CommonRecyclerAdapter<T> mPopAdapter = null;
    /**
     * A copy of the last list passed to initPopSelectView, owned by this object so caller changes
     * to their list do not reach it.
     */
    private ArrayList<T> mDataList = new ArrayList<>();
    private CommonRecyclerAdapter.OnViewClickListener<T> onViewClickListener =null;


    /**
     * Keeps callers from creating an instance that has no activity or listener.
     */
    private  PopSelectViewUtils(){

    }
    public PopSelectViewUtils(Activity context, CommonRecyclerAdapter.OnViewClickListener<T> onViewClickListener){
        this.mContext = context;
        this.onViewClickListener =onViewClickListener;
    }
    public void initPopSelectView(CommonRecyclerAdapter<T> popAdapter, ArrayList<T> dataList, String strTitle){
        // Passes false for isShowMore, so the confirm text in the title bar stays hidden.
        initPopSelectView(popAdapter,dataList,strTitle,false);
    }
    public void initPopSelectView(CommonRecyclerAdapter<T> popAdapter, ArrayList<T> dataList, String strTitle,
                                  boolean isShowMore){
        // A null adapter or list returns before anything is inflated, so a first call like this
        // leaves the later methods inert.
        if(popAdapter==null || dataList ==null){
            return;
        }
        mPopAdapter =popAdapter;
        // Clearing first makes a repeated call replace the stored items rather than append to
        // them.
        mDataList.clear();
        mDataList.addAll(dataList);
        // Inflated with no parent because the view becomes pop-up content, and the window sets its
        // size.
        mPopSelectView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_select, null);
        mListLayout = mPopSelectView.findViewById(R.id.list_layout);
        ivBack = mPopSelectView.findViewById(R.id.title_back_btn);
        TextView tvTitle = mPopSelectView.findViewById(R.id.title_content_txt);
        final TextView tvConfirm = mPopSelectView.findViewById(R.id.title_more_txt);
        RecyclerView rvList = mPopSelectView.findViewById(R.id.rv_list);
        // A null title shows as empty text.
        tvTitle.setText(strTitle==null?"":strTitle);
        tvConfirm.setVisibility(isShowMore?View.VISIBLE:View.GONE);
        // Reports the same visibility to the tracking agent so its record matches the screen.
        VdsAgent.onSetViewVisibility(tvConfirm, isShowMore?View.VISIBLE:View.GONE);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The window exists only after the first showListPopView, so a tap before that
                // does nothing.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        // A tap closes the pop-up before forwarding the item. A long press forwards the item and
        // leaves the pop-up open.
        mPopAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(int position, T data) {
                if(mCustomPopWindow!=null){
                    mCustomPopWindow.dissmiss();
                }
                if(onViewClickListener !=null){
                    onViewClickListener.onItemClick(position, data);
                }
            }

            @Override
            public void onItemLongClick(int position, T data) {
                if(onViewClickListener !=null){
                    onViewClickListener.onItemLongClick(position, data);
                }
            }
        });
        rvList.setAdapter(mPopAdapter);
    }
    public void setBackIcon(int resId){
        // Ignored before init and for ids of zero or below.
        if (ivBack != null && resId>0) {
            ivBack.setImageResource(resId);
        }
    }
    public void dissmissPopWindow(){
        if(mCustomPopWindow!=null){
            mCustomPopWindow.dissmiss();
        }
    }
    /**
     * Inserts at index 0 so the view sits above every child the layout file placed in the list
     * area.
     */
    public void addHeaderView2Layout(View view){
        if(mListLayout!=null) {
            mListLayout.addView(view, 0);
        }
    }
    /**
     * Appends as the last child, below the list area.
     */
    public void addFooterView2Layout(View view){
        if(mListLayout!=null) {
            mListLayout.addView(view);
        }
    }
    /**
     * weight is the fraction of screen height, for example 0.6 on a 1920 px screen gives
     * (int)1152.0 = 1152 px. A weight of zero or below, or a missing view, shows nothing.
     */
    public void showListPopView(float weight) {
        if (mContext != null && mPopSelectView != null && weight>0) {
            // Created once. Later calls reuse this window, so a different weight has no effect
            // after the first show.
            if (mCustomPopWindow == null) {
                int width = BaseApplication.getInstance().screenSize.screenWidth;
                int height = (int) (BaseApplication.getInstance().screenSize.screenHeight * weight);
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(mPopSelectView)
                        .size(width, height)
                        .setAnimationStyle(R.style.shotcutDialogAnimation)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.5f)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create();
            }
            // The first child of the activity's content frame serves as the anchor. With
            // Gravity.BOTTOM and zero offsets, the pop-up sits flush at the screen bottom.
            View rootView = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);

            if (rootView != null) {
                mCustomPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
