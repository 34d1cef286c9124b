// Stand-in for the GPU filter library's filter.ImageFilter: a BaseFilter that draws nothing here.
package filter;

import imagefilter.BaseFilter;

public class ImageFilter extends BaseFilter {
}
