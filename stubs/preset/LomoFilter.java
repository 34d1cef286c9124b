// Stand-in for the Lomo preset GPU filter (preset.LomoFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class LomoFilter extends ImageFilter {
    public LomoFilter(Context context) {
    }
}
