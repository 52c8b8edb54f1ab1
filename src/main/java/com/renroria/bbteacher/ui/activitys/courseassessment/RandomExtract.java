/*
 * Runs a countdown that, when it ends, hands a listener a random pick of items. setCount draws the
 * pick up front and stores it in result. Each tick is forwarded to the listener unchanged, and
 * onFinish delivers the stored pick. If setCount was never called, onFinish passes an empty list
 * instead of null.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import com.hhixtech.lib.views.CountDownTimer5;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomExtract<T> extends CountDownTimer5 {
    private List<T> result;

    public RandomExtract(long millisInFuture, long countDownInterval, OnRandomTickerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    private OnRandomTickerListener<T> listener;

    /**
     * Call this before the countdown ends, because the draw happens here and not at finish.
     */
    public void setCount(int count, List<T> temp) {
        result = getRandomList(count, temp);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish(result == null ? new ArrayList<T>() : result);
        }
    }

    /**
     * 要返回的随机list，个数超过列表大小时返回原列表
     *
     * @param n  随机的个数
     */
    private <T> List<T> getRandomList(int n, List<T> temp) {
        //要随机的list
        if (temp != null && !temp.isEmpty()) {
            List<T> result = new ArrayList<>();
            List<T> list = new ArrayList<>(temp);
            Random random = new Random();
            // An n at or below zero also passes this test and yields an empty list. With four
            // items and n = 2, one of four is removed and then one of the remaining three, so no
            // item repeats. When n exceeds the size, the caller's own list object is returned.
            if (n <= list.size()) {
                for (int i = 0; i < n; i++) {
                    int index = random.nextInt(list.size());
                    result.add(list.remove(index));
                }
                temp = result;
            }
        } else {
            temp = new ArrayList<>();
        }
        return temp;
    }

    public interface OnRandomTickerListener<T> {
        void onTick(long millisUntilFinished);

        void onFinish(List<T> result);
    }
}
