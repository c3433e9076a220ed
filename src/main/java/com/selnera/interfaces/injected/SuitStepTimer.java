/*
 * A float holding the last suit step value seen.
 */
package com.selnera.interfaces.injected;

public interface SuitStepTimer {
    float hbm$suitStepSeen();
    void hbm$setSuitStepSeen(float value);
}
