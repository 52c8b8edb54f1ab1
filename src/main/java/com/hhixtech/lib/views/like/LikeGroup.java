/*
 * Rebuilds a horizontal row of round avatars from a user list each time setNewData is called,
 * showing at most MAX_COUNT and overlapping each one over the previous by a negative margin. Each
 * avatar gets a placeholder background, and the picture is fetched only for users that have a
 * non-empty avatar address.
 */
package com.hhixtech.lib.views.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.utils.ImageFetcher;

import java.util.List;

/**
 * A row of overlapping avatars (e.g. the parents who accepted the invitation), showing at most
 * MAX_COUNT.
 */
public class LikeGroup extends LinearLayout {

    private static final int MAX_COUNT = 6;

    public LikeGroup(Context context) {
        this(context, null);
    }

    public LikeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setNewData(List<CommUserEntity> users) {
        // Clears the old row first, so a null list leaves the group empty.
        removeAllViews();
        if (users == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);
        // Each avatar after the first is pulled 8 dp left over its neighbour, so 6 avatars take 6
        // × 28 − 5 × 8 = 128 dp.
        int overlap = (int) (8 * density);
        for (int i = 0; i < users.size() && i < MAX_COUNT; i++) {
            CommUserEntity user = users.get(i);
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundResource(R.drawable.lib_view_avatar);
            // A null entry still takes a slot, showing only the placeholder.
            avatar.setContentDescription(user == null ? null : user.name);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = -overlap;
            }
            addView(avatar, lp);
            if (user != null && user.avatar != null && !user.avatar.isEmpty()) {
                ImageFetcher.loadImage(user.avatar, avatar);
            }
        }
    }
}
