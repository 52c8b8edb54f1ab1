package com.hhixtech.lib.luban;

/**
 * Image compression quality: MIDDLE with the original-image option, otherwise POOR. quality is the
 * JPEG quality (0-100).
 */
public enum CompressQuality {
    MIDDLE(80),
    POOR(60);

    public final int quality;

    CompressQuality(int quality) {
        this.quality = quality;
    }
}
