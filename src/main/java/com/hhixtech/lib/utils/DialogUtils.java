/*
 * Keeps at most one dialog of each kind per screen and routes every show and close through a few
 * static helpers. Plain Dialogs (spinners and bottom sheets) are built here by createProgress or
 * createBottom and shown only while the activity is not finishing. The lib's DialogFragments come
 * from their newInstance factories, get the caller's listener and go through show(), which skips a
 * screen that is closing or has saved its state. Most show methods first close the previous dialog
 * of the same kind, often through a public method that also clears the field. Pickers close
 * themselves before calling back, and the icon sheet fills its grid from a server request after it
 * is shown.
 */
package com.hhixtech.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.R;
import com.hhixtech.lib.dialogs.AddFileCustomDialog;
import com.hhixtech.lib.dialogs.DialogClockInConflict;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.DialogInput;
import com.hhixtech.lib.dialogs.DialogPermission;
import com.hhixtech.lib.dialogs.DialogSingleBtn;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.dialogs.ProgressDialog;
import com.hhixtech.lib.dialogs.SameBehaviourDialog;
import com.hhixtech.lib.dialogs.SelectDialog;
import com.hhixtech.lib.dialogs.ShareDialog;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ClassClockInNumBean;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.views.timepicker.ClockInNoticeSelectView;
import com.hhixtech.lib.views.timepicker.ClockInPeriodSelectView;
import com.hhixtech.lib.views.timepicker.OnTimerPickerOtherClickOrSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows and closes the dialogs of a screen (the object behind BaseActivity/BaseFragment
 * mProgressDialog): the waiting spinners, the lib's fragment dialogs (shown with the caller's TAG)
 * and the sheets that slide in from the bottom. It keeps one dialog of each kind; showing a kind
 * again first closes the one before.
 */
public class DialogUtils {

    /**
     * Plain Dialogs; a field can still point at a closed dialog, so dismiss(Dialog) and
     * showProgressDialog test isShowing rather than relying on null alone.
     */
    private Dialog progressDialog;
    private Dialog upLoadProgressDialog;
    private Dialog customDialog;
    private Dialog chooseListDialog;
    private Dialog clockFrequencyDialog;
    private Dialog periodDialog;
    private Dialog noticeDialog;
    private Dialog timePickerDialog;
    private Dialog imgDialog;
    /**
     * Observer of the latest icon request, kept so the next showImgDialog can cancel it before
     * starting another.
     */
    private ApiObserver<List<Map<String, String>>> iconsObserver;

    /**
     * Fragment dialogs from the lib; dismiss(DialogFragment) uses getFragmentManager() to tell
     * whether one is still attached, so a reference to a closed one is skipped.
     */
    private LoadingDialog loadingDialog;
    private DialogDeleteConfirm delConfirmDialog;
    private DialogSingleBtn singleBtnDialog;
    private DialogPermission permissionDialog;
    private ProgressDialog updateConfirmDialog;
    private DialogInput inputDialog;
    private SameBehaviourDialog sameBehaviourDialog;
    private SelectDialog selectDialog;
    private ShareDialog shareDialog;
    private DialogClockInConflict clockInConflictDialog;
    private AddFileCustomDialog addFileDialog;
    /**
     * Holds the caller's view inside a ViewDialogFragment; set only by showCustomFragmentDialog.
     */
    private ViewDialogFragment customFragmentDialog;

    /**
     * Called back with the icon picked in showImgDialog.
     */
    public interface OnImgSelectListener {
        /**
         * url is the "full_url" value of the tapped icon, as returned by the score tags request.
         */
        void onImgSelect(String url);
    }

    // ---------------------------------------------------------------- waiting spinners

    /**
     * A spinner while a request runs; the back key closes it, a touch outside does not.
     */
    public void showProgressDialog(Activity activity, String tag) {
        // While a spinner shows, further calls do nothing, so spinners never stack and a single
        // dissMissProgressDialog closes it.
        if (isGone(activity) || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        // Null text leaves the caption as the layout defines it; cancelable true lets the back key
        // close this spinner.
        progressDialog = createProgress(activity, null, true);
        progressDialog.show();
    }

    /**
     * Does nothing if no spinner is showing, then forgets it so the next showProgressDialog builds
     * a new one.
     */
    public void dissMissProgressDialog() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    /**
     * A spinner with a text (e.g. "Saving") that only closes when told to.
     */
    public void showUpLoadProgressDialog(Activity activity, String tag, String text) {
        // Unlike showProgressDialog, an open upload spinner is replaced, so a new text always gets
        // a fresh dialog.
        dissMissUploadProgressDialog();
        if (isGone(activity)) {
            return;
        }
        upLoadProgressDialog = createProgress(activity, text, false);
        upLoadProgressDialog.show();
    }

    public void dissMissUploadProgressDialog() {
        dismiss(upLoadProgressDialog);
        upLoadProgressDialog = null;
    }

    private static Dialog createProgress(Activity activity, String text, boolean cancelable) {
        // The style resource sets the look; the layout is inflated with no parent, so its root's
        // layout_ attributes are not applied.
        Dialog dialog = new Dialog(activity, R.style.lib_utils_progress_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_utils_progress, null);
        TextView textView = view.findViewById(R.id.lib_utils_progress_text);
        // Empty or null text keeps the text view as the layout defines it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // A touch outside never closes a spinner, whatever cancelable is.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // ---------------------------------------------------------------- loading dialog

    public void showLoadingDialog(FragmentActivity activity, String content) {
        // Same as the full overload with loadingType 0 and no listener.
        showLoadingDialog(activity, content, 0, null);
    }

    public void showLoadingDialog(FragmentActivity activity, String content, LoadingDialog.LoadingDismissListener listener) {
        showLoadingDialog(activity, content, 0, listener);
    }

    /**
     * @param loadingType handed back to the listener when the dialog closes (1 upload, 2 video
     *                    compression), so the caller stops the matching work
     */
    public void showLoadingDialog(FragmentActivity activity, String content, int loadingType,
                                  LoadingDialog.LoadingDismissListener listener) {
        // Closes any loading dialog first so the update methods below reach the newest one.
        dissMissLoadingDialog();
        loadingDialog = LoadingDialog.newInstance(content, loadingType).setLoadingDismissListener(listener);
        // Tagged with the activity's simple class name rather than a caller tag.
        show(activity.getSupportFragmentManager(), activity, loadingDialog, activity.getClass().getSimpleName());
    }

    /**
     * Shows the end state (LoadingDialog.StateLoadingDialog.success / fail) with its text; the
     * dialog then closes by itself.
     */
    public void updateLoadingState(int state, String content) {
        // Update calls before a show, or after dissMissLoadingDialog, do nothing because the field
        // is null.
        if (loadingDialog != null) {
            loadingDialog.setState(state, content);
        }
    }

    public void updateLoadingContent(String content) {
        if (loadingDialog != null) {
            loadingDialog.setContent(content);
        }
    }

    public void updateLoadingType(int loadingType) {
        if (loadingDialog != null) {
            loadingDialog.setLoadingType(loadingType);
        }
    }

    /**
     * Closing goes through dismissAllowingStateLoss, so it also works after onSaveInstanceState.
     */
    public void dissMissLoadingDialog() {
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    // ---------------------------------------------------------------- confirm dialogs

    public void showDelConfirmDialog(FragmentActivity activity, String content, String tag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // Text only: title, cancel and OK texts are null, leaving them to DialogDeleteConfirm.
        showDelConfirm(activity, DialogDeleteConfirm.newInstance(null, content, null, null), tag, listener);
    }

    public void showDelConfirmDialog(FragmentActivity activity, String title, String content, String tag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        showDelConfirm(activity, DialogDeleteConfirm.newInstance(title, content, null, null), tag, listener);
    }

    public void showDelConfirmDialog(FragmentActivity activity, String cancelText, String okText, String content,
                                     String tag, DialogDeleteConfirm.BtnClickListener listener) {
        showDelConfirm(activity, DialogDeleteConfirm.newInstance(null, content, cancelText, okText), tag, listener);
    }

    public void showDelConfirmDialog(FragmentActivity activity, String title, String cancelText, String okText,
                                     CharSequence content, int contentColor, String tag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // Only the content colour is given; the other three colour slots get 0.
        DialogDeleteConfirm dialog = DialogDeleteConfirm.newInstance(title, content, cancelText, okText)
                .setColors(0, contentColor, 0, 0);
        showDelConfirm(activity, dialog, tag, listener);
    }

    public void showDelConfirmDialog(FragmentActivity activity, String title, int cancelColor, String cancelText,
                                     int okColor, String okText, String content, int contentColor, String tag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // Both button colours are set as well; the first setColors slot stays 0.
        DialogDeleteConfirm dialog = DialogDeleteConfirm.newInstance(title, content, cancelText, okText)
                .setColors(0, contentColor, cancelColor, okColor);
        showDelConfirm(activity, dialog, tag, listener);
    }

    /**
     * The same two-button dialog, with a title above the text.
     */
    public void showDelConfirmTitleDialog(FragmentActivity activity, String title, String content, String tag,
                                          DialogDeleteConfirm.BtnClickListener listener) {
        // Delegates to the title overload, so it behaves exactly like
        // showDelConfirmDialog(activity, title, content, tag, listener).
        showDelConfirmDialog(activity, title, content, tag, listener);
    }

    /**
     * Offered when the user has no real class yet: cancelText goes on with the trial class,
     * okText adds a class.
     */
    public void showHasNoRealClassDialog(FragmentActivity activity, String title, String content, String cancelText,
                                         String okText, String tag, DialogDeleteConfirm.BtnClickListener listener) {
        // Shares delConfirmDialog with the confirm dialogs, so showing it closes an open delete
        // confirm and the other way round.
        showDelConfirm(activity, DialogDeleteConfirm.newInstance(title, content, cancelText, okText), tag, listener);
    }

    private void showDelConfirm(FragmentActivity activity, DialogDeleteConfirm dialog, String tag,
                                DialogDeleteConfirm.BtnClickListener listener) {
        // Every confirm variant goes through here, so at most one DialogDeleteConfirm is tracked
        // at a time.
        dissMissDelConfirmDialog();
        delConfirmDialog = dialog.setBtnClickListener(listener);
        // If show() skips the dialog (screen closing or state saved), the field still refers to
        // it; dismissing it later does nothing since it has no fragment manager.
        show(activity.getSupportFragmentManager(), activity, delConfirmDialog, tag);
    }

    public void dissMissDelConfirmDialog() {
        dismiss(delConfirmDialog);
        delConfirmDialog = null;
    }

    // ---------------------------------------------------------------- one-button dialogs

    public void showSingleBtnDialog(FragmentActivity activity, String content, String tag,
                                    DialogSingleBtn.BtnClickListener listener) {
        // Null title and null button text, leaving both to DialogSingleBtn.
        showSingleBtn(activity.getSupportFragmentManager(), activity, DialogSingleBtn.newInstance(null, content, null),
                tag, listener);
    }

    public void showSingleBtnDialog(FragmentActivity activity, String content, String btnText, int btnColor,
                                    String tag, DialogSingleBtn.BtnClickListener listener) {
        // Only the button colour is given; the first setColors slot stays 0.
        DialogSingleBtn dialog = DialogSingleBtn.newInstance(null, content, btnText).setColors(0, btnColor);
        showSingleBtn(activity.getSupportFragmentManager(), activity, dialog, tag, listener);
    }

    public void showSingleBtnDialog(FragmentActivity activity, String title, String content, String btnText,
                                    int btnColor, String tag, DialogSingleBtn.BtnClickListener listener) {
        DialogSingleBtn dialog = DialogSingleBtn.newInstance(title, content, btnText).setColors(0, btnColor);
        showSingleBtn(activity.getSupportFragmentManager(), activity, dialog, tag, listener);
    }

    /**
     * The one-button dialog shown by a fragment (in its child fragment manager).
     */
    public void showSingleBtnDialogWithFrag(Fragment fragment, String content, String tag,
                                            DialogSingleBtn.BtnClickListener listener) {
        // getChildFragmentManager() throws on a fragment that is not attached and getActivity()
        // would be null, so an unattached fragment shows nothing.
        if (!fragment.isAdded()) {
            return;
        }
        // The dialog lives in the fragment's child manager and goes away with the fragment, yet it
        // shares singleBtnDialog with the activity-level variants.
        showSingleBtn(fragment.getChildFragmentManager(), fragment.getActivity(),
                DialogSingleBtn.newInstance(null, content, null), tag, listener);
    }

    private void showSingleBtn(FragmentManager fm, Activity activity, DialogSingleBtn dialog, String tag,
                               DialogSingleBtn.BtnClickListener listener) {
        // The previous one-button dialog is closed even if it sits in another fragment manager.
        dissMissSingleBtnDialog();
        singleBtnDialog = dialog.setBtnClickListener(listener);
        show(fm, activity, singleBtnDialog, tag);
    }

    public void dissMissSingleBtnDialog() {
        dismiss(singleBtnDialog);
        singleBtnDialog = null;
    }

    // ---------------------------------------------------------------- other lib dialogs

    /**
     * Explains a missing permission; OK leads to the settings.
     */
    public void showmPermissionDialog(FragmentActivity activity, String title, String content, String tag,
                                      DialogPermission.BtnClickListener listener) {
        // The previous permission dialog is closed directly; the field is then replaced, not
        // cleared.
        dismiss(permissionDialog);
        permissionDialog = DialogPermission.newInstance(title, content).setBtnClickListener(listener);
        show(activity.getSupportFragmentManager(), activity, permissionDialog, tag);
    }

    /**
     * Asks whether to install a new version; content is the update's description.
     */
    public void showUpdateConfirmDialog(FragmentActivity activity, String content, String tag,
                                        ProgressDialog.BtnClickListener listener) {
        // ProgressDialog here is the lib's dialog class, not android.app.ProgressDialog, built
        // from the update description alone.
        dismiss(updateConfirmDialog);
        updateConfirmDialog = ProgressDialog.newInstance(content).setBtnClickListener(listener);
        show(activity.getSupportFragmentManager(), activity, updateConfirmDialog, tag);
    }

    /**
     * A dialog with a text field, pre-filled with content.
     *
     * @param needContent OK needs a non-empty text
     */
    public void showInputDialog(FragmentActivity activity, String title, String hint, String content, String tag,
                                boolean needContent, DialogInput.InputDialogBtnClick listener) {
        dismiss(inputDialog);
        inputDialog = DialogInput.newInstance(title, hint, content, needContent).setInputDialogBtnClick(listener);
        show(activity.getSupportFragmentManager(), activity, inputDialog, tag);
    }

    /**
     * @param hasDifference whether some picked items are not in the class yet, so that
     *                      "only add the different ones" is offered
     */
    public void showSameBehaviourDialog(FragmentActivity activity, String content, boolean hasDifference,
                                        SameBehaviourDialog.BtnClickListener listener, String tag) {
        dismiss(sameBehaviourDialog);
        sameBehaviourDialog = SameBehaviourDialog.newInstance(content, hasDifference).setBtnClickListener(listener);
        show(activity.getSupportFragmentManager(), activity, sameBehaviourDialog, tag);
    }

    /**
     * A list to pick one item of, with OK and cancel; the caller closes it (dismissSelectDialog).
     */
    public void showSelectDialog(FragmentActivity activity, String title, RecyclerView.Adapter adapter,
                                 RecyclerView.ItemDecoration decoration, SelectDialog.SelectClickListener listener,
                                 boolean cancelable) {
        dismissSelectDialog();
        // The adapter and decoration are handed to the dialog as given; cancelable goes in with
        // them.
        selectDialog = SelectDialog.newInstance(title, adapter, decoration, cancelable).setSelectClickListener(listener);
        show(activity.getSupportFragmentManager(), activity, selectDialog, activity.getClass().getSimpleName());
    }

    public void dismissSelectDialog() {
        dismiss(selectDialog);
        selectDialog = null;
    }

    /**
     * The share sheet from the bottom.
     */
    public void showShareDialogFromBottom(FragmentActivity activity, boolean showWeChat, boolean showDelete,
                                          boolean showQQ, int spanCount, ShareDialog.ItemClick itemClick) {
        dismiss(shareDialog);
        shareDialog = ShareDialog.newInstance(showWeChat, showDelete, showQQ, spanCount).setItemClick(itemClick);
        show(activity.getSupportFragmentManager(), activity, shareDialog, activity.getClass().getSimpleName());
    }

    /**
     * Lists the classes that already run a clock-in; OK publishes anyway.
     */
    public void showClockInConflictDialog(FragmentActivity activity, List<ClassClockInNumBean> classes,
                                          DialogClockInConflict.BtnClickListener listener) {
        dismiss(clockInConflictDialog);
        // classes is passed on as it is; an empty list is not filtered out here.
        clockInConflictDialog = DialogClockInConflict.newInstance(classes).setBtnClickListener(listener);
        show(activity.getSupportFragmentManager(), activity, clockInConflictDialog, activity.getClass().getSimpleName());
    }

    /**
     * The attachment panel (e.g. the voice recorder) from the bottom; the back key goes to
     * iClick.onBack() instead of closing it.
     */
    public void showAddFileDialogFromBottom(FragmentActivity activity, View contentView,
                                            DialogInterface.OnDismissListener dismissListener,
                                            AddFileCustomDialog.IClick iClick) {
        dissMissFileDialog();
        // The view may still sit in an earlier panel; detaching it lets AddFileCustomDialog add it
        // again without a second-parent error.
        detach(contentView);
        addFileDialog = AddFileCustomDialog.newInstance(contentView).setOnDismissListener(dismissListener).setIClick(iClick);
        show(activity.getSupportFragmentManager(), activity, addFileDialog, activity.getClass().getSimpleName());
    }

    public void dissMissFileDialog() {
        dismiss(addFileDialog);
        addFileDialog = null;
    }

    /**
     * The caller's view in a centred dialog, in the given fragment manager.
     */
    public void showCustomFragmentDialog(FragmentActivity activity, boolean cancelable, View contentView,
                                         FragmentManager fm, String tag) {
        dismissCustomFragmentDialog();
        detach(contentView);
        // A new fragment each time; the view goes straight into its field, not into arguments, so
        // it does not survive re-creation.
        customFragmentDialog = new ViewDialogFragment();
        customFragmentDialog.contentView = contentView;
        // DialogFragment.setCancelable applies to its dialog, so false stops both the back key and
        // outside touches from closing it.
        customFragmentDialog.setCancelable(cancelable);
        // fm comes from the caller, so this can sit in a fragment's child manager while the
        // activity only serves the isGone check.
        show(fm, activity, customFragmentDialog, tag);
    }

    public void dismissCustomFragmentDialog() {
        dismiss(customFragmentDialog);
        customFragmentDialog = null;
    }

    // ---------------------------------------------------------------- bottom sheets

    /**
     * The caller's view as a sheet from the bottom; a touch outside closes it.
     */
    public void showDialogFromBottom(Activity activity, View contentView) {
        showDialogFromBottom(activity, contentView, true);
    }

    /**
     * @param canceledOnTouchOutside whether a touch outside the sheet closes it
     */
    public void showDialogFromBottom(Activity activity, View contentView, boolean canceledOnTouchOutside) {
        // The previous sheet is closed even when the activity turns out to be finishing.
        dissMissCustomDialog();
        if (isGone(activity)) {
            return;
        }
        // createBottom detaches the view first, so the same view can be passed again on every
        // call.
        customDialog = createBottom(activity, contentView, canceledOnTouchOutside);
        customDialog.show();
    }

    public void dissMissCustomDialog() {
        dismiss(customDialog);
        customDialog = null;
    }

    /**
     * A list sheet from the bottom; the adapter's item clicks do the choosing and close it
     * (dismissChooseListDialog).
     *
     * @param showTitle whether the title row is shown
     */
    public void showChooseListDialog(Activity activity, boolean showTitle, String title, RecyclerView.Adapter adapter,
                                     RecyclerView.ItemDecoration decoration) {
        // Closes the previous list sheet before any check, like the other bottom sheets.
        dismissChooseListDialog();
        if (isGone(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_utils_choose_list, null);
        TextView titleView = view.findViewById(R.id.lib_utils_choose_title);
        titleView.setText(title);
        // The title text is set even when the row is hidden.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.lib_utils_choose_list);
        // A vertical list of the caller's adapter; a null decoration adds none.
        list.setLayoutManager(new LinearLayoutManager(activity));
        if (decoration != null) {
            list.addItemDecoration(decoration);
        }
        list.setAdapter(adapter);
        // A touch outside closes the list sheet.
        chooseListDialog = createBottom(activity, view, true);
        chooseListDialog.show();
    }

    public void dismissChooseListDialog() {
        dismiss(chooseListDialog);
        chooseListDialog = null;
    }

    /**
     * The clock-in frequency sheet (every day / work days / rest days / custom): the current
     * type's row is marked selected and every row reports to the caller's click listener, which
     * closes the sheet (disMissClockFrequencyDialog).
     *
     * @param type 1 every day, 3 work days, 2 rest days, 4 custom
     */
    public void showClockFrequencyDialogFromBottom(Activity activity, View contentView, int type,
                                                   View.OnClickListener clickListener) {
        disMissClockFrequencyDialog();
        if (isGone(activity)) {
            return;
        }
        int[] rowIds = {R.id.layout_type_everyday, R.id.layout_type_two_day, R.id.layout_type_workday, R.id.layout_type_cus};
        for (int i = 0; i < rowIds.length; i++) {
            // A row missing from contentView is skipped.
            View row = contentView.findViewById(rowIds[i]);
            if (row != null) {
                // rowIds are in type order 1..4
                row.setSelected(type == i + 1);
                // A row click does not close the sheet here; only disMissClockFrequencyDialog or a
                // touch outside does.
                row.setOnClickListener(clickListener);
            }
        }
        clockFrequencyDialog = createBottom(activity, contentView, true);
        clockFrequencyDialog.show();
    }

    public void disMissClockFrequencyDialog() {
        dismiss(clockFrequencyDialog);
        clockFrequencyDialog = null;
    }

    /**
     * A sheet with a picker of the period's default values (e.g. 7 days … 90 days); selectValue is
     * the value to start at.
     */
    public void showClockInPeriodDialogFromBottom(Activity activity, String title, String selectValue,
                                                  ClockInPeriodSelectView.ClockInPeriodListener listener) {
        // No data and startTime 0: the view keeps its own value list and setStartTime is never
        // called.
        showPeriod(activity, title, selectValue, null, listener, 0);
    }

    /**
     * A sheet with a picker of the given values.
     */
    public void showClockInPeriodDialogFromBottom(Activity activity, String title, String selectValue,
                                                  List<String> data, ClockInPeriodSelectView.ClockInPeriodListener listener) {
        showPeriod(activity, title, selectValue, data, listener, 0);
    }

    /**
     * Changing the period of a running clock-in: the picker offers data (the default periods when
     * null) and shows the end date each value gives, counted from startTime (seconds).
     */
    public void showSetClockInPeriodDialogFromBottom(Activity activity, String title, String selectValue,
                                                     List<String> data,
                                                     ClockInPeriodSelectView.ClockInPeriodListener listener,
                                                     long startTime) {
        showPeriod(activity, title, selectValue, data, listener, startTime);
    }

    private void showPeriod(Activity activity, String title, String selectValue, List<String> data,
                            final ClockInPeriodSelectView.ClockInPeriodListener listener, long startTime) {
        // Closes the previous period sheet; the field is overwritten below rather than cleared.
        dismiss(periodDialog);
        if (isGone(activity)) {
            return;
        }
        // A new picker view each time, so no value or listener carries over from an earlier sheet.
        ClockInPeriodSelectView view = new ClockInPeriodSelectView(activity);
        view.setTitle(title);
        // Null data leaves the view's default values in place.
        if (data != null) {
            view.setData(data);
        }
        view.setSelectValue(selectValue);
        // startTime 0 or below skips setStartTime; this is all that separates the plain period
        // sheets from the set variant.
        if (startTime > 0) {
            view.setStartTime(startTime);
        }
        // The caller's listener is wrapped so the sheet closes before onOk or onCancel reaches it;
        // a null listener just closes the sheet.
        view.setClockInPeriodListener(new ClockInPeriodSelectView.ClockInPeriodListener() {
            @Override
            public void onOk(String value) {
                // Reads periodDialog when the button is clicked, not when the listener is built.
                dismiss(periodDialog);
                if (listener != null) {
                    listener.onOk(value);
                }
            }

            @Override
            public void onCancel() {
                dismiss(periodDialog);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // A touch outside closes the sheet without calling either listener method.
        periodDialog = createBottom(activity, view, true);
        periodDialog.show();
    }

    /**
     * A sheet with an hour and minute picker for the clock-in reminder, starting at the given time.
     */
    public void showClockNoticeDialogFromBottom(Activity activity, String title, String hours, String minute,
                                                final ClockInNoticeSelectView.ClockInNoticeListener listener) {
        // Same wrap-and-dismiss pattern as showPeriod, for an hour and minute given as strings.
        dismiss(noticeDialog);
        if (isGone(activity)) {
            return;
        }
        ClockInNoticeSelectView view = new ClockInNoticeSelectView(activity);
        view.setTitle(title);
        view.setSelectTime(hours, minute);
        view.setClockInNoticeListener(new ClockInNoticeSelectView.ClockInNoticeListener() {
            @Override
            public void onOk(String selectHours, String selectMinute) {
                dismiss(noticeDialog);
                if (listener != null) {
                    listener.onOk(selectHours, selectMinute);
                }
            }

            @Override
            public void onCancel() {
                dismiss(noticeDialog);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        noticeDialog = createBottom(activity, view, true);
        noticeDialog.show();
    }

    /**
     * A date and time picker sheet for a deadline: OK hands over the picked time in milliseconds,
     * the other button (no deadline) goes to listener.click.
     */
    public void showTimePickerOtherDialogFromBottom(Activity activity, String title,
                                                    final OnTimerPickerOtherClickOrSelectListener listener) {
        // Closes the previous picker sheet; the field is overwritten below rather than cleared.
        dismiss(timePickerDialog);
        if (isGone(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_utils_time_picker, null);
        ((TextView) view.findViewById(R.id.lib_utils_time_title)).setText(title);
        final DatePicker datePicker = view.findViewById(R.id.lib_utils_date_picker);
        final TimePicker timePicker = view.findViewById(R.id.lib_utils_time_picker);
        // 24-hour display; the hour read back later is used directly as Calendar.HOUR_OF_DAY.
        timePicker.setIs24HourView(true);
        // Starts at the current time.
        Calendar now = Calendar.getInstance();
        // DatePicker months count from 0 like Calendar months, so values pass through unchanged
        // here and in the OK handler.
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        // Cancel only closes the sheet; the listener hears nothing.
        view.findViewById(R.id.lib_utils_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(timePickerDialog);
            }
        });
        view.findViewById(R.id.lib_utils_time_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then hands the clicked view to listener.click.
                dismiss(timePickerDialog);
                if (listener != null) {
                    listener.click(v);
                }
            }
        });
        view.findViewById(R.id.lib_utils_time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.getInstance() uses the default time zone, so the picked wall-clock time
                // is read as local time.
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes every field, milliseconds included, which set(...) does not
                // touch; with seconds 0 the result is an exact minute, e.g. 14:30 ends in
                // :30:00.000.
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                dismiss(timePickerDialog);
                if (listener != null) {
                    listener.selectTime(calendar.getTimeInMillis());
                }
            }
        });
        timePickerDialog = createBottom(activity, view, true);
        timePickerDialog.show();
    }

    /**
     * A grid of the evaluation-item icons of a type (0 custom items) from the server; tapping one
     * hands its URL to the listener and closes the sheet. The current icon is marked.
     */
    public void showImgDialog(Activity activity, int type, String currentUrl, final OnImgSelectListener listener) {
        // The previous icon sheet is closed before anything else, even if the activity is
        // finishing.
        dismiss(imgDialog);
        // Cancels the observer of the earlier request; each call builds a new grid and adapter.
        if (iconsObserver != null) {
            iconsObserver.cancel();
        }
        if (isGone(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_utils_img_dialog, null);
        RecyclerView grid = view.findViewById(R.id.lib_utils_img_grid);
        // Five icons per row.
        grid.setLayoutManager(new GridLayoutManager(activity, 5));
        // The adapter's listener closes the sheet before passing the URL on; currentUrl is matched
        // against each URL as it binds.
        final IconAdapter adapter = new IconAdapter(currentUrl, new OnImgSelectListener() {
            @Override
            public void onImgSelect(String url) {
                dismiss(imgDialog);
                if (listener != null) {
                    listener.onImgSelect(url);
                }
            }
        });
        grid.setAdapter(adapter);
        imgDialog = createBottom(activity, view, true);
        // The sheet shows with an empty grid; icons appear only when onSuccess fills the adapter.
        imgDialog.show();

        Map<String, String> params = new HashMap<>();
        // type goes as a string parameter, e.g. 0 becomes "0".
        params.put("type", String.valueOf(type));
        iconsObserver = new ApiObserver<List<Map<String, String>>>() {
            @Override
            protected void onSuccess(List<Map<String, String>> data) {
                List<String> urls = new ArrayList<>();
                for (Map<String, String> icon : data) {
                    // Only each entry's "full_url" is kept, in server order; an entry without that
                    // key adds null.
                    urls.add(icon.get("full_url"));
                }
                // Writes to the adapter captured above, replacing any earlier list.
                adapter.setUrls(urls);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                // On failure the grid stays empty and the server's message is passed to
                // ToastUtils.show.
                ToastUtils.show(errorMsg);
            }
        };
        // The anonymous TypeToken subclass keeps the generic type List<Map<String, String>> at
        // runtime for Gson, which a plain class literal would lose.
        Biz.get("v1/api/score/tags", params, iconsObserver, new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isGone(Activity activity) {
        // Null or finishing activities count as gone; every show path checks this before showing
        // anything.
        return activity == null || activity.isFinishing();
    }

    /**
     * Shows a fragment dialog unless the screen is closing or has saved its state.
     */
    private static void show(FragmentManager fm, Activity activity, DialogFragment dialog, String tag) {
        // DialogFragment.show commits a transaction, which throws once the manager has saved its
        // state, so the dialog is dropped instead.
        if (fm == null || isGone(activity) || fm.isStateSaved()) {
            return;
        }
        dialog.show(fm, tag);
    }

    private static void dismiss(Dialog dialog) {
        // The isShowing check skips a closed or never-shown dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void dismiss(DialogFragment dialog) {
        // A dialog that was never shown, or is already gone, has no fragment manager.
        if (dialog != null && dialog.getFragmentManager() != null) {
            // Allows state loss so closing still works after onSaveInstanceState, where dismiss()
            // would throw.
            dialog.dismissAllowingStateLoss();
        }
    }

    /** A view shown before is taken out of its old dialog first. */
    private static void detach(View view) {
        // A view can have only one parent and adding one that still has a parent throws; a view
        // whose parent is not a ViewGroup is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A full-width dialog at the bottom of the screen holding the view.
     */
    private static Dialog createBottom(Activity activity, View contentView, boolean canceledOnTouchOutside) {
        // Detached here so every bottom sheet can reuse a view its caller keeps.
        detach(contentView);
        Dialog dialog = new Dialog(activity, R.style.lib_utils_bottom_dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // MATCH_PARENT width with gravity BOTTOM lays the sheet along the bottom edge; its
            // height follows the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * A fragment dialog that shows a view given to it (showCustomFragmentDialog). Re-created by
     * the system it has no view and stays hidden.
     */
    public static class ViewDialogFragment extends DialogFragment {
        /**
         * Package-private and set directly by showCustomFragmentDialog before show; it is kept in
         * neither arguments nor saved state.
         */
        View contentView;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title area; theme 0 keeps the default theme for that style.
            setStyle(STYLE_NO_TITLE, 0);
            if (contentView == null) {
                // After re-creation the field is null, so the fragment shows no dialog window.
                setShowsDialog(false);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Returns the caller's view as the dialog content, or null after re-creation.
            return contentView;
        }
    }

    /**
     * The icons of showImgDialog, each a square image; the current one is marked.
     */
    private static class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Filled by setUrls once the request succeeds; empty until then, so the grid starts with
         * no items.
         */
        private final List<String> urls = new ArrayList<>();
        private final String currentUrl;
        private final OnImgSelectListener listener;

        IconAdapter(String currentUrl, OnImgSelectListener listener) {
            this.currentUrl = currentUrl;
            this.listener = listener;
        }

        void setUrls(List<String> data) {
            urls.clear();
            if (data != null) {
                urls.addAll(data);
            }
            // The whole list is replaced, so a full refresh is signalled.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Fixed square cells, e.g. 56dp is 168px and the 6dp padding 18px at density 3.
            int size = DensityUtils.dp2px(parent.getContext(), 56);
            int padding = DensityUtils.dp2px(parent.getContext(), 6);
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            imageView.setLayoutParams(lp);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String url = urls.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // The background is set on every bind, 0 clearing it, because a recycled view keeps
            // the previous item's background.
            imageView.setBackgroundResource(TextUtils.equals(url, currentUrl) ? R.drawable.lib_utils_icon_selected : 0);
            ImageFetcher.loadImage(url, imageView);
            // A new click listener on each bind captures this item's URL and replaces the recycled
            // view's old one.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is the wrapper from showImgDialog, which closes the sheet
                    // before the caller hears the URL.
                    listener.onImgSelect(url);
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
