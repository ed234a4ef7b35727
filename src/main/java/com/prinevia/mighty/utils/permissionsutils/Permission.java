/*
 * Bundles permission names into arrays for XXPermissions.permission(String[]...): storage read and
 * write, and camera.
 */
package com.prinevia.mighty.utils.permissionsutils;

/**
 * 权限组
 */
public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        public static final String[] CAMERA = {"android.permission.CAMERA"};
    }
}
