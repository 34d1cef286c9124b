/*
 * Turns one seek-bar percentage into a setting on the single wrapped filter. adjust checks the
 * filter's concrete type in a fixed order, maps the percentage linearly onto that type's span and
 * calls the matching setter.
 */
package util;

import filter.BrightnessFilter;
import filter.ContrastFilter;
import filter.HueFilter;
import filter.MonochromeFilter;
import filter.SaturationFilter;
import filter.SepiaFilter;
import filter.SharpenFilter;
import imagefilter.BaseFilter;

/**
 * Maps a seek bar's 0..100 onto the filter's own range, e.g. brightness -1..1, so 75 gives 0.5.
 * Filters without a value are left alone.
 */
public class FilterAdjuster {
    private final BaseFilter filter;

    public FilterAdjuster(BaseFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        // The first matching instanceof wins. For example, contrast at 25 gives 0 + 2 * 25 / 100 =
        // 0.5, and hue at 50 gives 180.
        if (filter instanceof BrightnessFilter f) f.setBrightness(range(percentage, -1f, 1f));
        else if (filter instanceof ContrastFilter f) f.setContrast(range(percentage, 0f, 2f));
        else if (filter instanceof SaturationFilter f) f.setSaturation(range(percentage, 0f, 2f));
        else if (filter instanceof HueFilter f) f.setHue(range(percentage, 0f, 360f));
        else if (filter instanceof SepiaFilter f) f.setIntensity(range(percentage, 0f, 2f));
        else if (filter instanceof SharpenFilter f) f.setSharpness(range(percentage, -4f, 4f));
        else if (filter instanceof MonochromeFilter f) f.setIntensity(range(percentage, 0f, 1f));
    }

    private static float range(int percentage, float start, float end) {
        // There is no clamping, so 150 would set brightness to 2, outside its span; callers must
        // keep the input within 0..100.
        return start + (end - start) * percentage / 100f;
    }
}
