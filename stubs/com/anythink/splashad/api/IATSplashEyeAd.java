// Stand-in for the TopOn/AnyThink ad SDK: the small splash left on screen after a dismiss; this
// stand-in never makes one.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
