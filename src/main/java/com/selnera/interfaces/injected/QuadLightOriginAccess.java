/*
 * The light origin for each quad, stored as an int position.
 */
package com.selnera.interfaces.injected;

public interface QuadLightOriginAccess {
    int hbm$lightOrigin();
    void hbm$setLightOrigin(int pos);
}
