/*
 * Holds a photo as an in-memory Android Bitmap, alongside a file path and an int code.
 */
package com.velvolix.mobileoa.oa.entity.checkwork;

import android.graphics.Bitmap;

public class RegPhotoEntity {
    /**
     * bitmap and photoPath are set separately; nothing here loads one from the other or keeps them
     * matching.
     */
    private Bitmap bitmap;
    private int code;
    private String photoPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
