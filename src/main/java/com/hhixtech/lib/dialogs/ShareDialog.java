/*
 * Builds a bottom share panel whose buttons depend on three flags and are laid out in rows of a
 * given width. newInstance stores the flags and the span count in the arguments, and
 * showFromBottom is overridden to return true. onCreateView turns the flags into a list of
 * ShareItemEntity, then fills horizontal rows, starting a new row every span items. Each item
 * closes the panel and passes itself to the ItemClick listener; the cancel button only closes the
 * panel.
 */
package com.hhixtech.lib.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.ShareItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Share panel at the bottom: WeChat friends, Moments, QQ friends, QQ Zone, delete, spanCount to a
 * row.
 * Tapping an item first closes the panel, then passes that item back.
 */
public class ShareDialog extends BaseLibDialog {

    private static final String KEY_WECHAT = "wechat";
    private static final String KEY_DELETE = "delete";
    private static final String KEY_QQ = "qq";
    private static final String KEY_SPAN = "span";

    private ItemClick mItemClick;

    public interface ItemClick {
        void onItemClick(ShareItemEntity item);
    }

    public static ShareDialog newInstance(boolean showWeChat, boolean showDelete, boolean showQQ, int spanCount) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_WECHAT, showWeChat);
        args.putBoolean(KEY_DELETE, showDelete);
        args.putBoolean(KEY_QQ, showQQ);
        args.putInt(KEY_SPAN, spanCount);
        dialog.setArguments(args);
        return dialog;
    }

    public ShareDialog setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
        return this;
    }

    @Override
    boolean showFromBottom() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_share, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        List<ShareItemEntity> items = new ArrayList<>();
        // Items are added in a fixed order: the two WeChat entries, then the two QQ entries.
        // Delete, when shown, is the last item and so ends the final row.
        if (args.getBoolean(KEY_WECHAT)) {
            items.add(new ShareItemEntity(ShareItemEntity.ShareItemEnum.WXCHAT));
            items.add(new ShareItemEntity(ShareItemEntity.ShareItemEnum.WXFRIEND));
        }
        if (args.getBoolean(KEY_QQ)) {
            items.add(new ShareItemEntity(ShareItemEntity.ShareItemEnum.QQ));
            items.add(new ShareItemEntity(ShareItemEntity.ShareItemEnum.QZONE));
        }
        if (args.getBoolean(KEY_DELETE)) {
            items.add(new ShareItemEntity(ShareItemEntity.ShareItemEnum.DELETE));
        }
        // A span of 0 or less becomes 1, which also stops i % span from dividing by zero. Example:
        // with all flags true there are 5 items; a span of 4 gives a row of 4 and a row of 1, and
        // a span of 0 gives five rows of one.
        int span = Math.max(1, args.getInt(KEY_SPAN));
        LinearLayout rows = view.findViewById(R.id.lib_dialog_share_items);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // i = 0 always opens a row, so row is never null when itemView is added below.
            if (i % span == 0) {
                row = new LinearLayout(inflater.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Every row gets the same weightSum, so a shorter last row is divided into as many
                // shares as a full row.
                row.setWeightSum(span);
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final ShareItemEntity item = items.get(i);
            TextView itemView = (TextView) inflater.inflate(R.layout.lib_dialog_share_item, row, false);
            itemView.setText(item.getName());
            // The delete entry gets its own icon, chosen by comparing tags; every other item
            // shares the same icon.
            itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                    item.getTag() == ShareItemEntity.ShareItemEnum.DELETE.tag
                            ? R.drawable.lib_dialog_share_delete : R.drawable.lib_dialog_share_item, 0, 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (mItemClick != null) {
                        mItemClick.onItemClick(item);
                    }
                }
            });
            row.addView(itemView);
        }
        view.findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
