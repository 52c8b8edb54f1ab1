package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.hhixtech.lib.base.BaseActivity;
import com.renroria.bbteacher.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Scans a class QR code to join a class: what was scanned goes back to the join-class screen as
 * result_type (1 success, 2 failure) and result_string.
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
        // Viewfinder frame and hint text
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
     * Success and failure both return RESULT_OK; the caller looks at result_type.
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
