package com.selnera.api.energymk2;

/**
 * Implement on energy receivers
 */
public interface IEnergyReceiverMK2 extends IEnergyHandlerMK2 {

    /**
     * By default a receiver can take its whole max power in one step.
     */
    @Override public default long getReceiverSpeed() { return getMaxPower(); }
}
