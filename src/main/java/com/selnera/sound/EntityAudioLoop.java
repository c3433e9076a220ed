package com.selnera.sound;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** A looped sound attached to an entity and moved along with it. */
public final class EntityAudioLoop {
	/**
	 * Keep-alive in ticks given to the sound; it must be refreshed within this time or it stops.
	 */
	private static final int KEEP_ALIVE = 20;

	private final Entity owner;
	private final Supplier<SoundEvent> sound;
	private final SoundSource category;
	private final float volume;
	private final float range;

	private @Nullable SoundHandle audio;

	public EntityAudioLoop(Entity owner, Supplier<SoundEvent> sound, SoundSource category, float volume, float range) {
		this.owner = owner;
		this.sound = sound;
		this.category = category;
		this.volume = volume;
		this.range = range;
	}

	/** Call every client tick with whether the thing is currently making noise. */
	public void tick(boolean wanted) {
		if (!wanted) {
			stop();
			return;
		}

		float x = (float) owner.getX();
		float y = (float) owner.getY();
		float z = (float) owner.getZ();

		// Also restarts a sound that has ended on its own, such as one that timed out.
		if (audio == null || !audio.isPlaying()) {
			audio = AudioSystem.getLoopedSound(sound.get(), category, x, y, z, volume, range, 1.0F, KEEP_ALIVE);
			if (audio == null) {
				// The handle stays null, so the next tick tries again.
				return; // no sound available
			}
			audio.start();
		}

		// Refreshed every tick so the keep-alive timeout never runs out while the sound is wanted.
		audio.refresh();
		audio.moveTo(x, y, z);
	}

	public void stop() {
		if (audio != null) {
			audio.stop();
		}
		// Cleared so the next tick that wants sound starts a new one.
		audio = null;
	}
}
