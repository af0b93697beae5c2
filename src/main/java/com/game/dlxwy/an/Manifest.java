/*
 * Defines string constants for permission names: one scoped to this app's package and two from the
 * Android platform.
 */
package com.game.dlxwy.an;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.game.dlxwy.an.permission.C2D_MESSAGE";
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String READ_LOGS = "android.permission.READ_LOGS";
    }
}
