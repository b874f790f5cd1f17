/*
 * Tests RCTCamera's openCameraView, compress and crop from call to settled promise. installApp
 * registers an activity for an intent action so that the module finds an app to launch. capture
 * reads the EXTRA_OUTPUT file from the started intent, writes an 80 by 60 JPEG with a Make tag
 * there, and reports RESULT_OK under request code 1. Crop results come back under request code 2,
 * with the cropped URI as the intent's action. Each test then checks the promise value, the files
 * written, or the codes of rejections.
 */
package com.bralerio.rct.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.bralerio.HostTestCase;
import com.bralerio.stubs.HostMap;
import com.bralerio.stubs.HostPromise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's camera and crop apps are the host's part: the test writes the capture to the
 * EXTRA_OUTPUT it was handed and delivers the result through ReactContext.onActivityResult.
 */
public class RCTCameraModuleTest extends HostTestCase {
    private RCTCameraModule camera;

    @Before
    public void setUp() {
        camera = (RCTCameraModule) modules.get("RCTCamera");
    }

    private void installApp(String action) {
        // Before this runs, no app handles the action and openCameraView rejects with 3001, as the
        // failure test shows.
        ComponentName component = new ComponentName("com.device.camera", action);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents are matched only against filters carrying CATEGORY_DEFAULT, so without
        // it the activity would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // A solid fill; the pixels are never checked, only the size, format and EXIF.
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Make is added after encoding because Bitmap.compress writes no EXIF; the re-encode test
        // checks that this tag survives.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();
    }

    /** How many of this process's open file descriptors point at the file, as Linux lists them. */
    private static int openHandles(File file) throws IOException {
        int count = 0;
        // Each entry links to an open file; canonical paths resolve the link so it can be compared
        // with the file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(file.getCanonicalPath())) count++;
        }
        return count;
    }

    /** Starts openCameraView and answers as the camera app does; returns the capture's file. */
    private File capture(HostMap params, HostPromise promise, String action) throws IOException {
        installApp(action);
        camera.openCameraView(params, promise);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // openCameraView uses request code 1, and the result below must reuse it to reach the
        // waiting request.
        assertEquals(1, started.requestCode);
        // The module picks the capture path and passes it in EXTRA_OUTPUT as a file URI; getPath
        // turns it back into a File.
        File file = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(file);
        // RESULT_OK comes with a null intent, so the module has to find the capture at the path it
        // chose.
        context.onActivityResult(1, Activity.RESULT_OK, null);
        return file;
    }

    @Test
    public void photoIsKeptAsCaptured() throws IOException {
        HostPromise promise = new HostPromise();
        File file = capture(HostMap.of("returnType", 2, "mediaType", 1), promise, MediaStore.ACTION_IMAGE_CAPTURE);
        // With no quality, size or Base64 return asked for, the promise gets the URI of the
        // captured file itself.
        assertEquals(Uri.fromFile(file).toString(), promise.value);
    }

    @Test
    public void photoIsReencodedToFileWithExifOrToBase64() throws IOException {
        HostPromise promise = new HostPromise();
        File file = capture(HostMap.of("returnType", 2, "mediaType", 1, "quality", 50), promise, MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(URI.create((String) promise.value));
        // Setting quality makes the module write a new file instead of returning the capture.
        assertNotEquals(file, out);
        // The Make tag copied from the capture shows that the EXIF was carried onto the re-encoded
        // file.
        assertEquals("Maker", new ExifInterface(out.getAbsolutePath()).getAttribute(ExifInterface.TAG_MAKE));

        promise = new HostPromise();
        // returnType 1 with encodingType 11 and width 40 asks for PNG data as Base64.
        capture(HostMap.of("returnType", 1, "mediaType", 1, "encodingType", 11, "width", 40.0), promise, MediaStore.ACTION_IMAGE_CAPTURE);
        byte[] png = Base64.decode((String) promise.value, Base64.NO_WRAP);
        // The promise holds NO_WRAP Base64, and bytes 1 to 3 of every PNG signature read "PNG".
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void photoWithAllowEditIsCroppedThenReported() throws IOException {
        HostPromise promise = new HostPromise();
        capture(HostMap.of("returnType", 2, "mediaType", 1, "quality", 80, "allowEdit", true), promise, MediaStore.ACTION_IMAGE_CAPTURE);
        // With allowEdit set, the camera result alone must not settle the promise; it waits for
        // the crop.
        assertTrue(!promise.settled);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Crops use request code 2, not the camera's 1, so the module can tell the two results
        // apart.
        assertEquals(2, crop.requestCode);
        String cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
        // The crop result carries the target URI as the intent's action, and the promise must
        // resolve with that same string.
        context.onActivityResult(2, Activity.RESULT_OK, new Intent(cropped));
        assertEquals(cropped, promise.value);
    }

    @Test
    public void photoSavedToAlbumIsCopiedThere() throws IOException {
        HostPromise promise = new HostPromise();
        capture(HostMap.of("returnType", 2, "mediaType", 1, "saveToPhotoAlbum", true), promise, MediaStore.ACTION_IMAGE_CAPTURE);
        assertNotNull(promise.value);
        // Exactly one file is expected, so the DCIM folder must be empty when the test begins.
        File[] album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, album.length);
        // The copy gets a .jpg name; CameraProcessor.copyFile names it by the current time plus
        // the extension it is given.
        assertTrue(album[0].getName().endsWith(".jpg"));
    }

    @Test
    public void videoIsReportedAsItsFile() throws IOException {
        HostPromise promise = new HostPromise();
        File file = capture(HostMap.of("returnType", 2, "mediaType", 2), promise, MediaStore.ACTION_VIDEO_CAPTURE);
        assertEquals(Uri.fromFile(file).toString(), promise.value);
        // A video capture gets an .mp4 name and is reported unchanged.
        assertTrue(file.getName().endsWith(".mp4"));
    }
    /** The device's media provider, as the host's ContentResolver reaches it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * any query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with one row holding path; a projection of more than one column
            // makes addRow throw, so callers must ask for a single column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void compressReencodesFileAndContentUris() throws IOException {
        File source = new File(activity.getFilesDir(), "source.jpg");
        writeJpeg(source);
        HostPromise promise = new HostPromise();
        camera.compress(HostMap.of("uri", Uri.fromFile(source).toString(), "returnType", 2, "mediaType", 1, "quality", 40), promise);
        Bitmap bitmap = BitmapFactory.decodeFile(new File(URI.create((String) promise.value)).getAbsolutePath());
        // No width or sample size was asked for, so the width stays at 80 pixels.
        assertEquals(80, bitmap.getWidth());
        // No open handles may remain on the source once compress returns, so its streams must be
        // closed by then.
        assertEquals(0, openHandles(source));

        MediaProvider.path = source.getAbsolutePath();
        // Registers the provider under the authority used in the content URI below.
        Robolectric.setupContentProvider(MediaProvider.class, "media.device");
        promise = new HostPromise();
        // inSampleSize 2 halves the 80-pixel width to 40; the Base64 result is decoded to check
        // it.
        camera.compress(HostMap.of("uri", "content://media.device/images/1", "returnType", 1, "mediaType", 1, "inSampleSize", 2), promise);
        byte[] jpeg = Base64.decode((String) promise.value, Base64.NO_WRAP);
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void cropLaunchesTheCropAppAndReportsItsResult() throws IOException {
        File source = new File(activity.getFilesDir(), "source.jpg");
        writeJpeg(source);
        HostPromise promise = new HostPromise();
        camera.crop(HostMap.of("uri", Uri.fromFile(source).toString(), "returnType", 2, "mediaType", 1, "width", 60.0, "height", 40.0), promise);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        // A width of 60 reaches the crop app as the double extra outputX.
        assertEquals(60.0, crop.intent.getDoubleExtra("outputX", 0), 0);
        // aspectX is read as a double and aspectY as an int, and together they must give 60 / 40 =
        // 1.5; a missing extra or one of another type reads as 0.
        assertEquals(1.5, crop.intent.getDoubleExtra("aspectX", 0) / crop.intent.getIntExtra("aspectY", 0), 0);
        String cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
        context.onActivityResult(2, Activity.RESULT_OK, new Intent(cropped));
        assertEquals(cropped, promise.value);
    }

    @Test
    public void failuresRejectWithTheirCodesAndLeaveNothingPending() throws IOException {
        HostMap photo = HostMap.of("returnType", 2, "mediaType", 1);
        HostPromise promise = new HostPromise();
        camera.openCameraView(photo, promise);
        // No app handles the capture action yet, so openCameraView rejects with 3001.
        assertEquals("3001", promise.code);

        promise = new HostPromise();
        camera.crop(HostMap.of("uri", "file:///missing.jpg", "returnType", 2, "mediaType", 1), promise);
        // Cropping a file that does not exist settles as a rejection; the code is left open.
        assertTrue(promise.settled && promise.code != null);

        installApp(MediaStore.ACTION_IMAGE_CAPTURE);
        promise = new HostPromise();
        camera.openCameraView(photo, promise);
        HostPromise second = new HostPromise();
        camera.openCameraView(photo, second);
        // While the first request waits, a second one is refused with code 4.
        assertEquals("4", second.code);
        context.onActivityResult(1, Activity.RESULT_CANCELED, null);
        // A cancelled result rejects the waiting request with 3000, and the next request is
        // accepted again.
        assertEquals("3000", promise.code);

        promise = new HostPromise();
        camera.openCameraView(HostMap.of("returnType", 2, "mediaType", 1, "saveToPhotoAlbum", true), promise);
        // With saveToPhotoAlbum set and no capture written, RESULT_OK still rejects, here with
        // 3003.
        context.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("3003", promise.code);

        ReactApplicationContext withoutActivity = new ReactApplicationContext(activity.getApplication());
        promise = new HostPromise();
        // This context was never resumed with an activity, so it has no current activity and
        // openCameraView rejects with 3002.
        new RCTCameraModule(withoutActivity).openCameraView(photo, promise);
        assertEquals("3002", promise.code);
    }
}
