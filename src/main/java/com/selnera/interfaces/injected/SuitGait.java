/*
 * Stores ground contact and fall distance, which are set together in one call.
 */
package com.selnera.interfaces.injected;

public interface SuitGait {
    boolean hbm$gaitOnGround();
    double hbm$gaitFallDistance();
    void hbm$setGait(boolean onGround, double fallDistance);
}
