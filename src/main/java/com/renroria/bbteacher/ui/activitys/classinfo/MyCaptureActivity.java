package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.hhixtech.lib.base.BaseActivity;
import com.renroria.bbteacher.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫班级二维码加入班级：扫到的内容以 result_type（1 成功，2 失败）和 result_string 返回给加入班级页。
 */
public class MyCaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_my_capture);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.capture_title);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        CaptureFragment captureFragment = new CaptureFragment();
        // 取景框和提示文字
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_capture);
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                finishWithResult(CodeUtils.RESULT_SUCCESS, result);
            }

            @Override
            public void onAnalyzeFailed() {
                finishWithResult(CodeUtils.RESULT_FAILED, "");
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_capture, captureFragment).commit();
    }

    /**
     * 成功失败都以 RESULT_OK 返回，调用方看 result_type。
     */
    private void finishWithResult(int resultType, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, resultType);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
