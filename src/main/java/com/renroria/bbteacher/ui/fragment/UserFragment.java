/*
 * Shows the teacher's own profile tab. It binds the layout's views, fills the header with the
 * current user's avatar, name and grade-subject line, and sends each row tap to an activity or a
 * web page. Data arrives by three paths. First, initData reads mUser on view creation and on every
 * resume, and asks MyCoursesPresenter for the course link, which comes back through
 * onGetMyCoursesSuccess. Second, getBannerDataFromServer caches the training link and its token
 * flag in shared preferences, which the help_btn tap later reads. Third, EventBus events update
 * single header fields between onCreate and onDestroy.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.help.HelpVideosActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.IndexEntity;
import com.hhixtech.lib.ui.activitys.CourseWareActivity;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.GuidePopUtil;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AvatarChangedEvent;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.MyCoursesPresenter;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudFileActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.FeedbackActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.MoreAppActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PersonInfoActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PublishListActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.SettingActivity;
import com.zyp.cardview.YcCardView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every row and as the view side of the courses presenter, so the
 * presenter's callbacks land directly in this fragment.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, ClassContract.IMyCoursesView<String> {


    /**
     * Header views are filled from mUser by initData and later updated one at a time by
     * onAvatarChanged.
     */
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.class_creator)
    TextView classCreator;
    @BindView(R.id.gradesubject)
    TextView gradeSubject;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.version_tv)
    TextView versionTv;

    @BindView(R.id.tv_more)
    TextView rlMore;


    @BindView(R.id.iv_my_setting)
    ImageView ivSetting;


    @BindView(R.id.tv_publish_list_text)
    TextView tvPublish;

    @BindView(R.id.my_cloud_file_btn)
    TextView tvMyFile;

    @BindView(R.id.my_courses)
    TextView tvMyCourses;


    @BindView(R.id.feedback_btn)
    TextView tvFeedback;

    @BindView(R.id.help_btn)
    TextView tvTrain;

    @BindView(R.id.help_video_btn)
    TextView tvHelp;

    @BindView(R.id.my_title)
    LinearLayout myTitle;

    /**
     * Tapping this card opens the personal info screen.
     */
    @BindView(R.id.card_head)
    YcCardView headCard;


    /**
     * Holds the title passed in through newInstance; it stays empty when no arguments were set.
     */
    private String mTitle = "";

    /**
     * Holds the link opened by the my_courses row; only onGetMyCoursesSuccess sets it, so it stays
     * null until the presenter reports back.
     */
    private String myCourseUrl;


    /**
     * Replaced by a new instance on every initData call that finds a user.
     */
    private MyCoursesPresenter myCoursesPresenter;


    private static final String ARG_COLUMN_TITLE = "arg_column_title";


    /**
     * Stores the title in the arguments bundle, so the value survives when the system recreates
     * the fragment and is read back in onCreate.
     */
    public static UserFragment newInstance(String param1) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_TITLE, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_COLUMN_TITLE);
        }

        // Paired with the unregister in onDestroy; onAvatarChanged receives events only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding must come before initView and initData because both use the annotated view
        // fields.
        ButterKnife.bind(this, view);

        initView();
        initData();

        // Fetch the training link only if it has not been cached yet
        String trainUrl = SharedPreferencesUtil.getStringValue(getActivity(), "trainurl", "");
        // Only an empty cache triggers the request, so once a link is saved it is reused on later
        // views without being refreshed.
        if (TextUtils.isEmpty(trainUrl)) {
            getBannerDataFromServer();
        }

        return view;
    }

    private void initView() {

        // Pads the top bar by the status bar height so its content sits below the status bar.
        myTitle.setPadding(0, ScreenUtils.getStatusHeight(BaseApplication.getInstance()), 0, 0);


        tvPublish.setOnClickListener(this);
        tvMyFile.setOnClickListener(this);
        tvMyCourses.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvTrain.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        rlMore.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        headCard.setOnClickListener(this);

        versionTv.setText("当前版本:教师端" + AppUtil.getVersionNameEnv(getActivity()));

        showPublishListPop();
    }


    private void showPublishListPop() {
        // The guide popup shows only while GuidePopUtil reports it has not been shown yet;
        // publishListPoped then records it so later creations skip it.
        if (!GuidePopUtil.isPublishListPop()) {
            // Runs 150 ms later on the UI thread through the anchor view's queue; requireActivity
            // throws if the fragment has been detached by then.
            tvPublish.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The negative 5dp value, about -10px at density 2, is passed as an offset
                    // relative to tvPublish.
                    GuidePopUtil.showMsgPop(requireActivity(),
                            tvPublish,
                            false,
                            GuidePopUtil.PopAlign.LEFT,
                            0,
                            -DensityUtils.dp2px(requireActivity(), 5f),
                            "你发布的通知、打卡活动、教务拓展都在这儿",
                            null
                    );
                    GuidePopUtil.publishListPoped();
                }
            }, 150);
        }
    }

    /**
     * Runs from onCreateView and again from every onResume, so the header text and the courses
     * request are refreshed each time the tab returns; without a user it leaves the views
     * unchanged.
     */
    private void initData() {
        if (mUser == null) {
            return;
        }

        String img = mUser.avatar;
        String realname = mUser.real_name;
        String tech_subject = mUser.subject;
        String grade = mUser.grade;


        // An empty avatar falls back to the bundled circular default drawable.
        if (StringUtils.isEmpty(img)) {
            ImageFetcher.loadReouce(R.drawable.head_default_circle, ivHeader, DensityUtils.dp2px(app, 28));
        } else {
            // Requests an image sized to the view. At density 2, 56dp gives 112px, so a 112x112
            // image is asked for and 56 is passed as the last argument.
            int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 56f);
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mUser.avatar, headerWidth, headerWidth), ivHeader, R.drawable.head_default_circle, headerWidth / 2);

        }
        classCreator.setText(realname);
        // The subject is formatted into the subject_teacher string with the grade in front, so
        // grade and subject always appear together on this line.
        gradeSubject.setText(grade + String.format(getResources().getString(R.string.subject_teacher), tech_subject));

        myCoursesPresenter = new MyCoursesPresenter(this);
        // Ties the presenter to this fragment's lifecycle before the request starts.
        addLifeCyclerObserver(myCoursesPresenter);
        myCoursesPresenter.getMyCoursesUrl();
    }

    /**
     * Fetches the index view and caches only its applytrain link and needtoken flag; other fields
     * of IndexEntity are not used here.
     */
    public void getBannerDataFromServer() {
        mCommCall = HttpApiUtils.get("v1/api/common/indexview", new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    IndexEntity indexEntity = JSONObject.parseObject(data, IndexEntity.class);
                    // Nothing is saved when the response lacks applytrain, so the next
                    // onCreateView requests again.
                    if (indexEntity != null && indexEntity.applytrain != null) {
                        SharedPreferencesUtil.saveValue(app, "trainurl", indexEntity.applytrain.url);
                        SharedPreferencesUtil.saveValue(app, "trainneedtoken", indexEntity.applytrain.needtoken);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // A failure only shows a toast; the cache stays empty and the help_btn tap reports
                // that later.
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the tap to the GrowingIO agent before dispatch; the ids below must match the
        // views given listeners in initView.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {

            case R.id.tv_publish_list_text:
                startActivity(new Intent(getActivity(), PublishListActivity.class));
                break;
            case R.id.my_cloud_file_btn:
                // Each track call logs a fixed event name before navigating.
                BehaviourUtils.track("my_button_paper");
                startActivity(new Intent(getActivity(), CloudFileActivity.class));
                break;

            case R.id.my_courses:
                // Passes myCourseUrl as it stands, so the link depends on onGetMyCoursesSuccess
                // having run.
                CourseWareActivity.showCourseWareByUrlInOrientation(getActivity(), myCourseUrl, false, true);
                break;

            case R.id.feedback_btn:
                BehaviourUtils.track("my_button_fankui");
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;

            case R.id.help_video_btn:
                BehaviourUtils.track("my_button_help");
                Intent intent2 = new Intent(getActivity(), HelpVideosActivity.class);
                startActivity(intent2);
                break;
            case R.id.help_btn:
                BehaviourUtils.track("my_button_school");
                // The flag defaults to -1 when it was never saved; only a stored 1 takes the token
                // path, and any other value opens the link directly.
                int needtoken = SharedPreferencesUtil.getIntValue(getActivity(), "trainneedtoken", -1);
                String trainUrl = SharedPreferencesUtil.getStringValue(getActivity(), "trainurl", "");
                if (!TextUtils.isEmpty(trainUrl)) {
                    // The training page may require a work code token fetched first
                    if (needtoken == 1) {
                        // For example, with needtoken 1 the tap calls getDataFromServer with type
                        // 0, and the page opens only after the workcode response arrives.
                        getDataFromServer(trainUrl, 0);
                    } else {
                        Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                        intent3.putExtra("web_url", trainUrl);
                        startActivity(intent3);
                    }
                } else {
                    // An empty cache means getBannerDataFromServer has not succeeded yet, so the
                    // user is asked to retry.
                    ToastUtils.show("网络状态不佳，请重试");
                }
                break;
            case R.id.tv_more:

                Intent intent3 = new Intent(getActivity(), MoreAppActivity.class);
                startActivity(intent3);
                break;

            case R.id.iv_my_setting:
                BehaviourUtils.track("my_button_settiing");
                Intent intent4 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent4);
                break;

            case R.id.card_head:
                BehaviourUtils.track("my_button_details");
                Intent intent1 = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent1);
                break;

        }
    }


    /**
     * Requests a work code for the given type, then opens weburl in WebViewActivity with the
     * returned code as web_token and the same type as webview_token_type; an empty response opens
     * nothing.
     */
    private void getDataFromServer(final String weburl, final int from) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "" + from);
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("web_url", weburl);
                    intent.putExtra("web_token", data);
                    intent.putExtra("webview_token_type", from);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, final String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
            }
        });
    }


    /**
     * Runs on the main thread with priority 1; each branch updates only the view the event names,
     * reading the new value from mUser.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAvatarChanged(AvatarChangedEvent event) {
        // Reloads the avatar at 54dp with the non-circular default and a 2dp last argument, unlike
        // the 56dp load in initData.
        if ("change_avatar".equals(event.event)) {
            int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 54f);
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mUser.avatar, headerWidth, headerWidth), ivHeader, R.drawable.head_default, DensityUtils.dp2px(app, 2));
        } else if ("change_subject".equals(event.event)) {
            String tech_subject = mUser.subject;
            String grade = mUser.grade;
            gradeSubject.setText(grade + String.format(getResources().getString(R.string.subject_teacher), tech_subject));
        } else if ("change_grade".equals(event.event)) {
            String tech_subject = mUser.subject;
            String grade = mUser.grade;
            gradeSubject.setText(grade + String.format(getResources().getString(R.string.subject_teacher), tech_subject));
        } else if (event.event.equals("refresh_name")) {
            classCreator.setText(mUser.real_name);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops deliveries to a destroyed fragment whose views are gone.
        EventBus.getDefault().unregister(this);

    }


    /**
     * No progress indicator is shown while the courses request runs.
     */
    @Override
    public void onStartGetMyCourses() {

    }

    @Override
    public void onGetMyCoursesSuccess(String data) {


        // Expects an object with a boolean course and a string course_href; for example, course
        // true shows the row and stores course_href for the tap.
        JSONObject json = JSONObject.parseObject(data);
        boolean showMyCourse = json.getBoolean("course");
        myCourseUrl = json.getString("course_href");

        // A false flag uses GONE, so the row takes no space in the layout.
        int visibility = showMyCourse ? View.VISIBLE : View.GONE;
        tvMyCourses.setVisibility(visibility);
        // Reports the visibility change to the GrowingIO agent.
        VdsAgent.onSetViewVisibility((View) tvMyCourses, visibility);
    }

    /**
     * A failure leaves the row in its layout default state and myCourseUrl unchanged.
     */
    @Override
    public void onGetMyCoursesFailed(int errorCode, String errorMsg) {

    }
}
