/*
 * Lets the user edit one name string, and either hands it back to the calling screen or saves it
 * as the user's real name through UpdateProfilePresent. initData reads the "type" and "full_name"
 * extras and fills the field. The text watcher enables the title bar's finish action only when the
 * trimmed text is non-empty and differs from the starting name. On finish, type 1 returns the text
 * at once in the "name_info" result extra. Any other type shows a progress dialog and calls the
 * presenter, whose success callback updates the cached user, pushes a display name to the IM
 * service and returns the same extra.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

import online.bugfly.kim.service.ServiceManager;

/*
 * 修改个人真实姓名界面
 */
public class FullNameActivity extends BaseActivity implements UserContract.IUpdateProfileView<String> {
    /**
     * Assigned by FullNameActivity_ViewBinding from R.id.input_name.
     */
    @BindView(R.id.input_name)
    EditText inputName;

    /**
     * The starting text from the "full_name" extra. afterTextChanged compares against it, so an
     * unchanged name keeps finish disabled; when the extra is absent this is null and any
     * non-empty text enables finish.
     */
    private String str_name;
    /**
     * 1 returns the text to the caller with no network call; any other value submits it through
     * the presenter. It stays 1 when there is no intent or no "type" extra.
     */
    private int type = 1;//类型默认编辑班级名称
    /**
     * Holds the submitted name so the success callback stores and returns exactly the value that
     * was sent.
     */
    private String realName=null;
    private UpdateProfilePresent updateProfilePresent=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_full_name);
        fitSystemWithSoftMode(20);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        updateProfilePresent=new UpdateProfilePresent(this);
        // Registering the presenter as a lifecycle observer ties it to this activity's lifecycle.
        addLifeCyclerObserver(updateProfilePresent);

        if(mPageTitle!=null){
            Intent intent=getIntent();
            if(intent!=null){
                String title_name=intent.getStringExtra("title_name");
                if(!TextUtils.isEmpty(title_name)){
                    mPageTitle.setTitleName(title_name);
                }else{
                    mPageTitle.setTitleName(R.string.full_name);
                }
            }else{
                mPageTitle.setTitleName(R.string.full_name);
            }
            // Finish starts disabled and is turned on only by textWatcher.
            mPageTitle.setMoreTextEnable(false);
            mPageTitle.setBackIcon(R.drawable.header_close);
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                                           @Override
                                           public void onClick() {
                                               if(inputName!=null){
                                                   SoftInputUtil.hiderKeyboard(inputName);
                                               }
                                               finishTransation();
                                           }
                                       }
            );
            mPageTitle.setMoreText(getString(R.string.finish));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                                           @Override
                                           public void onClick() {
                                               if(inputName!=null){
                                                   SoftInputUtil.hiderKeyboard(inputName);
                                               }
                                               // The text is trimmed, so surrounding spaces are
                                               // never returned or saved.
                                               String inputNameStr=inputName.getText().toString().trim();
                                               if(type==1){
                                                   Intent intent=new Intent();
                                                   intent.putExtra("name_info",inputNameStr);
                                                   setResult(RESULT_OK,intent);
                                                   finishTransation();
                                               }else{
                                                   // The dialog is dismissed in both
                                                   // onUpdateProfileSuccess and onUpdateProfileFailed.
                                                   mProgressDialog.showProgressDialog(FullNameActivity.this,TAG);
                                                   alterinfo(inputNameStr);
                                               }
                                           }
                                       }
            );
        }
        // If the watcher is attached before initData sets the starting text, that setText fires
        // it, and the unchanged name leaves finish disabled.
        setViewState(inputName);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if(intent!=null){
            // With no "type" extra this defaults to 1, the return-to-caller path.
            type = intent.getIntExtra("type", 1);
            str_name = intent.getStringExtra("full_name");
            inputName.setText(str_name);
            // Places the caret after the last character so typing appends to the existing name.
            inputName.setSelection(inputName.getText().length());
            if(type==1){//编辑班级名称
                inputName.setHint("请输入班级名称");
                // The 12-character cap applies only to type 1; other types have no length limit.
                InputFilter[] fiflters={new InputFilter.LengthFilter(12)};
                inputName.setFilters(fiflters);
            }
        }
        SoftInputUtil.showKeyboard(inputName);
    }

    private void setViewState(EditText editText) {
        editText.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str;
            if (s != null) {
                str = s.toString().trim();
            } else {
                str = "";
            }

            int len = str.length();
            // Example: with str_name "Li", input " Li " trims to "Li" and keeps finish disabled,
            // "Lin" enables it, and an empty or all-space input disables it.
            if (len > 0 && !str.equals(str_name)) {
                mPageTitle.setMoreTextEnable(true);
            } else {
                mPageTitle.setMoreTextEnable(false);
            }
        }
    };

    private void alterinfo(String realname) {
        realName=realname;
        updateProfilePresent.updateName(realName);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // The cached user object is changed in place and then passed to app.setUser, so other
        // screens reading the user see the new name.
        mUser.real_name = realName;
        app.setUser(mUser);
        // The IM profile is updated only when the user has a non-empty rc_user_id; its display
        // name joins subject, "老师(", real_name and ")".
        if(mUser.rc!=null && !TextUtils.isEmpty(mUser.rc.rc_user_id)){
            ServiceManager.getInstance().imUserService
                    .setSelfInfo(mUser.rc.rc_user_id,mUser.subject+"老师(" + mUser.real_name+ ")", mUser.avatar);
        }
        Intent intent = new Intent();
        intent.putExtra("name_info",realName);
        setResult(RESULT_OK, intent);
        SoftInputUtil.hiderKeyboard(inputName);
        finishTransation();
    }

    @Override
    public void onUpdateProfileFailed(int msgType, String errMsg) {
        mProgressDialog.dissMissProgressDialog();
        // The activity stays open on failure, so the user can edit and press finish again.
        ToastUtils.showIconCenter(R.drawable.toast_false, errMsg);
    }

    @Override
    public void onBackPressed() {
        if(inputName!=null){
            SoftInputUtil.hiderKeyboard(inputName);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher registered in setViewState, so it no longer fires on this field
        // after destroy.
        if(inputName!=null && textWatcher!=null){
            inputName.removeTextChangedListener(textWatcher);
        }
    }
}
