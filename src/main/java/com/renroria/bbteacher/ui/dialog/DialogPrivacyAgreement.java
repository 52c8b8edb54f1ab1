/*
 * Asks the user to accept the privacy terms, with accept and decline buttons and two links that
 * open agreement pages in a web view activity. The title is chosen in onCreateView from the
 * application type: two known types each get their own text, and any other type keeps the layout's
 * title. Only the accept button dismisses the dialog. Decline calls onNo and leaves the dialog
 * open, and the links start the web activity on top of it.
 */
package com.renroria.bbteacher.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;

public class DialogPrivacyAgreement extends DialogFragment implements View.OnClickListener {
    private TextView mTitle;
    private TextView mBtnOK;
    private TextView mBtnNext;
    private TextView btnUserPrivacy;
    private TextView btnPrivacy;

    /**
     * Optional; when it is null, accept still dismisses and decline does nothing.
     */
    private BtnClickListener listener;

    public void setBtnClickListener(BtnClickListener lis) {
        this.listener = lis;
    }

    public interface BtnClickListener {
        void onOK();

        void onNo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_privacy, null);
        mTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        // getAppType is read in each branch; types other than the two checked leave the title as
        // inflated.
        if(BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban){
            mTitle.setText("爱学班班用户信息保护");
        }else if(BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Jinjing){
            mTitle.setText("锦江e教用户信息保护");
        }
        btnUserPrivacy = (TextView) rootView.findViewById(R.id.btn_user_privacy);
        btnPrivacy = (TextView) rootView.findViewById(R.id.btn_privacy);
        btnUserPrivacy.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        mBtnNext = (TextView) rootView.findViewById(R.id.dialog_btn_next);
        mBtnNext.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Width is three quarters of the display width in pixels, such as 810 for a 1080-pixel
            // display; the height wraps the content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if(v == mBtnOK) {
            if (listener != null) {
                listener.onOK();
            }
            // Dismissing after the callback lets the listener act while the dialog is still
            // attached.
            dismiss();
        } else if (v == mBtnNext) {
            if (listener != null) {
                listener.onNo();
            }
        }else if (v == btnUserPrivacy){
            // Built from the application context and started through the fragment, passing the
            // page address under the web_url extra.
            Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class);
            intent.putExtra("web_url","https://m.app.example/agreement/user");
            startActivity(intent);
        }else if (v == btnPrivacy){
            Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class);
            intent.putExtra("web_url","https://m.app.example/agreement/privacy");
            startActivity(intent);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Uses an open transition, the VdsAgent add hook and a commit that tolerates a saved
        // instance state, returning the commit identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
