// Stand-in for the Hudson preset GPU filter (preset.HudsonFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class HudsonFilter extends ImageFilter {
    public HudsonFilter(Context context) {
    }
}
