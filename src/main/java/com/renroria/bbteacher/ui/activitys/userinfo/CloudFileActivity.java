/*
 * Lets the user browse a cloud file store one folder at a time, with one CloudFileFragment per
 * folder depth kept under that depth as its tag. initFolderLevelData is the single entry path: it
 * hides every known fragment, reuses or creates the one for the target depth, and records that
 * depth in mFolderLevel. getCurFragments reads mFolderLevel, so rename, move, delete, upload,
 * create folder and refresh all act on the visible folder. Launched with "file_selected", the
 * screen becomes a picker that returns the chosen files. Otherwise it offers the bottom management
 * menu, and upload events from EventBus reload the visible list.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.DialogInput;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.entity.FileUploadEvent;
import com.hhixtech.lib.filemanager.FileResourceManageActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.RoundedProgress;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.CloudFileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudFileActivity extends BaseActivity {
    /**
     * Quota of 2 GiB (2 × 1024³ bytes). Used space is turned into a percentage of it and into the
     * free space passed to the upload picker.
     */
    private static final long CAPACITY_2G = 2147483648L;
    @BindView(R.id.capacity_probar)
    RoundedProgress capacityProbar;
    @BindView(R.id.capacity_tv)
    TextView capacityTv;
    @BindView(R.id.capacity_layout)
    BottomLayout capacityLayout;
    @BindView(R.id.iv_rename)
    ImageView ivRename;
    @BindView(R.id.tv_rename)
    TextView tvRename;
    @BindView(R.id.file_rename)
    LinearLayout fileRename;
    @BindView(R.id.iv_move)
    ImageView ivMove;
    @BindView(R.id.tv_move)
    TextView tvMove;
    @BindView(R.id.file_move)
    LinearLayout fileMove;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.file_delete)
    LinearLayout fileDelete;
    @BindView(R.id.menu_layout)
    BottomLayout menuLayout;

    private FragmentManager mFragmentManager = null;
    /**
     * Tags of every folder depth entered so far. The set only grows, and hideFragments walks it so
     * that any level shown before is hidden before another is shown.
     */
    private HashSet<String> mFragmentByTag = new HashSet<>();//用于存放已加载的fragment的列表
    /**
     * Tag of the visible level, "0" for the root. getCurFragments looks the fragment up by this
     * value, so it must change whenever the shown fragment changes.
     */
    private String mFolderLevel = "0";//当前的文件夹层级，默认为根目录
    /**
     * Last size passed to refreshCapacityView, stored before the negative clamp there;
     * hasPermissionsDo subtracts it from the quota.
     */
    private long mCapacityAlreadyUsed = 0L;

    /**
     * True when launched with "file_selected". It turns the title button into confirm and leaves
     * the bottom menu items without click listeners.
     */
    private boolean mIsEditMode = false;
    /**
     * Files preselected by the caller. They are handed to each folder fragment through
     * setOriginCheckDataList and sent back as the result when confirm is tapped.
     */
    private ArrayList<CloudFileEntity> mOriginCheckDataList = new ArrayList<>();

    /* ------------------------- 初始化 start ----------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_cloud_file);
        // Registered here and unregistered in onDestroy, so onFileDataChanged receives upload
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mFragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The mode depends on whether the key is present, not on its value, so a present but null
        // list still enables picking mode with an empty selection.
        if (null != bundle && bundle.containsKey("file_selected")) {
            mIsEditMode = true;
            List<CloudFileEntity> originCheckData = bundle.getParcelableArrayList("file_selected");
            if (null != originCheckData) {
                mOriginCheckDataList.clear();
                mOriginCheckDataList.addAll(originCheckData);
            }
        } else {
            mIsEditMode = false;
            // Menu listeners are attached only outside picking mode, so in picking mode taps on
            // rename, move and delete have no handler here.
            setMenuItemListener();
        }

        mPageTitle.setTitleName(R.string.str_my_file);
        if (mIsEditMode) {
            mPageTitle.setMoreText(getString(R.string.confirm));
        } else {
            mPageTitle.setMoreText(getString(R.string.behavior_import));
        }

        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                dealGoBack();
            }
        });

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (mIsEditMode) {
                    //编辑模式：点确定返回选中的数据
                    if (null != mOriginCheckDataList) {
                        Intent intent = new Intent();
                        // The same "file_selected" key used for the input carries the selection
                        // back to the caller.
                        intent.putExtra("file_selected", mOriginCheckDataList);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    CloudFileFragment cloudFileFragment = getCurFragments();

                    if (null != cloudFileFragment && null != cloudFileFragment.getAdapter()) {
                        //非编辑模式：点更多，底部如果有文件选中，则为取消选中；如果没有文件选中，则为弹出创建列表
                        //取消全选选中数据
                        if (cloudFileFragment.getAdapter() != null
                                && !cloudFileFragment.getAdapter().getmRightCheckedList().isEmpty()) {
                            cloudFileFragment.getAdapter().clearRightCheckedData();
                        } else {
                            showBtmCreateDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * 点击回退
     */
    public void dealGoBack() {
        // A current folder entity exists only below the root, so at the root back closes the
        // screen. Otherwise the parent is shown with isBack true, which just shows its existing
        // fragment without reloading it. A null parent maps to tag "0", the root.
        CloudFileFragment cloudFileFragment = getCurFragments();

        if (null != cloudFileFragment && null != cloudFileFragment.getCurFolderEntity()) {
            //清除当前的已选择数据
            cloudFileFragment.getAdapter().clearRightCheckedData();
            //退栈并还原数据
            initFolderLevelData(cloudFileFragment.getLastFolderEntity(), true);
        } else {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Folder fragments restored after the activity was recreated are dropped, so the screen
        // starts again at the root, as on a fresh start.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment instanceof CloudFileFragment) {
                transaction.remove(fragment);
            }
        }
        // commitNow runs the removal at once, so the root lookup in initFolderLevelData right
        // after cannot find a stale restored fragment under tag "0".
        transaction.commitNowAllowingStateLoss();
        //初始化时进入根目录
        initFolderLevelData(null);
    }
    /* ------------------------- 初始化 end ----------------------------*/


    /* ------------------------- 根据当前的文件夹层级数据刷新对应文件夹层级的内容  start ----------------------------*/

    /**
     * 跳转到某个层级的fragment
     *
     * @param cloudFileEntity 文件夹实体
     */
    public void initFolderLevelData(CloudFileEntity cloudFileEntity) {
        // Forward navigation: an existing fragment for the target depth is reloaded with the new
        // folder instead of only being shown.
        initFolderLevelData(cloudFileEntity, false);
    }

    /**
     * 跳转到某个层级的fragment
     *
     * @param cloudFileEntity 文件夹实体
     * @param isBack          是否是点击回退跳转
     */
    public void initFolderLevelData(CloudFileEntity cloudFileEntity, boolean isBack) {
        String fragmentTag = "0";//根据当前文件夹实体生成对应的Tag
        if (null != cloudFileEntity) {
            // Fragments are keyed by the folder's pd_level, not by its id. For example, any folder
            // with pd_level 1 lands in the fragment tagged "1", whichever depth-1 folder used it
            // before.
            fragmentTag = cloudFileEntity.getPd_level() + "";
            mPageTitle.setTitleName(cloudFileEntity.getF_name());
        } else {
            mPageTitle.setTitleName(R.string.str_my_file);
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //隐藏全部fragment
        hideFragments(transaction);
        // Read before mFolderLevel is overwritten below, so it yields the folder being left. That
        // folder becomes the back target of the fragment about to be shown.
        CloudFileEntity lastCloudFolderEntity = getCurFolderEntity();//上一层级的文件夹实体
        //根据tag，查找是否已存在的fragment
        CloudFileFragment cloudFileFragment = (CloudFileFragment) mFragmentManager.findFragmentByTag(fragmentTag);

        // No fragment exists yet for this depth, so one is created with both the folder being left
        // and the target folder, then added under the depth tag.
        if (cloudFileFragment == null) {
            //如果存放该实体的fragment没有，则重新创建并存入
            cloudFileFragment = CloudFileFragment.getInstance(lastCloudFolderEntity, cloudFileEntity, mIsEditMode);
            cloudFileFragment.setOriginCheckDataList(mOriginCheckDataList);
            transaction.add(R.id.center_layout, cloudFileFragment, fragmentTag);
        } else {
            if (!isBack) {
                //如果已存在，且不是点击回退事件，相同层级则关闭当前页面
                if (mFolderLevel.equals(fragmentTag)) {
                    finish();
                    return;
                } else {
                    //如果是不同层级，则更新实体重新获取当前层级的关联数据
                    cloudFileFragment.setLastFolderEntity(lastCloudFolderEntity);
                    cloudFileFragment.setCurFolderEntity(cloudFileEntity);
                    cloudFileFragment.setOriginCheckDataList(mOriginCheckDataList);
                    // Entries of the folder shown earlier at this depth are cleared before the new
                    // folder's list is fetched.
                    cloudFileFragment.getAdapter().clear();
                    cloudFileFragment.getCloudFileListWithLoading();
                }
            }
            //点击回退事件，只需显示当前fragment
            transaction.show(cloudFileFragment);
        }

        //处理完后，将Tag存储到列表中
        mFragmentByTag.add(fragmentTag);
        // Updated only after the lookup and the getCurFolderEntity call above, both of which still
        // needed the old level.
        mFolderLevel = fragmentTag;
        // Allowing state loss lets navigation commit even after the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction 事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (String fragmentTag : mFragmentByTag) {
            if (!TextUtils.isEmpty(fragmentTag)) {
                // Each tag is looked up again; a tag whose fragment is no longer in the manager is
                // skipped.
                CloudFileFragment cloudFileFragment = (CloudFileFragment) mFragmentManager.findFragmentByTag(fragmentTag);
                if (cloudFileFragment != null) {
                    transaction.hide(cloudFileFragment);
                }
            }
        }
    }

    /**
     * 获取当前的fragment
     *
     * @return
     */
    private CloudFileFragment getCurFragments() {
        Fragment fragment = mFragmentManager.findFragmentByTag(mFolderLevel);
        // Returns null when no fragment holds the current tag or it is of another type, so every
        // caller null-checks the result.
        if (null != fragment && fragment instanceof CloudFileFragment) {
            fragment = (CloudFileFragment) fragment;
        } else {
            fragment = null;
        }
        return (CloudFileFragment) fragment;
    }

    /**
     * 获取当前界面的文件夹实体
     *
     * @return
     */
    private CloudFileEntity getCurFolderEntity() {
        // Null at the root, where callers substitute parent id "0".
        CloudFileEntity cur = null;
        CloudFileFragment cloudFileFragment = getCurFragments();
        if (null != cloudFileFragment) {
            cur = cloudFileFragment.getCurFolderEntity();
        }
        return cur;
    }

    public void refreshBtmMenuView(int number) {
        // The argument is the number of checked files. Any positive count shows the bottom menu
        // and turns the right button into cancel; zero hides the menu and restores the import
        // label.
        if (number > 0) {
            mPageTitle.setMoreText(getString(R.string.str_cancel));
            menuLayout.setVisibility(View.VISIBLE);
            showBtmMenuView();
        } else {
            mPageTitle.setMoreText(getString(R.string.behavior_import));
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新确认按钮有效状态
     *
     * @param number
     */
    public void refreshTitleState(int number) {
        // Outside picking mode the button is always enabled. In picking mode it needs at least one
        // checked file, e.g. number 0 disables confirm.
        mPageTitle.setMoreTextEnable(!mIsEditMode || number > 0);
    }

    //是否显示底部设置功能
    private void showBtmMenuView() {
        CloudFileFragment cloudFileFragment = getCurFragments();

        // With no fragment, adapter or checked list, nothing is changed and the menu items keep
        // their earlier enabled state.
        if (null != cloudFileFragment && null != cloudFileFragment.getAdapter()
                && null != cloudFileFragment.getAdapter().getmRightCheckedList()) {
            //移动、删除始终可用，仅选中一个时可重命名
            fileMove.setEnabled(true);
            ivMove.setEnabled(true);
            tvMove.setEnabled(true);
            fileDelete.setEnabled(true);
            ivDelete.setEnabled(true);
            tvDelete.setEnabled(true);
            ArrayList<CloudFileEntity> arrayList = cloudFileFragment.getAdapter().getmRightCheckedList();
            // For example, two checked files leave rename disabled while move and delete stay
            // enabled.
            if (arrayList.size() == 1) {
                fileRename.setEnabled(true);
                ivRename.setEnabled(true);
                tvRename.setEnabled(true);
            } else {
                fileRename.setEnabled(false);
                ivRename.setEnabled(false);
                tvRename.setEnabled(false);
            }
        }
    }

    private void setMenuItemListener() {
        //移动
        fileMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudFileFragment cloudFileFragment = getCurFragments();
                if (null != cloudFileFragment) {
                    // The checked files and the current folder id ("0" at the root) go to the
                    // folder list screen opened for moving.
                    Intent intent = new Intent(CloudFileActivity.this, CloudMyFolderListActivity.class);
                    intent.putParcelableArrayListExtra("file_data_list", cloudFileFragment.getAdapter().getmRightCheckedList());
                    CloudFileEntity cloudFileEntity = getCurFolderEntity();
                    if (null == cloudFileEntity) {
                        intent.putExtra("pd_id", "0");
                    } else {
                        intent.putExtra("pd_id", cloudFileEntity.getF_id());
                    }
                    startActivity(intent);
                }
            }
        });

        //重命名
        fileRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudFileFragment cloudFileFragment = getCurFragments();
                if (null != cloudFileFragment && null != cloudFileFragment.getAdapter()) {
                    //获取当前选中的列表
                    ArrayList<CloudFileEntity> arrayList = cloudFileFragment.getAdapter().getmRightCheckedList();
                    // Checked again on tap; with zero or several checked files the tap does
                    // nothing.
                    if (arrayList.size() == 1) {
                        final CloudFileEntity cloudFileEntity = arrayList.get(0);
                        final String id = cloudFileEntity.getF_id();
                        String name = cloudFileEntity.getF_name();
                        // Kept before renaming so the downloaded copy can be matched under its old
                        // name once the server confirms.
                        final String oldName = cloudFileEntity.getF_name();
                        final String fUid = cloudFileEntity.getF_uid();
                        final String url = cloudFileEntity.getF_url();
                        // The extension is cut at the last dot for editing, e.g. "notes.v2.pdf" is
                        // offered as "notes.v2". The entered text is sent unchanged.
                        if (cloudFileEntity.getF_name().contains(".")) {
                            name = cloudFileEntity.getF_name().substring(0, cloudFileEntity.getF_name().lastIndexOf("."));
                        }
                        mProgressDialog.showInputDialog(CloudFileActivity.this,
                                StringUtils.getString(R.string.str_rename_file),
                                "请输入文件名", name, TAG, true, new DialogInput.InputDialogBtnClick() {
                                    @Override
                                    public void onClick(String content) {
                                        if (null != cloudFileEntity) {
                                            renameCloudFile(id, content, cloudFileEntity.isFolderType(), new IFileRenameCallback() {

                                                @Override
                                                public void onSuccess(String newName) {
                                                    // The data string returned by the server, not the
                                                    // typed text, becomes the entry's new name.
                                                    cloudFileEntity.setF_name(newName);
                                                    //同步更新下载的文件名称
                                                    FileManager.getManager().reNameFile(newName, oldName, url, fUid, id);
                                                    CloudFileFragment cloudFileFragment = getCurFragments();
                                                    if (null != cloudFileFragment && null != cloudFileFragment.getAdapter()) {
                                                        cloudFileFragment.getAdapter().clearRightCheckedData();
                                                        cloudFileFragment.getAdapter().notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });

                    }
                }
            }
        });

        //删除
        fileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.showDelConfirmDialog(CloudFileActivity.this,
                        getString(R.string.file_delete_confirm_tips),
                        TAG, new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                // The visible fragment is looked up again when OK is tapped and
                                // performs the deletion itself.
                                CloudFileFragment cloudFileFragment = getCurFragments();
                                if (null != cloudFileFragment) {
                                    cloudFileFragment.deleteCloudFile();
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        });

            }
        });
    }

    private void showBtmCreateDialog() {
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.pop_file_create, null);
        TextView btn_upload = (TextView) moreLayout.findViewById(R.id.btn_upload);
        View btn_line0 = moreLayout.findViewById(R.id.btn_line0);
        TextView btn_create = (TextView) moreLayout.findViewById(R.id.btn_create);
        TextView btn_cancel = (TextView) moreLayout.findViewById(R.id.btn_cancel);

        // At level "2" the create-folder option and its divider are hidden, so no folder can be
        // created from that view.
        if (TextUtils.equals(mFolderLevel, "2")) {
            btn_line0.setVisibility(View.GONE);
            btn_create.setVisibility(View.GONE);
        } else {
            btn_line0.setVisibility(View.VISIBLE);
            btn_create.setVisibility(View.VISIBLE);
        }

        //上传
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dissMissCustomDialog();
                // Storage permission is requested first; the file picker itself is opened from
                // hasPermissionsDo.
                requestPermissions("应用需要获取系统文件管理权限，请点击确定", new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
            }
        });
        //创建文件夹
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dissMissCustomDialog();
                mProgressDialog.showInputDialog(CloudFileActivity.this,
                        StringUtils.getString(R.string.file_create_folder),
                        "请输入文件夹名称",
                        "",
                        TAG, true,
                        new DialogInput.InputDialogBtnClick() {
                            @Override
                            public void onClick(String content) {
                                //调用接口创建文件夹
                                createCloudFolder(content);
                            }
                        });
            }
        });
        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dissMissCustomDialog();
            }
        });
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    /**
     * 动态权限回调接口实现部
     */
    @Override
    protected void hasPermissionsDo() {
        // Opens the local file picker to upload into the current folder, passing its id and the
        // remaining quota.
        Intent intent = new Intent(this, FileResourceManageActivity.class);
        CloudFileEntity cloudFileEntity = getCurFolderEntity();
        if (null == cloudFileEntity) {
            intent.putExtra("pd_id", "0");
        } else {
            intent.putExtra("pd_id", cloudFileEntity.getF_id());
        }
        // For example, with 1073741824 bytes used, 2147483648 − 1073741824 = 1073741824 bytes are
        // passed as free space.
        long space = CAPACITY_2G - mCapacityAlreadyUsed;
        intent.putExtra("file_free_space", space);
        startActivity(intent);
    }

    /**
     * 创建文件夹
     *
     * @param folderName 待创文件夹名称
     */
    private void createCloudFolder(final String folderName) {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> params = new HashMap<>();

        CloudFileEntity cloudFileEntity = getCurFolderEntity();
        if (null == cloudFileEntity) {
            // The root folder uses parent id "0", as the move and upload paths do.
            params.put("pd_parentid", "0");
        } else {
            params.put("pd_parentid", cloudFileEntity.getF_id());
        }
        params.put("pd_name", folderName);

        mCommCall = HttpApiUtils.post("v1/api/pan/makedir", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_suss, "文件夹创建成功");
                CloudFileFragment cloudFileFragment = getCurFragments();
                if (null != cloudFileFragment) {
                    //刷新列表
                    cloudFileFragment.getCloudFileList();
                }
            }


            @Override
            public void onFailure(int statusCode, final String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // The progress dialog is dismissed and the error shown after a 300 ms delay,
                // posted through a new Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.show(errorMsg);
                    }
                }, 300);

            }
        });
    }


    /**
     * Receives the name the server returned after a successful rename.
     */
    interface IFileRenameCallback {
        void onSuccess(String newName);
    }

    /**
     * 重命名文件
     *
     * @param fileId      文件Id
     * @param newNameStr  新名称
     * @param isFolder    是否是文件夹
     * @param fileRenameCallback    回调
     */
    private void renameCloudFile(String fileId, final String newNameStr, boolean isFolder, final IFileRenameCallback fileRenameCallback) {
        // A null or empty id or name sends no request and shows no progress, so the callback never
        // fires.
        if (null == fileId || null == newNameStr || fileId.length() == 0 || newNameStr.length() == 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("fid", fileId);
        params.put("fname", newNameStr);
        // The type field is "2" for folders and "1" for anything else.
        params.put("type", isFolder ? "2" : "1");
        mProgressDialog.showProgressDialog(this, TAG);

        mCommCall = HttpApiUtils.post("v1/api/pan/frename", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                fileRenameCallback.onSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On failure the callback is not called, so the entry keeps its old name and its
                // checked state.
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }
    /* ------------------------- 根据当前的文件夹层级数据刷新对应文件夹层级的内容  end ----------------------------*/

    //刷新云文件空间信息
    public void refreshCapacityView(long size) {
        capacityLayout.setVisibility(View.VISIBLE);
        // Stored as given, before the clamp below, and later subtracted from CAPACITY_2G in
        // hasPermissionsDo.
        mCapacityAlreadyUsed = size;
        CloudFileFragment cloudFileFragment = getCurFragments();
        if (null != cloudFileFragment) {
            cloudFileFragment.resetPaddingBottom();
        }
        if(size<0){
            size = 0;
        }
        // Multiplying by 100 before dividing keeps whole percent precision in long math. For
        // example, 1717986918 bytes gives 171798691800 / 2147483648 = 79, which keeps the normal
        // color; only values above 80 use the red one.
        int progress = (int) ((100 * size) / CAPACITY_2G);
        if (progress > 80) {
            capacityProbar.setProgress(progress, capacityProbar.getProgressColorRed());
        } else {
            capacityProbar.setProgress(progress, capacityProbar.getProgressColor());
        }
        capacityProbar.setProgress(progress);
        // The label shows the used size, formatted by StringUtils.getSizeSting, against a fixed
        // "2.0G" total.
        capacityTv.setText(StringUtils.getSizeSting(size) + "/2.0G");
    }


    /**
     * Priority 1 runs this handler ahead of lower-priority subscribers of the same event. Only
     * successful uploads clear the checks and reload the visible list.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onFileDataChanged(FileUploadEvent event) {
        if (null != event) {
            if (event.fileUploadType == FileUploadEvent.FileUploadType.Success) {
                // 刷新文件列表，取消当前的勾选项
                CloudFileFragment fileFragment = getCurFragments();
                if (null != fileFragment && null != fileFragment.getAdapter()) {
                    fileFragment.getAdapter().clearRightCheckedData();
                    fileFragment.getCloudFileList();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            // Closes any custom dialog still open before the activity is destroyed.
            mProgressDialog.dissMissCustomDialog();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key down and key up but acts only on down. One press therefore
        // moves up exactly one folder level, or closes the screen at the root.
        boolean is = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dealGoBack();
                }
                is = true;
                break;
            default:
                is = super.dispatchKeyEvent(event);
                break;
        }
        return is;
    }
}
