// Stand-in for a GPU sepia filter (filter.SepiaFilter): holds its intensity, draws nothing.
package filter;

public class SepiaFilter extends ImageFilter {
    private float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
