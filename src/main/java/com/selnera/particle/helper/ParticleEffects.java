package com.selnera.particle.helper;

import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.BlackPowderLayout;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Server-side senders of gun effects. */
public final class ParticleEffects {

	private ParticleEffects() {}

	/** The smoke cloud and sparks of a black powder shot fired along {@code (hx, hy, hz)}. */
	public static void blackPowder(Level level, double x, double y, double z, double hx, double hy, double hz,
			int cloudCount, float cloudScale, float cloudSpeedMult, int sparkCount, float sparkSpeedMult) {
		if (!(level instanceof ServerLevel server)) return;
		PacketWire.sendToAllAround(BlackPowderLayout.encode(x, y, z, hx, hy, hz, cloudCount, cloudScale, cloudSpeedMult, sparkCount, sparkSpeedMult),
				new TargetPoint(server, x, y, z, 100.0));
	}
}
