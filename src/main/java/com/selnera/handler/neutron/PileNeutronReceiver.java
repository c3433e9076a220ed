package com.selnera.handler.neutron;

/**
 * Implemented by block entities that absorb neutrons from rays.
 */
public interface PileNeutronReceiver {

    /**
     * Receives the number of neutrons a ray delivers to this block entity.
     */
    void absorbNeutrons(int neutrons);
}
