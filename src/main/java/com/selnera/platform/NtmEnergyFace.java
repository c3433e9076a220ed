package com.selnera.platform;

/** Marks an energy storage face the mod exposes on its own blocks, as opposed to a foreign one. */
public interface NtmEnergyFace {
}
