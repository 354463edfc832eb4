// Stand-in for PictureSelector (com.luck.picture.lib): one picked image, as a file in app storage.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String cropPath;
    private String mimeType = "image/jpeg";

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The picked (or taken) image's file path. */
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    /** The cropped copy's file path, set when the crop engine cropped it; null otherwise. */
    public String getCropPath() { return cropPath; }
    public void setCropPath(String cropPath) { this.cropPath = cropPath; }

    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
