package com.selnera.uninos.graph;

/**
 * A count over one network: nodes, cells, distinct providers and receivers, and the last
 * tick's transfer.
 */
public record NetCensus(int nodes, int cells, int providers, int receivers, long tracker) {
}
