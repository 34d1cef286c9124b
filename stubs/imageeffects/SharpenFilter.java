// Stand-in for a GPU sharpen effect (imageeffects.SharpenFilter): holds its sharpness, draws nothing.
package imageeffects;

import imagefilter.BaseFilter;

public class SharpenFilter extends BaseFilter {
    private float sharpness;

    public SharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getSharpness() {
        return sharpness;
    }
}
