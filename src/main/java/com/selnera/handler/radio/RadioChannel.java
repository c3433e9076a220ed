package com.selnera.handler.radio;

import org.jspecify.annotations.Nullable;

/**
 * One named frequency in one level: the last value it carried and when it carried it, and,
 * separately, a transmission queued for the next broadcast.
 */
public final class RadioChannel {
    /**
     * Game time of the last publish, zero until the first one; meaningful only once signal is
     * non-null.
     */
    private long stamp;
    private @Nullable RadioSignal signal;
    private @Nullable String text;

    /** Pending transmission, {@code null} when none is queued. */
    @Nullable
    RadioSignal queued;

    RadioChannel() {
    }

    /** The game time at which the current signal was broadcast. */
    public long stamp() {
        return stamp;
    }

    /** The value on this channel, {@code null} before the first broadcast. */
    public RadioSignal signal() {
        return signal;
    }

    /**
     * {@link RadioSignal#text()} of the current signal. Formatted on the first read after a broadcast
     * and cached until the next one, so every display tuned to the channel shares one string.
     *
     * <p>The caller must have seen {@link #signal()} as non-{@code null}.
     */
    public String text() {
        String rendered = text;
        if (rendered == null) {
            // Both the local and the field take the string so the cache is filled once per
            // publish.
            text = rendered = signal.text();
        }
        return rendered;
    }

    boolean readable() {
        return signal != null;
    }

    void publish(long stamp, RadioSignal signal) {
        this.stamp = stamp;
        this.signal = signal;
        // Drops the cached rendering so the next text() call formats the new signal instead of
        // returning the old one.
        this.text = null;
    }
}
