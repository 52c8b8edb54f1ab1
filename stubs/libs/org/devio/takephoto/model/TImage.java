// Stand-in for TakePhoto 4.x (org.devio.takephoto.model.TImage), which no registry serves: one image taken,
// as a file (after cropping, if asked), and its compressed copy (if compression is on).
package org.devio.takephoto.model;

public class TImage {

    /** The image file as taken (and cropped). */
    private final String originalPath;
    private String compressPath;

    TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    /** The compressed file's path; null unless compression was switched on (TakePhoto.onEnableCompress). */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
