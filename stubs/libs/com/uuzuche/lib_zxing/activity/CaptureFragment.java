// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.CaptureFragment), which no registry serves. The real
// fragment shows the camera preview and decodes QR codes from it; the camera is a device this stand-in does
// not drive, so it shows the layout set by CodeUtils.setFragmentArgs (or a plain dark view) and reads nothing:
// its callback is kept but never told.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private View rootView;
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            FrameLayout preview = new FrameLayout(inflater.getContext());
            preview.setBackgroundColor(Color.BLACK);
            rootView = preview;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /** The view the fragment shows, or null before it is made. */
    public View getRootView() {
        return rootView;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
