/*
 * Lets the user redeem one reward for points and have it delivered. It shows the product passed in
 * the starting Intent, prefills the receiver's name, phone and address from a server request, and
 * lets the user pick an area from a bottom picker. The confirm button is enabled only while all
 * three text fields hold non-blank text and an area has been picked. A tap checks the phone
 * number, shows a confirmation dialog and then posts the order. On success it posts a
 * BonusPointsEvent with the remaining balance, closes itself and opens ExchangeResultActivity.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.event.BonusPointsEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.addresspicker.AddressPickerView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ReceiverInfo;
import com.renroria.bbteacher.entity.RewardEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardExchangeActivity extends BaseContentActivity implements View.OnClickListener {
    @BindView(R.id.iv_product_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_desc)
    TextView tvProductDesc;
    @BindView(R.id.tv_spend_points_num)
    TextView tvPoints;
    @BindView(R.id.tv_area_choose)
    TextView tvAreaChoose;
    @BindView(R.id.et_receiver_name)
    ClearEditText etReceiver;
    @BindView(R.id.et_phone_number)
    ClearEditText etPhone;
    @BindView(R.id.et_receive_address)
    ClearEditText etAddress;
    @BindView(R.id.tv_btn_exchange_confirm)
    TextView tvConfirm;

    /**
     * The reward being redeemed, read from the "reward_entity" extra. When it is absent the
     * product views stay empty and the confirm button never gets a click handler.
     */
    private RewardEntity rewardEntity;
    /**
     * The user's balance from the "points" extra. It is -1 when the extra is missing, which makes
     * exchange() return without sending a request.
     */
    private int myPoints;
    /**
     * Each of these three flags is true while its field's trimmed text is non-empty. confirmBtnOk
     * is their AND, recomputed by every field's text listener.
     */
    private boolean isReceiverOk;
    private boolean isPhoneOk;
    private boolean isAddressOk;
    private boolean confirmBtnOk;

    @Override
    protected String getResumeAnalyticsKey() {
        return "exchange_page";
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_reward_exchange;
    }

    @Override
    protected void initView() {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.submit_exchange);
        // Only the area label goes through this activity's onClick; the confirm button gets its
        // own listener in initData.
        tvAreaChoose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            rewardEntity = intent.getParcelableExtra("reward_entity");
            myPoints = intent.getIntExtra("points", -1);
        }
        if (rewardEntity != null) {
            ImageFetcher.loadImage(rewardEntity.info_order, ivPhoto, R.drawable.default_image, DensityUtils.dp2px(this, 2));
            tvPoints.setText(rewardEntity.point_value + "");
            tvProductName.setText(rewardEntity.title);
            tvProductDesc.setText(rewardEntity.detail);
            // The confirm handler is attached only when a reward entity exists.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    t("exchange_button");
                    // The button enables for any non-blank phone, but ordering needs exactly 11
                    // trimmed characters. For example "138 0013 8000" trims to 13 characters
                    // because inner spaces stay, so it is rejected with a toast.
                    if (etPhone.getText().toString().trim().length() != 11) {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.please_input_correct_mobile_phone_number));
                        return;
                    }
                    showExchangeDialog(rewardEntity.point_value + "", rewardEntity.title);
                }
            });
        }

        etReceiver.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                isReceiverOk = s.toString().trim().length() > 0;
                // Every listener updates its own flag and then re-evaluates all three, so the
                // button reflects the latest state of each field.
                confirmBtnOk = isReceiverOk && isPhoneOk && isAddressOk;
                confirmBtnAvailable(confirmBtnOk);
            }
        });
        etPhone.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                isPhoneOk = s.toString().trim().length() > 0;
                confirmBtnOk = isReceiverOk && isPhoneOk && isAddressOk;
                confirmBtnAvailable(confirmBtnOk);
            }
        });
        etAddress.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                isAddressOk = s.toString().trim().length() > 0;
                confirmBtnOk = isReceiverOk && isPhoneOk && isAddressOk;
                confirmBtnAvailable(confirmBtnOk);
            }
        });
        // All flags start false, so this first call disables the button and dims it to alpha 0.3.
        confirmBtnAvailable(confirmBtnOk);
        // Fetches saved receiver details to prefill the form.
        receiverInfo();
    }

    /**
     * The area is not part of confirmBtnOk, so it is checked here from the label's text. With all
     * fields filled but no area picked, the button stays disabled at alpha 0.3.
     */
    private void confirmBtnAvailable(boolean isOk) {
        tvConfirm.setEnabled(isOk && !TextUtils.isEmpty(tvAreaChoose.getText().toString()));
        tvConfirm.setAlpha(isOk && !TextUtils.isEmpty(tvAreaChoose.getText().toString()) ? 1f : 0.3f);
    }

    /**
     * Builds the message from three spans: black lead-in text, the points value in theme blue, and
     * black trailing text with the quoted product name on a new line. OK calls exchange(); cancel
     * only closes the dialog.
     */
    private void showExchangeDialog(@NonNull String deltaValue, @NonNull String productName) {
        SpannableStringBuilder ssbBefore = new SpannableStringBuilder("确定要消耗");
        ssbBefore.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.black_text)),
                0, ssbBefore.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableStringBuilder ssbPoints = new SpannableStringBuilder(deltaValue);
        ssbPoints.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.theme_blue)),
                0, ssbPoints.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableStringBuilder ssbAfter = new SpannableStringBuilder("积分来兑换\n“" + productName + "”吗?");
        ssbAfter.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.black_text)),
                0, ssbAfter.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Appending the builders keeps each span's colour.
        ssbBefore.append(ssbPoints).append(ssbAfter);
        mProgressDialog.showDelConfirmDialog(this, getString(R.string.reward_exchange), null,
                getString(R.string.confirm), ssbBefore, ContextCompat.getColor(this, R.color.black_text), TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        exchange();
                    }

                    @Override
                    public void onCancle() {
                        mProgressDialog.dissMissDelConfirmDialog();
                    }
                });
    }


    /**
     * Returns with no request and no message when the reward is missing, the balance is unknown
     * (-1) or the balance is below the price, for example 150 against 200.
     */
    private void exchange() {
        if (rewardEntity == null || myPoints < 0)
            return;
        if (myPoints < rewardEntity.point_value) {
            return;
        }

        // The progress dialog is dismissed in both callbacks.
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", "" + rewardEntity.goods_id);
        // The order is always for one unit; the key is sent exactly as written.
        params.put("quanlity", "1");
        params.put("area", tvAreaChoose.getText().toString());
        params.put("name", etReceiver.getText().toString().trim());
        params.put("mobile", etPhone.getText().toString().trim());
        params.put("address", etAddress.getText().toString().trim());
        mCommCall = HttpApiUtils.post("v1/api/points/neworder", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                t("exchange_complete");
                mProgressDialog.dissMissProgressDialog();
                // The order id "gid" is read from the response data and handed to the result page
                // as "order_id".
                String gid = JSONObject.parseObject(data).getString("gid");
                // The new balance is computed locally, for example 500 - 200 = 300. It is both
                // posted in the event and passed as "points" to the result page.
                EventPoster.post(new BonusPointsEvent(BonusPointsEvent.Action.exchange, rewardEntity.goods_id, myPoints - rewardEntity.point_value));
                // Finishing before starting the result page removes this screen from the back
                // stack, so Back does not return to the filled form.
                finish();
                Intent intent = new Intent(RewardExchangeActivity.this, ExchangeResultActivity.class);
                intent.putExtra("order_id", gid);
                intent.putExtra("points", myPoints - rewardEntity.point_value);
                startActivity(intent);
            }

            @Override
            public void onFailure(int errno, String strMsg, Throwable throwable, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                // On failure the server's message is shown and the form stays as typed, so the
                // user can retry.
                ToastUtils.showIconCenter(R.drawable.toast_false, strMsg);

            }
        });
    }

    /**
     * Sends a GET with no parameters. On success it fills the three fields and puts the cursor at
     * the end of the name. A null result or a failure only closes the progress dialog.
     */
    private void receiverInfo() {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> params = new HashMap<>();
        mCommCall = HttpApiUtils.get("v1/api/points/orderinfo", params, new ResultModelCallBack<ReceiverInfo>(ReceiverInfo.class) {
            @Override
            public void onSuccess(String url, ReceiverInfo receiverInfo, String tag) {
                mProgressDialog.dissMissProgressDialog();
                if (receiverInfo != null) {
                    etReceiver.setText(receiverInfo.getName());
                    etPhone.setText(receiverInfo.getMobile());
                    etAddress.setText(receiverInfo.getAddress());
                    etReceiver.setSelection(receiverInfo.getName().length());
                }
            }

            @Override
            public void onFailure(int errno, String strMsg, Throwable throwable, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
            }
        });
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void pointsChange(BonusPointsEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields through the generated RewardExchangeActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_area_choose:
                showBottomPicker();
                break;
        }
    }

    /**
     * The picker's province, city and district codes are ignored; only the address text is kept.
     * After writing it to the label, the button is re-evaluated, since a picked area can make it
     * enabled.
     */
    private void showBottomPicker() {
        View pickView = View.inflate(this, R.layout.area_picker_view, null);
        AddressPickerView apvAddress = (AddressPickerView) pickView.findViewById(R.id.apvAddress);
        apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                tvAreaChoose.setText(address);
                mProgressDialog.dissMissCustomDialog();
                confirmBtnAvailable(confirmBtnOk);
            }
        });
        mProgressDialog.showDialogFromBottom(this, pickView);
    }


}
