package com.bralerio.droid.camera;

/**
 * Camera-specific codes occupy 3000 to 3003 and add to the base result codes.
 */
public interface ResultCode extends com.bralerio.droid.base.ResultCode {
    /**
     * Operation cancelled
     */
    public final int OPERATION_CANCELLED = 3000;

    /**
     * Has no camera in device
     */
    public final int NO_CAMERA = 3001;

    /**
     * Has no current activity
     */
    public final int NO_CURRENT_ACTIVITY = 3002;

    /**
     * Save captured file failed
     */
    public final int SAVE_FILE_FAILED = 3003;
}
