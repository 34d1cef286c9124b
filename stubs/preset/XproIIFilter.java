// Stand-in for the XproII preset GPU filter (preset.XproIIFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class XproIIFilter extends ImageFilter {
    public XproIIFilter(Context context) {
    }
}
