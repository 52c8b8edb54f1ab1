/*
 * Builds a long-press options list in code: one 50dp-high text row per string in options, stacked
 * on the lib dialog background, in a window of the lib dialog width. A tap dismisses first, then
 * reports the row's index to the listener set through setOptionsPopupDialogListener. A touch
 * outside closes it without any call.
 */
package com.hhixtech.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Options shown on a long press in the conversation list (pin / delete conversation etc.). Tapping
 * one closes the dialog and passes its index back.
 */
public class ConversationListContextDialog extends Dialog {

    private OnOptionsItemClicked mListener;

    public interface OnOptionsItemClicked {
        void onOptionsItemClicked(int which);
    }

    public static ConversationListContextDialog newInstance(Context context, String[] options) {
        return new ConversationListContextDialog(context, options);
    }

    private ConversationListContextDialog(Context context, String[] options) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.lib_dialog_bg);
        // Converts dp to pixels by screen density and truncates. At density 2.0 the row is 100px
        // tall and the side padding 40px.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        for (int i = 0; i < options.length; i++) {
            // Final copy of the loop index for the click listener, so the listener gets the
            // position in options, for example 1 for the second string.
            final int which = i;
            TextView item = new TextView(context);
            item.setText(options[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(ContextCompat.getColor(context, R.color.lib_view_text));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, 0, padding, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after construction still
                    // applies.
                    dismiss();
                    if (mListener != null) {
                        mListener.onOptionsItemClicked(which);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        setContentView(list, new ViewGroup.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.lib_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window lets only the rounded lib_dialog_bg shape show, not the default
        // window frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }

    public ConversationListContextDialog setOptionsPopupDialogListener(OnOptionsItemClicked listener) {
        mListener = listener;
        return this;
    }
}
