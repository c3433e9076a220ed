package com.selnera.api.energymk2;

/**
 * Implement on energy providers
 */
public interface IEnergyProviderMK2 extends IEnergyHandlerMK2 {

    /**
     * By default a provider can give out its whole max power in one step.
     */
    @Override public default long getProviderSpeed() { return getMaxPower(); }

    /** Takes {@code power} out of the buffer after the network handed it on. */
    public default void usePower(long power) { setPower(getPower() - power); }
}
