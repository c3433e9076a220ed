package com.selnera.sound;

import com.selnera.platform.Platform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Plays a sound for an entity and reports it as an entity-action game event.
    <p>Sounds from server players go through {@link Platform#soundAtPosition}, which may change or cancel them. */
public final class EntitySounds {
	/** The sound as it is finally played. {@code null} from {@link Platform#soundAtPosition} means it was cancelled. */
	public record Emission(Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
	}

	private EntitySounds() {
	}

	/** Plays at the block centre. */
	public static void play(Entity emitter, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		play(emitter, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
	}

	public static void play(Entity emitter, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		play(emitter, x, y, z, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch);
	}

	public static void play(Entity emitter, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		if (emitter instanceof ServerPlayer player) {
			ServerLevel level = player.level();
			// Only player sounds pass through this hook; for other entities the sound plays
			// unchanged.
			Emission emission = Platform.soundAtPosition(level, x, y, z, sound, source, volume, pitch);
			if (emission == null) {
				return;
			}

			// One seed is shared by both packets, so every hearer gets the same variant of the
			// sound.
			long seed = level.soundSeedGenerator.nextLong();
			// A spectator's own sound reaches only them, and they raise no game event.
			if (!player.isSpectator()) {
				WorldSounds.entityNoise(emitter, x, y, z, emission.volume());
				// every hearer but the player, who gets their own packet below
				level.getServer().getPlayerList().broadcast(player, x, y, z,
						emission.sound().value().getRange(emission.volume()), level.dimension(),
						new ClientboundSoundPacket(emission.sound(), emission.source(), x, y, z, emission.volume(), emission.pitch(), seed));
			}
			// Sent directly, attached to the player entity, because broadcast skips the player
			// given as the exception.
			player.connection.send(new ClientboundSoundEntityPacket(emission.sound(), emission.source(), player,
					emission.volume(), emission.pitch(), seed));
			return;
		}

		// The null exception means every nearby player, including the emitter, hears it.
		emitter.level().playSound(null, x, y, z, sound, source, volume, pitch);
		WorldSounds.entityNoise(emitter, x, y, z, volume);
	}
}
