// Stand-in for the GPU filter base (imagefilter.BaseFilter): a GPUImageFilter that draws nothing here.
package imagefilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class BaseFilter extends GPUImageFilter {
}
