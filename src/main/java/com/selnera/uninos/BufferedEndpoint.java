package com.selnera.uninos;

/// An endpoint that can mark itself as a buffer or as a pass-through.
///
/// Both default to `false`.
public interface BufferedEndpoint {
    /**
     * True only for a buffering endpoint.
     */
    default boolean bufferedEndpoint() { return false; }

    /// True only for a pass-through endpoint.
    default boolean passThrough() { return false; }
}
