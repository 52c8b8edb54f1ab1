/*
 * Shows a paged feed of notices, tasks, surveys, clock-ins, score reports and ads, either for one
 * class or for the user's own published items when no class is given. The arguments read in
 * onCreate set the content type, class and publish filter for the fragment's lifetime. initData
 * builds the presenters and requests the first page; their callbacks, pull-to-refresh and
 * load-more all pass results to the base list helpers. Events arriving on EventBus between
 * onViewCreated and onDestroyView update counters or remove items in place, and item clicks open
 * detail or creation screens. The empty-view button starts a creation flow, which for some types
 * first asks the server whether the user may publish.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentFragment;
import com.hhixtech.lib.base.BaseListFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NoticeAuthEntity;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.present.main.AdHidePresenter;
import com.hhixtech.lib.reconsitution.present.main.AdReadPresenter;
import com.hhixtech.lib.reconsitution.present.main.DeleteItemPresenter;
import com.hhixtech.lib.reconsitution.present.main.DynamicListPresenter;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.reconsitution.present.main.NoticeAuthPresenter;
import com.hhixtech.lib.reconsitution.present.main.NoticeTempPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.RefreshLayoutUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInCreateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.renroria.bbteacher.ui.activitys.survey.SurveyWebActivity;
import com.renroria.bbteacher.ui.adapter.HomeTypeAdapter;
import com.renroria.bbteacher.util.ClassAuthUtil;
import com.renroria.bbteacher.util.NoticeTemplateUtil;
import com.pt.common.PTChooseNoticeSelectActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级和首页的消息列表
 */
public class NotificationListFragment extends BaseListFragment<DynamicBean, HomeTypeAdapter> implements MainContract.INoticeAuthView<NoticeAuthEntity>, MainContract.INoticeTempView<NoticeDetailEntity>, MainContract.IDeleteItemView<String>
        , MainContract.IDynamicListView<List<DynamicBean>>, CommonRecyclerAdapter.OnItemClickExtListener<DynamicBean>,
        MainContract.IReadAdView<String>,  MainContract.IHideAdView<String>{
    /**
     * Checks publish permission; its answer arrives in onGetNoticeAuthSuccess or
     * onGetNoticeAuthFailed, which pick the next screen.
     */
    private NoticeAuthPresenter authPresenter;
    /**
     * Created in initData and released in onDestroyView; only onGetNoticeTempSuccess feeds it
     * data.
     */
    private NoticeTemplateUtil noticeTemplateUtil = null;
    /**
     * A null value means the list shows the user's own published items rather than one class; this
     * changes the empty texts, the tracking keys and whether creation screens receive a class.
     */
    private ClassEntity classEntity;
    /**
     * Sent with every list request to scope the feed; it can be null when no class is involved.
     */
    private String classId;
    private NoticeTempPresenter noticeTempPresenter;
    /**
     * Content kind 1, 2, 3, 4 or 6, the same codes as ann_type in onItemClick; it selects the
     * empty-view texts, the creation flow and the list request type.
     */
    private int notificationType;
    /**
     * Stored under the argument key "is_mine" and only compared with 1, which becomes the last
     * boolean of each list request.
     */
    private int pulishType;
    /**
     * Created lazily on the first long press that qualifies for deletion, so fragments that never
     * delete never build it.
     */
    private DeleteItemPresenter deleteItemPresenter;
    private DynamicListPresenter dynamicListPresenter;

    /**
     * Held so the popup's own buttons can dismiss it; each call to showClassPopWithDarkBg replaces
     * it.
     */
    private CustomPopWindow mCustomPopWindow;

    private AdHidePresenter adHidePresenter;

    /**
     * Stores everything in the arguments bundle so the values survive fragment recreation; the
     * keys must stay identical to the ones read in onCreate.
     */
    public static NotificationListFragment newInstance(int type, int pulishType, String classId, ClassEntity classEntity) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putParcelable("class_entity", classEntity);
        args.putInt("notification_type", type);
        args.putInt("is_mine", pulishType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null class and id, and type 0, which
        // matches no case in initLoadingPanel or the empty-view click switch.
        if (getArguments() != null) {
            classId = getArguments().getString("class_id");
            classEntity = getArguments().getParcelable("class_entity");
            notificationType = getArguments().getInt("notification_type");
            pulishType = getArguments().getInt("is_mine");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, so each view lifetime is
        // subscribed once and no event reaches a destroyed view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected HomeTypeAdapter getAdapter() {
        // The adapter wraps the same mDataList the base class fills, so adapter removals and list
        // scans in this class act on one shared list.
        return new HomeTypeAdapter(getActivity(), mDataList);
    }

    @Override
    protected void initData() {
        pageTitle.hide();
        // Each presenter is added as a lifecycle observer right after creation so it follows this
        // fragment's lifecycle.
        authPresenter = new NoticeAuthPresenter(this);
        addLifeCyclerObserver(authPresenter);
        noticeTemplateUtil = new NoticeTemplateUtil((AppCompatActivity) getActivity());
        noticeTempPresenter = new NoticeTempPresenter(this);
        addLifeCyclerObserver(noticeTempPresenter);
        dynamicListPresenter = new DynamicListPresenter(this);
        addLifeCyclerObserver(dynamicListPresenter);
        adHidePresenter = new AdHidePresenter(this);
        addLifeCyclerObserver(adHidePresenter);
        // The loading state is set before the first request so the empty view cannot flash before
        // data arrives.
        changeToLoadingState();
        // A refresh sends an empty cursor, so the first page always starts at the newest item.
        getDataFromServer(true);
        // Extra click types from the adapter, such as hiding an ad or replying, are routed to
        // onItemClickExt.
        mCRAdapter.setOnItemClickExtListener(this);
        // The empty texts are set before any response arrives, so an empty first page already
        // shows the right message.
        initLoadingPanel(notificationType);
        // The second label of the empty view is styled as a button and becomes the entry to
        // publishing.
        TextView mLabel2 = mRootStateView.getmLabelDes2();
        if (mLabel2 != null) {
            mLabel2.setBackgroundResource(R.drawable.shape_bg_nochild);
            mLabel2.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_blue));
            // Converts 10dp vertical and 42dp horizontal padding to pixels for the current screen
            // density.
            int VpadH = DensityUtils.dp2px(getActivity(), 10);
            int VpadW = DensityUtils.dp2px(getActivity(), 42);
            mLabel2.setPadding(VpadW, VpadH, VpadW, VpadH);

            mLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 and 2 always go through the permission check. Type 3 checks with
                    // code 4 only when there is no class and otherwise opens the survey screen
                    // directly. Type 4 opens the template picker and type 6 opens the score web
                    // page; any other type does nothing.
                    switch (notificationType) {
                        case 1:
                            t(classEntity == null ? "my_fabu_tongzhinull" : "classnotice_list_xinjiannull");
                            authPresenter.getNoticeAuth(notificationType);
                            break;
                        case 2:
                            t(classEntity == null ? "my_fabu_jiaoxuenull" : "classtask_list_xinjiannull");
                            authPresenter.getNoticeAuth(notificationType);
                            break;
                        case 3:
                            t(classEntity == null ? "my_fabu_diaochanull" : "classqnr_list_xinjiannull");
                            if (classEntity == null) {
                                authPresenter.getNoticeAuth(4);
                            } else {
                                goCreateSurvey();
                            }
                            break;
                        case 4:
                            t(classEntity == null ? "my_fabu_dakanull" : "classclock_list_xinjiannull");

                            // The class is attached only when present, so the template screen gets
                            // no class_entity extra for the personal list.
                            Intent i = new Intent(app, ClockInTemplateActivity.class);
                            if (classEntity != null)
                                i.putExtra("class_entity", classEntity);
                            startActivity(i);
                            break;
                        case 6:
                            t("my_set_empty_create");
                            gotoCreateScore();
                            break;
                    }
                }
            });
        }

    }

    /**
     * 没有成绩单的去创建成绩单地址
     */
    private void gotoCreateScore() {
        // The URL is read from preferences under the user id followed by "report_card_web_url",
        // for example "15report_card_web_url" for user id "15". With no user, or nothing stored,
        // the string stays empty and the toast is shown instead of opening a page.
        String reportCardUrl = "";
        if (mUser != null) {
            reportCardUrl = SharedPreferencesUtil.getStringValue(app, mUser.user_id + "report_card_web_url", "");
        }
        if (!TextUtils.isEmpty(reportCardUrl)) {
            Intent intent = new Intent(app, WebViewActivity.class);
            intent.putExtra("web_url", reportCardUrl);
            startActivity(intent);
        } else {
            ToastUtils.show("网络状态不佳，请重试");
        }
    }

    /**
     * Opens the survey web screen and attaches the class when one is set; it is reached directly
     * from the empty view and from a granted permission check.
     */
    public void goCreateSurvey() {
        Intent intent = new Intent(getActivity(), SurveyWebActivity.class);
        if (classEntity != null) {
            intent.putExtra("class_entity", classEntity);
        }
        startActivity(intent);
    }

    /**
     * Builds the paging cursor: a refresh, or a null list, sends an empty string; a load-more
     * scans backward for the last item that is not an ad (type 7) and sends its feed_id. For
     * example, with [feed 101 notice, feed 102 ad] the cursor is "101". If every loaded item is an
     * ad, the cursor stays empty.
     */
    private void getDataFromServer(boolean isRefresh) {
        String time = "";
        if (isRefresh || mDataList == null) {
            time = "";
        } else {
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                //"type":7 广告
                if (mDataList.get(i).getAnn_type() != 7) {
                    time = String.valueOf(mDataList.get(i).getFeed_id());
                    break;
                }
            }
        }
        // isRefresh is passed through so the success and failure callbacks know whether the page
        // replaces the list or follows it; the last argument is true only when pulishType is 1.
        dynamicListPresenter.getDynamicList(notificationType, classId, time, mLoadPageLimit, isRefresh, pulishType == 1);
    }

    /**
     * Types with no case here, such as 5, leave the empty view's default text and image.
     */
    private void initLoadingPanel(int type) {
        switch (type) {
            case 1:
                mRootStateView.setEmptyText(classEntity == null ? "你还没有发布过通知" : "该班级还未收到过通知");
                mRootStateView.setEmptyBackResource(R.drawable.no_messge_icon);
                mRootStateView.setEmptyText2(getString(R.string.publish_str));
                break;
            case 2:
                mRootStateView.setEmptyText(classEntity == null ? "你还没有发布过教学拓展" : "该班级还未收到过教学拓展");
                mRootStateView.setEmptyBackResource(R.drawable.no_task_icon);
                mRootStateView.setEmptyText2(getString(R.string.publish_str));
                break;

            case 3:
                mRootStateView.setEmptyText(classEntity == null ? "你还没有发布过调查" : "该班级还未收到过调查");
                mRootStateView.setEmptyBackResource(R.drawable.no_survey_icon);
                mRootStateView.setEmptyText2(getString(R.string.publish_str));
                break;

            case 4:
                mRootStateView.setEmptyText(classEntity == null ? "你还没有发布过打卡" : "该班级还未收到过打卡");
                mRootStateView.setEmptyBackResource(R.drawable.no_clock_icon);
                mRootStateView.setEmptyText2(getString(R.string.publish_str));
                break;
            case 6:
                mRootStateView.setEmptyText(classEntity == null ? "你还没有发布过成绩单" : "该班级还未收到过成绩单");
                mRootStateView.setEmptyBackResource(R.drawable.no_grade_icon);
                mRootStateView.setEmptyText2(getString(R.string.publish_str));
                break;
        }
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        // Retrying from the failure state restarts from the first page with an empty cursor.
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                getDataFromServer(true);
            }
        };
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    public void onStartGetNoticeAuth() {
        // The progress dialog opened here is closed in both the success and the failure callbacks
        // of the permission check.
        mProgressDialog.showProgressDialog((AppCompatActivity) getActivity(), TAG);
    }

    @Override
    public void onGetNoticeAuthSuccess(final NoticeAuthEntity data) {
        mProgressDialog.dissMissProgressDialog();
        // With null data, the dialog is closed and nothing else happens.
        if (data != null) {
            // A denied permission shows the server's message in a single-button dialog instead of
            // opening any screen.
            if (data.isIsauth()) {
                switch (notificationType) {
                    case 1:
                        // With a class, the creation screen opens directly. Without one,
                        // ClassAuthUtil decides the next step through callbacks: toCreateClass
                        // shows the create-or-join popup, and toNoticeTemp leads to the template
                        // check.
                        if (classEntity != null) {
                            Intent i = new Intent(getActivity(), NoticeCreateActivity.class);
                            i.putExtra("class_entity", classEntity);
                            startActivity(i);
                            startTransation();
                        } else {
                            ClassAuthUtil classAuthUtil = new ClassAuthUtil();
                            classAuthUtil.classAuth((BaseActivity) getActivity(),mProgressDialog,mUser,data,notificationType, false,new ClassAuthUtil.PublishAuthListener() {
                                @Override
                                public void toCreateClass() {
                                    // The callback can arrive after the fragment has left its
                                    // activity, and the popup needs that activity to inflate and
                                    // anchor.
                                    if (getActivity() != null) {
                                        showClassPopWithDarkBg();
                                    }
                                }

                                @Override
                                public void toNoticeTemp() {
                                    isNeedGetUnsentClass();

                                }
                            });
                        }
                        break;
                    case 2:
                        // Same decision as for notices, except toNoticeTemp does nothing here, so
                        // tasks never go through the template check.
                        if (classEntity != null) {
                            Intent i = new Intent(getActivity(), TaskCreateActivity.class);
                            i.putExtra("class_entity", classEntity);
                            startActivity(i);
                            startTransation();
                        } else {
                            ClassAuthUtil classAuthUtil = new ClassAuthUtil();
                            classAuthUtil.classAuth((BaseActivity) getActivity(),mProgressDialog,mUser,data,notificationType, false,new ClassAuthUtil.PublishAuthListener() {
                                @Override
                                public void toCreateClass() {
                                    if (getActivity() != null) {
                                        showClassPopWithDarkBg();
                                    }
                                }

                                @Override
                                public void toNoticeTemp() {
                                }
                            });
                        }
                        break;
                    // Types other than 1, 2 and 3 are never sent to the permission check from this
                    // fragment, so default ignores them.
                    case 3:
                        goCreateSurvey();
                        break;
                    default:
                        break;
                }
            } else {
                mProgressDialog.showSingleBtnDialog((AppCompatActivity)getActivity(), data.getMessage(), TAG, null);
            }
        }

    }

    /**
     * 判断是否需要获取通知模板，否则直接新建通知
     */
    private void isNeedGetUnsentClass() {
        // Uses a per-user counter stored under the user id followed by "notice_unsent_tips_num".
        // Only when the global flag is on and the counter is below 3 is the template fetched; for
        // example, 2 fetches it and 3 opens a blank notice screen. With no user, nothing happens,
        // and this method never increments the counter.
        if (mUser != null) {
            int sendNum = SharedPreferencesUtil.getIntValue(BaseApplication.getInstance(), mUser.user_id + "notice_unsent_tips_num", 0);
            if (BaseApplication.isShowNoticeTemplate && sendNum < 3) {//最多提示三次
                // The result goes to onGetNoticeTempSuccess, which gives it to noticeTemplateUtil.
                noticeTempPresenter.getNoticeTemp();
            } else {
                Intent i = new Intent(getActivity(), NoticeCreateActivity.class);
                startActivity(i);
                startTransation();
            }
        }
    }

    @Override
    public void onGetNoticeAuthFailed(int errorcode, String msg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(msg);
    }

    @Override
    public void onStartGetNoticeTemp() {
    }

    @Override
    public void onGetNoticeTempSuccess(NoticeDetailEntity data) {
        // Null data, or a util already released in onDestroyView, leads to no action.
        if (data != null) {
            if (noticeTemplateUtil != null) {
                noticeTemplateUtil.dealNoticeTemplateData(data);
            }
        }
    }

    @Override
    public void onGetNoticeTempFailed(int errorcode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onStartDeleteItem() {
        // The activity is checked before the cast because the callback can arrive after the
        // fragment has been detached.
        if (getActivity() != null)
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), "onStartDeleteItem");
    }

    @Override
    public void onGetDeleteItemSuccess(String data, int annType, String annId) {
        if (getActivity() != null)
            mProgressDialog.dissMissProgressDialog();
        String str = "删除成功";
        // Picks the toast prefix by ann type; any type other than 1, 2, 3, 4 and 6 keeps the
        // default text, and suc_str is appended in every case.
        if (annType == 1) {
            str = "删除通知";
        } else if (annType == 2) {
            str = "删除任务";
        }
        if (annType == 3) {
            str = "删除调查";
        }
        if (annType == 4) {
            str = "删除打卡";
        }
        if (annType == 6) {
            str = "删除成绩单";
        }
        ToastUtils.showIconCenter(R.drawable.toast_suss, str + getString(R.string.suc_str));
        // An item matches only when both the id, compared as a string, and the type agree; only
        // the first match is removed.
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(String.valueOf(mDataList.get(i).getAnn_id()), annId)
                    && mDataList.get(i).getAnn_type() == annType) {
                if (mCRAdapter != null)
                    mCRAdapter.removeItem(i);
                break;
            }
        }
        // After a removal the list may be empty or short, so autoLoad either shows the empty state
        // or fetches more.
        autoLoad();
    }

    @Override
    public void onGetDeleteItemFailed(int errorcode, String msg) {
        if (getActivity() != null)
            mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getDataFromServer(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getDataFromServer(true);
    }

    /**
     * Runs on the main thread, so the list and the adapter are changed on the UI thread; priority
     * 1 orders this subscriber among others for the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event != null) {
            if (event.mAction == DynamicEvent.Action.create) {
                // A create event reloads the first page with an empty cursor instead of inserting
                // the new item locally.
                dynamicListPresenter.getDynamicList(notificationType, classId, "", mLoadPageLimit, true, pulishType == 1);
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    DynamicBean dynamicBean = mDataList.get(i);
                    if (dynamicBean.getAnn_type() == event.type && TextUtils.equals(String.valueOf(dynamicBean.getAnn_id()), event.mId)) {
                        if (event.mAction == DynamicEvent.Action.read) {
                            // operational_steps tracks local progress for an item: 0 for nothing,
                            // 1 for read, 2 for replied. A read event raises the read count only
                            // from step 0, and only for received notices or tasks.
                            if ((dynamicBean.getAnn_type() == 1 || dynamicBean.getAnn_type() == 2) && dynamicBean.isIs_receive() && dynamicBean.operational_steps < 1) {
                                dynamicBean.setAnn_readnum(dynamicBean.getAnn_readnum() + 1);
                                dynamicBean.operational_steps = 1;
                                mCRAdapter.notifyItem(i);
                            }
                        } else if (event.mAction == DynamicEvent.Action.reply) {//通知回复
                            // A reply from step 0 raises both counts; from step 1 it raises only
                            // the reply count. For example, readnum 5 at step 0 becomes 6,
                            // replynum goes up by 1, and the step becomes 2, so later read or
                            // reply events are ignored.
                            if ((dynamicBean.getAnn_type() == 1 || dynamicBean.getAnn_type() == 2) && dynamicBean.isIs_receive() && dynamicBean.operational_steps < 2) {
                                if (dynamicBean.operational_steps == 0) {
                                    dynamicBean.setAnn_readnum(dynamicBean.getAnn_readnum() + 1);
                                }
                                dynamicBean.setAnn_replynum(dynamicBean.getAnn_replynum() + 1);
                                dynamicBean.operational_steps = 2;
                                mCRAdapter.notifyItem(i);
                            }
                        } else if (event.mAction == DynamicEvent.Action.end) {//任务完结
                            // An end event marks the item finished whatever its type.
                            dynamicBean.setAnn_makefix(1);
                            mCRAdapter.notifyItem(i);
                        } else if (event.mAction == DynamicEvent.Action.delete) {//删除
                            if (mCRAdapter.getHeaderView() != null) {
                                mCRAdapter.removeItem(i);
                            } else {
                                mCRAdapter.removeItem(i);
                            }
                            autoLoad();
                        }
                        // Only the first item that matches both type and id is updated.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the NoData state when the list is empty. It also loads the next page while fewer than
     * 20 items remain and the refresh layout still reports more data; for example, deleting one of
     * 15 items leaves 14, which triggers a load-more.
     */
    private void autoLoad() {
        if (mDataList == null || mDataList.size() < 1) {
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
        if (mDataList != null && mDataList.size() < 20 && !RefreshLayoutUtil.isNoMoreData(mRefreshSrl)){
            onLoadMore(mRefreshSrl);
        }
    }

    //创建或加入班级的菜单弹窗
    private void showClassPopWithDarkBg() {
        // Each button dismisses the popup before acting, so it never stays open over the next
        // screen.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_create_class, null);
        contentView.findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                startActivity(new Intent(getActivity(), PerfectCreateClassActivity.class));
            }
        });
        contentView.findViewById(R.id.menu2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                startActivity(new Intent(getActivity(), JoinClassActivity.class));
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setAnimationStyle(R.style.shotcutDialogAnimation)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mCustomPopWindow.setWidthMatchParent();
        // The anchor is the first child of the activity's content frame; if there is none, the
        // popup is built but not shown.
        View decorView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        if (decorView != null)
            mCustomPopWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroyView() {
        // The template helper is released and the EventBus subscription removed before the base
        // class tears down the view.
        if (noticeTemplateUtil != null) {
            noticeTemplateUtil.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStartGetDynamicList() {

    }

    @Override
    public void onGetDynamicListSuccess(List<DynamicBean> data, boolean isRefresh) {
        // Hands the page to the base helper, with isRefresh taken from the original request.
        dealStateAfterRefreshOrLoadMore(data, isRefresh, isRefresh, false);
    }


    @Override
    public void onGetDynamicListFailed(int errorCode, String msg, boolean isRefresh) {
        // A failure passes null data to the same helper; the error message is not shown.
        dealStateAfterRefreshOrLoadMore(null, isRefresh, isRefresh, false);
    }

    @Override
    public void onItemClick(int position, DynamicBean data) {
        if (data != null) {
            // Each feed type opens its own detail screen with ann_id, as a string, under
            // "notify_id"; types with no case here do nothing.
            switch (data.getAnn_type()) {
                case 1:
                    BehaviourUtils.track("notice_list_kapian");
                    Intent i = new Intent(getActivity(), PTNoticeDetailActivity.class);
                    i.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(i);
                    break;
                case 2:
                    BehaviourUtils.track("task_list_kapian");
                    Intent intent = new Intent(getActivity(), PTTaskDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                    break;
                case 3:
                    t("qnr_list_kapian");
                    Intent ii = new Intent(getActivity(), PTSurveyDetailActivity.class);
                    ii.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(ii);
                    break;

                case 4:
                    t("clock_list_kapian");
                    Intent intent4 = new Intent(getActivity(), PTClockInDetailActivity.class);
                    intent4.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent4);
                    break;

                case 6:
                    BehaviourUtils.track("transcript_kapian");
                    Intent intent6 = new Intent(app, PTScoreDetailActivity.class);
                    intent6.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent6);
                    break;
                case 7:
                    // 广告跳转协议：
                    // 0-H5
                    // 1-发通知
                    // 2-发任务
                    // 4-发打卡
                    AdReadPresenter adReadPresenter = new AdReadPresenter(this);
                    addLifeCyclerObserver(adReadPresenter);
                    adReadPresenter.readAd(data.getAnn_id(), "");
                    data.setTeacher_read_count(data.getTeacher_read_count()+1);
                    mCRAdapter.notifyItem(position);

                    // The route type chooses the target as listed above; a null banner or any
                    // other route type only records the read.
                    if (data.getExt_banner() != null) {
                        if (data.getExt_banner().getRoute_type() == 0) {
                            Intent intent_web = new Intent(getActivity(), WebViewActivity.class);
                            intent_web.putExtra("web_url", data.getExt_banner().getRoute_url());
                            startActivity(intent_web);
                        } else if (data.getExt_banner().getRoute_type() == 1) {
                            Intent intent_notice = new Intent(app, NoticeCreateActivity.class);
                            intent_notice.putExtra("notice_detail", data.changeToNoticeDetailEntity());
                            startActivity(intent_notice);
                        } else if (data.getExt_banner().getRoute_type() == 2) {
                            Intent intent_task = new Intent(app, TaskCreateActivity.class);
                            intent_task.putExtra("notice_detail", data.changeToNoticeDetailEntity());
                            startActivity(intent_task);
                        } else if (data.getExt_banner().getRoute_type() == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("clockInTemplate", data.changeToClockInTemplateEntity());
                            Intent intent_clockin = new Intent(app, ClockInCreateActivity.class);
                            intent_clockin.putExtras(bundle);
                            startActivity(intent_clockin);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(int position, DynamicBean data) {
        // Only items with status 3 can be deleted by long press, and the request is sent at once
        // with type, ann id and feed id.
        if (data != null && data.getAnn_status() == 3) {
            if (getActivity() != null) {
                if (deleteItemPresenter == null) {
                    deleteItemPresenter = new DeleteItemPresenter(this);
                    addLifeCyclerObserver(deleteItemPresenter);
                }
                deleteItemPresenter.deleteItem(data.getAnn_type(), String.valueOf(data.getAnn_id()), String.valueOf(data.getFeed_id()));
            }
        }
    }

    /**
     * 类型不同点击事件不同 可扩展
     */
    @Override
    public void onItemClickExt(int position, DynamicBean data, int type) {
        if (data != null) {
            // Hiding an ad sends the request here; the item is removed only in onHideAdSuccess.
            if (type == HomeTypeAdapter.ADDELETE) {
                adHidePresenter.hideAd(data.getAnn_id(), "");
            } else if (type == HomeTypeAdapter.REPLY_NOTICE) {
                // When reply is 1, the choice screen opens only if options exist; otherwise
                // nothing happens. Any other reply value opens the notice detail.
                if (data.getReply() == 1) {
                    if (data.selects != null) {
                        Intent in = new Intent(getActivity(), PTChooseNoticeSelectActivity.class);
                        in.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                        in.putParcelableArrayListExtra("data", data.selects);
                        in.putExtra("clockin_from_list", true);
                        startActivity(in);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    Intent i = new Intent(getActivity(), PTNoticeDetailActivity.class);
                    i.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(i);
                }
            }
        }
    }


    @Override
    public void onStartReadAd() {

    }

    @Override
    public void onReadAdSuccess(String data) {

    }

    @Override
    public void onReadAdFailed(int errorCode, String msg) {
    }

    @Override
    public void onStartHideAd() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    @Override
    public void onHideAdSuccess(String data, int adId) {
        mProgressDialog.dissMissProgressDialog();
        HhixLog.e("data:  "+data);
        // Removes the first type-7 item whose ann id equals the hidden ad's id, then refills the
        // list through autoLoad.
        for (int i = 0; i < mDataList.size(); i++) {
            if (adId == mDataList.get(i).getAnn_id()
                    && mDataList.get(i).getAnn_type() == 7) {
                if (mCRAdapter != null)
                    mCRAdapter.removeItem(i);
                break;
            }
        }
        autoLoad();
    }

    @Override
    public void onHideAdFailed(int errorCode, String msg) {
        // A failure only closes the dialog, so the ad stays in the list.
        mProgressDialog.dissMissProgressDialog();
    }
}
