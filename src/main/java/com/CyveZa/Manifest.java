/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.CyveZa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.CyveZa.permission.C2D_MESSAGE";
    }
}
