/*
 * Exposes two integer constants, both set in one static initializer block.
 */
package app.ids;

// Android resource identifiers
public final class ResourceIdTable {
    public static final int firstId;
    public static final int secondId;

    static {
        firstId = 2131230983;
        secondId = 2131231338;
    }
}
