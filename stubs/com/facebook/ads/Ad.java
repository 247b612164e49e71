// Stand-in for Facebook Audience Network's ad type, as passed to its listeners.
package com.facebook.ads;

public interface Ad {
}
