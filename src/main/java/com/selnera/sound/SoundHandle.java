package com.selnera.sound;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/** A playing, controllable sound, as returned by {@link AudioSystem}. Every control has a default no-op body, so a
    handle without sound output satisfies the interface. */
public interface SoundHandle {
	/**
	 * Keep-alive in ticks after which the sound stops unless refreshed.
	 */
	default void setTimeout(int ticks) {}
	/** Reset the keep-alive timer / signal the sound is still wanted. */
	default void refresh() {}
	/** Move the sound to a new position. */
	default void moveTo(float x, float y, float z) {}
	/** Make the sound follow an entity. */
	default void follow(Entity entity) {}
	default void setVolume(float volume) {}
	default void setRange(float range) {}
	default void setPitch(float pitch) {}
	/**
	 * Zero by default, not the normal pitch of 1.
	 */
	default float getPitch() { return 0.0F; }
	default void setLooping(boolean looping) {}
	default boolean isLooping() { return false; }
	/** Start the sound. */
	default void start() {}
	/** Start the sound for the given position; by default the same as {@link #start()}. */
	default void start(BlockPos emitter) { start(); }
	/** Stop the sound. */
	default void stop() {}
	/** Whether the sound is playing. False by default. */
	default boolean isPlaying() { return false; }
}
