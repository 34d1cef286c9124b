// Stand-in for the Sierra preset GPU filter (preset.SierraFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class SierraFilter extends ImageFilter {
    public SierraFilter(Context context) {
    }
}
