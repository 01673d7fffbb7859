// Stand-in for GPUImage's blend filter of the bokeh panel: keeps the lighter of overlay and picture.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class e extends c {

    public e() {
        mode = PorterDuff.Mode.LIGHTEN;
    }
}
