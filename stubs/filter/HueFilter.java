// Stand-in for a GPU hue filter (filter.HueFilter): holds its hue, draws nothing.
package filter;

public class HueFilter extends ImageFilter {
    private float hue = 0f;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
