package com.selnera.blockentity.door;

import com.selnera.registration.RegistryHandle;

import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;

/**
 * A door's sound set: a start cue, a loop, and an end cue for each direction, plus an optional second loop.
 * <p>
 * Every slot may be absent.
 */
public record DoorSounds(
        @Nullable RegistryHandle<SoundEvent> openStart, @Nullable RegistryHandle<SoundEvent> openLoop,
        @Nullable RegistryHandle<SoundEvent> openEnd,
        @Nullable RegistryHandle<SoundEvent> closeStart, @Nullable RegistryHandle<SoundEvent> closeLoop,
        @Nullable RegistryHandle<SoundEvent> closeEnd,
        @Nullable RegistryHandle<SoundEvent> secondLoop) {

    /** A door that moves in silence. */
    public static final DoorSounds NONE = new DoorSounds(null, null, null, null, null, null, null);

    /** One set for both directions, without a second loop. */
    public static DoorSounds of(
            @Nullable RegistryHandle<SoundEvent> start, @Nullable RegistryHandle<SoundEvent> loop,
            @Nullable RegistryHandle<SoundEvent> end) {
        // The same three cues fill both directions, so an opening and a closing sound alike until
        // a with-method replaces a closing slot.
        return new DoorSounds(start, loop, end, start, loop, end, null);
    }

    /** The same set with its closing start cue named. */
    public DoorSounds withCloseStart(@Nullable RegistryHandle<SoundEvent> sound) {
        // Records are immutable, so each with-method returns a copy with one slot changed and
        // every other slot carried over, the second loop included.
        return new DoorSounds(openStart, openLoop, openEnd, sound, closeLoop, closeEnd, secondLoop);
    }

    /** The same set with its closing loop named. */
    public DoorSounds withCloseLoop(@Nullable RegistryHandle<SoundEvent> sound) {
        return new DoorSounds(openStart, openLoop, openEnd, closeStart, sound, closeEnd, secondLoop);
    }

    /** The same set with its closing end cue named. */
    public DoorSounds withCloseEnd(@Nullable RegistryHandle<SoundEvent> sound) {
        return new DoorSounds(openStart, openLoop, openEnd, closeStart, closeLoop, sound, secondLoop);
    }

    /** The same set with its second loop named. */
    public DoorSounds withSecondLoop(@Nullable RegistryHandle<SoundEvent> sound) {
        // The second loop belongs to neither direction and therefore counts for opening and
        // closing alike.
        return new DoorSounds(openStart, openLoop, openEnd, closeStart, closeLoop, closeEnd, sound);
    }

    /** The cue for the given direction's start. */
    public @Nullable RegistryHandle<SoundEvent> start(boolean opening) {
        return opening ? openStart : closeStart;
    }

    /** The cue for the given direction's loop. */
    public @Nullable RegistryHandle<SoundEvent> loop(boolean opening) {
        return opening ? openLoop : closeLoop;
    }

    /** The cue for the given direction's end. */
    public @Nullable RegistryHandle<SoundEvent> end(boolean opening) {
        return opening ? openEnd : closeEnd;
    }

    /** Whether the given direction has a loop, or the set has a second loop. */
    public boolean loops(boolean opening) {
        // This is true even when the direction's own loop is null, as long as a second loop is
        // set, so callers must not assume loop(opening) is non-null here.
        return loop(opening) != null || secondLoop != null;
    }
}
