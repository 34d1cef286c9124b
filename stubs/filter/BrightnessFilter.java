// Stand-in for a GPU brightness filter (filter.BrightnessFilter): holds its brightness, draws nothing.
package filter;

public class BrightnessFilter extends ImageFilter {
    private float brightness = 0f;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
