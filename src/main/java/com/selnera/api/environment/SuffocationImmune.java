package com.selnera.api.environment;

/**
 * Marker interface for things that are immune to suffocation.
 */
public interface SuffocationImmune {

}
