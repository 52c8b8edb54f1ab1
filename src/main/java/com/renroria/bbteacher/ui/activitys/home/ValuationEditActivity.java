/*
 * Edits the text of one evaluation passed in the "entity" extra and saves it with a POST to the
 * notify mark endpoint. It shows a length counter as the user types. On success it returns
 * RESULT_OK and closes, which lets the list screen that opened it reload.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.ValuationModel;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

import java.util.HashMap;
import java.util.Map;

public class ValuationEditActivity extends BaseContentActivity implements TextWatcher {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.statistics_tv)
    TextView tvCharCount;

    /**
     * Evaluation being edited, read from the intent; saveJudgement uses its id as the "order"
     * parameter, so a non-empty save requires this extra.
     */
    private ValuationModel mCurrentPageData;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_valuation_edit;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.edit_common_valuation);
        mPageTitle.setMoreText(getString(R.string.save_to_album));
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                saveJudgement();
            }
        });
        etContent.addTextChangedListener(this);
    }

    /**
     * Blank input only shows a prompt. Otherwise the entity id and current text are posted. The
     * screen stays open on failure with the server's error shown.
     */
    private void saveJudgement() {
        if (StringUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.show(getString(R.string.please_input_valuation));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("order", mCurrentPageData.getId());
            params.put("markcon", etContent.getText().toString());
            mCommCall = HttpApiUtils.post("v1/api/notify/updmark", params, new ResultCallBack() {
                @Override
                public void onSuccess(String url, String data, String message) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                    ToastUtils.show(errorMsg);
                }
            });
        }
    }

    @Override
    protected void initData() {
        mCurrentPageData = getIntent().getParcelableExtra("entity");
        if (mCurrentPageData != null) {
            etContent.setText(mCurrentPageData.getCon());
            // setText fires afterTextChanged, so the counter shows the loaded length right away,
            // and the cursor is moved to the end for appending.
            etContent.setSelection(etContent.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length against 200, e.g. 35 characters gives "35/200".
        tvCharCount.setText(s.length() + "/200");
    }
}
