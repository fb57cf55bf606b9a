/*
 * Holds one public compile-time int constant, LAYOUT_ID.
 */
package app.res;

public final class ResourceIds{
    public static final int
            LAYOUT_ID = 2130969550;
}
