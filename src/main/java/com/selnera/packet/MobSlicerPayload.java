/*
 * Carries a point and a normal vector from the client, along with a byte tex. The server handler
 * turns the point and normal into two Vec3 values and passes them to MobSlicer.sliceFromClient for
 * the sending player.
 */
package com.selnera.packet;

import com.selnera.items.weapon.MobSlicer;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

// Slice plane (point and normal) sent from the client.
public record MobSlicerPayload(double x, double y, double z, double nx, double ny, double nz,
		byte tex) implements GolemPayload {

	public static final GolemCodec<MobSlicerPayload> CODEC = GolemCodec.of(
			MobSlicerPayload.class, Ids.of("hbm", "mob_slicer"),
			(pkt, buf) -> {
				buf.writeDouble(pkt.x);
				buf.writeDouble(pkt.y);
				buf.writeDouble(pkt.z);
				buf.writeDouble(pkt.nx);
				buf.writeDouble(pkt.ny);
				buf.writeDouble(pkt.nz);
				// tex goes last, as one byte, matching the readByte at the end of the decoder.
				buf.writeByte(pkt.tex);
			},
			buf -> new MobSlicerPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(),
					buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readByte()));

	public static void handleServer(MobSlicerPayload pkt, ServerPlayer player) {
		if (player == null) return;
		// Any NaN or infinite component drops the whole packet before a Vec3 is built. Only
		// finiteness is checked here, not the normal's length or where the point lies.
		if (!Double.isFinite(pkt.x) || !Double.isFinite(pkt.y) || !Double.isFinite(pkt.z)
				|| !Double.isFinite(pkt.nx) || !Double.isFinite(pkt.ny) || !Double.isFinite(pkt.nz)) return;
		MobSlicer.sliceFromClient(player, new Vec3(pkt.x, pkt.y, pkt.z),
				new Vec3(pkt.nx, pkt.ny, pkt.nz));
	}

	@Override public Identifier id() { return CODEC.id(); }
}
