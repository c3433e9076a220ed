package com.selnera.particle.helper;

import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ExplosionSmallLayout;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** The small explosion effect: smoke clouds, some block debris and a bang heard with delay. */
public final class ExplosionSmallCreator {

	/** Debris pieces thrown by every small explosion. */
	public static final int DEBRIS = 15;
	/** Players this far away still get the effect. */
	public static final double RANGE = 200.0;

	private ExplosionSmallCreator() {}

	/** Sends the effect to the players around; does nothing on a client level. */
	public static void composeEffect(Level level, double x, double y, double z, int cloudCount, float cloudScale, float cloudSpeedMult) {
		if (!(level instanceof ServerLevel server)) return;
		PacketWire.sendToAllAround(ExplosionSmallLayout.encode(x, y, z, cloudCount, cloudScale, cloudSpeedMult, DEBRIS),
				new TargetPoint(server, x, y, z, RANGE));
	}

	/** A blast sound standing at a fixed place, played by the client once its delay ran out. */
	public static class PositionalSound extends AbstractSoundInstance {

		public PositionalSound(SoundEvent sound, double x, double y, double z) {
			super(sound, SoundSource.BLOCKS, RandomSource.create());
			this.x = x;
			this.y = y;
			this.z = z;
			this.volume = 1000.0F;
		}
	}
}
