/*
 * Holds the package's C2D_MESSAGE permission name as a constant that code can reference.
 */
package com.video.yourtubehd;

public final class Manifest {

    public Manifest() {
    }

    public static final class permission {

        public static final String C2D_MESSAGE = "com.video.yourtubehd.permission.C2D_MESSAGE";
    }
}
