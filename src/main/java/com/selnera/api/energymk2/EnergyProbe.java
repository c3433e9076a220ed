/*
 * Callback taking an FE amount, feRefund and an ioMode of RECEIVE or SEND.
 */
package com.selnera.api.energymk2;

@FunctionalInterface
public interface EnergyProbe {

    int RECEIVE = 1;
    int SEND = 2;

    void energyProbe(long fe, long feRefund, int ioMode);
}
