// Stand-in for Facebook Audience Network's banner size.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
