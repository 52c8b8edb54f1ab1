package com.hhixtech.lib.luban;

/**
 * 图片压缩的质量：原图选项用 MIDDLE，否则用 POOR。quality 是 JPEG 质量（0-100）。
 */
public enum CompressQuality {
    MIDDLE(80),
    POOR(60);

    public final int quality;

    CompressQuality(int quality) {
        this.quality = quality;
    }
}
