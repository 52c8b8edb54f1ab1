/*
 * Shows three full-screen intro pages in a BGABanner and leaves only through the enter button. The
 * button opens LoginPwdActivity, stores is_first_app as false and finishes this screen. The back
 * key is swallowed. Each page image is decoded by hand into a BitmapDrawable, so onDestroy can
 * detach and recycle all three bitmaps before the activity goes away.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.renroria.bbteacher.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.banner_guide_background)
    BGABanner bannerGuideBackground;
    @BindView(R.id.btn_guide_enter)
    ImageView btn_guide_enter;

    private BitmapDrawable mBg1;
    private BitmapDrawable mBg2;
    private BitmapDrawable mBg3;
    private ImageView guide_image1;
    private ImageView guide_image2;
    private ImageView guide_image3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_guide);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        List<View> views = new ArrayList<>();
        // All three pages inflate the same view_guide_three layout; they differ only in the image
        // set on iv_guide.
        View guide_one = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null);
        guide_image1 = (ImageView) guide_one.findViewById(R.id.iv_guide);

        View guide_two = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null);
        guide_image2 = (ImageView) guide_two.findViewById(R.id.iv_guide);

        View guide_three = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null);
        guide_image3 = (ImageView) guide_three.findViewById(R.id.iv_guide);

        // Decoding through readBitMap keeps the Bitmap in a field, so onDestroy can recycle it
        // explicitly.
        mBg1 = new BitmapDrawable(getResources(), readBitMap(this, R.drawable.guide_1));
        mBg2 = new BitmapDrawable(getResources(), readBitMap(this, R.drawable.guide_2));
        mBg3 = new BitmapDrawable(getResources(), readBitMap(this, R.drawable.guide_3));
        guide_image1.setImageDrawable(mBg1);
        guide_image2.setImageDrawable(mBg2);
        guide_image3.setImageDrawable(mBg3);

        btn_guide_enter.setOnClickListener(this);
        views.add(guide_one);
        views.add(guide_two);
        views.add(guide_three);
        bannerGuideBackground.setData(views);
        bannerGuideBackground.setBackgroundColor(ContextCompat.getColor(app, R.color.guide_bg));

    }

    /**
     * Decodes a drawable resource as a raw stream into an ARGB_8888 bitmap, 4 bytes per pixel, so
     * a 1080×1920 image takes about 8.3 MB. It returns null if opening or decoding fails; the
     * exception is only printed.
     */
    public Bitmap readBitMap(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        try (InputStream is = context.getResources().openRawResource(resId)) {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user can leave only through the enter
            // button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mBg1 != null) {
            // The image view is cleared before the bitmap is recycled, so the view no longer
            // refers to a recycled bitmap.
            guide_image1.setImageResource(0);
            mBg1.setCallback(null);
            mBg1.getBitmap().recycle();
            mBg1 = null;
        }
        if (mBg2 != null) {
            guide_image2.setImageResource(0);
            mBg2.setCallback(null);
            mBg2.getBitmap().recycle();
            mBg2 = null;
        }
        if (mBg3 != null) {
            guide_image3.setImageResource(0);
            mBg3.setCallback(null);
            mBg3.getBitmap().recycle();
            mBg3 = null;
        }
        // super.onDestroy runs last, after all three bitmaps are released.
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before the switch handles it.
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.btn_guide_enter:
                startActivity(new Intent(this, LoginPwdActivity.class));
                // The flag is saved as false when the user leaves through the enter button.
                SharedPreferencesUtil.saveValue(app, "is_first_app", false);
                // finish removes this screen from the back stack, so back from the login screen
                // does not return here.
                finish();
                break;

        }
    }
}
