// Stand-in for the Earlybird preset GPU filter (preset.EarlybirdFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class EarlybirdFilter extends ImageFilter {
    public EarlybirdFilter(Context context) {
    }
}
