/*
 * Shows the server's list of tutorial videos and plays the one the user taps. initView sets up the
 * list and a state view, and initData starts loadVideos, whose callback refills the mVideos list
 * that the adapter reads. Tapping a row wraps the video in a CloudFileEntity and opens the video
 * player. The state view covers the list while it is loading, empty or failed, and tapping it
 * retries only after a failure.
 */
package com.hhixtech.lib.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.video.FileVideoPlayerActivity;
import com.hhixtech.lib.views.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Help videos: the server's list of tutorial videos (GET v1/api/common/helpvideos); tapping one
 * plays it.
 */
public class HelpVideosActivity extends BaseActivity {

    /** One help video */
    public static class HelpVideo {
        /**
         * These public fields are filled by ResultListCallBack, which parses each item of the
         * reply's data list with fastjson.
         */
        public String id;
        public String title;
        /** Cover image address */
        public String cover;
        /** Video address */
        public String url;
        /** Duration, in seconds */
        public long duration;
    }

    private RecyclerView mList;
    private ListEmptyView mStateView;
    /**
     * The adapter is built with this list, and loadVideos clears and refills it in place before
     * notifying the adapter.
     */
    private final List<HelpVideo> mVideos = new ArrayList<>();
    private HelpVideoAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_media_activity_help_videos);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.lib_media_help_title);
        mPageTitle.hideMoreBtn();
        mList = findViewById(R.id.lib_media_help_list);
        mStateView = findViewById(R.id.lib_media_help_state);
        mStateView.setEmptyText(getString(R.string.lib_media_help_empty));
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only in the Failed state stops a tap during loading, or on the empty
                // message, from starting a second request.
                if (mStateView.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    loadVideos();
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HelpVideoAdapter(this, mVideos);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener.Stub<HelpVideo>() {
            @Override
            public void onItemClick(int position, HelpVideo data) {
                play(data);
            }
        });
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        loadVideos();
    }

    private void loadVideos() {
        // loadVideos also runs on retry, after the state view may have been hidden, so each run
        // shows it again and resets it to Loading.
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        // The call is kept in mCommCall so the screen can cancel it, and a cancelled call reports
        // nothing.
        mCommCall = HttpApiUtils.get("v1/api/common/helpvideos", null, new ResultListCallBack<HelpVideo>(HelpVideo.class) {
            @Override
            public void onSuccess(String url, List<HelpVideo> data, String message) {
                // Clearing first makes a second successful load replace the rows rather than
                // append to them.
                mVideos.clear();
                if (data != null) {
                    mVideos.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
                // An empty reply leaves the state view showing the NoData message. Any rows hide
                // the state view so the list is visible.
                if (mVideos.isEmpty()) {
                    mStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
                } else {
                    mStateView.setLoadingState(ListEmptyView.LoadingState.Data);
                    mStateView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable e, ProxyInfo proxyInfo) {
                // The rows from an earlier load stay as they were. The Failed state is what makes
                // a tap on the state view retry.
                mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                ToastUtils.show(msg);
            }
        });
    }

    private void play(HelpVideo video) {
        // A video without an address shows an invalid-file message instead of opening the player.
        if (video == null || StringUtils.isEmpty(video.url)) {
            ToastUtils.show(getString(R.string.lib_media_file_invalid));
            return;
        }
        // The player receives its file as a CloudFileEntity under the extra "file_entry". Only the
        // id, name, address and the type "video" are set here.
        CloudFileEntity entry = new CloudFileEntity();
        entry.setF_id(video.id);
        entry.setF_name(video.title);
        entry.setF_url(video.url);
        entry.setF_type("video");
        Intent intent = new Intent(this, FileVideoPlayerActivity.class);
        intent.putExtra("file_entry", entry);
        FileVideoPlayerActivity.startOpenVideo(this, intent, false);
    }

    private static class HelpVideoAdapter extends CommonRecyclerAdapter<HelpVideo> {

        HelpVideoAdapter(Context context, List<HelpVideo> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new VideoHolder(mInflater.inflate(R.layout.lib_media_item_help_video, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, HelpVideo data) {
            VideoHolder holder = (VideoHolder) viewHolder;
            holder.title.setText(data.title);
            // duration is in seconds and formatSeconds is given milliseconds, so 95 becomes 95000.
            // A duration of zero or less shows blank text.
            holder.duration.setText(data.duration > 0 ? StringUtils.formatSeconds(data.duration * 1000) : "");
            // The placeholder drawable is used for the cover image in this row.
            ImageFetcher.loadImage(data.cover, holder.cover, R.drawable.lib_media_placeholder, 0);
        }

        /**
         * Looks up the row's three views once, when the holder is created, so onBind only sets
         * their content.
         */
        private static class VideoHolder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView title;
            final TextView duration;

            VideoHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.lib_media_help_cover);
                title = itemView.findViewById(R.id.lib_media_help_item_title);
                duration = itemView.findViewById(R.id.lib_media_help_duration);
            }
        }
    }
}
