package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.BlastEffect;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.AmatFlashLayout;
import com.selnera.sound.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;

/** The look of an antimatter blast: a bright flash scaled to the blast and the muke bang. */
public class ExplosionEffectAmat implements BlastEffect {

	@Override
	public void emit(ComposableExplosion blast, ServerLevel level, double x, double y, double z, float size) {
		level.playSound(null, x, y, z, ModSounds.MUKE_EXPLOSION.get(), SoundSource.BLOCKS, 15.0F, 1.0F);
		PacketWire.sendToAllAround(AmatFlashLayout.encode(x, y, z, size), new TargetPoint(level, x, y, z, 200));
	}
}
