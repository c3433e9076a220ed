package com.selnera.entity.missile;

/**
 * Implemented by missile entities so their pitch can be read per partial tick.
 */
public interface IMissilePitch {

    /**
     * Returns the missile's pitch at the given partial tick.
     */
    float getMissilePitch(float partialTick);
}
