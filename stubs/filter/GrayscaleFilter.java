// Stand-in for a GPU grayscale filter (filter.GrayscaleFilter): no value, draws nothing.
package filter;

public class GrayscaleFilter extends ImageFilter {
}
