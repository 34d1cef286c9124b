// Stand-in for the Rise preset GPU filter (preset.RiseFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class RiseFilter extends ImageFilter {
    public RiseFilter(Context context) {
    }
}
