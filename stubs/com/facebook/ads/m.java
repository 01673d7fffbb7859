// Stand-in for Facebook Audience Network's native ad view attributes: three colours, kept for
// nothing, since no ad is rendered here.
package com.facebook.ads;

public class m {

    public m a(int color) {
        return this;
    }

    public m b(int color) {
        return this;
    }

    public m c(int color) {
        return this;
    }
}
