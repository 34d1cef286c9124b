// Stand-in for the Nashville preset GPU filter (preset.NashvilleFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class NashvilleFilter extends ImageFilter {
    public NashvilleFilter(Context context) {
    }
}
