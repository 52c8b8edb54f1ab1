/*
 * Vibrates the device, either once for a duration or with an on/off pattern. The system Vibrator
 * is taken from the application instance, and a missing vibrator is skipped. Android O and above
 * use VibrationEffect; older versions use the duration and pattern overloads.
 */
package com.renroria.bbteacher.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.hhixtech.lib.base.BaseApplication;

/**
 * 震动工具类
 */
public class VibratorUtil {
    public static void Vibrate(long milliseconds){
        Vibrator vib = (Vibrator)BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createOneShot throws IllegalArgumentException when milliseconds is zero or less.
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, 255);//255为最大振幅
            if(vib!=null){
                vib.vibrate(vibrationEffect);
            }
        } else {
            if(vib!=null){
                vib.vibrate(milliseconds);
            }
        }
    }

    /**
     * 自定义震动
     * @param pattern
     * @param isRepeat
     */
    public static void Vibrate(long[] pattern,boolean isRepeat){
        Vibrator vib = (Vibrator)BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat starts again at index 1, so pattern[0], the initial delay, plays only once.
            // The repeat runs until the Vibrator is cancelled.
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, isRepeat?1:-1);
            if(vib!=null){
                vib.vibrate(vibrationEffect);
            }
        } else {
            if(vib!=null){
                //-1不重复，非-1为从pattern的index开始重复
                vib.vibrate(pattern, isRepeat ? 1 : -1);
            }
        }
    }
}
