package com.selnera.client.render;

import com.selnera.entity.projectile.EntityZirnoxDebris;

import dev.golem.core.render.CompatEntityRenderState;

import org.joml.Matrix4f;

/// Render state of {@link EntityZirnoxDebris}: debris type, entity id,
/// rotation and the tumbling pose.
public class ZirnoxDebrisRenderState extends CompatEntityRenderState {

	public EntityZirnoxDebris.DebrisType type;
	public int entityId;
	public float rotation;
	/**
	 * Allocated once and final, so it is updated in place rather than replaced.
	 */
	public final Matrix4f tumble = new Matrix4f();

}
