package com.selnera.blockentity;

/**
 Blocks whose sound can be muffled.
 */
public interface Mufflable {

    int MUFFLE_UNIT = 62;

    /** Flag bit (bit 62) marking a muffled event. */
    long MUFFLE_MASK = 4611686018427387904L;

    boolean isMuffled();

    void setMuffled();
}
