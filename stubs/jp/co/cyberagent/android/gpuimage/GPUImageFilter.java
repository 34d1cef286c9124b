// Stand-in for GPUImage's filter base (jp.co.cyberagent.android.gpuimage.GPUImageFilter): no GPU, draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
