/*
 * Builds the layout shared by the bottom pickers: a vertical layout with a header row (Cancel, a
 * stretching title, OK) and an empty body row below it. Subclasses add their wheels to mBody and
 * set the click handlers on mCancel and mOk. These fields are final and set here, so they are
 * ready before any subclass constructor body runs.
 */
package com.hhixtech.lib.views.timepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Frame of a bottom picker panel: a row "Cancel title OK", with the picker below it.
 */
abstract class PickerSheet extends LinearLayout {

    final TextView mTitle;
    final TextView mCancel;
    final TextView mOk;
    final LinearLayout mBody;

    PickerSheet(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.lib_dialog_bottom_bg);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 at density 3, cut down to a whole number by the int cast; used
        // on all four sides of the header and on the sides and bottom of the body.
        int padding = (int) (16 * density);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        mCancel = newText(context, R.string.lib_dialog_cancel, R.color.lib_view_text_gray);
        // Text resource 0 means no text, so the title stays empty until setTitle.
        mTitle = newText(context, 0, R.color.lib_view_text);
        mTitle.setGravity(Gravity.CENTER);
        mOk = newText(context, R.string.lib_dialog_ok, R.color.lib_view_blue);
        header.addView(mCancel);
        // Width 0 with weight 1 gives the title all the space between Cancel and OK, which pushes
        // those two to the ends.
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mOk);
        addView(header);

        mBody = new LinearLayout(context);
        mBody.setGravity(Gravity.CENTER);
        mBody.setPadding(padding, 0, padding, padding);
        // The body spans the full width and is horizontal by default, as a LinearLayout is; a
        // subclass may switch it to vertical.
        addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newText(Context context, int textRes, int colorRes) {
        TextView text = new TextView(context);
        // setText is skipped for 0, since 0 is not a valid resource id.
        if (textRes != 0) {
            text.setText(textRes);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(ContextCompat.getColor(context, colorRes));
        return text;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
