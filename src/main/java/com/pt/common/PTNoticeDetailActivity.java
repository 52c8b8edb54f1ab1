/*
 * Loads a notice with two chained GET requests, details and then receipts, and stores both in
 * mInfo and mReceipts only when both parse. It then builds the screen; until that point the page
 * shows a state line instead of the body. showDetail calls overridable hooks for the title, extra
 * text, counts, member list and state, and the bottom button, which subclasses replace. It also
 * renders the options, the recipients and the attachments, then marks the notice read for a
 * recipient who has not read it. Read and delete each post a DynamicEvent carrying the subclass's
 * feed type, and any return from an answer screen reloads everything.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Notice details: title, publisher and time, content, attachments, the classes it was sent to, the
 * number read and the number of receipts and of each option.
 * <p>
 * The publisher also sees each recipient's state (unread, read, which option they chose) and can
 * delete it; when a recipient opens it, it is marked read (posting DynamicEvent(id, type, read)),
 * and when a receipt is asked for and not given yet they can go and give it.
 * <p>
 * Extras: notify_id the notice id. (The to-do list also passes child_uid: used when a parent views
 * for a child, not needed for a teacher viewing the notices they received.) The details screens of
 * tasks, surveys and clock-ins are its subclasses, which only change the title, the extra info, the
 * recipients' state and the bottom button.
 */
public class PTNoticeDetailActivity extends BaseActivity {

    /** For answer screens (receipt, task, survey, clock-in, clock-in settings); reload on return */
    protected static final int REQUEST_ANSWER = 3101;

    /** nb_status of a deleted notice */
    private static final int STATUS_DELETED = 3;
    /**
     * showFiles lowercases the extension before this lookup, so "JPG" also counts as a picture;
     * any other extension is a file row.
     */
    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Read once in onCreate and sent as ann_id in every request; it is also the id in each posted
     * DynamicEvent.
     */
    protected String mNotifyId;
    /** Result of v1/api/notify/notifyinfo: info, subinfo, classlist, files */
    protected JSONObject mInfo;
    /** v1/api/notify/receipts result: counts, options, my state, recipients' state (publisher only) */
    protected JSONObject mReceipts;

    private View mBody;
    private TextView mState;
    private TextView mExtra;
    private Button mAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotifyId = getIntent().getStringExtra("notify_id");
        setContentViewResId(R.layout.pt_activity_detail);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getTitleRes());
        mBody = findViewById(R.id.pt_detail_body);
        mState = findViewById(R.id.pt_detail_state);
        mExtra = findViewById(R.id.pt_detail_extra);
        mAction = findViewById(R.id.pt_detail_action);
        mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state line works as a retry button only while no details are held, after a
                // failed load. On the deleted message mInfo is set, so a tap there does nothing.
                if (mInfo == null) {
                    loadDetail();
                }
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // confirmDelete checks for loaded data and publisher rights itself, so this
                // listener needs no guard.
                confirmDelete();
            }
        });
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs whatever the resultCode is, so backing out of an answer screen also
        // refreshes the counts.
        if (requestCode == REQUEST_ANSWER) {
            loadDetail();
        }
    }

    // ------------------------------------------------------------------ What subclasses change

    protected int getTitleRes() {
        return R.string.pt_title_notice;
    }

    /** Feed type: 1 notice, 2 task, 3 survey, 4 clock-in */
    protected int getDynamicType() {
        return 1;
    }

    /** Extra info under the title, null when there is none */
    protected CharSequence getExtraText() {
        StringBuilder extra = new StringBuilder();
        // ann_fixtime is in seconds; a missing key reads as 0, which means no deadline line.
        long fixtime = info().getLongValue("ann_fixtime");
        if (fixtime > 0) {
            extra.append("截止时间：").append(formatTime(fixtime));
        }
        // A my_answer object appears here only once this user has answered; appendLine puts it on
        // its own line after any deadline.
        JSONObject mine = mReceipts.getJSONObject("my_answer");
        if (mine != null) {
            appendLine(extra, "我的回执：" + mine.getString("content"));
        }
        // An empty builder becomes null, and showDetail hides the extra view for null because
        // TextUtils.isEmpty treats null as empty.
        return extra.length() > 0 ? extra : null;
    }

    /** The line of counts */
    protected String getCountText() {
        // With readnum 12 and stunum 30 this gives "已读 12/30". When ann_reply is 1 and replynum is
        // 5, "，已回执 5" is appended.
        String text = "已读 " + mReceipts.getIntValue("readnum") + "/" + mReceipts.getIntValue("stunum");
        if (mReceipts.getIntValue("ann_reply") == 1) {
            text += "，已回执 " + mReceipts.getIntValue("replynum");
        }
        return text;
    }

    /** A recipient's state as the publisher sees it */
    protected String getMemberState(JSONObject member) {
        // Missing state reads as 0 and falls to the default, so unknown or absent values show as
        // unread.
        switch (member.getIntValue("state")) {
            case 2:
                return "已回执";
            case 1:
                return "已读";
            default:
                return "未读";
        }
    }

    /** The recipient list the publisher sees, one {uid, name, state, answer} per person */
    protected JSONArray getMembers() {
        // When the key is missing this is null, and showMembers then adds no rows.
        return mReceipts.getJSONArray("members");
    }

    /**
     * Bottom button: "Give receipt" when a receipt is asked for, I am a recipient and have not
     * given it yet; returns false when no button is shown
     */
    protected boolean bindAction(Button action) {
        // A my_state below 2 means no receipt yet, and a missing key reads as 0. At least one
        // option is required, so the choosing screen always has something to pick.
        JSONArray selects = mReceipts.getJSONArray("selects");
        if (isReceiver() && mReceipts.getIntValue("ann_reply") == 1 && mReceipts.getIntValue("my_state") < 2
                && selects != null && !selects.isEmpty()) {
            action.setText(R.string.pt_go_receipt);
            return true;
        }
        return false;
    }

    protected void onActionClick() {
        ArrayList<NoticeDetailEntity.SelectBean> data = new ArrayList<>();
        // Only reachable after bindAction returned true, which already required a non-empty
        // selects array, so no null check is done here. The text goes into content, which the
        // choosing screen reads first.
        for (Object o : mReceipts.getJSONArray("selects")) {
            JSONObject s = (JSONObject) o;
            NoticeDetailEntity.SelectBean bean = new NoticeDetailEntity.SelectBean();
            bean.id = s.getIntValue("id");
            bean.content = s.getString("content");
            bean.num = s.getIntValue("num");
            data.add(bean);
        }
        Intent intent = new Intent(this, PTChooseNoticeSelectActivity.class);
        intent.putExtra("notify_id", mNotifyId);
        intent.putParcelableArrayListExtra("data", data);
        // With false the choosing screen sets RESULT_OK, though onActivityResult reloads for any
        // result code.
        intent.putExtra("clockin_from_list", false);
        startActivityForResult(intent, REQUEST_ANSWER);
        startTransation();
    }

    // ------------------------------------------------------------------ Loading

    /** Loads the details (notifyinfo), then the receipts (receipts); shows them once both are in */
    protected void loadDetail() {
        // Hides the body while loading; mInfo keeps the previous load until this one succeeds or
        // fails.
        showState(getString(R.string.pt_loading));
        Map<String, String> params = new HashMap<>();
        params.put("ann_id", mNotifyId);
        // mCommCall holds the details request and is then replaced by the receipts request, so it
        // always refers to the call in flight.
        mCommCall = HttpApiUtils.get("v1/api/notify/notifyinfo", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                final JSONObject info = parse(data);
                // A body without an info object counts as a parse failure. Calling this callback's
                // own onFailure sends it through onLoadFailed like a network error.
                if (info == null || info.getJSONObject("info") == null) {
                    onFailure(-2, "数据解析失败", null, null);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("ann_id", mNotifyId);
                mCommCall = HttpApiUtils.get("v1/api/notify/receipts", params, new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String message) {
                        JSONObject receipts = parse(data);
                        if (receipts == null) {
                            onFailure(-2, "数据解析失败", null, null);
                            return;
                        }
                        // Both fields are assigned together after both responses parse, so the
                        // hooks never mix new details with old receipts.
                        mInfo = info;
                        mReceipts = receipts;
                        showDetail();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                        onLoadFailed(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                onLoadFailed(errorMsg);
            }
        });
    }

    private void onLoadFailed(String errorMsg) {
        // Clearing mInfo turns the state line back into a retry button and makes confirmDelete
        // return early.
        mInfo = null;
        showState(getString(R.string.pt_load_failed_retry));
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    /**
     * Empty or malformed JSON gives null instead of throwing, because fastjson reports parse
     * errors as runtime exceptions.
     */
    private static JSONObject parse(String data) {
        try {
            return TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ Showing

    protected JSONObject info() {
        return mInfo.getJSONObject("info");
    }

    protected boolean isPublisher() {
        // fastjson's getBooleanValue gives false for a missing key, so an absent flag means not
        // the publisher; isReceiver works the same way.
        return mReceipts.getBooleanValue("is_publisher");
    }

    protected boolean isReceiver() {
        return mReceipts.getBooleanValue("is_receive");
    }

    private void showDetail() {
        JSONObject info = info();
        // If either status equals 3, only the deleted message is shown. No hooks run, no button is
        // bound and no read mark is sent.
        if (info.getIntValue("nb_status") == STATUS_DELETED || info.getIntValue("ann_status") == STATUS_DELETED) {
            mPageTitle.hideMoreBtn();
            showState(getString(R.string.pt_deleted));
            return;
        }
        mState.setVisibility(View.GONE);
        mBody.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.pt_detail_title)).setText(info.getString("ann_title"));
        String publisher = info.getString("realname");
        if (!TextUtils.isEmpty(info.getString("subject"))) {
            // With realname A and subject B the line reads "A · B老师" followed by the send time.
            publisher += " · " + info.getString("subject") + "老师";
        }
        ((TextView) findViewById(R.id.pt_detail_publisher)).setText(
                publisher + "  " + formatTime(info.getLongValue("ann_sendtime")));
        TextView content = findViewById(R.id.pt_detail_content);
        content.setText(info.getString("ann_content"));
        content.setVisibility(TextUtils.isEmpty(info.getString("ann_content")) ? View.GONE : View.VISIBLE);
        showFiles((LinearLayout) findViewById(R.id.pt_detail_files), mInfo.getJSONArray("files"), true);
        StringBuilder classes = new StringBuilder();
        JSONArray classList = mInfo.getJSONArray("classlist");
        if (classList != null) {
            for (Object o : classList) {
                // The separator goes before every class name except the first.
                classes.append(classes.length() > 0 ? "、" : "").append(((JSONObject) o).getString("class_name"));
            }
        }
        ((TextView) findViewById(R.id.pt_detail_classes)).setText(classes.length() > 0 ? "发送到：" + classes : "");
        // The hooks run only here, after mInfo and mReceipts are both set, so subclasses can read
        // either without a null check.
        CharSequence extra = getExtraText();
        mExtra.setText(extra);
        mExtra.setVisibility(TextUtils.isEmpty(extra) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.pt_detail_counts)).setText(getCountText());
        showSelects();
        showMembers();
        if (isPublisher()) {
            mPageTitle.setMoreText(getString(R.string.pt_delete));
        } else {
            mPageTitle.hideMoreBtn();
        }
        // bindAction both sets the text and decides visibility, and the listener is attached again
        // on every reload.
        if (bindAction(mAction)) {
            mAction.setVisibility(View.VISIBLE);
            mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick();
                }
            });
        } else {
            mAction.setVisibility(View.GONE);
        }
        // my_state 0 means unread. The read request is sent on every display while the server
        // still reports 0.
        if (isReceiver() && mReceipts.getIntValue("my_state") == 0) {
            markRead();
        }
    }

    private void showState(String text) {
        mBody.setVisibility(View.GONE);
        mState.setVisibility(View.VISIBLE);
        mState.setText(text);
    }

    /** The receipt options and how many chose each, only for notices that ask for a receipt */
    private void showSelects() {
        LinearLayout box = findViewById(R.id.pt_detail_selects);
        box.removeAllViews();
        JSONArray selects = mReceipts.getJSONArray("selects");
        // Options are listed only when a receipt is asked for. The box is cleared first so reloads
        // don't add duplicate rows.
        if (selects == null || mReceipts.getIntValue("ann_reply") != 1) {
            return;
        }
        for (Object o : selects) {
            JSONObject s = (JSONObject) o;
            View row = inflateRow(box);
            ((TextView) row.findViewById(R.id.pt_row_name)).setText(s.getString("content"));
            ((TextView) row.findViewById(R.id.pt_row_state)).setText(s.getIntValue("num") + "人");
            box.addView(row);
        }
    }

    private void showMembers() {
        LinearLayout box = findViewById(R.id.pt_detail_members);
        box.removeAllViews();
        JSONArray members = getMembers();
        if (members == null) {
            return;
        }
        for (Object o : members) {
            JSONObject m = (JSONObject) o;
            View row = inflateRow(box);
            ((TextView) row.findViewById(R.id.pt_row_name)).setText(m.getString("name"));
            TextView state = row.findViewById(R.id.pt_row_state);
            state.setText(getMemberState(m));
            // Green when the state is above 0 or the row is a clock-in entry with subtime,
            // otherwise red; clock-in entries have no state, so without subtime they read as 0.
            state.setTextColor(m.getIntValue("state") > 0 || m.containsKey("subtime")
                    ? getResources().getColor(R.color.pt_color_green) : getResources().getColor(R.color.pt_color_red));
            // A clock-in entry holds content and files itself, while a notice member nests them
            // under answer; a member who has not answered gives null and no content.
            JSONObject answer = m.containsKey("subtime") ? m : m.getJSONObject("answer");
            if (answer != null) {
                TextView text = row.findViewById(R.id.pt_row_content);
                text.setText(answer.getString("content"));
                text.setVisibility(TextUtils.isEmpty(answer.getString("content")) ? View.GONE : View.VISIBLE);
                LinearLayout files = row.findViewById(R.id.pt_row_files);
                // Passing false keeps only pictures in a member's answer; non-image files are left
                // out.
                showFiles(files, answer.getJSONArray("files"), false);
            }
            box.addView(row);
        }
    }

    private View inflateRow(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.pt_item_detail_row, parent, false);
    }

    /** Attachments: pictures are shown, other files as one line of name and size */
    private void showFiles(LinearLayout box, JSONArray files, boolean withOthers) {
        box.removeAllViews();
        // A null or empty array hides the box; the empty case falls through the loop without
        // adding anything.
        box.setVisibility(files == null || files.isEmpty() ? View.GONE : View.VISIBLE);
        if (files == null) {
            return;
        }
        for (Object o : files) {
            JSONObject f = (JSONObject) o;
            // A missing extension becomes "", which is not in IMAGE_EXT, so the file is treated as
            // a non-image.
            String ext = f.getString("annf_ext") == null ? "" : f.getString("annf_ext").toLowerCase(Locale.ROOT);
            if (IMAGE_EXT.contains(ext)) {
                ImageView image = (ImageView) LayoutInflater.from(this).inflate(R.layout.pt_item_detail_image, box, false);
                ImageFetcher.loadImage(f.getString("annf_url"), image);
                box.addView(image);
            } else if (withOthers) {
                View row = inflateRow(box);
                ((TextView) row.findViewById(R.id.pt_row_name)).setText(f.getString("annf_name"));
                ((TextView) row.findViewById(R.id.pt_row_state)).setText(formatSize(f.getString("annf_size")));
                box.addView(row);
            }
        }
    }

    // ------------------------------------------------------------------ Read, delete

    private void markRead() {
        Map<String, String> params = new HashMap<>();
        params.put("ann_id", mNotifyId);
        HttpApiUtils.post("v1/api/notify/read", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // Only a body of exactly "1" posts the read event, and a failure is ignored, so
                // the screen is never interrupted by the read mark.
                if ("1".equals(data)) {
                    EventPoster.post(new DynamicEvent(mNotifyId, getDynamicType(), DynamicEvent.Action.read));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
            }
        });
    }

    private void confirmDelete() {
        // Before a load, or after a failed one, mInfo is null. The check returns here, before
        // isPublisher reads mReceipts.
        if (mInfo == null || !isPublisher()) {
            return;
        }
        mProgressDialog.showDelConfirmDialog(this, getString(R.string.pt_delete), "取消", "删除",
                getString(R.string.pt_delete_confirm), Color.parseColor("#393C46"), TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        delete();
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    private void delete() {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> params = new HashMap<>();
        params.put("ann_id", mNotifyId);
        mCommCall = HttpApiUtils.post("v1/api/notify/delnotify", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(getString(R.string.pt_delete_success));
                // The event carries the feed type so lists can drop the entry; finish then closes
                // the details of the deleted notice.
                EventPoster.post(new DynamicEvent(mNotifyId, getDynamicType(), DynamicEvent.Action.delete));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    // ------------------------------------------------------------------ Format

    /** Seconds → "2020-09-01 08:30" */
    protected static String formatTime(long seconds) {
        // Zero or negative seconds give "". Otherwise the value is multiplied by 1000 because Date
        // takes milliseconds.
        return seconds <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    protected static void appendLine(StringBuilder text, String line) {
        // A newline is added only when text already exists, so the first line has no leading
        // break.
        text.append(text.length() > 0 ? "\n" : "").append(line);
    }

    private static String formatSize(String bytes) {
        long size;
        try {
            // A null or non-numeric size throws NumberFormatException and gives an empty string.
            size = Long.parseLong(bytes);
        } catch (NumberFormatException e) {
            return "";
        }
        if (size < 1024) {
            return size + "B";
        }
        // 500 gives "500B", 1536 gives "1.5K" (1536/1024), and 1048576 gives "1.0M".
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fK", size / 1024f);
        }
        return String.format(Locale.ROOT, "%.1fM", size / 1024f / 1024f);
    }
}
