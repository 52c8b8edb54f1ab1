/*
 * Shows a class's invite QR code. initView reads a ClassEntity from the Intent extra
 * "class_entity". When that entity is present, initData shows the class name plus a suffix string
 * and renders a 300x300 bitmap that encodes a redirect link carrying the class's class_validkey
 * and actionType=1.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ClassQrCodeActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_code)
    ImageView ivCode;
    /**
     * This stays null if the extra is missing, and then initData leaves both the name and the
     * image empty.
     */
    private ClassEntity classEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_qrcode);
    }

    @Override
    protected void initView() {
        classEntity = getIntent().getParcelableExtra("class_entity");
        mPageTitle.setTitleName(R.string.invite_qrcode);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        if (classEntity != null) {
            tvName.setText(classEntity.class_name + getString(R.string.qrcode_str));
            String contant = "https://m.school-app.example/web/redirect?code=" + classEntity.class_validkey + "&actionType=1";
            HhixLog.d(contant);
            if (TextUtils.isEmpty(contant)) {
                ToastUtils.show("参数错误");
            } else {
                // 根据班级邀请链接生成二维码
                Bitmap mBitmap = CodeUtils.createImage(contant, 300, 300, null);
                // The bitmap is 300x300 pixels and is drawn with no logo, since the logo argument
                // is null.
                ivCode.setImageBitmap(mBitmap);
            }
        }
    }
}
