package com.selnera.blockentity.machine.fusion;

/**
 * Anything that can accept plasma.
 */
public interface PlasmaReceiver {

    /** Whether this currently consumes plasma. */
    boolean isPlasmaConsumer();

    /**
     * Receives a plasma packet.
     *
     * @param temperature plasma temperature
     * @param energy      plasma energy
     * @param dx          x component of the flight direction
     * @param dy          y component of the flight direction
     * @param dz          z component of the flight direction
     */
    void receivePlasma(long temperature, double energy, float dx, float dy, float dz);
}
