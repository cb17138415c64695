/*
 * Declares one constant holding a permission name string.
 */
package com.obdarel.chennaitrain;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.example.chennaitrain.permission.C2D_MESSAGE";
    }
}
