/*
 * Copies a fixed list of EXIF tags from one image file to another. The caller opens both files
 * with createInFile and createOutFile, then calls readExifData before writeExifData. The map of
 * values carries the tags from the read to the write.
 */
package com.bralerio.droid.camera;

import android.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries the EXIF tags of a source image onto a re-encoded copy, which the encoder writes
 * without them.
 */
public class ExifHelper {
    /**
     * Only these tags are copied; any other tag in the source is dropped.
     */
    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD
    };

    private ExifInterface inFile;
    private ExifInterface outFile;
    /**
     * Kept across calls and never cleared, so reading a second source adds to or overwrites the
     * earlier entries.
     */
    private Map<String, String> values = new HashMap<>();

    public void createInFile(String path) throws IOException {
        inFile = new ExifInterface(path);
    }

    public void createOutFile(String path) throws IOException {
        outFile = new ExifInterface(path);
    }

    public void readExifData() {
        for (String tag : TAGS) {
            // getAttribute gives null for a tag the source lacks; such tags are skipped, so the
            // out file keeps its own value for them.
            String value = inFile.getAttribute(tag);
            if (value != null) {
                values.put(tag, value);
            }
        }
    }

    /**
     * Rewrites the out file only when the source had any of the tags.
     */
    public void writeExifData() throws IOException {
        if (values.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            outFile.setAttribute(entry.getKey(), entry.getValue());
        }
        // setAttribute changes only the in-memory copy; saveAttributes writes the tags back into
        // the file at the out path.
        outFile.saveAttributes();
    }
}
