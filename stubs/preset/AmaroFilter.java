// Stand-in for the Amaro preset GPU filter (preset.AmaroFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class AmaroFilter extends ImageFilter {
    public AmaroFilter(Context context) {
    }
}
