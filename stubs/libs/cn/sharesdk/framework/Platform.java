// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no registry serves. A share platform (WeChat,
// QQ, ...): share() hands the content to Android's share intent (ACTION_SEND through a chooser, limited to
// the platform's app when it is installed) and answers the listener on the main thread.
package cn.sharesdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** The action code given to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    private final String mName;
    private final String mClientPackage;
    private final String mLabel;
    private PlatformActionListener mListener;

    protected Platform(String name, String clientPackage, String label) {
        mName = name;
        mClientPackage = clientPackage;
        mLabel = label;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Whether the platform's own app is installed. */
    public boolean isClientValid() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        Context context = appContext();
        if (context == null) {
            answerError(new IllegalStateException("no application context"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(params.mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.mTitle);
        }
        Uri image = null;
        if (params.mShareType == SHARE_IMAGE) {
            image = imageUri(context, params);
        }
        if (image != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, image);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareText(params));
        }
        if (isClientValid()) {
            send.setPackage(mClientPackage);
        }
        Intent chooser = Intent.createChooser(send, "分享到" + mLabel);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            answerError(e);
            return;
        }
        main(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private void answerError(final Throwable throwable) {
        main(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(Platform.this, ACTION_SHARE, throwable);
                }
            }
        });
    }

    /** Title, text and link, one a line, for a text share. */
    private static String shareText(ShareParams params) {
        StringBuilder sb = new StringBuilder();
        String link = !TextUtils.isEmpty(params.mUrl) ? params.mUrl : params.mTitleUrl;
        for (String part : new String[]{params.mTitle, params.mText, link}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The image put in the media store, so the receiving app can read it; null if there is none. */
    private static Uri imageUri(Context context, ShareParams params) {
        try {
            String uri = null;
            if (params.mImageData != null) {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), params.mImageData, "share", null);
            } else if (!TextUtils.isEmpty(params.mImagePath)) {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), params.mImagePath, "share", null);
            }
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            return null;
        }
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The running application, which the real SDK is handed when it starts. */
    @SuppressLint("PrivateApi")
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    /** What is shared. */
    public static class ShareParams {
        private String mTitle;
        private String mText;
        private String mTitleUrl;
        private String mUrl;
        private String mImageUrl;
        private String mImagePath;
        private Bitmap mImageData;
        private int mShareType;
        private int mSafetyLevel;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        /** The picture shown with a web-page share; the share intent carries text only, so it is kept, not sent. */
        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setSafetyLevel(int safetyLevel) {
            mSafetyLevel = safetyLevel;
        }
    }
}
