// Stand-in for Facebook Audience Network's Ad: the ad handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
