package com.selnera.api.energymk2;

/**
 * Implement on energy receivers
 */
public interface IEnergyReceiverMK2 extends IEnergyHandlerMK2 {

    /**
     * By default a receiver can take its whole max power in one step.
     */
    @Override public default long getReceiverSpeed() { return getMaxPower(); }

    /**
     * Takes up to {@code power} into the buffer, up to its free room, and returns what was not taken.
     * A simulated transfer leaves the buffer as it is.
     */
    public default long transferPower(long power, boolean simulate) {
        long taken = Math.max(0L, Math.min(power, getMaxPower() - getPower()));
        if (!simulate) setPower(getPower() + taken);
        return power - taken;
    }

    /** What the network hands over goes through the receiver's own transfer. */
    @Override public default long transferPower(long power) { return transferPower(power, false); }

    /** Whether a neighbouring source may push into this receiver directly, past the network. */
    public default boolean allowDirectProvision() { return true; }
}
