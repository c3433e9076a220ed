/*
 * Client-side fire and dust levels, which are written together.
 */
package com.selnera.interfaces.injected;

public interface ClientImpactStateAccess {
    float hbm$impactFire();
    float hbm$impactDust();
    void hbm$setImpactState(float fire, float dust);
}
