/*
 * A model's light cache, with a single call that resets it.
 */
package com.selnera.interfaces.injected;

public interface ModelLightCache {
    void hbm$resetLightCache();
}
