// Stand-in for GPUImage's screen blend filter, used by the effects list.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PorterDuff;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageScreenBlendFilter() {
        super(PorterDuff.Mode.SCREEN);
    }
}
