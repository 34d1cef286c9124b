// Stand-in for the Sutro preset GPU filter (preset.SutroFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class SutroFilter extends ImageFilter {
    public SutroFilter(Context context) {
    }
}
