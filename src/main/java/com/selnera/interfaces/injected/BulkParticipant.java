/*
 * Gives a bulk-dispatch kind code, and the default throws unless it is overridden.
 */
package com.selnera.interfaces.injected;

public interface BulkParticipant {
    default int hbm$bulkKind() {
        throw new IllegalStateException("Bulk dispatch cache is missing");
    }
}
