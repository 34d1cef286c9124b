// Stand-in for a GPU contrast filter (filter.ContrastFilter): holds its contrast, draws nothing.
package filter;

public class ContrastFilter extends ImageFilter {
    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
