/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package xyz.taltavik.serverad;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "xyz.taltavik.serverad.permission.C2D_MESSAGE";

    }
}
