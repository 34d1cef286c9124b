// Stand-in for the Toaster preset GPU filter (preset.ToasterFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class ToasterFilter extends ImageFilter {
    public ToasterFilter(Context context) {
    }
}
