/*
 * Sends each player in the map built by the entity stage a packet holding the impulse that stage
 * gave it, so the client applies the knockback itself.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.interfaces.IPlayerProcessor;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ExplosionKnockbackLayout;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Sends every pushed player the knockback they took. */
public class PlayerProcessorStandard implements IPlayerProcessor {

	@Override
	public void process(ExplosionVNT explosion, Level level, double x, double y, double z, HashMap<Player, Vec3> players) {
		for (Map.Entry<Player, Vec3> hit : players.entrySet()) {
			// Only server players have a connection to send to; any other Player in the map is
			// passed over.
			if (hit.getKey() instanceof ServerPlayer player) {
				Vec3 impulse = hit.getValue();
				// The impulse components are narrowed to floats for the packet.
				PacketWire.sendTo(ExplosionKnockbackLayout.encode((float) impulse.x, (float) impulse.y, (float) impulse.z), player);
			}
		}
	}
}
