// Stand-in for a GPU saturation filter (filter.SaturationFilter): holds its saturation, draws nothing.
package filter;

public class SaturationFilter extends ImageFilter {
    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturation() {
        return saturation;
    }
}
