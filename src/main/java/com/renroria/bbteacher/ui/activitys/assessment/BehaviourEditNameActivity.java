/*
 * Lets the user type or pick a behaviour name and returns it to the caller as the "behavior_name"
 * result extra. The caller passes the current name and a type. Type 1 fills the tag strip from the
 * first preset list; any other value uses the second list. Tapping a tag copies it into the input.
 * A text watcher runs validate on each edit, which both enables the finish button only for
 * non-blank text and stores the trimmed text in strName, the value that is later returned.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.FlowTagLayout;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class BehaviourEditNameActivity extends BaseActivity{
    @BindView(R.id.input_name)
    ClearEditText inputName;
    @BindView(R.id.recommend_tag)
    FlowTagLayout recommendTag;

    private List<String> mTags = new ArrayList<>();

    private String behaviourName = "";
    private int behaviorType = 1;
    private String strName = "";

    /**
     * strGood and strBad must have the same length, because initData indexes both of them by
     * strGood.length.
     */
    private String[] strGood = new String[]{"积极举手", "团队合作", "老师帮手", "认真负责", "热爱劳动", "有进步", "尊敬师长"};
    private String[] strBad = new String[]{"没交作业", "不讲卫生", "不讲礼貌", "有退步", "浪费", "抄袭作弊", "不认真"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_behaviour_name);
        fitSystemWithSoftMode(20);
    }

    @Override
    protected boolean openStatusBar() {
        return  false;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.behavior_name_title);
        mPageTitle.setMoreTextEnable(false);
        mPageTitle.setBackIcon(R.drawable.header_close);

        // Closing through the back icon hides the keyboard and sets no result, so the caller gets
        // RESULT_CANCELED.
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if(inputName != null){
                    SoftInputUtil.hiderKeyboard(inputName);
                }
                finishTransation();
            }
        });

        mPageTitle.setMoreText(getString(R.string.finish));
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Checks again on click, so a blank name is never returned, and refreshes strName
                // to the exact text put in the result.
                if(validate()){
                    if(inputName != null){
                        SoftInputUtil.hiderKeyboard(inputName);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("behavior_name", strName);
                    setResult(RESULT_OK, intent);
                    finishTransation();
                }
            }
        });

        setViewState(inputName);

        recommendTag.setOnTagItemClick(new FlowTagLayout.OnTagItemClick() {
            @Override
            public void onNormalItemClick(int position, String data) {
                // Tag positions map directly onto mTags, the same list handed to setTags in
                // initData.
                if(mTags == null || position <0 || position >= mTags.size()){
                    return;
                }

                String str = mTags.get(position);
                if(!TextUtils.isEmpty(str)){
                    inputName.setText(str);
                    // Moves the cursor to the end of the picked tag so that typing appends to it.
                    inputName.setSelection(inputName.getText().length());
                }
            }

            @Override
            public void onEndItemClick() {

            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            behaviorType = getIntent().getIntExtra("behavior_type", 1);
            behaviourName = intent.getStringExtra("behavior_name");
            inputName.setText(behaviourName);
            inputName.setSelection(inputName.getText().length());
        }

        SoftInputUtil.showKeyboard(inputName);
        mTags.clear();
        // For example, behavior_type 2 adds strBad[0] through strBad[6] (seven tags) in array
        // order. A type of 1 adds the strGood entries instead.
        for(int i=0; i<strGood.length; i++){
            if(behaviorType == 1){
                mTags.add(strGood[i]);
            }else{
                mTags.add(strBad[i]);
            }
        }

        recommendTag.setTags(mTags);
    }

    private void setViewState(EditText ed) {
        ed.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshMoreBtnStatus();
        }
    };

    public void refreshMoreBtnStatus() {
        mPageTitle.setMoreTextEnable(validate());
    }

    /**
     * Has a side effect: the trimmed text is kept in strName, so input made only of spaces counts
     * as empty and cannot be submitted.
     */
    private boolean validate() {
        strName = inputName.getText().toString().trim();
        return !TextUtils.isEmpty(strName);
    }


    @Override
    public void onBackPressed() {
        if(inputName != null){
            SoftInputUtil.hiderKeyboard(inputName);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher that setViewState attached to the input.
        if(inputName != null && textWatcher != null){
            inputName.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }
}
