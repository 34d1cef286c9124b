// Stand-in for the LordKelvin preset GPU filter (preset.LordKelvinFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class LordKelvinFilter extends ImageFilter {
    public LordKelvinFilter(Context context) {
    }
}
