/*
 * Runs the app's main tabbed screen, with four fragments created on first selection under tags "0"
 * to "3" and switched by hiding all and showing one. Startup registers a connectivity receiver,
 * sends user properties to BehaviourUtils, checks for an update, routes launch extras, refreshes
 * the user and logs into IM. initData wires the presenters and makes this activity the IM
 * library's group-info provider and message and notification handler. A numeric "gocode" from
 * intents or IM payloads is mapped through Router tables to an activity, tab or web page. EventBus
 * events drive list refreshes, tab changes and the update-install chain, and onDestroy undoes each
 * registration.
 */
package com.renroria.bbteacher.ui.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.DialogPermission;
import com.hhixtech.lib.dialogs.ProgressDialog;
import com.hhixtech.lib.entity.AllGroupMemberModel;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.entity.JsonExtModel;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.PushModel;
import com.hhixtech.lib.entity.SoftUpdateBean;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.entity.UserBehaviour;
import com.hhixtech.lib.event.CreateClassEvent;
import com.hhixtech.lib.event.DownloadApkEvent;
import com.hhixtech.lib.event.InstallEvent;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.HttpUpdateApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.ChatDetailEntity;
import com.hhixtech.lib.reconsitution.present.common.CommonContract;
import com.hhixtech.lib.reconsitution.present.common.ConfigPresent;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.reconsitution.present.im.GetRemarkNamesPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupInfosPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupMemberInfoPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupMembersPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.reconsitution.present.user.UserInfoPresent;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.GuidePopUtil;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.renroria.appupdate.UpdateAction;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.consts.Router;
import com.renroria.bbteacher.entity.JPushMsgEntity;
import com.renroria.bbteacher.entity.RouterBean;
import com.renroria.bbteacher.entity.UpdateSchoolEvent;
import com.renroria.bbteacher.im.IMBusiness;
import com.renroria.bbteacher.im.ui.ConversationListFragment;
import com.renroria.bbteacher.im.util.LogoutUtils;
import com.renroria.bbteacher.receiver.NetworkBroadcastReceiver;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.renroria.bbteacher.ui.dialog.DialogCreator;
import com.renroria.bbteacher.ui.dialog.DialogPrivacyAgreement;
import com.renroria.bbteacher.ui.fragment.HomeClassFragment;
import com.renroria.bbteacher.ui.fragment.HomeFragment;
import com.renroria.bbteacher.ui.fragment.UserFragment;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.callback.ImGroupInfoProvider;
import online.bugfly.kim.callback.ImGroupMemberInfoProvider;
import online.bugfly.kim.callback.ImMessageCallback;
import online.bugfly.kim.callback.ImNotificationClickCallback;
import online.bugfly.kim.config.ImConfigHolder;
import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.store.FriendMarkNameHolder;
import online.bugfly.kim.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the view for six presenter contracts: group infos, remark names, one group member, all
 * group members, config and user info. The start, success and failure callbacks for each contract
 * appear further down and receive the results of the matching presenter created with this.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>>,
        ContactContract.IUsersRemarkNameView<String>,
        GroupSettingContract.GroupMemberInfoView<ChatDetailEntity>,
        GroupSettingContract.GroupMembersView<AllGroupMemberModel>,
        CommonContract.IGetConfigView<String>,
        UserContract.IGetUserInfoView<User> {
    private FragmentManager mFragmentManager;
    private TextView msgUnreadView = null;
    /**
     * Lottie tab icons and their labels, both indexed by tab number 0 to 3 in the order home,
     * message, class, user. They are filled by initTabButtons, so the tab methods must not run
     * before it.
     */
    private LottieAnimationView[] tabImageViews = null;
    private View[] tabTextViews = null;
    /**
     * Option views of the dynamic-type filter sheet; showDynamicTypeDialog fills slots 0 to 4, and
     * selDynamicView skips any slot that is still null.
     */
    private TextView[] tvArray = new TextView[6];
    /**
     * Index of the tab currently shown. onTabSelected overwrites it only after fragchangecallback
     * has compared it with the new index.
     */
    private int mIndex = 0;
    private CustomPopWindow mCustomPopWindow;
    private DialogPrivacyAgreement dialogPrivacyAgreement = null;
    private GetRemarkNamesPresenter getRemarkNamesPresenter;
    private GroupMemberInfoPresenter groupMemberInfoPresenter;
    private GroupInfosPresenter groupInfosPresenter;

    private GroupMembersPresenter groupMembersPresenter;

    /**
     * Group tag whose member reply is being stored; onGetInfoSuccess reads it to know which group
     * the nickname belongs to.
     */
    private String group_id;
    /**
     * Group tags consulted by fetchAllGroupMemberInfo; a tag found in this list gets no member
     * request.
     */
    private List<String> groupIds = new ArrayList<>();
    private ImMessageCallback imMessageCallback;
    private NetworkBroadcastReceiver networkBroadcastReceiver;
    private ConfigPresent configPresent;

    private UserInfoPresent userInfoPresent = null;

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver listens for connectivity changes for the activity's whole life and is
        // unregistered in onDestroy. An IllegalArgumentException during registration is ignored so
        // startup continues.
        networkBroadcastReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(networkBroadcastReceiver, filter);
        } catch (IllegalArgumentException e) {
        }
        // Runs before the user refresh below, so the local fields sent come from the user loaded
        // before this screen opened, while the server statistics arrive asynchronously.
        getUserInfoBeahviourData();
        mFragmentManager = getSupportFragmentManager();
        setContentViewResId(R.layout.activity_super);
        EventBus.getDefault().register(this);
        checkIfUpdate();
        // With "points_detail_key" set, BonusPointsActivity is opened above this screen, and the
        // gocode routing below still runs for the same intent.
        boolean isGotoPoints = getIntent().getBooleanExtra("points_detail_key", false);
        if (isGotoPoints) {
            startActivity(new Intent(this, BonusPointsActivity.class));
        }
        handleExternalParams(getIntent());

        // The presenter must exist before refreshUserInfo, which calls it directly and is also the
        // retry target of onGetUserInfoFailed; registering it as a lifecycle observer ties it to
        // this activity.
        userInfoPresent = new UserInfoPresent(this);
        addLifeCyclerObserver(userInfoPresent);
        refreshUserInfo();
        loginIM();
    }

    /**
     * Logs into IM only when the cached user has an IM id. Without one nothing is registered, and
     * onGetUserInfoSuccess can later set the self info but does not log in.
     */
    private void loginIM() {
        // im用户登陆
        if (mUser != null && mUser.rc != null && !TextUtils.isEmpty(mUser.rc.rc_user_id)) {
            // The display name is subject + "老师(" + real_name + ")"; for example, subject "Math"
            // and real_name "R" give "Math老师(R)". The avatar is passed unchanged.
            ServiceManager.getInstance().imUserService.setSelfInfo(
                    mUser.rc.rc_user_id,
                    mUser.subject + "老师(" + mUser.real_name + ")",
                    mUser.avatar);
            IMBusiness.loginIM(new IOperateCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFail(int code, String desc) {
                    // The failure arrives later, so the user is checked again before its IM id is
                    // put into the report sent through CrashReport.postCatchedException.
                    if (mUser == null || mUser.rc == null) return;
                    CrashReport.postCatchedException(
                            new Throwable("TIM LOGIN FAIL WITH CODE: " + code + ", desc: " + desc + ", user: " + mUser.rc.rc_user_id));
                }
            });
        }
    }

    @Override
    public void onStartGetUserInfo() {

    }

    @Override
    public void onGetUserInfoSuccess(User data) {
        if (data != null) {
            // Copies in the virtual class id that onGetConfigSuccess put in BaseApplication before
            // saving, because the fetched user does not carry it. If config has not answered yet,
            // this is whatever BaseApplication currently holds.
            data.virtualClassId = BaseApplication.virtualClassId;
            app.setUser(data);
            app.setTokenCode(data.token);
            SharedPreferencesUtil.saveValue(app, "user_info", GsonUtil.bean2Json(data));
            SharedPreferencesUtil.saveValue(app, "user_phone_numb", data.mobile);
            SharedPreferencesUtil.saveValue(app, "user_token", data.token);
            if (data.rc != null && !TextUtils.isEmpty(data.rc.rc_user_id)) {
                ServiceManager.getInstance().imUserService.setSelfInfo(
                        data.rc.rc_user_id,
                        data.subject + "老师(" + data.real_name + ")",
                        data.avatar);
            }

            // Applies only to the Jinjing app type with an unauthenticated edu record. The
            // certification page opens only when cert_url is non-empty and the "real" flag is not
            // yet stored.
            if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Jinjing
                    && data.edu != null
                    && !data.edu.edu_authentication) {//未认证
                if (!TextUtils.isEmpty(data.edu.cert_url) && !SharedPreferencesUtil.getBooleanValue(this, "real", false)) {//未认证提示认证
                    // The flag is set before launching, so a later refresh, including the 3-second
                    // retry, does not open the page again.
                    SharedPreferencesUtil.saveValue(this, "real", true);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("web_url", data.edu.cert_url);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onGetUserInfoFailed(final int errorCode, final String errorMsg) {
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                }
            }, 3000);
        }
    }

    private void refreshUserInfo() {
        userInfoPresent.getCurUserInfo();
    }

    /**
     * Sends two rounds of user properties to BehaviourUtils: first the locally known fields, then
     * the statistics returned by "v1/api/common/giostatus". An empty body or a null parse result
     * sends nothing more.
     */
    private void getUserInfoBeahviourData() {
        commitGIOLocalUserInfo();
        HttpApiUtils.get("v1/api/common/giostatus", new ResultCallBack() {
            @Override
            public void onSuccess(String url, final String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    UserBehaviour behaviour = JSONObject.parseObject(data, UserBehaviour.class);
                    if (behaviour != null) {
                        try {
                            org.json.JSONObject userBehaviour = new org.json.JSONObject();
                            userBehaviour.put("province", behaviour.province);
                            userBehaviour.put("city", behaviour.city);
                            userBehaviour.put("town", behaviour.area);
                            userBehaviour.put("class_number", behaviour.classnumber);
                            // Both student_max keys receive the same studentsnumber value.
                            userBehaviour.put("student_max1", behaviour.studentsnumber);
                            userBehaviour.put("student_max2", behaviour.studentsnumber);
                            userBehaviour.put("login_time", behaviour.logintime);
                            userBehaviour.put("coin", behaviour.totalscore);
                            userBehaviour.put("nowcoin", behaviour.score);
                            boolean isNotifyEnabled = NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled();
                            // The "powerpush" key is added only when notifications are enabled for
                            // the app; when they are off, no value is sent for it.
                            if (isNotifyEnabled) {
                                userBehaviour.put("powerpush", "已开启");
                            }
                            // For login_pc and login_peixun, exactly 1 selects the first label and
                            // any other value selects the second.
                            userBehaviour.put("login_pc", behaviour.login_pc == 1 ? "登录" : "未登录");
                            userBehaviour.put("login_peixun", behaviour.login_peixun == 1 ? "参与" : "未参与");

                            BehaviourUtils.setPeopleVariable(userBehaviour);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                HhixLog.e(errorMsg);
            }
        });
    }

    /**
     * Reads mUser at call time. With no user nothing is sent, and a missing school is sent as an
     * empty name.
     */
    private void commitGIOLocalUserInfo() {
        User user = mUser;
        try {
            if (user != null) {
                org.json.JSONObject userBehaviour = new org.json.JSONObject();
                userBehaviour.put("user_id", mUser.user_id);
                userBehaviour.put("phone_number", mUser.mobile);
                userBehaviour.put("school", mUser.school != null ? mUser.school.name : "");
                userBehaviour.put("subject", mUser.subject);
                // "0" maps to the unknown label, "1" to the male label, and any other value, null
                // included, to the female label.
                userBehaviour.put("gender", "0".equals(mUser.gender) ? "未知" : ("1".equals(mUser.gender) ? "男" : "女"));
                userBehaviour.put("grade", mUser.grade);
                BehaviourUtils.setPeopleVariable(userBehaviour);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The defaults mean no routing: code stays -1 when the intent is null or lacks "gocode", and
     * then nothing is launched.
     */
    private void handleExternalParams(Intent intent) {
        int code = -1;
        String id = "";
        String cid = "";
        String weburl = "";
        String from = "";
        int module = -1;
        if (intent != null) {
            code = intent.getIntExtra("gocode", -1);
            id = intent.getStringExtra("goid");
            String chiId = intent.getStringExtra("chiId");  // 目前没用到
            cid = intent.getStringExtra("cid");
            weburl = intent.getStringExtra("web_url");
            // A missing "webview_token_type" becomes 0, while a null intent leaves -1; getWebToken
            // later sends this value as "type".
            module = intent.getIntExtra("webview_token_type", 0);//用来指定获取的token类型
            from = intent.getStringExtra("from");
        }

        HhixLog.e(TAG, ("gocode:" + code));
        if (code != -1) {
            // Intents with from = "h5" use Router.noticeHelperMap and are marked isFromUrl, which
            // suppresses the switch to the message tab; any other source uses Router.noticeMap. A
            // code absent from the chosen map yields a null bean, and then nothing happens.
            if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "h5")) {
                handleParams(Router.noticeHelperMap.get(code), code, id, cid, weburl, module, true);
            } else {
                handleParams(Router.noticeMap.get(code), code, id, cid, weburl, module, false);
            }
        }
    }

    /**
     * Builds an intent for bean.Class and fills only the extras the code needs, taking their names
     * from bean.params. Codes 171, 172, 181 and 182 ignore that intent and change tab or open a
     * web page instead.
     */
    private void handleParams(RouterBean bean, int code, String id, String cid, String weburl, int module, boolean isFromUrl) {
        if (bean != null) {
            Intent intent = new Intent(this, bean.Class);
            switch (code) {
                case 11:
                case 12:
                case 14:
                case 15:
                case 21:
                case 22:
                case 24:
                case 25:
                case 26:
                case 32:
                case 34:
                case 35:
                case 101:
                case 104:
                case 131:
                case 132:
                case 134:
                    // Of the listed params only "notify_id" is filled, with the goid value; any
                    // other name in bean.params gets no extra.
                    for (String param : bean.params) {
                        if (param.equals("notify_id")) {
                            intent.putExtra(param, id);
                        }
                    }
                    startActivity(intent);
                    break;
                // Code 31 fills "notify_id" from goid and "cid" from cid, and always adds type 3.
                // For example, goid "n1" and cid "c1" start the target with notify_id=n1, cid=c1
                // and type=3, after which the message tab is selected.
                case 31:
                    for (String param : bean.params) {
                        if (param.equals("notify_id")) {
                            intent.putExtra(param, id);
                        } else if (param.equals("cid")) {
                            intent.putExtra(param, cid);
                        }
                    }
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    break;
                // Codes 41 and 51 put cid into "class_id", whereas code 64 below puts goid there.
                case 41:
                case 51:
                    for (String param : bean.params) {
                        if (param.equals("class_id")) {
                            intent.putExtra(param, cid);
                        }
                    }
                    startActivity(intent);
                    break;
                case 64:
                    for (String param : bean.params) {
                        if (param.equals("class_id")) {
                            intent.putExtra(param, id);
                        }
                    }
                    startActivity(intent);
                    break;
                case 171:
                    onTabSelected(0);
                    break;
                case 172:
                    onTabSelected(2);
                    break;
                // Code 181 opens the URL directly; code 182 first fetches a web token and opens
                // the page only if one arrives.
                case 181://webview
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("web_url", weburl));
                    break;
                case 182://webview
                    getWebToken(weburl, module);
                    break;
                // Unlisted codes still start bean.Class, but with no extras.
                default:
                    startActivity(intent);
                    break;
            }
            // After any launch from a non-h5 source the message tab is selected, so returning from
            // the opened page lands on conversations. Tab and web codes keep whatever tab they
            // chose.
            if (code != 171 && code != 172 && code != 181 && code != 182 && !isFromUrl) {
                onTabSelected(1);
            }
        }
    }

    /**
     * Requests a token of the given module type and opens WebViewActivity with both the URL and
     * "web_token". An empty token opens nothing, and a failure shows the server message as a
     * toast.
     */
    private void getWebToken(final String weburl, int module) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "" + module);
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, final String data, String message) {
                if (StringUtils.isEmpty(data)) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("web_url", weburl);
                intent.putExtra("web_token", data);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    protected void initView() {
        // The tab views must exist before onTabSelected, which touches tabImageViews and
        // tabTextViews.
        msgUnreadView = (TextView) findViewById(R.id.msg_unread);
        initTabButtons();
        // At start mIndex is 0, and the index == 0 clause in onTabSelected lets this first call
        // through to add the home fragment.
        onTabSelected(mIndex);
        setUnFitSystemColorWithDark();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        // Each presenter is registered as a lifecycle observer of this activity, and its results
        // come back through the contract callbacks implemented further down.
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        configPresent.getConfig();
        if (mUser != null) {
            // The remark-name holder is initialised for the current user before getRemarkNames
            // runs, and onGetRemarkNamesSuccess later saves into it. Without a user it is not
            // initialised.
            FriendMarkNameHolder.getInstance().init(mUser.user_id);
        }
        groupInfosPresenter = new GroupInfosPresenter(this);
        addLifeCyclerObserver(groupInfosPresenter);
        getRemarkNamesPresenter = new GetRemarkNamesPresenter(this);
        addLifeCyclerObserver(getRemarkNamesPresenter);
        groupMemberInfoPresenter = new GroupMemberInfoPresenter(this);
        addLifeCyclerObserver(groupMemberInfoPresenter);
        getRemarkNamesPresenter.getRemarkNames();
        groupMembersPresenter = new GroupMembersPresenter(this);
        addLifeCyclerObserver(groupMembersPresenter);

        // Registered under this class's simple name; onDestroy removes it with the same key.
        ImConfigHolder.getInstance().addUnReadChangedCallback(this.getClass().getSimpleName(), imEventCallback);
        ImConfigHolder.getInstance().initImGroupInfoProvider(groupInfoProvider);
        ImConfigHolder.getInstance().initImGroupMemberInfoProvider(groupMemberInfoProvider);
        // Handles taps on IM notifications. For a conversation whose id does not start with
        // "bb_user" and that carries push data, the "skip_info" JSON is turned into the same
        // extras a push intent carries and routed through handleExternalParams.
        ImConfigHolder.getInstance().setImNotificationClickCallback(new ImNotificationClickCallback() {
            @Override
            public boolean onNotificationClick(@NonNull String conversationId, @Nullable String pushData) {
                boolean handleResult = true;
                if (!conversationId.startsWith("bb_user") && !TextUtils.isEmpty(pushData)) {

                    try {
                        JSONObject jsonObject = JSONObject.parseObject(pushData);
                        String skipInfo = jsonObject.getString("skip_info");
                        if (!TextUtils.isEmpty(skipInfo)) {
                            PushModel pushModel = GsonUtil.json2Bean(skipInfo, PushModel.class);
                            if (pushModel != null) {
                                Intent intent = new Intent();
                                intent.putExtra("gocode", pushModel.gocode);
                                intent.putExtra("goid", pushModel.goid);
                                intent.putExtra("chiId", pushModel.child);
                                intent.putExtra("cid", pushModel.cid);
                                intent.putExtra("web_url", pushModel.h5url);
                                intent.putExtra("webview_token_type", pushModel.m_web_module);
                                // MainActivity is started with FLAG_ACTIVITY_SINGLE_TOP to bring
                                // this screen forward. The synthetic intent is then routed
                                // directly rather than delivered through onNewIntent.
                                startActivity(new Intent(MainActivity.this, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                handleExternalParams(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Conversations with "bb_user" ids, and notifications without push data, get
                    // the library's default handling, and its result is returned.
                    handleResult = super.onNotificationClick(conversationId, pushData);
                }

                // The custom branch always reports true, even when parsing fails and the exception
                // is only printed.
                return handleResult;
            }
        });
        // The callback is kept in a field so onDestroy can remove this exact instance.
        ImConfigHolder.getInstance().addImMessageCallback(
                imMessageCallback = new ImMessageCallback() {
                    @Override
                    public boolean onNewMessage(MessageBean messageBean) {
                        // Only messages from senders whose id does not start with "bb_user" and
                        // that carry extra data are inspected. Every message, inspected or not,
                        // still reaches the default handler through super.onNewMessage.
                        if (!messageBean.getSenderId().startsWith("bb_user")
                                && !TextUtils.isEmpty(messageBean.getExtraData())) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(messageBean.getExtraData());
                                String skipInfo = jsonObject.getString("skip_info");
                                if (!TextUtils.isEmpty(skipInfo)) {
                                    // "ext" is taken from the same "skip_info" object and is used
                                    // only by code 61.
                                    String jsonExt = JSONObject.parseObject(skipInfo).getString("ext");
                                    PushModel pushModel = GsonUtil.json2Bean(skipInfo, PushModel.class);
                                    if (pushModel != null) {
                                        // The reaction runs on the UI thread because it touches
                                        // the tab fragments.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Codes 41 and 64 also post the "reload_myclasslist"
                                                // string. onSuperMsgEvent in this class does not
                                                // handle that string, so only other subscribers
                                                // react to it; both codes then refresh the class
                                                // list.
                                                switch (pushModel.gocode) {
                                                    case 64:
                                                    case 41:
                                                        EventBus.getDefault().post("reload_myclasslist");
                                                        refreshHomeClassList();
                                                        break;
                                                    // Code 61 first adds a hint conversation from "ext"
                                                    // and then falls through to the shared refresh.
                                                    case 61:
                                                        insertConversation(jsonExt);
                                                        // 无 break，继续刷新班级列表
                                                    case 62:
                                                    case 63:
                                                    case 65:
                                                    case 66:
                                                    case 67:
                                                    case 68:
                                                    case 69:
                                                        refreshHomeClassList();
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        return super.onNewMessage(messageBean);
                    }
                });
        // Runs after the IM callbacks are wired; the guide appears at most once, as described at
        // showCreatorPop.
        showCreatorPop();
    }

    /**
     * Binds the four Lottie icons and labels in tab order and starts the home icon on its selected
     * animation at the last frame. It also routes the four tab layouts and the creator button to
     * onClick.
     */
    private void initTabButtons() {
        tabImageViews = new LottieAnimationView[4];
        tabImageViews[0] = (LottieAnimationView) findViewById(R.id.lav_home);
        tabImageViews[1] = (LottieAnimationView) findViewById(R.id.lav_msg);
        tabImageViews[2] = (LottieAnimationView) findViewById(R.id.lav_class);
        tabImageViews[3] = (LottieAnimationView) findViewById(R.id.lav_user);

        tabTextViews = new View[4];
        tabTextViews[0] = findViewById(R.id.tv_home);
        tabTextViews[1] = findViewById(R.id.tv_msg);
        tabTextViews[2] = findViewById(R.id.tv_class);
        tabTextViews[3] = findViewById(R.id.tv_user);

        tabImageViews[0].setAnimation("tab_home_sel.json");
        tabImageViews[0].setProgress(tabImageViews[0].getMaxFrame());
        tabTextViews[0].setSelected(true);

        findViewById(R.id.layout_home).setOnClickListener(this);
        findViewById(R.id.layout_msg).setOnClickListener(this);
        findViewById(R.id.layout_class).setOnClickListener(this);
        findViewById(R.id.layout_user).setOnClickListener(this);
        findViewById(R.id.lin_creator).setOnClickListener(this);
    }

    /**
     * Shows the one-time guide bubble next to the creator button. Both the check and the mark go
     * through GuidePopUtil, so once the flag is marked the bubble is not shown again.
     */
    public void showCreatorPop() {
        final View creatorView = findViewById(R.id.lin_creator);

        if (!GuidePopUtil.isIndexCreatorPop()) {
            // Posted to the anchor view's queue with a 150 ms delay, so it runs after the current
            // initialisation work.
            creatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuidePopUtil.showMsgPop(
                            MainActivity.this,
                            creatorView,
                            true,
                            GuidePopUtil.PopAlign.CENTER,
                            0,
                            0,
                            "通知、打卡活动、教务拓展\n都可以在这儿发布啦~",
                            null);
                    GuidePopUtil.indexCreatorPoped();
                }
            }, 150);
        }
    }

    /**
     * Tab layouts map to indexes 0 to 3 in the same order as tabImageViews; the creator button
     * opens DialogCreator.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_home:
                onTabSelected(0);
                break;
            case R.id.layout_msg:
                onTabSelected(1);
                break;
            case R.id.layout_class:
                onTabSelected(2);
                break;
            case R.id.layout_user:
                onTabSelected(3);
                break;
            case R.id.lin_creator:
                t("soon_home_fabu");
                showCreateDialog();
                break;
        }
    }

    private DialogCreator dialogCreator;

    /**
     * Ignores fast double taps, reuses one DialogCreator instance and shows it only when it is not
     * already added, so repeated taps cannot stack dialogs. The dialog gets the root view as its
     * backdrop.
     */
    public void showCreateDialog() {
        if (UIUtils.isFastDoubleClick()) return;
        if (dialogCreator == null) {
            dialogCreator = new DialogCreator();
        }
        if (!dialogCreator.isAdded()) {
            dialogCreator.setBehindView(findViewById(R.id.root));
            dialogCreator.show(getSupportFragmentManager().beginTransaction(), TAG);
        }
    }

    /**
     * Dismisses and drops the instance only when it is visible and resumed; otherwise the field
     * keeps the old dialog.
     */
    public void dissMissCreatorDialog() {
        if (dialogCreator != null && dialogCreator.isVisible() && dialogCreator.isResumed()) {
            dialogCreator.dismissAllowingStateLoss();
            dialogCreator = null;
        }
    }

    /**
     * Home (0) is re-shown on every call, even when it is already selected; other tabs react only
     * when the index changes. Each fragment is added on first use with its index as tag and is
     * only shown afterwards, so fragments keep their state between switches.
     */
    public void onTabSelected(int index) {
        if (index != mIndex || index == 0) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            hideFragments(fragmentTransaction);
            // Must run before mIndex is overwritten. fragchangecallback and resetTabbarViewColor
            // compare against the old index to pick animations, and they would do nothing if it
            // were already updated.
            fragchangecallback(index);
            mIndex = index;
            switch (mIndex) {
                case 0:// Home fragment
                    BehaviourUtils.track("home_button_h");
                    BehaviourUtils.track("home_page_1");
                    HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("0");
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance(app.getString(R.string.tab_str1));
                        fragmentTransaction.add(R.id.center_layout, homeFragment, "0");
                    } else {
                        fragmentTransaction.show(homeFragment);
                    }
                    break;
                case 1:// conversation fragment
                    t("im_button");
                    Fragment conversationListFragment = mFragmentManager.findFragmentByTag("1");
                    if (conversationListFragment == null) {
                        conversationListFragment = new ConversationListFragment();
                        fragmentTransaction.add(R.id.center_layout, conversationListFragment, "1");
                    } else {
                        fragmentTransaction.show(conversationListFragment);
                    }
                    break;
                case 2:// class fragment
                    t("class_page_1");
                    t("class_button_ctab");
                    HomeClassFragment homeClassFragment = (HomeClassFragment) mFragmentManager.findFragmentByTag("2");
                    if (homeClassFragment == null) {
                        homeClassFragment = HomeClassFragment.newInstance(app.getString(R.string.tab_str3));
                        fragmentTransaction.add(R.id.center_layout, homeClassFragment, "2");
                    } else {
                        fragmentTransaction.show(homeClassFragment);
                    }
                    break;
                case 3:// user fragment
                    BehaviourUtils.track("my_page_1");
                    BehaviourUtils.track("my_button");
                    UserFragment userFragment = (UserFragment) mFragmentManager.findFragmentByTag("3");
                    if (userFragment == null) {
                        userFragment = UserFragment.newInstance(app.getString(R.string.tab_str4));
                        fragmentTransaction.add(R.id.center_layout, userFragment, "3");
                    } else {
                        fragmentTransaction.show(userFragment);
                    }
                    break;
            }
            // commitAllowingStateLoss lets a switch triggered by a push or an EventBus event go
            // through even after the activity state has been saved. Such a change can be lost if
            // the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Animates the chosen tab only when it differs from the current one. Home is handled
     * specially: its icon switches to "tab_home.json" from frame 0 before playing, while other
     * tabs replay their existing animation.
     */
    private void fragchangecallback(int toindex) {
        if (mIndex != toindex) {
            resetTabbarViewColor();
            if (toindex == 0) {
                tabImageViews[toindex].setAnimation("tab_home.json");
                tabImageViews[toindex].setProgress(0);
            }
            tabImageViews[toindex].playAnimation();
            tabTextViews[toindex].setSelected(true);
        }
    }

    /**
     * Returns every icon to its idle frame and deselects all labels. When leaving home (mIndex 0),
     * the home icon instead replays "tab_home_sel.json" from frame 0; otherwise it is set to
     * "tab_home.json" at its last frame, and the other icons go back to frame 0.
     */
    private void resetTabbarViewColor() {
        for (int i = 0; i < tabImageViews.length; i++) {
            if (mIndex == 0 && i == 0) {
                tabImageViews[0].setAnimation("tab_home_sel.json");
                tabImageViews[0].setProgress(0);
                tabImageViews[0].playAnimation();
            } else {
                tabImageViews[i].pauseAnimation();
                if (i == 0) {
                    tabImageViews[i].setAnimation("tab_home.json");
                    tabImageViews[i].setProgress(tabImageViews[i].getMaxFrame());
                } else {
                    tabImageViews[i].setProgress(0);
                }
            }
        }

        for (View textView : tabTextViews) {
            textView.setSelected(false);
        }
    }

    /**
     * Hides every tab fragment that exists, looked up by tag "0" to "3", and skips fragments not
     * yet created, so the caller only needs to show or add the new one.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("0");
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        Fragment conversationFragment = mFragmentManager.findFragmentByTag("1");
        if (conversationFragment != null) {
            fragmentTransaction.hide(conversationFragment);
        }

        HomeClassFragment homeClassFragment = (HomeClassFragment) mFragmentManager.findFragmentByTag("2");
        if (homeClassFragment != null) {
            fragmentTransaction.hide(homeClassFragment);
        }
        UserFragment userFragment = (UserFragment) mFragmentManager.findFragmentByTag("3");
        if (userFragment != null) {
            fragmentTransaction.hide(userFragment);
        }
    }

    /**
     * Shows the unread badge, and does nothing without the badge view. Examples: 0 or less hides
     * it; 7 uses tab_msg_redbg with text "7"; 42 uses rect_msg_redbg with "  42  "; 150 also uses
     * rect_msg_redbg and is capped at " 99+ ".
     */
    public void setMsgUnreadView(int data) {
        if (this.msgUnreadView != null) {
            this.msgUnreadView.setVisibility(data <= 0 ? View.GONE : View.VISIBLE);
            if (data >= 10) {
                this.msgUnreadView.setBackgroundResource(R.drawable.rect_msg_redbg);
                if (data > 99) {
                    this.msgUnreadView.setText(" 99+ ");
                } else {
                    this.msgUnreadView.setText("  " + data + "  ");
                }
            } else {
                this.msgUnreadView.setBackgroundResource(R.drawable.tab_msg_redbg);
                this.msgUnreadView.setText("" + data);
            }
        }
    }

    /**
     * Opens a bottom popup offering the create-class and join-class screens over a background
     * dimmed to 0.5. The window is kept in mCustomPopWindow so a menu click can dismiss it.
     */
    public void showClassPopWithDarkBg() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_create_class, null);
        contentView.findViewById(R.id.menu1).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu2).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(menuClickListener);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setAnimationStyle(R.style.shotcutDialogAnimation)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mCustomPopWindow.setWidthMatchParent();

        // Anchors to the first child of the content frame; if the layout has no child, the popup
        // is built but not shown.
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            mCustomPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Every item, cancel included, dismisses the popup first; menu1 then opens
     * PerfectCreateClassActivity and menu2 opens JoinClassActivity.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            switch (v.getId()) {
                case R.id.menu1:
                    Intent intent = new Intent(MainActivity.this, PerfectCreateClassActivity.class);
                    startActivity(intent);
                    break;
                case R.id.menu2:
                    Intent intent2 = new Intent(MainActivity.this, JoinClassActivity.class);
                    startActivity(intent2);
                    break;
            }
        }

    };

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void showCreateClassDialog(CreateClassEvent event) {
        showClassPopWithDarkBg();
    }

    /**
     * "finish_page" closes this screen; "create_classlist" and "reload_classlist" refresh the
     * class tab; "back_to_homepage" selects tab 0 and "back_to_class" selects tab 2. Any other
     * string is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSuperMsgEvent(String event) {
        if (event.equals("finish_page")) {
            finish();
        } else if (event.equals("create_classlist")
                || event.equals("reload_classlist")) {
            refreshHomeClassList();
        } else if (event.equals("back_to_homepage")) {
            onTabSelected(0);
        } else if (event.equals("back_to_class")) {
            onTabSelected(2);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void changeClassMembers(RemarkChangeEvent event) {
        if (event != null) {
            if (TextUtils.equals("exit_class", event.event)) {
                refreshHomeClassList();
            }
        }
    }

    /**
     * msgType 1 and 2 both refresh the class list; other types and null events are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onJPushMsgEvent(JPushMsgEntity event) {
        if (event != null && event.msgType == 1) {
            refreshHomeClassList();
        } else if (event != null && event.msgType == 2) {
            refreshHomeClassList();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void refreshBannerData(UpdateSchoolEvent event) {
        refreshBanner();
    }

    /**
     * Asks the home fragment to re-evaluate its banner; if home has never been opened, there is
     * nothing to refresh.
     */
    private void refreshBanner() {
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("0");
        if (homeFragment != null) {
            if ("banban".equals("banban")) {
                homeFragment.judgeBannerType();
            }
        }
    }

    /**
     * Reloads the class list only when the class tab's fragment exists; before tab 2 is first
     * opened the call does nothing.
     */
    private void refreshHomeClassList() {
        HomeClassFragment homeClassFragment = (HomeClassFragment) mFragmentManager.findFragmentByTag("2");
        if (homeClassFragment != null) {
            homeClassFragment.getClassDataFromServer();
        }
    }

    /**
     * Back sends the user to the launcher home screen instead of finishing, so this activity stays
     * alive underneath; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {//back时变回home
            Intent test = new Intent(Intent.ACTION_MAIN);
            test.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            test.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(test);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both checks run on every resume. The permission dialog is limited by time, and the privacy
     * dialog by stored agreement flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShowPermissionDialog();
        isShowPrivacyDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Offers the notification settings at most once every seven days while notifications are off.
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, so with the last prompt stored at T, a resume at T
     * + 3 days is skipped and one at T + 8 days shows it.
     */
    private void isShowPermissionDialog() {
        boolean isNotifyEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        long lastTime = SharedPreferencesUtil.getLongValue(app, "permission_key", 0);
        if (!isNotifyEnabled && System.currentTimeMillis() - lastTime > 7 * 24 * 60 * 60 * 1000) {
            // The time is saved before the dialog shows, so dismissing it still counts as a
            // prompt.
            SharedPreferencesUtil.saveValue(app, "permission_key", System.currentTimeMillis());
            mProgressDialog.showmPermissionDialog(this, getString(R.string.permission_title_t),
                    getString(R.string.permission_content_t), TAG, new DialogPermission.BtnClickListener() {
                        @Override
                        public void onOK() {
                            // Opens the general settings screen; if no activity handles the
                            // intent, the tap does nothing.
                            try {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    });
        }
    }

    /**
     * The agreement dialog is required while the per-user "privacy_key" flag is true (its default)
     * and the global "is_check_agree" flag is false. Accepting clears the first flag and sets the
     * second, and declining asks whether to log out. The dialog cannot be cancelled and returns on
     * each resume until accepted.
     */
    private void isShowPrivacyDialog() {
        if (mUser != null) {
            boolean isShow = SharedPreferencesUtil.getBooleanValue(app, "privacy_key" + mUser.user_id, true);
            isShow = (isShow && !SharedPreferencesUtil.getBooleanValue(app, "is_check_agree", false));
            if (isShow) {
                showPrivacyDialog(TAG, new DialogPrivacyAgreement.BtnClickListener() {

                    @Override
                    public void onOK() {
                        SharedPreferencesUtil.saveValue(app, "privacy_key" + mUser.user_id, false);
                        SharedPreferencesUtil.saveValue(app, "is_check_agree", true);
                    }

                    @Override
                    public void onNo() {
                        // Declining shows a confirmation, and confirming logs out through
                        // LogoutUtils. Cancelling leaves both flags unchanged, so the agreement
                        // dialog returns at the next resume.
                        mProgressDialog.showDelConfirmDialog(MainActivity.this, "取消", "确定退出", getResources().getString(R.string.logout_confirm), TAG,
                                new DialogDeleteConfirm.BtnClickListener() {
                                    @Override
                                    public void onOK() {
                                        new LogoutUtils().logout(false);
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Releases everything registered at start, before super.onDestroy: both dialogs, the EventBus
     * subscription, every IM callback and provider added in initData, and the connectivity
     * receiver.
     */
    @Override
    public void onDestroy() {
        dissMissCreatorDialog();
        dissMissPrivacyDialog();
        EventBus.getDefault().unregister(this);
        ImConfigHolder.getInstance().removeImNotificationClickCallback();
        ImConfigHolder.getInstance().destroyImGroupInfoProvider();
        ImConfigHolder.getInstance().destroyImGroupMemberInfoProvider();
        if (imMessageCallback != null) {
            ImConfigHolder.getInstance().removeImMessageCallback(imMessageCallback);
        }
        ImConfigHolder.getInstance().removeUnReadChangedCallback(this.getClass().getSimpleName());
        if (networkBroadcastReceiver != null) {
            unregisterReceiver(networkBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Routes the gocode extras when the activity is brought forward by a new intent; getIntent()
     * still returns the earlier intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleExternalParams(intent);
    }

    private String versionName = "";
    private boolean isMust = false;

    /**
     * 检查是否需要升级
     */
    private void checkIfUpdate() {
        // Sends the installed version name with a fixed product model, and the reply decides
        // whether an update dialog appears; failures are ignored silently.
        versionName = AppUtil.getVersionName(app);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("productmodel", "BanbanTeacher");
        requestParams.put("buildversion", versionName);
        mCommCall = HttpUpdateApiUtils.getUpdate("api/firewares/upware", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, final String data, String message) {
                // Empty hasupdate means no update, forceupdate 1 or hasupdate "0" means a forced
                // update, "4" means none, and any other value means an optional one. For example,
                // hasupdate "2" with forceupdate 0 shows the dialog, and cancelling keeps the app
                // running.
                if (!TextUtils.isEmpty(data)) {
                    SoftUpdateBean updateBean = JSONObject.parseObject(data, SoftUpdateBean.class);
                    if (updateBean != null) {
                        boolean ifUpdate = false;
                        if (!TextUtils.isEmpty(updateBean.hasupdate)) {
                            if (updateBean.forceupdate == 1 || "0".equals(updateBean.hasupdate)) {
                                // isMust is only ever set to true, so once a forced update has
                                // been seen, cancelling any later update dialog from this activity
                                // exits the app.
                                isMust = true;
                                ifUpdate = true;
                            } else if ("4".equals(updateBean.hasupdate)) {// 不需要升级的条件
                                ifUpdate = false;
                            } else {
                                ifUpdate = true;
                            }
                        }
                        // The download URL is stored even when no dialog is shown.
                        downLoadUrl = updateBean.firewareurl;
                        String content = updateBean.firewarelog;
                        if (ifUpdate) {
                            mProgressDialog.showUpdateConfirmDialog(MainActivity.this, content, TAG, btnClickListener);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {

            }
        });
    }

    /**
     * Posts action code 6 to UpdateAction whenever BaseActivity invokes this hook.
     */
    @Override
    protected void hasPermissionsDo() {
        UpdateAction.post(6);
    }

    /**
     * Checks whether the app may install packages. On Android 8.0 (O) and later it posts code 8
     * when allowed and otherwise requests REQUEST_INSTALL_PACKAGES with request code 6666; older
     * versions post 8 directly.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                UpdateAction.post(8);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
            }
        } else {
            UpdateAction.post(8);
        }
    }

    /**
     * OK on the update dialog requests storage write permission with an explanatory message;
     * cancel exits the app only for forced updates.
     */
    private ProgressDialog.BtnClickListener btnClickListener = new ProgressDialog.BtnClickListener() {
        @Override
        public void onOK() {
            requestPermissions("应用需要获取系统存储权限，请点击确定", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        @Override
        public void onCancle() {
            if (isMust) {
                exitApp();
            }
        }
    };

    /**
     * Keeps the event's file path in apkFilePath and starts the install-permission check.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNoticeMsgEvent(InstallEvent event) {
        apkFilePath = event.filePath;
        checkIsAndroidO();
    }

    private String downLoadUrl = "";
    private String apkFilePath;

    /**
     * Code -1 shows a network toast and 403 shows a forbidden toast; any other code is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNoticeMsgEvent(DownloadApkEvent event) {
        if (event != null) {
            switch (event.code) {
                case -1:
                    Toast.makeText(getApplicationContext(), "下载失败，请查看网络状态", Toast.LENGTH_SHORT).show();
                    break;
                case 403:
                    Toast.makeText(getApplicationContext(), "403 Forbidden for update", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * For request code 6666, a grant posts code 8. A denial or an empty result opens the
     * unknown-sources settings with request code 7777, and each return from there runs
     * checkIsAndroidO again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6666:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateAction.post(8);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 7777);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7777:
                checkIsAndroidO();
                break;
            default:
                break;
        }
        // Every activity result, whatever its request code, is forwarded to the home fragment
        // while tab 0 is shown; results arriving on other tabs are not forwarded.
        if (mIndex == 0) {
            HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("0");
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Finishes the activity, kills the current process and then calls System.exit(0).
     */
    public void exitApp() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid()); //该方法可以结束当前进程
        System.exit(0);
    }

    /**
     * Fills slots 0 to 4 with the all, notice, task, clock and score views. The given type selects
     * the highlighted slot when it lies within the array, and a type outside 0 to 5 highlights
     * nothing.
     */
    public void showDynamicTypeDialog(int type) {
        View dialogView = View.inflate(this, R.layout.dialog_bot_dynamic_type, null);
        TextView tvAll = (TextView) dialogView.findViewById(R.id.tv_type_all);
        TextView tvNotice = (TextView) dialogView.findViewById(R.id.tv_type_notice);
        TextView tvTask = (TextView) dialogView.findViewById(R.id.tv_type_task);
        TextView tvClock = (TextView) dialogView.findViewById(R.id.tv_type_clock);
        TextView tvScore = (TextView) dialogView.findViewById(R.id.tv_type_score);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvArray[0] = tvAll;
        tvArray[1] = tvNotice;
        tvArray[2] = tvTask;
        tvArray[3] = tvClock;
        tvArray[4] = tvScore;
        if (type >= 0 && type < tvArray.length) {
            tvArray[type].setSelected(true);
        }
        tvAll.setOnClickListener(onClickListener);
        tvNotice.setOnClickListener(onClickListener);
        tvTask.setOnClickListener(onClickListener);
        tvClock.setOnClickListener(onClickListener);
        tvScore.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(this, dialogView);
    }

    /**
     * For some items the type sent to the home fragment differs from the highlighted slot: survey
     * sends 3 and highlights slot 5, clock sends 4 and highlights 3, score sends 6 and highlights
     * 4. All, notice and task use 0, 1 and 2 for both, and an unmatched id sends 0.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int type = 0;
            switch (v.getId()) {
                case R.id.tv_type_all:
                    t("home_shaixuan_all");
                    type = 0;
                    selDynamicView(0);
                    break;
                case R.id.tv_type_notice:
                    t("home_shaixuan_tz");
                    type = 1;
                    selDynamicView(1);
                    break;
                case R.id.tv_type_task:
                    t("home_shaixuan_jxtz");
                    type = 2;
                    selDynamicView(2);
                    break;
                case R.id.tv_type_survey:
                    t("home_shaixuan_dc");
                    type = 3;
                    selDynamicView(5);
                    break;
                case R.id.tv_type_clock:
                    t("home_shaixuan_dk");
                    type = 4;
                    selDynamicView(3);
                    break;
                case R.id.tv_type_score:
                    t("home_shaixuan_cjd");
                    type = 6;
                    selDynamicView(4);
                    break;
                // Cancel only closes the sheet, returning before the list refresh.
                case R.id.tv_cancel:
                    mProgressDialog.dissMissCustomDialog();
                    return;
            }
            mProgressDialog.dissMissCustomDialog();
            HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("0");
            if (homeFragment != null) {
                homeFragment.refreshDynamicListData(type);
            }
        }
    };

    /**
     * Clears every filled slot and then highlights the given one if it exists; null slots are
     * skipped.
     */
    private void selDynamicView(int position) {
        for (View view : tvArray) {
            if (view == null) continue;
            view.setSelected(false);
        }
        if (tvArray[position] != null) {
            tvArray[position].setSelected(true);
        }
    }

    /**
     * Parses "ext" as JsonExtModel and creates a hint conversation between its sender and
     * receiver, with text built from R.string.joined_class and class_name. An empty string does
     * nothing, and a parse error or a missing sender_extra, sender or receiver is caught and
     * printed.
     */
    private void insertConversation(String jsonExt) {
        if (!TextUtils.isEmpty(jsonExt)) {
            try {
                JsonExtModel jsonExtModel = GsonUtil.json2Bean(jsonExt, JsonExtModel.class);
                JsonExtModel.SenderExtraBean.ReceiverBean receiverJsonBean = jsonExtModel.sender_extra.receiver;
                JsonExtModel.SenderExtraBean.SenderBean senderJsonBean = jsonExtModel.sender_extra.sender;
                MessageExtraUserBean receiverBean = new MessageExtraUserBean(receiverJsonBean.im_user_id, receiverJsonBean.list_name, receiverJsonBean.avatar);
                MessageExtraUserBean senderBean = new MessageExtraUserBean(senderJsonBean.im_user_id, senderJsonBean.list_name, senderJsonBean.avatar);
                MessageExtraBean extraBean = new MessageExtraBean();
                extraBean.setSender(senderBean);
                extraBean.setReceiver(receiverBean);
                ServiceManager.getInstance().conversationService.buildContactHintConversation(
                        extraBean,
                        String.format(getString(R.string.joined_class), jsonExtModel.class_name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartGetRemarkNames() {
    }

    /**
     * Rebuilds the remark map from the JSON array and saves it as a whole. Keys come from
     * ImUtil.buildImUserId(marked_user_id, marked_user_role); items with an empty id or no role
     * (default -1) are skipped, and a missing mark name is stored as "". Malformed JSON saves
     * nothing.
     */
    @Override
    public void onGetRemarkNamesSuccess(String data) {
        HashMap<String, String> userRemarksMap = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject item = jsonArray.getJSONObject(i);
                String uid = item.optString("marked_user_id");
                int role = item.optInt("marked_user_role", -1);
                String markName = item.optString("mark_name");
                if (!TextUtils.isEmpty(uid) && role != -1) {
                    userRemarksMap.put(ImUtil.buildImUserId(uid, role), markName);
                }
            }
            FriendMarkNameHolder.getInstance().save(userRemarksMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same retry pattern as user info: another request 3 seconds after each failure,
     * until the activity is finishing.
     */
    @Override
    public void onGetRemarkNamesFailed(int errorCode, String errorMsg) {
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRemarkNamesPresenter.getRemarkNames();
                }
            }, 3 * 1000);

        }
    }

    @Override
    public void onStartGetGroupsInfo() {

    }

    /**
     * Copies each group's server state into the IM user service under its rc_talk_id. Status 0
     * marks the group normal, status 1 marks it over, and any other status marks neither. The
     * current user's group nickname is stored only when the user has an IM record.
     */
    @Override
    public void onGetGroupsInfoSuccess(List<GroupDetailEntity> datas) {
        if (datas != null) {

            for (GroupDetailEntity entity : datas) {
                ServiceManager.getInstance().imUserService.updateGroupInfo(entity.rc_talk_id, entity.name, entity.avatar);
                ServiceManager.getInstance().imUserService.updateGroupInState(entity.rc_talk_id, entity.exist);
                ServiceManager.getInstance().imUserService.updateGroupNormalState(entity.rc_talk_id, entity.status == 0);
                ServiceManager.getInstance().imUserService.updateGroupForbiddenState(entity.rc_talk_id, entity.self_gag);
                ServiceManager.getInstance().imUserService.updateGroupOverState(entity.rc_talk_id, entity.status == 1);
                if (mUser != null && mUser.rc != null) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(entity.rc_talk_id, mUser.rc.rc_user_id, entity.talk_group_nick);
                }
            }
        }
    }

    @Override
    public void onGetGroupsInfoFailed(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            HhixLog.e(errorMsg);
        }
    }


    /**
     * Group-detail provider for the IM library. Each tag is reduced with ImUtil.cutGroupUid before
     * it goes to the presenter, and the result lands in onGetGroupsInfoSuccess.
     */
    private ImGroupInfoProvider groupInfoProvider = new ImGroupInfoProvider() {
        @Override
        public void fetchGroupInfo(String tag) {
            super.fetchGroupInfo(tag);
            groupInfosPresenter.getGroupInfos(ImUtil.cutGroupUid(tag));
        }

        @Override
        public void fetchAllGroupInfo(String tagList) {
            super.fetchAllGroupInfo(tagList);
            // Cuts each comma-separated tag and rejoins them without a trailing comma; for
            // example, "t1,t2" becomes cutGroupUid("t1") + "," + cutGroupUid("t2"). An empty list
            // yields one empty tag.
            String[] tags = tagList.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tags.length; i++) {
                String tag = ImUtil.cutGroupUid(tags[i]);
                if (i < tags.length - 1) {
                    stringBuilder.append(tag).append(",");
                } else {
                    stringBuilder.append(tag);
                }
            }
            groupInfosPresenter.getGroupInfos(stringBuilder.toString());
        }
    };

    /**
     * Member lookups for the IM library, written back through onGetMembersSuccess and
     * onGetInfoSuccess.
     */
    private ImGroupMemberInfoProvider groupMemberInfoProvider = new ImGroupMemberInfoProvider() {

        @Override
        public void fetchAllGroupMemberInfo(String tagId) {
            super.fetchAllGroupMemberInfo(tagId);
            // For any tag not in groupIds, requests the members by cut id with 0 as the second
            // argument.
            if (!groupIds.contains(tagId)) {
                groupMembersPresenter.groupMembers(ImUtil.cutGroupUid(tagId), 0);
            }
        }

        @Override
        public void fetchGroupMemberInfo(String tagId, String memberId) {
            super.fetchGroupMemberInfo(tagId, memberId);
            // Only a "bb_group" tag paired with a "bb_user" member is fetched; other pairs get
            // only the super implementation.
            if (tagId.startsWith("bb_group") && memberId.startsWith("bb_user")) {
                group_id = tagId;
                // One presenter per request, so each reply is stored under the group it was asked for.
                GroupMemberInfoPresenter presenter = new GroupMemberInfoPresenter(new GroupSettingContract.GroupMemberInfoView<ChatDetailEntity>() {
                    @Override
                    public void onStartGetInfo() {
                    }

                    @Override
                    public void onGetInfoSuccess(ChatDetailEntity data) {
                        // Set again when the reply arrives, so onGetInfoSuccess, which reads the
                        // shared field, stores the nickname under this request's tag even if other
                        // lookups changed the field in between.
                        group_id = tagId;
                        MainActivity.this.onGetInfoSuccess(data);
                    }

                    @Override
                    public void onGetInfoFailed(int errorCode, String errorMsg) {
                        MainActivity.this.onGetInfoFailed(errorCode, errorMsg);
                    }
                });
                // Each per-request presenter is tied to the activity lifecycle, like the
                // presenters created in initData.
                addLifeCyclerObserver(presenter);
                presenter.groupMemberInfo(ImUtil.cutGroupUid(tagId), memberId);
            }
        }
    };

    @Override
    public void onStartGetInfo() {

    }

    /**
     * Writes the member's group nickname under the full tag held in group_id, not the cut id; a
     * null reply does nothing.
     */
    @Override
    public void onGetInfoSuccess(ChatDetailEntity data) {
        if (data != null) {
            ServiceManager.getInstance().imUserService.updateGroupMemberInfo(group_id, data.user.im_user_id, data.talk_group_nick);
        }
    }

    @Override
    public void onGetInfoFailed(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            HhixLog.e(errorMsg);
        }
    }

    @Override
    public void onStartGetMembers() {

    }

    /**
     * Writes the nickname of every parent and teacher under the reply's rc_talk_id; a null list is
     * skipped.
     */
    @Override
    public void onGetMembersSuccess(AllGroupMemberModel data) {
        if (data != null) {
            if (data.parents != null) {
                for (AllGroupMemberModel.ParentBean item : data.parents) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id, item.user.im_user_id, item.talk_group_nick);
                }
            }
            if (data.teachers != null) {
                for (AllGroupMemberModel.ParentBean item : data.teachers) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id, item.user.im_user_id, item.talk_group_nick);
                }
            }
        }
    }

    @Override
    public void onGetMembersFailed(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            HhixLog.e(errorMsg);
        }
    }

    @Override
    public void onStartGetConfig() {

    }

    /**
     * Stores each config entry in SharedPreferences, where absent keys become "" because optString
     * is used. The report-card and add-file URLs are keyed with the user id as a prefix and are
     * skipped without a user. Malformed JSON saves nothing.
     */
    @Override
    public void onGetConfigSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(data);
                String aliConfig = object.optString("file_config");
                SharedPreferencesUtil.saveValue(app, "file_config", aliConfig);
                String cloudFileWebUrl = object.optString("wpan");
                SharedPreferencesUtil.saveValue(app, "cloud_file_web_url", cloudFileWebUrl);
                String surveyUrls = object.optString("jsj");
                SharedPreferencesUtil.saveValue(app, "survey_urls", surveyUrls);
                String reportCardUrl = object.optString("pub_grade");
                if (mUser != null) {
                    SharedPreferencesUtil.saveValue(app, mUser.user_id + "report_card_web_url", reportCardUrl);
                }
                String addfileUrl = object.optString("add_file");
                if (mUser != null) {
                    SharedPreferencesUtil.saveValue(app, mUser.user_id + "cloud_add_file", addfileUrl);
                }
                String taskShareUrl = object.optString("task_share");
                SharedPreferencesUtil.saveValue(app, "task_share", taskShareUrl);
                String inviteContentStr = object.optString("invite_content");
                SharedPreferencesUtil.saveValue(app, "class_invite_content", inviteContentStr);

                // The virtual class id goes into the static BaseApplication.virtualClassId, which
                // onGetUserInfoSuccess copies into each refreshed user.
                String virtualClassId = object.optString("fictitious_class_id");
                BaseApplication.virtualClassId = virtualClassId;

                String weike = object.optString("weike");
                SharedPreferencesUtil.saveValue(app, "weike_config", weike);

                //给存在本地的用户对象赋值虚拟班级id;
                if (mUser != null) {
                    // Writes the id into both user objects and resaves "user_info", so the stored
                    // user matches the config even if the user refresh answered first.
                    mUser.virtualClassId = BaseApplication.virtualClassId;
                    User userOld = BaseApplication.getInstance().getUser_2();
                    if (userOld != null) {
                        userOld.virtualClassId = BaseApplication.virtualClassId;
                    }
                    SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "user_info", GsonUtil.bean2Json(mUser));
                }

                //保存虚拟班级信息
                String fictitious_class_str = object.optString("fictitious_class");
                // A bad "fictitious_class" value is caught here, so everything saved above is
                // kept.
                try {
                    NewClassEntity fictitiousClass = GsonUtil.json2Bean(fictitious_class_str, NewClassEntity.class);
                    BaseApplication.getInstance().setVirtualClassEntity(fictitiousClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retries config after 3 seconds, repeating while the activity is not finishing.
     */
    @Override
    public void onGetConfigFailed(int errorCode, String errorMsg) {
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    configPresent.getConfig();
                }
            }, 3 * 1000);
        }
    }

    /**
     * Dismisses any previous agreement dialog before showing a new non-cancelable one, so repeated
     * resumes leave a single dialog.
     */
    public void showPrivacyDialog(String tag, DialogPrivacyAgreement.BtnClickListener btnClickListener) {
        if (dialogPrivacyAgreement != null) {
            dialogPrivacyAgreement.dismissAllowingStateLoss();
            dialogPrivacyAgreement = null;
        }

        dialogPrivacyAgreement = new DialogPrivacyAgreement();
        dialogPrivacyAgreement.setCancelable(false);
        dialogPrivacyAgreement.setBtnClickListener(btnClickListener);
        dialogPrivacyAgreement.show(getSupportFragmentManager().beginTransaction(), tag);
    }

    /**
     * Like dissMissCreatorDialog, acts only when the dialog is visible and resumed.
     */
    public void dissMissPrivacyDialog() {
        if (dialogPrivacyAgreement != null && dialogPrivacyAgreement.isVisible() && dialogPrivacyAgreement.isResumed()) {
            dialogPrivacyAgreement.dismissAllowingStateLoss();
            dialogPrivacyAgreement = null;
        }
    }

    /**
     * Receives unread-count changes from the IM library and updates the badge on the UI thread.
     */
    private IOperateCallback<Integer> imEventCallback = new IOperateCallback<Integer>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(final Integer data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMsgUnreadView(data);
                }
            });
        }

        @Override
        public void onFail(int code, String desc) {

        }
    };
}
