// Stand-in for the Valencia preset GPU filter (preset.ValenciaFilter): draws nothing.
package preset;

import android.content.Context;

import filter.ImageFilter;

public class ValenciaFilter extends ImageFilter {
    public ValenciaFilter(Context context) {
    }
}
