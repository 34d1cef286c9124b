// Stand-in for the Walden preset GPU filter (preset.WaldenFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class WaldenFilter extends ImageFilter {
    public WaldenFilter(Context context) {
    }
}
