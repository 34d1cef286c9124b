/*
 * Holds one integer constant, assigned once when the class initializes.
 */
package app.ids;

// Android resource identifier
public final class ResourceIdSingles {
    public static final int id;

    static {
        id = 2131427485;
    }
}
