// Stand-in for the Hefe preset GPU filter (preset.HefeFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class HefeFilter extends ImageFilter {
    public HefeFilter(Context context) {
    }
}
