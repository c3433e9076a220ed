package com.selnera.api.energymk2;

/**
 * Implement on conductors
 */
public interface IEnergyConductorMK2 extends IEnergyConnectorMK2 {
}
