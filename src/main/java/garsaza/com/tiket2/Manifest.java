/*
 * Holds the package's custom cloud-to-device messaging permission name as a constant.
 */
package garsaza.com.tiket2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "garsaza.com.tiket2.permission.C2D_MESSAGE";
    }
}
