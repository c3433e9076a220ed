/*
 * Passes a sound at a living entity's position through the platform hook, which may change or
 * cancel it. It then raises an entity-action game event and sends an encoded sound packet to the
 * players within the sound's range.
 */
package com.selnera.sound;

import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.GunSoundLayout;
import com.selnera.platform.Platform;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/** Plays a sound at a living entity's position and sends it to everyone in range of it. */
public final class GunSoundEvents {
	private GunSoundEvents() {
	}

	public static void play(LivingEntity source, SoundEvent sound, float volume, float pitch, boolean legacy) {
		ServerLevel level = (ServerLevel) source.level();
		double x = source.getX();
		double y = source.getY();
		double z = source.getZ();
		EntitySounds.Emission emission = Platform.soundAtPosition(level, x, y, z, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), SoundSource.PLAYERS, volume, pitch);
		// A null emission means the sound was cancelled. After this check only the emission's
		// sound, volume and pitch are used.
		if (emission == null) {
			return;
		}

		WorldSounds.entityNoise(source, x, y, z, emission.volume());
		// Coordinates are sent as ints in eighths of a block, truncated toward zero; for example,
		// x = 10.3 becomes 82. The reach uses the adjusted volume.
		PacketWire.sendToAllAround(GunSoundLayout.encode(
				legacy,
				source.getId(),
				emission.sound(),
				emission.source(),
				(int) (x * 8.0D),
				(int) (y * 8.0D),
				(int) (z * 8.0D),
				emission.volume(),
				emission.pitch(),
				level.soundSeedGenerator.nextLong()
		), new TargetPoint(level, x, y, z, emission.sound().value().getRange(emission.volume())));
	}
}
