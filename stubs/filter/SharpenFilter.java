// Stand-in for a GPU sharpen filter (filter.SharpenFilter): holds its sharpness, draws nothing.
package filter;

public class SharpenFilter extends ImageFilter {
    private float sharpness = 0f;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getSharpness() {
        return sharpness;
    }
}
