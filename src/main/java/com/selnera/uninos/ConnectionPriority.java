package com.selnera.uninos;

/**
 * Used to define priorities on connections.
 */
public enum ConnectionPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST;
    
    public static final ConnectionPriority[] VALUES = values();

    /** Clamps a priority to the three storage buckets LOW, NORMAL and HIGH. */
    public static ConnectionPriority getStoragePriority(ConnectionPriority priority) {
        // Maps the five levels onto three: LOWEST becomes LOW, HIGHEST becomes HIGH, and LOW,
        // NORMAL and HIGH stay as they are.
        return switch (priority) {
            case LOWEST -> LOW;
            case HIGHEST -> HIGH;
            default -> priority;
        };
    }

    /** Cycles LOW -> NORMAL -> HIGH -> LOW; any other value goes to LOW. */
    public ConnectionPriority getNextStoragePriority() {
        // LOWEST and HIGHEST both go to LOW, because only LOW and NORMAL have a successor in the
        // cycle.
        return this == LOW ? NORMAL : this == NORMAL ? HIGH : LOW;
    }
}
