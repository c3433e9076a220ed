package com.selnera.blockentity.door;

import com.selnera.registration.RegistryHandle;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;

/**
 * Tick-accurate sound cues over a transition.
 * <p>
 * The scrape is a one-shot fired at a fixed tick, one for opening and one for closing. Thuds are one-shots fired every
 * {@code thudStep} ticks from {@code thudFirst} to {@code thudLast}, in either direction.
 */
public record DoorSoundTimeline(
        Supplier<RegistryHandle<SoundEvent>> scrape, int openingScrape, int closingScrape,
        Supplier<RegistryHandle<SoundEvent>> thud, int thudFirst, int thudLast, int thudStep) {

    public DoorSoundTimeline(
            Supplier<RegistryHandle<SoundEvent>> scrape, int openingScrape, int closingScrape,
            Supplier<RegistryHandle<SoundEvent>> thud, int thudFirst, int thudLast, int thudStep) {
        // A zero step would divide by zero in the modulo below, and a reversed range would never
        // match; both are rejected here so that at() can trust them.
        if (thudStep <= 0 || thudFirst > thudLast) {
            throw new IllegalArgumentException("door thuds " + thudFirst + ".." + thudLast + " every " + thudStep);
        }
        this.scrape = scrape;
        this.openingScrape = openingScrape;
        this.closingScrape = closingScrape;
        this.thud = thud;
        this.thudFirst = thudFirst;
        this.thudLast = thudLast;
        this.thudStep = thudStep;
    }

    /** The cue, if any, raised at tick {@code tick} of a transition in the given direction. */
    public @Nullable RegistryHandle<SoundEvent> at(boolean opening, int tick) {
        // The scrape is checked first, so on a tick that is both the scrape tick and a thud tick
        // only the scrape sounds.
        if (tick == (opening ? openingScrape : closingScrape)) {
            return scrape.get();
        }
        // With first 4, last 16 and step 6, thuds fall on ticks 4, 10 and 16; tick 13 gives null.
        if (tick < thudFirst || tick > thudLast || (tick - thudFirst) % thudStep != 0) {
            return null;
        }
        return thud.get();
    }

    /** Rejects a cue that lies outside a transition of the given length. */
    void checkWithin(int ticks) {
        // Ticks from 0 to the length are accepted inclusive, so a cue may fire on the last tick of
        // the transition.
        for (int cue : new int[] {openingScrape, closingScrape, thudFirst, thudLast}) {
            if (cue < 0 || cue > ticks) {
                throw new IllegalArgumentException("door cue at " + cue + " lies outside its 0.." + ticks + " ticks");
            }
        }
    }
}
