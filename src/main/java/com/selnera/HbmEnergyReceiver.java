/*
 * Single-method contract for accepting energy up to a given limit.
 */
package com.selnera;

public interface HbmEnergyReceiver {
    long receiveEnergy(long receiveLimit);
}
