// Stand-in for GPUImage's lighten blend filter, used by the bokeh panel: keeps the lighter of
// overlay and picture.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PorterDuff;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLightenBlendFilter() {
        super(PorterDuff.Mode.LIGHTEN);
    }
}
