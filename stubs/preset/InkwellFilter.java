// Stand-in for the Inkwell preset GPU filter (preset.InkwellFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class InkwellFilter extends ImageFilter {
    public InkwellFilter(Context context) {
    }
}
