/*
 * Shows one class's behaviour types in a three-column grid, loaded from the server with the class
 * id and type passed in through newInstance arguments. Loaded items go into mData after a blank
 * placeholder at position 0, whose click opens the edit screen of the host BehaviourActivity, so
 * the host must be that activity. mServerData keeps the last confirmed order: putIndex sends the
 * current order and makes it confirmed on success, and cancelPutIndex restores it. EventBus events
 * with a matching type trigger a reload; the fragment registers in onCreate and unregisters in
 * onDestroy.
 */
package com.renroria.bbteacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.GridSpacingItemDecoration;
import com.hhixtech.lib.views.GuideView;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourActivity;
import com.renroria.bbteacher.ui.adapter.BehaviorAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.util.VibratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BehaviorListFragment extends BaseFragment {

    @BindView(R.id.behavior_list)
    RecyclerView behaviorList;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    /**
     * While true, placeholder clicks and long-click listener calls are suppressed, though a long
     * click still vibrates.
     */
    private boolean isDraggable = false;
    /**
     * List the adapter displays; once loaded, index 0 is the placeholder and real items follow.
     */
    private ArrayList<Behaviour> mData = new ArrayList<>();
    /**
     * Snapshot of mData taken at the last successful load or order save, holding the same
     * Behaviour objects, so cancelPutIndex can undo a reorder.
     */
    private ArrayList<Behaviour> mServerData = new ArrayList<>();
    private BehaviorAdapter mAdapter = null;
    private boolean isMaster;
    private boolean virtual;
    private String classId = null;
    /**
     * Sent as the "type" parameter and matched against stLocalType of incoming events; 1 loads at
     * once, 2 loads after a delay.
     */
    private int behaviorType = 1;
    private OnLongClickListener mListener;


    /**
     * The argument keys must match the ones read back in onCreate.
     */
    public static BehaviorListFragment newInstance(String classId, boolean isMaster, boolean virtual, int behaviorType) {
        BehaviorListFragment fragment = new BehaviorListFragment();
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putBoolean("isMaster", isMaster);
        args.putBoolean("virtual", virtual);
        args.putInt("behavior_type", behaviorType);
        fragment.setArguments(args);
        return fragment;
    }


    public ArrayList<Behaviour> getmData() {
        return mData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString("class_id");
            isMaster = getArguments().getBoolean("isMaster");
            virtual = getArguments().getBoolean("virtual");
            behaviorType = getArguments().getInt("behavior_type");
        }
        // Subscriber methods run on the main thread; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_behavior_list, container, false);
        ButterKnife.bind(this, view);
        // Runs after binding because behaviorList and loadingPanel are null until ButterKnife
        // fills them.
        initView();
        initData();
        setItemTouchHelper();

        return view;
    }

    private void initView() {
        behaviorList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        behaviorList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(app, 12), true));
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a Failed panel retries; taps while Loading or NoData do nothing.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    if (classId != null) {
                        getDataFromServer();
                    }
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    private void initData() {
        int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
        // Example: on a 1080 px wide screen where 48 dp is 144 px, each item is (1080 - 144) / 3 =
        // 312 px wide.
        int itemWidth = (screenWidth - DensityUtils.dp2px(app, 48)) / 3;
        mData.clear();
        mAdapter = new BehaviorAdapter(mData, itemClickListener, itemWidth);
        behaviorList.setAdapter(mAdapter);
        // The adapter is attached with an empty list first, so the grid exists before the response
        // arrives.
        getDataFromServerDelayed();
    }

    private void getDataFromServerDelayed() {
        if (classId != null) {
            // Any classId-bearing type other than 1 or 2 loads nothing here.
            if (behaviorType == 1) {
                getDataFromServer();
            } else {
                if (behaviorType == 2) {
                    // Posted to the list's handler, so the request starts 100 ms later on the main
                    // thread.
                    behaviorList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromServer();
                        }
                    }, 100);
                }
            }
        }
    }

    private void showGuideViews() {
        boolean isShowGuide = false;
        // Flag is stored per user id and defaults to true; with no user the guide never shows.
        if (mUser != null) {
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_behaviour", true);
        }
        // At least two children are needed because the guide targets child 1, the first real item
        // after the placeholder.
        if (isShowGuide && getActivity() != null && behaviorList != null && behaviorList.getChildCount() > 1) {
            View itemView = LayoutInflater.from(app).inflate(R.layout.guide_behaviour_view, null);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params1);
            int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
            int itemWidth = (screenWidth - DensityUtils.dp2px(app, 48)) / 3;
            GuideView guideView = GuideView.Builder
                    .newInstance(getActivity())
                    .setTargetView(behaviorList.getChildAt(1))//设置目标
                    .setOffset(0, -(itemWidth / 2))
                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setBgColor(ContextCompat.getColor(getActivity(), R.color.shadow))
                    .setClickInView(false)
                    .setOnclickExit(true)
                    .build();
            guideView.show();
            // Cleared after showing so this user sees the guide only once.
            SharedPreferencesUtil.saveValue(app, mUser.user_id + "is_first_behaviour", false);
        }
    }

    public void postShowGuideViews() {
        // Only after a successful load; the guide is built 200 ms later on the main thread.
        if (behaviorList != null && isDataGetSuccess) {
            behaviorList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideViews();
                }
            }, 200);
        }
    }

    private boolean isDataGetSuccess = false;


    private void getDataFromServer() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cid", classId);
        param.put("type", "" + behaviorType);
        mCommCall = HttpApiUtils.post("v1/api/score/mytypes", param, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // Empty data changes nothing: list, panel and the success flag stay as they were.
                if (!TextUtils.isEmpty(data)) {
                    isDataGetSuccess = true;
                    // A null parse skips the rebuild but still runs the visibility check below.
                    List<Behaviour> temps = JSON.parseObject(data, new TypeReference<List<Behaviour>>() {
                    });
                    if (temps != null) {
                        int size = temps.size();
                        for (int i = 0; i < size; i++) {
                            Behaviour bean = temps.get(i);
                            if (bean != null) {
                                // The index is the position in the list after the
                                // placeholder is inserted.
                                bean.stLocalIndex = i + 1;
                            }
                        }
                        mData.clear();
                        // Placeholder at position 0 opens the edit screen
                        mData.add(new Behaviour());
                        mData.addAll(temps);
                        mAdapter.notifyDataSetChanged();
                        mServerData.clear();
                        // The freshly loaded order becomes the confirmed one.
                        mServerData.addAll(mData);
                    }
                    // Since every rebuild adds the placeholder, NoData shows only when parsing
                    // gave null and mData was still empty.
                    if (mData != null && !mData.isEmpty()) {
                        behaviorList.setVisibility(View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                    } else {
                        behaviorList.setVisibility(View.GONE);
                        loadingPanel.setVisibility(View.VISIBLE);
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo errResp) {
                ToastUtils.show(errorMsg);
                isDataGetSuccess = false;
                // Failed is set only while the panel is showing, i.e. before any list was
                // displayed; a failed reload later just shows the toast.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }


    private void setItemTouchHelper() {
    }

    public void setDraggable(boolean draggable) {
        isDraggable = draggable;
    }

    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Guards against stale positions outside the list.
            if (mData != null && position >= 0 && position < mData.size()) {
                Behaviour behaviour = mData.get(position);
                if (behaviour != null && !isDraggable) {
                    // Only the placeholder acts on click; other items do nothing here.
                    if(position == 0) {
                        if (getActivity() != null) {
                            ((BehaviourActivity) getActivity()).gotoBehaviourEditActivity();
                        }
                    }
                }

            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // The placeholder ignores long clicks entirely, without vibrating.
            if(position != 0) {
                VibratorUtil.Vibrate(100);
                if (!isDraggable && mListener != null) {
                    mListener.onLongClick(behaviorType);
                }
            }
        }
    };

    /**
     * Restores the confirmed order; items are the same objects, so only their positions revert.
     */
    public void cancelPutIndex() {
        if (mServerData != null) {
            mData.clear();
            mData.addAll(mServerData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends st_ids in current display order. Example: mData [placeholder, A, B] sends order as a
     * JSON array of A's then B's st_id.
     */
    public void putIndex() {
        // With no class id nothing is sent and the host is never notified.
        if (classId != null) {
            List<String> array = new ArrayList<>();
            if (mData != null) {
                int size = mData.size();
                // Position 0 is the add-item placeholder, which has no st_id.
                for (int i = 1; i < size; i++) {
                    Behaviour behaviour = mData.get(i);
                    if (behaviour != null) {
                        // Null items are skipped, so the sent list can be shorter than mData minus
                        // one.
                        array.add(behaviour.st_id);
                    }
                }
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("cid", classId);
            param.put("type",""+behaviorType);
            param.put("order", JSON.toJSONString(array));
            mCommCall = HttpApiUtils.post("v1/api/score/changeorder", param, new ResultCallBack() {
                @Override
                public void onSuccess(String url, String data, String message) {
                    if (mServerData != null && mData != null) {
                        int size = mData.size();
                        // Renumbers each item to its current position, so isIndexChanged reports
                        // false until the next move.
                        for (int i = 0; i < size; i++) {
                            Behaviour bean = mData.get(i);
                            if (bean != null) {
                                bean.stLocalIndex = i;
                            }
                        }
                        mServerData.clear();
                        mServerData.addAll(mData);
                    }
                    if (getActivity() != null) {
                        ((BehaviourActivity) getActivity()).onPutIndexResult(behaviorType,true);
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo errResp) {
                    ToastUtils.show(errorMsg);
                    if (getActivity() != null) {
                        ((BehaviourActivity) getActivity()).onPutIndexResult(behaviorType, false);
                    }
                }
            });
        }
    }

    private ItemTouchHelper itemTouchHelper;

    public void setmListener(OnLongClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnLongClickListener {
        void onLongClick(int behaviorType);
    }

    /**
     * Events whose stLocalType differs from this list's type are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDataChanged(Behaviour behaviour) {
        if(behaviour != null) {
            if (behaviour.stLocalType == behaviorType) {
                getDataFromServerDelayed();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mData != null) {
            mData.clear();
            // getmData returns null after this point.
            mData = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * True if any non-null item's stLocalIndex differs from its position. Example: after swapping
     * A(1) and B(2) in [P, A, B], A sits at 2 holding 1, so true.
     */
    public boolean isIndexChanged() {
        boolean isIndexChanged = false;
        if(mData != null) {
            int size = mData.size();
            for(int i = 0;i < size; i++) {
                Behaviour bean = mData.get(i);
                if(bean != null) {
                    if(bean.stLocalIndex != i) {
                        isIndexChanged = true;
                    }
                }
            }
        }
        return isIndexChanged;
    }
}
