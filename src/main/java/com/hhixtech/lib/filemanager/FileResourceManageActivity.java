/*
 * Lets the user walk the folders under external storage, tick files and upload them into one cloud
 * drive folder. openDir rebuilds mFiles and the path label, and FileHolder clicks either open a
 * folder or call toggle, which keeps mSelected and the summary line in step. startUpload checks
 * the ticked total against mFreeSpace, copies mSelected into the inherited upload list, shows 0%
 * and calls aliUpload. Once the base class reports every file stored, onUpLoadSuccess posts their
 * names, sizes and cosPath addresses to the drive and closes the screen on success. Back steps up
 * one folder at a time until the root is reached.
 */
package com.hhixtech.lib.filemanager;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.R;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.entity.FileUploadEvent;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Uploads files from the phone to the cloud drive: browse the folders in the phone's storage, tick
 * files, upload them to the cloud folder "pd_id" ("0" is the root).
 * The total size of the ticked files may not exceed the free cloud space "file_free_space" (bytes).
 * The files go to cloud storage first, then are recorded on the cloud drive (POST
 * v1/api/pan/upfiles); on success FileUploadEvent(Success) is posted and the cloud list refreshes.
 */
public class FileResourceManageActivity extends BaseFileUploadActivity {

    private TextView mPathText;
    private RecyclerView mList;
    private TextView mEmptyText;
    private TextView mSelectedText;
    private TextView mUploadBtn;

    /**
     * Target cloud folder id from the intent; "0" when the intent has none.
     */
    private String mPdId;
    /**
     * Free cloud space in bytes from the intent, 0 when absent; with 0, any selection totalling
     * more than 0 bytes is refused by startUpload.
     */
    private long mFreeSpace;
    /**
     * Top of browsing: back never goes above this folder, and the path label is shown relative to
     * it.
     */
    private File mRoot;
    private File mCurrentDir;
    /**
     * Backing list of FileAdapter; openDir clears and refills it, then notifies the adapter.
     */
    private final List<File> mFiles = new ArrayList<>();
    /** Ticked files, in the order ticked */
    private final List<File> mSelected = new ArrayList<>();
    private FileAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_media_activity_file_resource);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.lib_media_res_title);
        mPageTitle.hideMoreBtn();
        mPathText = findViewById(R.id.lib_media_res_path);
        mList = findViewById(R.id.lib_media_res_list);
        mEmptyText = findViewById(R.id.lib_media_res_empty);
        mSelectedText = findViewById(R.id.lib_media_res_selected);
        mUploadBtn = findViewById(R.id.lib_media_res_upload);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FileAdapter();
        mList.setAdapter(mAdapter);
        mUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpload();
            }
        });
    }

    @Override
    protected void initData() {
        mPdId = getIntent().getStringExtra("pd_id");
        if (TextUtils.isEmpty(mPdId)) {
            mPdId = "0";
        }
        mFreeSpace = getIntent().getLongExtra("file_free_space", 0);
        mRoot = Environment.getExternalStorageDirectory();
        openDir(mRoot);
        // Run once at start so the summary shows 0 files and the upload button starts disabled.
        refreshSelected();
    }

    /** Lists a folder: folders first, then by name; hidden ones are left out */
    private void openDir(File dir) {
        mCurrentDir = dir;
        mFiles.clear();
        // listFiles gives null when dir is not a readable folder; the list then stays empty and
        // the empty text is shown.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.getName().startsWith(".")) {
                    mFiles.add(child);
                }
            }
        }
        // Folders sort before files, then names compare case-insensitively, e.g. folder "Zed",
        // "A.doc", "b.txt" sort as Zed, A.doc, b.txt.
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                // Locale.ROOT keeps the lower-casing, and so the order, the same whatever the
                // device language is.
                return a.getName().toLowerCase(Locale.ROOT).compareTo(b.getName().toLowerCase(Locale.ROOT));
            }
        });
        String path = dir == null ? "" : dir.getAbsolutePath();
        String root = mRoot == null ? "" : mRoot.getAbsolutePath();
        // Path is shown relative to the root: with root /storage/emulated/0 and dir
        // /storage/emulated/0/Download the label gets "/Download"; at the root only the label
        // prefix remains.
        mPathText.setText(getString(R.string.lib_media_res_phone) + (path.startsWith(root) ? path.substring(root.length()) : path));
        mAdapter.notifyDataSetChanged();
        // A newly opened folder starts at its first entry instead of keeping the previous folder's
        // scroll position.
        mList.scrollToPosition(0);
        mEmptyText.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean atRoot() {
        // True at the root or when there is no parent, the only cases where back leaves the screen
        // instead of going up a folder.
        return mCurrentDir == null || mRoot == null || mCurrentDir.equals(mRoot) || mCurrentDir.getParentFile() == null;
    }

    @Override
    protected void onClickBack() {
        // Title bar back and the system back key below share the same rule.
        if (atRoot()) {
            super.onClickBack();
        } else {
            openDir(mCurrentDir.getParentFile());
        }
    }

    @Override
    public void onBackPressed() {
        if (atRoot()) {
            super.onBackPressed();
        } else {
            openDir(mCurrentDir.getParentFile());
        }
    }

    /**
     * Summed from the files' current lengths each time, so a file changed on disk after ticking is
     * counted at its new size; File.length gives 0 for a missing file.
     */
    private long selectedSize() {
        long size = 0;
        for (File file : mSelected) {
            size += file.length();
        }
        return size;
    }

    private void refreshSelected() {
        mSelectedText.setText(getString(R.string.lib_media_res_selected, mSelected.size(),
                StringUtils.getSizeSting(selectedSize()), StringUtils.getSizeSting(mFreeSpace)));
        // Empty selection disables the button; startUpload checks again for the same case.
        mUploadBtn.setEnabled(!mSelected.isEmpty());
    }

    private void toggle(File file, int position) {
        // File.equals compares paths, so a File from a fresh listing after leaving and re-entering
        // a folder still matches the one ticked earlier; ticks survive navigation.
        if (mSelected.contains(file)) {
            mSelected.remove(file);
        } else {
            mSelected.add(file);
        }
        // Only this row is rebound so its checkbox follows mSelected.
        mAdapter.notifyItemChanged(position);
        refreshSelected();
    }

    private void startUpload() {
        if (mSelected.isEmpty()) {
            return;
        }
        // Example: 10 MB free and ticked files of 6 MB and 5 MB give 11 MB, so only the message is
        // shown and nothing is sent.
        if (selectedSize() > mFreeSpace) {
            ToastUtils.show(getString(R.string.lib_media_res_no_space, StringUtils.getSizeSting(mFreeSpace)));
            return;
        }
        // Cleared first so a second tap after a failure does not queue the same files twice.
        upload.clear();
        for (File file : mSelected) {
            UploadPhotoInfo info = new UploadPhotoInfo();
            info.filePath = file.getAbsolutePath();
            // The absolute path doubles as the item id, unique among ticked files.
            info.id = file.getAbsolutePath();
            info.name = file.getName();
            info.size = file.length();
            info.fileLength = String.valueOf(file.length());
            info.extendName = FileManager.getExtensionName(file.getName());
            upload.add(info);
        }
        // A fresh batch name on every attempt; aliUpload only makes one when unitId is empty, so
        // it would otherwise reuse the previous batch's name.
        unitId = System.nanoTime() + "_" + new Random().nextLong();
        // Must come before aliUpload, which sets shownPercent to 0 on the understanding that 0% is
        // already on screen.
        mProgressDialog.showUpLoadProgressDialog(this, TAG, getString(R.string.lib_media_upload_progress, "0%"));
        aliUpload();
    }

    /** All files are in cloud storage: record them in the cloud drive folder */
    @Override
    protected void onUpLoadSuccess(List<UploadPhotoInfo> urls) {
        // The base class resets shownPercent to -1.
        super.onUpLoadSuccess(urls);
        JSONArray files = new JSONArray();
        for (UploadPhotoInfo info : urls) {
            // fastjson's ordered JSONObject keeps the keys in put order: name, size, url.
            JSONObject file = new JSONObject(true);
            file.put("name", info.name);
            file.put("size", info.size);
            file.put("url", info.cosPath);
            files.add(file);
        }
        Map<String, String> params = new HashMap<>();
        params.put("pd_id", mPdId);
        // Sent as JSON text, e.g. [{"name":"a.pdf","size":1024,"url":"..."}], one object per
        // uploaded file in tick order.
        params.put("files", files.toJSONString());
        mCommCall = HttpApiUtils.post("v1/api/pan/upfiles", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // On success the dialog closes, listeners are told through FileUploadEvent, and
                // the screen finishes.
                mProgressDialog.dissMissUploadProgressDialog();
                ToastUtils.show(getString(R.string.lib_media_res_uploaded));
                EventBus.getDefault().post(new FileUploadEvent(FileUploadEvent.FileUploadType.Success));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable e, ProxyInfo proxyInfo) {
                // On failure the selection stays, so another tap rebuilds upload and sends every
                // file to storage again under a new unitId.
                mProgressDialog.dissMissUploadProgressDialog();
                ToastUtils.show(msg);
            }
        });
    }

    private class FileAdapter extends RecyclerView.Adapter<FileHolder> {
        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lib_media_item_file_resource, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            holder.bind(mFiles.get(position));
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }
    }

    private class FileHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView info;
        private final CheckBox check;
        /**
         * Set in bind so that after recycling a click acts on the file this row now shows.
         */
        private File file;

        FileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.lib_media_res_icon);
            name = itemView.findViewById(R.id.lib_media_res_name);
            info = itemView.findViewById(R.id.lib_media_res_info);
            check = itemView.findViewById(R.id.lib_media_res_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the row is being removed or laid out; such clicks
                    // are ignored.
                    if (file == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (file.isDirectory()) {
                        openDir(file);
                    } else {
                        toggle(file, getAdapterPosition());
                    }
                }
            });
        }

        void bind(File data) {
            file = data;
            name.setText(data.getName());
            String time = TimeUtils.getStringByFormat(data.lastModified(), "yyyy-MM-dd HH:mm");
            if (data.isDirectory()) {
                icon.setImageResource(R.drawable.lib_fileicon_folder);
                // Counts children with the same hidden-name rule as openDir, so the number matches
                // what opening the folder lists; an unreadable folder counts 0.
                String[] children = data.list();
                int count = 0;
                if (children != null) {
                    for (String child : children) {
                        if (!child.startsWith(".")) {
                            count++;
                        }
                    }
                }
                info.setText(getString(R.string.lib_media_res_folder_info, count, time));
                check.setVisibility(View.GONE);
            } else {
                // A CloudFileEntity carrying only the name is used to pick the icon.
                CloudFileEntity kind = new CloudFileEntity();
                kind.setF_name(data.getName());
                icon.setImageResource(kind.getSmallIconResId());
                info.setText(StringUtils.getSizeSting(data.length()) + "  " + time);
                check.setVisibility(View.VISIBLE);
                // Set on every bind because recycled holders would otherwise keep another file's
                // tick.
                check.setChecked(mSelected.contains(data));
            }
        }
    }
}
