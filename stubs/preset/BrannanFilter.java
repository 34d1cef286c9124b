// Stand-in for the Brannan preset GPU filter (preset.BrannanFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class BrannanFilter extends ImageFilter {
    public BrannanFilter(Context context) {
    }
}
