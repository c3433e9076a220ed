package com.selnera.blockentity.machine.rbmk;

/**
 * A reactor component that can absorb neutron flux.
 */
public interface FluxAbsorber {
    void absorbFlux(double flux, double extractionFactor);
}
