// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.anim.BusAnimation, which no registry serves. Only what the mod calls.
package dev.golem.core.render.anim;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** A clip: one {@link BusAnimationSequence} per named part ("bus"). */
public class BusAnimation {
    private final Map<String, BusAnimationSequence> buses = new LinkedHashMap<>();
    /** Played length over authored length; 0.5 plays twice as fast. */
    private double timeMult = 1;

    public BusAnimation addBus(String name, BusAnimationSequence sequence) {
        buses.put(name, sequence);
        return this;
    }

    public @Nullable BusAnimationSequence getBus(String name) {
        return buses.get(name);
    }

    public BusAnimation setTimeMult(double timeMult) {
        this.timeMult = timeMult;
        return this;
    }

    /** The bus's transformation at {@code millis} of play, or null without such a bus. */
    public double @Nullable [] getTimedTransformation(String bus, int millis) {
        BusAnimationSequence sequence = buses.get(bus);
        return sequence == null ? null : sequence.getTransformation((int) (millis / timeMult));
    }

    /** The longest bus as played, in milliseconds. */
    public int getDuration() {
        int duration = 0;
        for (BusAnimationSequence sequence : buses.values()) duration = Math.max(duration, sequence.getDuration());
        return (int) (duration * timeMult);
    }
}
