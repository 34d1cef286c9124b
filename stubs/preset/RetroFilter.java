// Stand-in for the Retro preset GPU filter (preset.RetroFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class RetroFilter extends ImageFilter {
    public RetroFilter(Context context) {
    }
}
