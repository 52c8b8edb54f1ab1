/*
 * Lets the user pick a destination cloud folder for the files passed in the intent, create folders
 * along the way, and submit the move. Each folder depth gets one CloudFolderFragment, tagged with
 * its pd_level ("0" for the root), and mFolderLevel names the visible one; getCurFolderEntity
 * reads the open folder from it. initFolderLevelData switches between these fragments, and back
 * navigation, folder creation and the move request all derive the current parent id from whichever
 * fragment is visible. Successful create or move posts a FileUploadEvent on the default EventBus.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogInput;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.entity.FileUploadEvent;
import com.hhixtech.lib.entity.FolderCreateEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.CloudFolderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:选择文件夹界面
 */
public class CloudMyFolderListActivity extends BaseActivity {
    @BindView(R.id.menu_layout)
    BottomLayout menuLayout;
    @BindView(R.id.btn_create)
    TextView btnCreate;
    @BindView(R.id.btn_move)
    TextView btnMove;
    /**
     * Tag of the fragment currently shown; equals the shown folder's pd_level, or "0" for the root
     * list.
     */
    private String mFolderLevel = "0";
    private FragmentManager mFragmentManager = null;
    /**
     * Every tag ever added, so hideFragments can hide all earlier levels before showing one.
     */
    private HashSet<String> mFragmentByTag = new HashSet<>();
    private ArrayList<CloudFileEntity> mMoveFileList = new ArrayList<>();
    /**
     * Id of the folder the files are moved out of; compared with the chosen target to block a move
     * into the same place.
     */
    private String mMoveFileInPdid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_cloud_folder_list);
    }

    @Override
    protected void initView() {
        mFragmentManager = getSupportFragmentManager();
        // The parcelable list of files and folders to move, supplied by the caller under
        // "file_data_list".
        mMoveFileList = getIntent().getParcelableArrayListExtra("file_data_list");
        mMoveFileInPdid = getIntent().getStringExtra("pd_id");

        if (mMoveFileList != null) {
            // Shows the count on the button, e.g. three selected items give the move label
            // followed by "(3)".
            this.btnMove.setText(getString(R.string.file_menu_move) + "(" + mMoveFileList.size() + ")");
        }

        mPageTitle.setTitleName(R.string.folder_title);
        mPageTitle.setMoreText(getString(R.string.str_cancel));
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                dealGoBack();
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        setMenuItemListener();
    }

    public void dealGoBack() {
        CloudFolderFragment folderFragment = getCurFragments();
        // Inside a folder, goes up by reopening the parent with isBack set, which shows the cached
        // fragment without reloading; at the root list the screen closes.
        if (folderFragment != null && folderFragment.getCurFolderEntity() != null) {
            initFolderLevelData(folderFragment.getLastFolderEntity(), true);
        } else {
            finish();
        }
    }

    @Override
    protected void initData() {
        initFolderLevelData(null);
    }


    private void setMenuItemListener() {
        this.btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudMyFolderListActivity.this.mProgressDialog.showInputDialog(CloudMyFolderListActivity.this,
                        StringUtils.getString(R.string.file_create_folder), "请输入文件夹名称", "", TAG, true, new DialogInput.InputDialogBtnClick() {
                            @Override
                            public void onClick(String content) {
                                createCloudFolder(content);
                            }
                        });
            }
        });

        this.btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" stands for the root, matching the id used when no folder is open.
                String curFolderPdid = "0";
                CloudFileEntity cloudFileEntity = getCurFolderEntity();
                if (cloudFileEntity != null) {
                    curFolderPdid = cloudFileEntity.getF_id();
                }
                // Moving into the folder the files already live in is refused with a prompt to
                // pick another folder.
                if (TextUtils.equals(curFolderPdid, mMoveFileInPdid)) {
                    mProgressDialog.showSingleBtnDialog(CloudMyFolderListActivity.this,
                            "请选择一个文件夹", TAG, null);
                } else {
                    moveCloudFolderOrFile();
                }
            }
        });

    }

    /**
     * 创建文件夹
     */
    private void createCloudFolder(String folderName) {
        // The parent is the open folder, or "0" at the root.
        this.mProgressDialog.showProgressDialog(CloudMyFolderListActivity.this, TAG);
        Map<String, String> params = new HashMap<>();
        CloudFileEntity cloudFileEntity = getCurFolderEntity();
        if (cloudFileEntity == null) {
            params.put("pd_parentid", "0");
        } else {
            params.put("pd_parentid", cloudFileEntity.getF_id());
        }
        params.put("pd_name", folderName);
        mCommCall = HttpApiUtils.post("v1/api/pan/makedir", params, new ResultCallBack() {
            @Override
            public void onSuccess(String t, String data, String msg) {
                CloudMyFolderListActivity.this.mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_suss, "文件夹创建成功");

                //刷新列表数据
                CloudFolderFragment folderFragment = getCurFragments();
                if (folderFragment != null) {
                    // Reloads the list the folder was created in, then opens the new folder from
                    // the returned data.
                    folderFragment.getCloudMyFolderList();
                    if (!TextUtils.isEmpty(data)) {
                        FolderCreateEntity folderCreateEntity = JSONObject.parseObject(data, FolderCreateEntity.class);
                        if (folderCreateEntity != null) {
                            CloudFileEntity fileEntity = CloudFileEntity.toCloudFileEntity(folderCreateEntity);
                            initFolderLevelData(fileEntity);
                        }
                    }
                    // Read after navigation, so the event carries the id of the newly opened
                    // folder when parsing succeeded, otherwise the parent's id.
                    String curFolderPdid = "0";
                    CloudFileEntity cloudFileEntity = getCurFolderEntity();
                    if (cloudFileEntity != null) {
                        curFolderPdid = cloudFileEntity.getF_id();
                    }
                    EventBus.getDefault().post(new FileUploadEvent(FileUploadEvent.FileUploadType.CreateFolder, curFolderPdid));

                }
            }

            @Override
            public void onFailure(final int code, final String msg, Throwable t, ProxyInfo proxyInfo) {
                // The dialog is dismissed and the message shown 300 ms later rather than
                // immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloudMyFolderListActivity.this.mProgressDialog.dissMissProgressDialog();
                        ToastUtils.show(msg);
                    }
                }, 300L);
            }
        });
    }

    /**
     * 移动文件
     */
    private void moveCloudFolderOrFile() {
        this.mProgressDialog.showUpLoadProgressDialog(CloudMyFolderListActivity.this, TAG, "正在移动…");
        Map<String, String> params = new HashMap<>();
        buildMoveCloudParams(params);
        mCommCall = HttpApiUtils.post("v1/api/pan/movefiles", params, new ResultCallBack() {
            @Override
            public void onSuccess(String t, String data, String msg) {
                CloudMyFolderListActivity.this.mProgressDialog.dissMissUploadProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_suss, "移动成功");
                // Lets other screens refresh before this one closes.
                EventBus.getDefault().post(new FileUploadEvent(FileUploadEvent.FileUploadType.Success));
                finish();
            }

            @Override
            public void onFailure(final int code, final String msg, Throwable t, ProxyInfo proxyInfo) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloudMyFolderListActivity.this.mProgressDialog.dissMissUploadProgressDialog();
                        CloudMyFolderListActivity.this.mProgressDialog.showSingleBtnDialog(CloudMyFolderListActivity.this, msg, TAG, null);
                    }
                }, 300L);
            }
        });
    }


    /**
     * Splits the selection into comma-joined folder ids and file ids, e.g. folders 12 and 15 plus
     * file 7 give movestring {"directory":"12,15","file":"7"}; a group with no items is sent as an
     * empty string.
     */
    private void buildMoveCloudParams(Map<String, String> params) {
        Map<String, String> jsonMap = new HashMap<>();
        // movestring 表示需要移动文件或文件夹,json格式
        StringBuilder directoryBuilder = new StringBuilder();
        StringBuilder fileBuilder = new StringBuilder();

        for (int i = 0; i < this.mMoveFileList.size(); i++) {
            CloudFileEntity cloudFileEntity = mMoveFileList.get(i);
            if (cloudFileEntity.isFolderType()) {
                directoryBuilder.append(cloudFileEntity.getF_id());
                directoryBuilder.append(",");
            } else {
                fileBuilder.append(cloudFileEntity.getF_id());
                fileBuilder.append(",");
            }
        }
        String directoryStr = directoryBuilder.toString();
        // Strips only the trailing comma added after the last id.
        if (!TextUtils.isEmpty(directoryStr) && directoryStr.contains(",")) {
            directoryStr = directoryStr.substring(0, directoryStr.length() - 1);
        }
        String fileStr = fileBuilder.toString();
        if (!TextUtils.isEmpty(fileStr) && fileStr.contains(",")) {
            fileStr = fileStr.substring(0, fileStr.length() - 1);
        }
        jsonMap.put("directory", directoryStr);
        jsonMap.put("file", fileStr);

        params.put("movestring", JSON.toJSONString(jsonMap));

        // Source folder, then target folder id and level, both "0" at the root.
        params.put("in_pd_id", this.mMoveFileInPdid);

        CloudFileEntity fileEntity = getCurFolderEntity();
        if (fileEntity == null) {
            params.put("pd_id", "0");
            params.put("pd_level", "0");
        } else {
            params.put("pd_id", fileEntity.getF_id());
            params.put("pd_level", fileEntity.getPd_level() + "");
        }
    }


    public void initFolderLevelData(CloudFileEntity cloudFileEntity) {
        initFolderLevelData(cloudFileEntity, false);
    }

    /**
     * 初始化文件夹列表
     */
    public void initFolderLevelData(CloudFileEntity cloudFileEntity, boolean isBack) {

        // Fragments are cached per depth, not per folder: opening a folder reuses the fragment of
        // its level and retargets it.
        String fragmentTag = "0";
        if (cloudFileEntity != null) {
            fragmentTag = cloudFileEntity.getPd_level() + "";
            // The title follows the opened folder, or the default title at the root.
            mPageTitle.setTitleName(cloudFileEntity.getF_name());
        } else {
            mPageTitle.setTitleName(R.string.folder_title);
        }

        FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
        hideFragments(transaction);
        // Read before mFolderLevel changes, so this is the folder being left, which the target
        // fragment stores as its parent for later back navigation.
        CloudFileEntity lastCloudFolderEntity = getCurFolderEntity();
        CloudFolderFragment folderFragment = (CloudFolderFragment) mFragmentManager.findFragmentByTag(fragmentTag);
        if (folderFragment == null) {
            folderFragment = CloudFolderFragment.getInstance(lastCloudFolderEntity, cloudFileEntity);
            transaction.add(R.id.center_layout, folderFragment, fragmentTag);
        } else {
            if (!isBack) {
                // Opening a folder at the same level as the one shown finishes the activity
                // instead of switching content.
                if (TextUtils.equals(this.mFolderLevel, fragmentTag)) {
                    finish();
                    return;
                }
                folderFragment.setLastFolderEntity(lastCloudFolderEntity);
                folderFragment.setCurFolderEntity(cloudFileEntity);
                //清空数据,并刷新数据
                folderFragment.getAdapter().clear();
                folderFragment.getCloudMyFolderListWithLoading();
            }
            // With isBack set the cached fragment is shown as is, keeping its list and its stored
            // parent.
            transaction.show(folderFragment);
        }
        // The HashSet ignores a tag already present.
        this.mFragmentByTag.add(fragmentTag);
        this.mFolderLevel = fragmentTag;
        // Commits even after state has been saved; such a change is lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();

        // At level "2" the create button is hidden, so no subfolder can be made there from this
        // screen.
        if (TextUtils.equals(this.mFolderLevel, "2")) {
            this.btnCreate.setVisibility(View.GONE);
        } else {
            this.btnCreate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides every recorded fragment still present, so the caller's show leaves exactly one
        // visible.
        Iterator iterator = this.mFragmentByTag.iterator();
        while (iterator.hasNext()) {
            String fragmentTag = (String) iterator.next();
            if (!TextUtils.isEmpty(fragmentTag)) {
                CloudFolderFragment folderFragment = (CloudFolderFragment) mFragmentManager.findFragmentByTag(fragmentTag);
                if (folderFragment != null) {
                    transaction.hide(folderFragment);
                }
            }
        }
    }

    private CloudFolderFragment getCurFragments() {
        // Returns null when no fragment carries the current tag or it is another fragment type.
        Fragment fragmentByTag = mFragmentManager.findFragmentByTag(this.mFolderLevel);
        if (fragmentByTag != null && fragmentByTag instanceof CloudFolderFragment) {
            fragmentByTag = (CloudFolderFragment) fragmentByTag;
        } else {
            fragmentByTag = null;
        }
        return (CloudFolderFragment) fragmentByTag;
    }

    /**
     * Null at the root level, which callers turn into parent id "0".
     */
    private CloudFileEntity getCurFolderEntity() {
        CloudFileEntity cur = null;
        CloudFolderFragment cloudFolderFragment = getCurFragments();
        if (cloudFolderFragment != null) {
            cur = cloudFolderFragment.getCurFolderEntity();
        }
        return cur;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the custom dialog before the activity goes away.
        if (mProgressDialog != null) {
            this.mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Both the down and up of Back are consumed, and only the down press navigates, so
                // one press goes up exactly one level instead of closing the screen.
                result = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dealGoBack();
                }
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }

        return result;
    }
}
