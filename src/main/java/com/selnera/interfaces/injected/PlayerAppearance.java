package com.selnera.interfaces.injected;

/**
 * Flags are OR-ed into one byte, so each must stay a distinct power of two.
 */
public interface PlayerAppearance {
    /** Bit flags combined in the appearance byte. */
    byte MANLY = 1;
    byte STEALTH = 2;
    byte ARMOR_FLIGHT = 4;

    byte hbm$appearance();
    void hbm$setAppearance(byte value);
}
