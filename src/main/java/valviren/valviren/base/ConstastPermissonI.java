/*
 * Groups of Android permission names, so screens can request several at once or check one by name.
 * Storage read/write is the base of the media sets, with camera and then audio added on top;
 * separate sets cover contacts/phone state and fine/coarse location. multiPermissionArr and
 * multiPermissionWRCArr list the same three permissions in the same order.
 */
package valviren.valviren.base;

import android.Manifest;

public interface ConstastPermissonI {
    public static final String[] multiPermissionArr = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Storage only, write then read; PDFAct requests this set before it downloads into external
     * storage.
     */
    public static final String[] multiPermissionWRArr = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] multiPermissionWRCArr = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * Storage and camera plus RECORD_AUDIO, for screens that capture sound as well.
     */
    public static final String[] multiPermissionCRArr = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_RECORD = Manifest.permission.RECORD_AUDIO;

    /**
     * Contacts read/write and phone state, with matching single-name constants below.
     */
    public static final String[] multiPermissionPhoneArr = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS
    };
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;

    /**
     * Both location levels; the single-name constants follow for checking each one alone.
     */
    public static final String[] multiPermissionLocalArr = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

}
