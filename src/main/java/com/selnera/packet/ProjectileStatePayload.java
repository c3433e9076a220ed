/*
 * Sends a beam projectile's render state (config id, heading, endpoint, length and rotation) from
 * the server to players tracking its position, then applies it on the client. If the client does
 * not yet know the entity as a beam, the payload is stored in a shared map keyed by entity id
 * until `applyPending` is called with that beam. Values are checked for finiteness before they
 * reach the entity.
 */
package com.selnera.packet;

import com.selnera.Constants;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.items.weapon.sedna.BulletConfigs;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public record ProjectileStatePayload(
	int entityId,
	String configId,
	double headingX,
	double headingY,
	double headingZ,
	double endpointX,
	double endpointY,
	double endpointZ,
	double beamLength,
	float yaw,
	float pitch
) implements GolemPayload {

	public static final GolemCodec<ProjectileStatePayload> CODEC = GolemCodec.of(
		ProjectileStatePayload.class, Ids.of("hbm", "projectile_state"),
		(msg, buf) -> {
			buf.writeVarInt(msg.entityId);
			buf.writeUtf(msg.configId);
			buf.writeDouble(msg.headingX);
			buf.writeDouble(msg.headingY);
			buf.writeDouble(msg.headingZ);
			buf.writeDouble(msg.endpointX);
			buf.writeDouble(msg.endpointY);
			buf.writeDouble(msg.endpointZ);
			buf.writeDouble(msg.beamLength);
			buf.writeFloat(msg.yaw);
			buf.writeFloat(msg.pitch);
		},
		buf -> new ProjectileStatePayload(
			buf.readVarInt(), buf.readUtf(),
			buf.readDouble(), buf.readDouble(), buf.readDouble(),
			buf.readDouble(), buf.readDouble(), buf.readDouble(),
			buf.readDouble(), buf.readFloat(), buf.readFloat())
	);

	/**
	 * Holds at most one payload per entity id, because a later one replaces an earlier one.
	 * Entries stay until `applyPending` removes them.
	 */
	private static final Map<Integer, ProjectileStatePayload> PENDING = new ConcurrentHashMap<>();
	/**
	 * Lengths at or below this count as zero, and a state carrying one is rejected.
	 */
	private static final double MIN_BEAM_LENGTH = 1.0e-6;

	public static ProjectileStatePayload beam(EntityBulletBeamBase entity) {
		return new ProjectileStatePayload(
			entity.getId(),
			entity.config != null && entity.config.id != null ? entity.config.id.toString() : "",
			entity.headingX, entity.headingY, entity.headingZ,
			entity.beamEndX, entity.beamEndY, entity.beamEndZ,
			entity.beamLength, entity.getYRot(), entity.getXRot());
	}

	public static void send(EntityBulletBeamBase entity) {
		// Sending happens only from a server level; on a client level the call does nothing.
		if (!(entity.level() instanceof ServerLevel level)) return;
		// Recipients are players tracking the block that contains the entity. For example, the
		// position (10.7, 64.2, -3.5) gives block (10, 64, -4).
		GolemNetwork.sendToTracking(level,
			BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
			CODEC, beam(entity));
	}

	public void apply(Level level) {
		if (level == null) return;
		Entity entity = level.getEntity(entityId);
		if (entity instanceof EntityBulletBeamBase beam) {
			applyTo(beam);
			return;
		}
		// When the entity is absent or is not a beam, the payload is kept for later instead of
		// being dropped.
		PENDING.put(entityId, this);
	}

	public static void applyPending(EntityBulletBeamBase beam) {
		ProjectileStatePayload payload = PENDING.remove(beam.getId());
		if (payload != null) payload.applyTo(beam);
	}

	private void applyTo(EntityBulletBeamBase beam) {
		// This rejects NaN or infinite values and lengths such as 0.0 or 1.0e-7. A rejected state
		// is logged and not applied, so the beam keeps whatever render state it had.
		if (!Double.isFinite(beamLength) || beamLength <= MIN_BEAM_LENGTH
				|| !Double.isFinite(headingX) || !Double.isFinite(headingY) || !Double.isFinite(headingZ)
				|| !Double.isFinite(endpointX) || !Double.isFinite(endpointY) || !Double.isFinite(endpointZ)
				|| !Float.isFinite(yaw) || !Float.isFinite(pitch)) {
			Constants.LOG.warn("Rejected invalid projectile state for beam entity {}", entityId);
			return;
		}
		beam.applyRenderState(this, BulletConfigs.get(configId));
	}

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
