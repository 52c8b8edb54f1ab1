// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.autoburry.VdsAgent), which no registry
// serves. The app calls it right after each real action (a click handled, a view shown or hidden, a fragment
// added, a dialog or toast shown) so the action can be counted; no analytics is collected here, so every
// call does nothing, and the action itself has already happened.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton buttonView, boolean isChecked) {
    }

    /** After {@code transaction.add(fragment, tag)}, whose result is {@code added}. */
    public static void onFragmentTransactionAdd(Object transaction, Object fragment, String tag, Object added) {
    }

    /** After {@code transaction.replace(containerViewId, fragment)}, whose result is {@code replaced}. */
    public static void onFragmentTransactionReplace(Object transaction, int containerViewId, Object fragment, Object replaced) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showToast(Toast toast) {
    }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }
}
