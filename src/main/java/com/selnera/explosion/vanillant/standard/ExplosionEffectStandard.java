/*
 * Plays the explosion sound on the server and sends clients within 250 blocks a packet carrying
 * the position, the size and the explosion's block snapshot, from which they draw the flash and
 * dust.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.BlastEffect;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ExplosionStandardLayout;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** The vanilla look of a blast: the explosion sound, and the flash and block dust on clients nearby. */
public class ExplosionEffectStandard implements BlastEffect {

	@Override
	public void emit(ComposableExplosion blast, ServerLevel level, double x, double y, double z, float size) {
		// The two random floats give a pitch of 0.7 times a factor between 0.8 and 1.2, so between
		// 0.56 and 0.84.
		level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F,
				(1.0F + (level.getRandom().nextFloat() - level.getRandom().nextFloat()) * 0.2F) * 0.7F);
		PacketWire.sendToAllAround(ExplosionStandardLayout.encode((float) x, (float) y, (float) z, size, blast.getBlockSnapshot()),
				new TargetPoint(level, x, y, z, 250));
	}
}
