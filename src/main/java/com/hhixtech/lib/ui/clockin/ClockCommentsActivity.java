/*
 * Shows one clock-in or task answer with its likes and comments, and lets the user comment on it
 * or reply to a comment. initData reads the extras, builds a ClockInCommentUtil whose success
 * callback calls load, and starts the first load. load fetches the answer from the endpoint chosen
 * by mType. show fills the header (author, time, title, text, thumbnails, likes, comment count)
 * and refills mComments, the same list the CommentAdapter holds, then notifies the adapter.
 * scrollToAnchor runs after every show but acts only once. Because the header is row 0, comment i
 * sits at list position i + 1.
 */
package com.hhixtech.lib.ui.clockin;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CommentEntity;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.ClockInCommentUtil;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments: the answer to a clock-in or task, with its likes and comments; a comment can be written
 * at the bottom, and tapping a comment replies to it.
 * <p>
 * Extras: "type" 1 a clock-in answer, 2 a task answer; "notify_id" the answer (its reply_id);
 * "anchor_type" 2 when the message was a like (the likes, at the top, are shown); "comment_id" the
 * comment the message was about, scrolled to. Server: {@code GET v1/api/call/replyinfo} or
 * {@code GET v1/api/notify/replyinfo {reply_id}}; comments are sent by {@link ClockInCommentUtil}
 * and the list is loaded again after each.
 */
public class ClockCommentsActivity extends BaseContentActivity {

    private static final String CLOCK_IN_REPLY_URL = "v1/api/call/replyinfo";
    private static final String TASK_REPLY_URL = "v1/api/notify/replyinfo";
    /**
     * Only this value selects the task endpoint and task comment box; any other type, the default
     * 1 included, uses the clock-in ones.
     */
    private static final int TYPE_TASK = 2;
    /**
     * An anchor_type of this value sends the first scroll to the top, where the likes are, instead
     * of to a comment.
     */
    private static final int ANCHOR_LIKES = 2;

    private RecyclerView mListRv;
    private CommentAdapter mAdapter;
    /**
     * The adapter is built on this very list, so show clears and refills it in place rather than
     * replacing it.
     */
    private final List<JSONObject> mComments = new ArrayList<>();
    /**
     * Inflated once and reused. Each show overwrites its child views, so a reload updates the
     * header without building a new one.
     */
    private View mHeader;
    private ClockInCommentUtil mCommentUtil;
    private int mType;
    private String mReplyId;
    private String mAnchorCommentId;
    private int mAnchorType;
    /** Scroll to the anchor only after the first load. */
    private boolean mAnchored;

    @Override
    protected int getRealContentId() {
        return R.layout.lib_screen_activity_clock_comments;
    }

    @Override
    protected void initView() {
        mListRv = (RecyclerView) findViewById(R.id.lib_screen_comments_list);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.lib_screen_comments_title);
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list without attaching it; the adapter then places it as the first
        // row.
        mHeader = LayoutInflater.from(this).inflate(R.layout.lib_screen_header_clock_comments, mListRv, false);
        mAdapter = new CommentAdapter(this, mComments);
        mAdapter.setHeaderView(mHeader);
        mListRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<JSONObject>() {
            @Override
            public void onItemClick(int position, JSONObject comment) {
                // A tap on a comment answers it.
                showCommentBox(comment.getString("comment_id"),
                        getString(R.string.lib_screen_comments_reply_hint, comment.getString("name")));
            }

            // Long presses are deliberately ignored.
            @Override
            public void onItemLongClick(int position, JSONObject comment) {
            }
        });
        findViewById(R.id.lib_screen_comments_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment id makes the text a comment on the answer itself rather than a
                // reply.
                showCommentBox("", getString(R.string.lib_screen_comments_hint));
            }
        });
    }

    @Override
    protected void initData() {
        // A missing "type" falls back to 1, the clock-in answer.
        mType = getIntent().getIntExtra("type", 1);
        mReplyId = getIntent().getStringExtra("notify_id");
        mAnchorType = getIntent().getIntExtra("anchor_type", 0);
        mAnchorCommentId = getIntent().getStringExtra("comment_id");
        // Each sent comment triggers a fresh load so the new comment appears. No loading state is
        // set first, so the current list stays visible while it loads.
        mCommentUtil = new ClockInCommentUtil(this, mProgressDialog, new ClockInCommentUtil.ICommentCallback.Stub() {
            @Override
            public void commentsSuccess(CommentEntity entity) {
                load();
            }
        });
        // Only the first load switches to the loading view; reloads after a comment or a retry go
        // straight to load.
        changeToLoadingState();
        load();
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                load();
            }
        };
    }

    private void showCommentBox(String commentId, String hint) {
        mCommentUtil.setCommentEditHint(hint);
        // Both comment boxes get the answer's id and the comment id. An empty comment id means a
        // top-level comment.
        if (mType == TYPE_TASK) {
            mCommentUtil.showTaskCommentView(mReplyId, commentId);
        } else {
            mCommentUtil.showCommentView(mReplyId, commentId);
        }
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        // Both endpoints take the same "reply_id" parameter.
        params.put("reply_id", mReplyId);
        mCommCall = HttpApiUtils.get(mType == TYPE_TASK ? TASK_REPLY_URL : CLOCK_IN_REPLY_URL, params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                JSONObject reply;
                try {
                    reply = JSON.parseObject(data);
                } catch (JSONException e) {
                    reply = null;
                }
                if (reply == null) {
                    changeToFailState();
                    return;
                }
                // The content is switched to visible before show fills it.
                changeToSuccessState(false);
                show(reply);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                changeToFailState();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void show(JSONObject reply) {
        // A missing "user" object gives a placeholder avatar and an empty name instead of failing.
        JSONObject user = reply.getJSONObject("user");
        ImageFetcher.loadImage(user == null ? null : user.getString("avatar"),
                (ImageView) mHeader.findViewById(R.id.lib_screen_answer_avatar), R.drawable.lib_screen_avatar_placeholder, 0);
        ((TextView) mHeader.findViewById(R.id.lib_screen_answer_name)).setText(user == null ? "" : user.getString("name"));
        // getLongValue returns 0 when "subtime" is missing, and the time text is then left empty.
        long time = reply.getLongValue("subtime");
        ((TextView) mHeader.findViewById(R.id.lib_screen_answer_time)).setText(time > 0 ? TimeUtils.getExactlyDateTime(time) : "");
        setTextOrHide((TextView) mHeader.findViewById(R.id.lib_screen_answer_title), reply.getString("ann_title"));
        setTextOrHide((TextView) mHeader.findViewById(R.id.lib_screen_answer_content), reply.getString("content"));
        showImages(reply.getJSONArray("files"));

        JSONArray likes = reply.getJSONArray("likes");
        TextView likesTv = (TextView) mHeader.findViewById(R.id.lib_screen_answer_likes);
        // The likes line is hidden when there are no likes, whether the array is empty or missing.
        if (likes == null || likes.isEmpty()) {
            likesTv.setVisibility(View.GONE);
        } else {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < likes.size(); i++) {
                // The separator goes only between names. Three likes A, B, C become A, B and C
                // joined by two separators, shown with the count 3.
                if (i > 0) {
                    names.append("、");
                }
                names.append(likes.getJSONObject(i).getString("name"));
            }
            likesTv.setVisibility(View.VISIBLE);
            likesTv.setText(getString(R.string.lib_screen_comments_likes, likes.size(), names));
        }

        JSONArray comments = reply.getJSONArray("comments");
        // Old comments are dropped before the new ones are copied, so a reload never duplicates
        // rows.
        mComments.clear();
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                mComments.add(comments.getJSONObject(i));
            }
        }
        ((TextView) mHeader.findViewById(R.id.lib_screen_answer_comment_count))
                .setText(getString(R.string.lib_screen_comments_count, mComments.size()));
        // The "no comment" placeholder inside the header shows only when the list is empty.
        mHeader.findViewById(R.id.lib_screen_answer_no_comment).setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged so the target row exists in the adapter when the list
        // scrolls.
        scrollToAnchor();
    }

    private void scrollToAnchor() {
        if (mAnchored) {
            return;
        }
        // Set before any check, so a comment id that is not found also disables scrolling on later
        // reloads.
        mAnchored = true;
        // Like messages, and messages without a comment id, go to the header at the top.
        if (mAnchorType == ANCHOR_LIKES || TextUtils.isEmpty(mAnchorCommentId)) {
            mListRv.scrollToPosition(0);
            return;
        }
        for (int i = 0; i < mComments.size(); i++) {
            // mAnchorCommentId is non-empty here because of the check above, so equals is called
            // on a non-null string.
            if (mAnchorCommentId.equals(mComments.get(i).getString("comment_id"))) {
                // The header is the list's first row.
                mListRv.scrollToPosition(i + 1);
                return;
            }
        }
    }

    /** The answer's pictures as thumbnails; a tap shows them full screen. */
    private void showImages(JSONArray files) {
        LinearLayout imagesLayout = (LinearLayout) mHeader.findViewById(R.id.lib_screen_answer_images);
        // Cleared on every show, so a reload does not stack a second set of thumbnails.
        imagesLayout.removeAllViews();
        final ArrayList<UploadPhotoInfo> pictures = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                JSONObject file = files.getJSONObject(i);
                UploadPhotoInfo info = new UploadPhotoInfo();
                info.url = file.getString("annf_url");
                // The url also serves as the picture's id.
                info.id = info.url;
                info.extendName = file.getString("annf_ext");
                // Only files with a non-empty url that isImage accepts are kept. The tap index
                // below counts within this filtered list.
                if (!TextUtils.isEmpty(info.url) && info.isImage()) {
                    pictures.add(info);
                }
            }
        }
        imagesLayout.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
        // Thumbnails are 80dp squares, each followed by a 6dp right margin.
        int size = DensityUtils.dp2px(this, 80);
        int gap = DensityUtils.dp2px(this, 6);
        for (int i = 0; i < pictures.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = gap;
            imagesLayout.addView(image, params);
            ImageFetcher.loadImage(pictures.get(i).url, image, R.drawable.lib_screen_picture_placeholder, 0);
            // Captures the thumbnail's index so the full-screen view opens on the tapped picture.
            final int index = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClockCommentsActivity.this, PictureShowActivity.class);
                    // The whole filtered picture list is passed, with deleting turned off.
                    intent.putParcelableArrayListExtra("pic_path_list", pictures);
                    intent.putExtra("pic_current_index", index);
                    intent.putExtra("pic_need_delete", false);
                    startActivity(intent);
                }
            });
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A comment: "name: content", or "name replies other: content" (in Chinese) when it answers
     * another comment.
     */
    private static class CommentAdapter extends CommonRecyclerAdapter<JSONObject> {

        CommentAdapter(Context context, List<JSONObject> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new CommentHolder(mInflater.inflate(R.layout.lib_screen_item_clock_comment, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, JSONObject comment) {
            CommentHolder holder = (CommentHolder) viewHolder;
            ImageFetcher.loadImage(comment.getString("avatar"), holder.avatar, R.drawable.lib_screen_avatar_placeholder, 0);
            String name = comment.getString("name");
            String toName = comment.getString("to_name");
            // With no "to_name" the prefix is the plain name format; otherwise it is the reply
            // format with both names.
            String who = TextUtils.isEmpty(toName) ? mContext.getString(R.string.lib_screen_comments_name, name)
                    : mContext.getString(R.string.lib_screen_comments_reply_to, name, toName);
            // The content is appended directly after the formatted prefix.
            holder.content.setText(who + comment.getString("content"));
            long time = comment.getLongValue("created_at");
            // A missing or zero "created_at" leaves the time text empty.
            holder.time.setText(time > 0 ? TimeUtils.getExactlyDateTime(time) : "");
        }

        class CommentHolder extends Holder {
            final ImageView avatar;
            final TextView content;
            final TextView time;

            CommentHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.lib_screen_comment_avatar);
                content = (TextView) itemView.findViewById(R.id.lib_screen_comment_content);
                time = (TextView) itemView.findViewById(R.id.lib_screen_comment_time);
            }
        }
    }
}
