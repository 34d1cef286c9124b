// Stand-in for a GPU monochrome filter (filter.MonochromeFilter): holds its intensity, draws nothing.
package filter;

public class MonochromeFilter extends ImageFilter {
    private float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
