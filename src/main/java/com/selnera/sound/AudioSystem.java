package com.selnera.sound;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Plays the sounds that belong to the client. The client installs its factory at start; without
 * one (on a dedicated server) there are no loops and one-shot sounds are not played.
 */
public final class AudioSystem {
	private AudioSystem() {
	}

	/** Makes the client's sounds. */
	public interface Factory {
		/** A stopped loop at the position; it plays once started and stops {@code keepAlive} ticks after its last refresh. */
		@Nullable AudioWrapper loop(SoundEvent sound, SoundSource category, float x, float y, float z, float volume,
				float range, float pitch, int keepAlive);
	}

	private static volatile @Nullable Factory factory;

	public static void installClientFactory(Factory clientFactory) {
		factory = clientFactory;
	}

	/** A new loop, not yet started; null without a client. */
	public static @Nullable AudioWrapper getLoopedSound(SoundEvent sound, SoundSource category, float x, float y, float z,
			float volume, float range, float pitch, int keepAlive) {
		Factory current = factory;
		return current == null ? null : current.loop(sound, category, x, y, z, volume, range, pitch, keepAlive);
	}

	/** A single sound of a machine at a position, heard only by the local player. */
	public static void playMachineSound(Level level, BlockPos pos, double x, double y, double z, SoundEvent sound,
			SoundSource category, float volume, float pitch) {
		if (level.isClientSide()) level.playLocalSound(x, y, z, sound, category, volume, pitch, false);
	}
}
