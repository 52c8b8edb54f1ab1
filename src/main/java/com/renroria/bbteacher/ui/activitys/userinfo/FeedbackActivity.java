/*
 * Runs a feedback form: the user types feedback and an optional contact, and the text is posted to
 * the server. The title bar's confirm button is enabled only while the trimmed feedback text is
 * non-empty. Tapping it runs validate, which builds feedbackContent, and then submitFeedback,
 * which sends that same field. On success the form is swapped for a finish page whose back button
 * leaves the screen, while on failure the form stays so the user can try again. The keyboard is
 * hidden on both back paths before the screen closes.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.regexp.RegexpBean;
import com.hhixtech.lib.regexp.RegexpUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Written only by validate and read by submitFeedback, so it always holds the text built by
     * the most recent confirm tap.
     */
    private String feedbackContent = "";

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;

    @BindView(R.id.statistics_tv)
    TextView statisticsTv;
    @BindView(R.id.lin_feedback_content)
    LinearLayout linContent;
    @BindView(R.id.finish_page)
    LinearLayout finishPage;
    @BindView(R.id.btn_back)
    TextView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_feedback);

    }


    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.str_title_feedback);
        mPageTitle.showBackTxt(getString(R.string.cancel));
        mPageTitle.setMoreConfirm(getString(R.string.refer));
        // The confirm button starts disabled, and the content watcher below turns it on once
        // something is typed.
        mPageTitle.setMoreConfirmEnable(false);

        // The title's cancel action hides the keyboard before finishing, so the soft input doesn't
        // stay on screen after the activity closes.
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (etContent != null) {
                    SoftInputUtil.hiderKeyboard(etContent);
                }
                finish();
            }
        });

        // Submission only happens when validate returns true; otherwise nothing is sent.
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (validate()) {
                    submitFeedback();
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text drives both the button state and the counter, so input of only
                // spaces keeps confirm disabled. The contact field is not watched, so a contact
                // alone never enables it.
                String content = etContent.getText().toString().trim();
                int length = content.length();
                mPageTitle.setMoreConfirmEnable(length > 0);

                // For example, "  hello " trims to length 5 and shows "5/300".
                String inputStr = length + "/300";

                statisticsTv.setText(inputStr);

            }
        });

        // Starts with the form showing and the finish page hidden; afterSubmit reverses this.
        linContent.setVisibility(View.VISIBLE);
        finishPage.setVisibility(View.GONE);

        btnBack.setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }


    /**
     * 解析一段字符串
     */
    private void analyzeUrl() {
        String content = "hhnative://m.app.example/app/chatdetail?uid=123&groupid=456&jumptype=2";
        Uri uri = Uri.parse(content);  // content为链接应该根据实际链接来匹配
        String scheme = uri.getScheme();
        String sspart = uri.getSchemeSpecificPart();
        String authority = uri.getAuthority();
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery();
        HhixLog.d(TAG, "scheme=" + scheme);  //hhnative
        HhixLog.d(TAG, "scheme_specific_part=" + sspart);  //host + path + query
        HhixLog.d(TAG, "authority=" + authority);  //host + :port
        HhixLog.d(TAG, "host=" + host);
        HhixLog.d(TAG, "path=" + path);  //path
        HhixLog.d(TAG, "query=" + query);  //params
        HhixLog.d(TAG, "groupid=" + uri.getQueryParameter("groupid"));

        List<String> paths = uri.getPathSegments();
        for (String str : paths) {
            HhixLog.d(TAG, "path==" + str);
        }

        Set<String> querys = uri.getQueryParameterNames();
        for (String str : querys) {
            HhixLog.d(TAG, "params==" + str);   //uid
        }

    }

    private boolean validate() {
        // The feedback text is rebuilt on every submit attempt. A non-empty contact text is appended
        // on its own line, so content "slow" and contact "138" are sent as "slow" and "138" on two lines.
        feedbackContent = etContent.getText().toString().trim();
        String contact = etContact.getText().toString().trim();
        if (contact.length() > 0) {
            feedbackContent += "\n" + contact;
        }
        // The assembled text is checked by RegexpUtils.regexpDate as a single entry labelled 反馈意见
        // with the rule key "novoid", and its boolean result decides whether to submit.
        ArrayList<RegexpBean> regexpBeanList = new ArrayList<RegexpBean>();
        regexpBeanList.add(new RegexpBean("反馈意见", feedbackContent, "novoid"));
        return RegexpUtils.regexpDate(app, regexpBeanList);
    }

    private void submitFeedback() {
       // The progress dialog is dismissed in both callbacks, so it never stays up after the
       // request answers.
       mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<>();
        // Only the combined text is sent, under the single key "content"; the contact has no field
        // of its own.
        requestParams.put("content", feedbackContent);
        mCommCall = HttpApiUtils.post("v1/api/common/feedback", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String urlNow, String result, String message) {
               mProgressDialog.dissMissProgressDialog();
                afterSubmit();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                // The form is left as it was, so the same text can be submitted again.
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Hiding the confirm button after success stops the same feedback being sent a second time
     * from the finish page.
     */
    private void afterSubmit() {
        linContent.setVisibility(View.GONE);
        finishPage.setVisibility(View.VISIBLE);
        mPageTitle.hideMoreBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Posts the plain string "back_to_homepage" on the default EventBus before
                // closing, for whatever subscribers listen for it.
                EventBus.getDefault().post("back_to_homepage");
                finish();
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // The system back key gets the same keyboard hiding as the title's cancel action.
        if (etContent != null) {
            SoftInputUtil.hiderKeyboard(etContent);
        }
        super.onBackPressed();
    }
}
