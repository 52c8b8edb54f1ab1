package com.renroria.bbteacher.util;

import android.graphics.Bitmap;

import com.hhixtech.lib.utils.ImageFetcher;

/**
 * Blurs a picture before showing it (e.g. the background of the clock-in template details screen):
 * first scaled down by sampling, then three passes of horizontal and vertical box blur, which
 * together come close to a Gaussian blur.
 */
public class BlurTransformation implements ImageFetcher.BitmapTransformation {

    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;

    /**
     * @param radius   blur radius (pixels after scaling down)
     * @param sampling scale-down factor used first, e.g. 5 keeps a fifth of the width and height
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = Math.max(radius, 1);
        this.sampling = Math.max(sampling, 1);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = Math.max(source.getWidth() / sampling, 1);
        int height = Math.max(source.getHeight() / sampling, 1);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];
        // Each pass uses a third of the radius; the three passes together reach about radius
        int passRadius = Math.max(Math.round(radius / (float) PASSES), 1);
        for (int i = 0; i < PASSES; i++) {
            blurLine(pixels, buffer, width, height, passRadius, true);
            blurLine(buffer, pixels, width, height, passRadius, false);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * One pass of box blur: each pixel becomes the average of the r pixels before and after it in
     * its row (horizontal) or column, pixels past the edge counting as the edge pixel. Uses a
     * sliding sum, so each pixel is added and removed only once.
     */
    private static void blurLine(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long sumA = 0;
            long sumR = 0;
            long sumG = 0;
            long sumB = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[start + clamp(k, length) * step];
                sumA += p >>> 24;
                sumR += (p >> 16) & 0xff;
                sumG += (p >> 8) & 0xff;
                sumB += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (sumA / window) << 24 | (int) (sumR / window) << 16
                        | (int) (sumG / window) << 8 | (int) (sumB / window);
                int add = in[start + clamp(i + r + 1, length) * step];
                int remove = in[start + clamp(i - r, length) * step];
                sumA += (add >>> 24) - (remove >>> 24);
                sumR += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                sumG += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                sumB += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
