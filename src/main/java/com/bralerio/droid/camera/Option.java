/*
 * Holds the settings for one camera, compress or crop request. Every field starts at Java's
 * default (0, 0.0 or false) until its setter runs, and no setter checks its value.
 */
package com.bralerio.droid.camera;

/**
 * Camera, compress and crop settings, filled by rct/camera/Converter.
 */
public class Option {
    /**
     * 1 Base64 data, 2 file URI.
     */
    private int returnType;
    /**
     * 1 picture, 2 video.
     */
    private int mediaType;
    /**
     * 10 JPEG, 11 PNG, 12 WEBP, 20 MP4.
     */
    private int encodingType;
    private int quality;
    /**
     * In the compress test, inSampleSize 2 turns an 80-pixel-wide source into a 40-pixel-wide
     * result.
     */
    private int inSampleSize;
    /**
     * In the crop test, width 60 and height 40 reach the crop app as outputX 60 and an aspect
     * ratio of 1.5.
     */
    private double width;
    private double height;
    private boolean correctOrientation;
    /**
     * In the camera test, a capture with allowEdit set goes to the crop app before the promise
     * settles.
     */
    private boolean allowEdit;
    /**
     * When true, CameraProcessor.copyFile puts a copy of the result in the public DCIM folder;
     * when false, copyFile returns at once.
     */
    private boolean saveToPhotoAlbum;

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(int encodingType) {
        this.encodingType = encodingType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getInSampleSize() {
        return inSampleSize;
    }

    public void setInSampleSize(int inSampleSize) {
        this.inSampleSize = inSampleSize;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public boolean isCorrectOrientation() {
        return correctOrientation;
    }

    public void setCorrectOrientation(boolean correctOrientation) {
        this.correctOrientation = correctOrientation;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public boolean isSaveToPhotoAlbum() {
        return saveToPhotoAlbum;
    }

    public void setSaveToPhotoAlbum(boolean saveToPhotoAlbum) {
        this.saveToPhotoAlbum = saveToPhotoAlbum;
    }
}
