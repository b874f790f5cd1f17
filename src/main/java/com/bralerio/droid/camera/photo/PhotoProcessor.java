/*
 * Captures a photo through the system camera app, then either hands back the raw capture or
 * decodes it downsampled, optionally sends it to a crop activity, and re-encodes it as a file or a
 * Base64 string. openCameraView creates the inherited cameraCaptureFile and starts the camera with
 * request code 1. onActivityResult routes that result, or a crop result with request code 2, to
 * the matching handler, and the crop handler reads the capture file's path again for EXIF data.
 * onActivityResult returns false only while a crop is still pending.
 */
package com.bralerio.droid.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.bralerio.droid.base.FileHelper;
import com.bralerio.droid.base.ICallback;
import com.bralerio.droid.camera.CameraProcessor;
import com.bralerio.droid.camera.ExifHelper;
import com.bralerio.droid.camera.MediaHelper;
import com.bralerio.droid.camera.Option;
import com.bralerio.droid.camera.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

public class PhotoProcessor extends CameraProcessor {

    private static final String LOG_TAG = "PhotoProcessor";

    /**
     * The camera is started with the literal 1, and onActivityResult tells the two results apart
     * by these codes.
     */
    private static final int REQUEST_CODE_CROP = 2;

    public PhotoProcessor(Activity activity, Option option, ICallback callback) {
        super(activity, option, callback);
    }

    @Override
    public void openCameraView() {
        Activity activity = this.activity.get();
        if (activity != null) {
            // Only media type 1 is handled; any other type returns without starting an activity or
            // calling the callback.
            if (this.option.getMediaType() == 1) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is created first so its URI can go out as EXTRA_OUTPUT; the camera app
                // writes the image there, and the result handlers read it back from this field.
                cameraCaptureFile = MediaHelper.createStoreFile(activity, this.option, ".Pic");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraCaptureFile));
                // resolveActivity returns null when no installed app handles image capture, which
                // is reported as NO_CAMERA instead of starting the intent.
                if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(cameraIntent, 1);
                } else {
                    Log.d(LOG_TAG, "Error: You don't have a default camera.  Your device may not be CTS complaint.");
                    this.callback.error(ResultCode.NO_CAMERA, "You don't have a default camera");
                }
            }
        } else {
            this.callback.error(ResultCode.NO_CURRENT_ACTIVITY, "No current activity");
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean isFinished = true;
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            isFinished = processResultFromCamera(intent);
        } else if (REQUEST_CODE_CROP == requestCode && Activity.RESULT_OK == resultCode) {
            isFinished = processResultForCrop(intent);
        } else if (Activity.RESULT_CANCELED == resultCode) {
            this.callback.error(ResultCode.OPERATION_CANCELLED, "Operation cancelled");
        }

        return isFinished;
    }

    private boolean processResultForCrop(Intent intent) {
        try {
            // The "inline-data" action carries the cropped bitmap in its "data" extra, which is
            // re-encoded with the capture file's EXIF. Any other action string is itself reported
            // as the result.
            if ("inline-data".equals(intent.getAction())) {
                Bitmap cropBitmap = intent.getParcelableExtra("data");
                String path = outputModifiedBitmap(cropBitmap, cameraCaptureFile.getAbsolutePath());
                this.callback.success(ResultCode.SUCCESS, path);
            } else {
                this.callback.success(ResultCode.SUCCESS, intent.getAction());
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            this.callback.error(e);
        }
        return true;
    }

    private boolean processResultFromCamera(Intent intent) {
        boolean isFinished = true;
        // With no target size, quality 100 and no orientation correction there is nothing to
        // re-encode, so the capture goes to copyFile with ".jpg" and its own file URI is returned.
        if (option.getWidth() < 0 && option.getHeight() < 0 && option.getQuality() == 100 && !option.isCorrectOrientation()) {
            try {
                copyFile(cameraCaptureFile, ".jpg");
                this.callback.success(ResultCode.SUCCESS, Uri.fromFile(cameraCaptureFile).toString());
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                this.callback.error(ResultCode.SAVE_FILE_FAILED, "Save image file failed");
            }
        } else {
            Bitmap photo = null;
            try {
                // compress throws a RuntimeException when no size option is set; the catch of
                // Exception below turns it into a callback error.
                photo = compress(cameraCaptureFile);

                if (this.option.isAllowEdit()) {
                    crop(photo);
                    // false tells the caller a crop activity is running and its result will arrive
                    // with REQUEST_CODE_CROP.
                    isFinished = false;
                } else {
                    String path = outputModifiedBitmap(photo, cameraCaptureFile.getAbsolutePath());
                    this.callback.success(ResultCode.SUCCESS, path);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                this.callback.error(e);
            } finally {
                if (photo != null) {
                    photo.recycle();
                }
            }
        }
        return isFinished;
    }

    /**
     * Content URIs are resolved to a filesystem path, and anything else is parsed as a file URI.
     * Only IOException reaches the callback, so other exceptions, such as a URI without the file
     * scheme, propagate to the caller.
     */
    public void compress(String uriOrFile) {
        Bitmap photo = null;
        try {
            File file;
            if (uriOrFile.startsWith("content")) {
                file = new File(FileHelper.getRealPath(uriOrFile, this.activity.get()));
            } else {
                file = new File(URI.create(uriOrFile));
            }

            photo = compress(file);
            String path = outputModifiedBitmap(photo, file.getAbsolutePath());

            this.callback.success(ResultCode.SUCCESS, path);
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            this.callback.error(e);
        } finally {
            if (photo != null) {
                photo.recycle();
            }
        }
    }

    /**
     * The first decode, with inJustDecodeBounds, only fills outWidth and outHeight, which set
     * inSampleSize for the real decode. An explicit inSampleSize of 1 or more wins; otherwise a
     * missing side falls back to the source size. For example, 4000x3000 with width 1000 and no
     * height targets 1000x3000, so the factor is 4000/1000 = 4.
     */
    private Bitmap compress(File file) throws IOException {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        FileInputStream in = new FileInputStream(file);
        BitmapFactory.decodeStream(in, null, opt);
        in.close();
        if (option.getInSampleSize() >= 1) {
            opt.inSampleSize = option.getInSampleSize();
        } else if (option.getWidth() > 0 || option.getHeight() > 0) {
            double destWidth = option.getWidth() > 0 ? option.getWidth() : opt.outWidth;
            double destHeight = option.getHeight() > 0 ? option.getHeight() : opt.outHeight;
            opt.inSampleSize = MediaHelper.calculateSampleSize(opt.outWidth, opt.outHeight, destWidth, destHeight);
        } else {
            throw new RuntimeException("You must option one of width, height, inSampleSize");
        }
        // RGB_565 stores two bytes per pixel instead of four and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        in = new FileInputStream(file);
        Bitmap photo = BitmapFactory.decodeStream(in, null, opt);
        in.close();
        return photo;
    }

    /**
     * Downsamples the image as compress(String) does, then opens the crop activity with it.
     */
    public void crop(String uriOrFile) {
        Bitmap photo = null;
        try {
            File file;
            if (uriOrFile.startsWith("content")) {
                file = new File(FileHelper.getRealPath(uriOrFile, this.activity.get()));
            } else {
                file = new File(URI.create(uriOrFile));
            }

            photo = compress(file);
            crop(photo);
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            this.callback.error(e);
        } finally {
            if (photo != null) {
                photo.recycle();
            }
        }
    }

    /**
     * The bitmap travels in the "data" extra. A fixed aspect and output size are requested only
     * when both width and height are positive. The result is written to a new ".Crop" file, and
     * unknown encoding types fall back to JPEG as the output format.
     */
    private void crop(Bitmap photo) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");
        cropIntent.putExtra("data", photo);
        cropIntent.putExtra("crop", "true");
        if (option.getWidth() > 0 && option.getHeight() > 0) {
            cropIntent.putExtra("aspectX", option.getWidth() / option.getHeight());
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", option.getWidth());
            cropIntent.putExtra("outputY", option.getHeight());
            cropIntent.putExtra("scale", true);
        }
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(MediaHelper.createStoreFile(activity.get(), option, ".Crop")));
        if (option.getEncodingType() == 10) {
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } else if (option.getEncodingType() == 11) {
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        } else if (option.getEncodingType() == 12) {
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.WEBP.toString());
        } else {
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        activity.get().startActivityForResult(cropIntent, REQUEST_CODE_CROP);
    }

    /**
     * Return type 2 writes a file named by the current time in milliseconds and returns its URI
     * string. Return type 1 returns Base64 text, and any other return type writes nothing and
     * returns null.
     */
    private String outputModifiedBitmap(Bitmap photo, String sourcePath) throws IOException {
        String path = null;
        // Quality is floored at 30, so a quality of 10 encodes at 30 while 80 stays 80; PNG is
        // lossless and ignores it.
        int numCompress = option.getQuality() > 30 ? option.getQuality() : 30;
        OutputStream os = null;
        String modifiedFile = null;
        // return type 2: file uri, 1: base64 data
        if (option.getReturnType() == 2) {
            if (option.getEncodingType() == 10) {
                modifiedFile = FileHelper.getWritableFilePath(activity.get(), System.currentTimeMillis() + ".jpg");
            } else if (option.getEncodingType() == 12) {
                modifiedFile = FileHelper.getWritableFilePath(activity.get(), System.currentTimeMillis() + ".webp");
            } else if (option.getEncodingType() == 11) {
                modifiedFile = FileHelper.getWritableFilePath(activity.get(), System.currentTimeMillis() + ".png");
            } else {
                modifiedFile = FileHelper.getWritableFilePath(activity.get(), System.currentTimeMillis() + ".jpg");
            }
            os = new FileOutputStream(modifiedFile);
        } else if (option.getReturnType() == 1) {
            os = new ByteArrayOutputStream();
        }

        if (os != null) {
            if (option.getEncodingType() == 10) {
                photo.compress(Bitmap.CompressFormat.JPEG, numCompress, os);
            } else if (option.getEncodingType() == 12) {
                photo.compress(Bitmap.CompressFormat.WEBP, numCompress, os);
            } else if (option.getEncodingType() == 11) {
                photo.compress(Bitmap.CompressFormat.PNG, numCompress, os);
            } else {
                photo.compress(Bitmap.CompressFormat.JPEG, numCompress, os);
            }

            if (os instanceof ByteArrayOutputStream) {
                // NO_WRAP keeps the Base64 text on one line with no line breaks.
                byte[] code = Base64.encode(((ByteArrayOutputStream) os).toByteArray(), Base64.NO_WRAP);
                path = new String(code);
            } else {
                // Only the file output gets EXIF: tags read from the source image are written into
                // the new file so it keeps that metadata.
                ExifHelper exifHelper = new ExifHelper();
                exifHelper.createInFile(sourcePath);
                exifHelper.readExifData();
                exifHelper.createOutFile(modifiedFile);
                exifHelper.writeExifData();
                path = Uri.fromFile(new File(modifiedFile)).toString();
            }

            os.close();
        }
        return path;
    }

}
