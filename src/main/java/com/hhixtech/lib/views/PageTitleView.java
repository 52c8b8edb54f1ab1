package com.hhixtech.lib.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * The common title bar: back (an icon or a text) on the left, the title in the middle (with an
 * optional arrow on its right), and on the right an optional second icon and the "more" slot,
 * which shows one of an icon, a text or a confirm button. A line under the bar draws its shadow.
 * <p>
 * Back with no listener closes the hosting activity. The more slot and the second icon stay hidden
 * until a screen sets them.
 */
public class PageTitleView extends RelativeLayout {

    /**
     * Click on one element of the title bar.
     */
    public interface IClick {
        void onClick();
    }

    private View mBar;
    private View mBackArea;
    private ImageView mBackIcon;
    private TextView mBackText;
    private TextView mTitleText;
    private ImageView mTitleArrow;
    private ImageView mSecondRight;
    private View mMoreArea;
    private ImageView mMoreIcon;
    private TextView mMoreText;
    private TextView mMoreConfirm;
    private View mShadow;

    private IClick mBackListener;
    private IClick mMoreListener;
    private IClick mTitleListener;
    private IClick mSecondRightListener;

    public PageTitleView(Context context) {
        this(context, null);
    }

    public PageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_base_page_title, this, true);
        mBar = findViewById(R.id.lib_base_title_bar);
        mBackArea = findViewById(R.id.lib_base_title_back_area);
        mBackIcon = findViewById(R.id.lib_base_title_back_icon);
        mBackText = findViewById(R.id.lib_base_title_back_text);
        mTitleText = findViewById(R.id.lib_base_title_text);
        mTitleArrow = findViewById(R.id.lib_base_title_arrow);
        mSecondRight = findViewById(R.id.lib_base_title_second);
        mMoreArea = findViewById(R.id.lib_base_title_more_area);
        mMoreIcon = findViewById(R.id.lib_base_title_more_icon);
        mMoreText = findViewById(R.id.lib_base_title_more_text);
        mMoreConfirm = findViewById(R.id.lib_base_title_more_confirm);
        mShadow = findViewById(R.id.lib_base_title_shadow);

        mBackArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        OnClickListener moreClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled text or confirm button does not take the tap (setEnabled(false)
                // already stops it); the icon is always enabled.
                if (mMoreListener != null) {
                    mMoreListener.onClick();
                }
            }
        };
        mMoreIcon.setOnClickListener(moreClick);
        mMoreText.setOnClickListener(moreClick);
        mMoreConfirm.setOnClickListener(moreClick);
        mTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleListener != null) {
                    mTitleListener.onClick();
                }
            }
        });
        mTitleText.setClickable(false);
        mSecondRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecondRightListener != null) {
                    mSecondRightListener.onClick();
                }
            }
        });
    }

    // ------------------------------------------------------------------ whole bar

    /** Hidden by the base screen only because the screen gave it no title yet; a title shows it. */
    private boolean mHiddenUntilTitled;

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        mHiddenUntilTitled = false;
        super.setVisibility(visibility);
    }

    /**
     * Hides a bar that has no title: the screen draws its own top (a splash, tabs, a title in its
     * content). Setting a title later shows it again.
     */
    public void hideUntilTitled() {
        if (mTitleText.getText().length() == 0 && getVisibility() == VISIBLE) {
            super.setVisibility(GONE);
            mHiddenUntilTitled = true;
        }
    }

    /**
     * Background colour of the bar itself (the view's own background lies under it).
     */
    public void setBackColor(int color) {
        mBar.setBackgroundColor(color);
    }

    public void setShouldDrawShadow(boolean shouldDrawShadow) {
        mShadow.setVisibility(shouldDrawShadow ? VISIBLE : GONE);
    }

    // ------------------------------------------------------------------ title

    public void setTitleName(CharSequence title) {
        mTitleText.setText(title == null ? "" : title);
        showIfTitled();
    }

    public void setTitleName(int resId) {
        mTitleText.setText(resId);
        showIfTitled();
    }

    private void showIfTitled() {
        if (mHiddenUntilTitled && mTitleText.getText().length() > 0) {
            setVisibility(VISIBLE);
        }
    }

    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setTitlevisibility(int visibility) {
        mTitleText.setVisibility(visibility);
    }

    /**
     * Makes the title tappable; null makes it plain text again.
     */
    public void setTitleListener(IClick listener) {
        mTitleListener = listener;
        mTitleText.setClickable(listener != null);
    }

    /**
     * Shows the given image on the right of the title (an up/down arrow of a title menu).
     */
    public void setTitleDrawRight(int resId) {
        mTitleArrow.setImageResource(resId);
        mTitleArrow.setVisibility(VISIBLE);
    }

    public void setTitleDrawRight(int resId, CharSequence title) {
        setTitleName(title);
        setTitleDrawRight(resId);
    }

    /**
     * Sets the title and hides the image on its right.
     */
    public void hideTitleDrawRight(CharSequence title) {
        setTitleName(title);
        mTitleArrow.setVisibility(GONE);
    }

    public void hideTitleDrawableRight() {
        mTitleArrow.setVisibility(GONE);
    }

    public void showTitleDrawableRight() {
        mTitleArrow.setVisibility(VISIBLE);
    }

    // ------------------------------------------------------------------ back

    public void setBackListener(IClick listener) {
        mBackListener = listener;
    }

    public void setBackIcon(int resId) {
        mBackIcon.setImageResource(resId);
    }

    /**
     * Back as the arrow icon.
     */
    public void showBackBtn() {
        mBackArea.setVisibility(VISIBLE);
        mBackIcon.setVisibility(VISIBLE);
        mBackText.setVisibility(GONE);
    }

    /**
     * No back at all.
     */
    public void hideBackBtn() {
        mBackArea.setVisibility(GONE);
    }

    /**
     * Back as the text "Cancel".
     */
    public void showBackTxt() {
        showBackTxt(getContext().getString(R.string.lib_base_cancel));
    }

    public void showBackTxt(String text) {
        mBackText.setText(text);
        mBackArea.setVisibility(VISIBLE);
        mBackIcon.setVisibility(GONE);
        mBackText.setVisibility(VISIBLE);
    }

    // ------------------------------------------------------------------ more

    public void setMoreListener(IClick listener) {
        mMoreListener = listener;
    }

    /**
     * Hides the whole more slot, whatever it shows.
     */
    public void hideMoreBtn() {
        mMoreArea.setVisibility(GONE);
    }

    /**
     * Shows the more slot as its icon.
     */
    public void showMoreBtn() {
        showMore(mMoreIcon);
    }

    /**
     * The more slot as an icon.
     */
    public void setMoreItem(int resId) {
        mMoreIcon.setImageResource(resId);
        showMore(mMoreIcon);
    }

    /**
     * The more slot as a text; it can be disabled with setMoreTextEnable.
     */
    public void setMoreText(String text) {
        setMoreText(0, text);
    }

    /**
     * The more slot as a text with an image on its left (0: none).
     */
    public void setMoreText(int leftResId, String text) {
        mMoreText.setText(text);
        mMoreText.setCompoundDrawablesWithIntrinsicBounds(
                leftResId != 0 ? ContextCompat.getDrawable(getContext(), leftResId) : null, null, null, null);
        showMore(mMoreText);
    }

    public void setMoreTextColor(int color) {
        mMoreText.setTextColor(color);
    }

    /**
     * A disabled more text is greyed out and does not take taps.
     */
    public void setMoreTextEnable(boolean enable) {
        mMoreText.setEnabled(enable);
    }

    /**
     * The more slot as a confirm button; it can be disabled with setMoreConfirmEnable.
     */
    public void setMoreConfirm(String text) {
        mMoreConfirm.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.lib_base_ok) : text);
        showMore(mMoreConfirm);
    }

    /**
     * A disabled confirm button is pale and does not take taps.
     */
    public void setMoreConfirmEnable(boolean enable) {
        mMoreConfirm.setEnabled(enable);
    }

    /**
     * The view of the more slot (for anchoring a pop-up under it).
     */
    public View getMoreButton() {
        return mMoreArea;
    }

    private void showMore(View which) {
        mMoreIcon.setVisibility(which == mMoreIcon ? VISIBLE : GONE);
        mMoreText.setVisibility(which == mMoreText ? VISIBLE : GONE);
        mMoreConfirm.setVisibility(which == mMoreConfirm ? VISIBLE : GONE);
        mMoreArea.setVisibility(VISIBLE);
    }

    // ------------------------------------------------------------------ second right

    /**
     * Shows an icon left of the more slot.
     */
    public void setSecondRightItem(int resId) {
        mSecondRight.setImageResource(resId);
        mSecondRight.setVisibility(VISIBLE);
    }

    public void inVisiableSecondRight() {
        mSecondRight.setVisibility(INVISIBLE);
    }

    public void setSecondRightListener(IClick listener) {
        mSecondRightListener = listener;
    }

    /**
     * The second right icon while it is shown, otherwise null.
     */
    public View getPageTitleMoreBtnSecondBtn() {
        return mSecondRight.getVisibility() == VISIBLE ? mSecondRight : null;
    }
}
