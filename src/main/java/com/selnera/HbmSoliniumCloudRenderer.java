/*
 * Draws the Solinium cloud entity as an opaque sphere wrapped in three slightly larger additive
 * shells, all sharing one colour. The size comes from the entity's age at the current partial
 * tick. Two position-colour render types are declared in a nested RenderType subclass, one for the
 * solid core and one for the glow.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Renders the Solinium cloud as a growing opaque sphere with translucent glow shells. */
public final class HbmSoliniumCloudRenderer extends EntityRenderer<HbmSoliniumCloudEntity> {
	public HbmSoliniumCloudRenderer(EntityRendererProvider.Context context) { super(context); }
	/**
	 * Only distance is tested, so frustum culling is skipped and the cloud still draws when its
	 * centre is off screen.
	 */
	@Override public boolean shouldRender(HbmSoliniumCloudEntity entity, Frustum frustum, double x, double y, double z) { return entity.shouldRenderAtSqrDistance(entity.distanceToSqr(x, y, z)); }
	@Override public void render(HbmSoliniumCloudEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		// The interpolated age is used directly as the sphere scale, so the cloud grows smoothly
		// between ticks.
		float scale = entity.age(partialTick);
		HbmNukeObjRenderer.renderSphere(poseStack, buffers.getBuffer(Effects.CORE), scale, 39, 255, 218, 255);
		// The shells scale by 1.025 to the power i, giving 1.025, about 1.051 and about 1.077
		// times the core. Each has alpha 32.
		for (int i = 1; i <= 3; i++) HbmNukeObjRenderer.renderSphere(poseStack, buffers.getBuffer(Effects.GLOW), scale * (float) Math.pow(1.025D, i), 39, 255, 218, 32);
	}
	/**
	 * Neither render type sets a texture state, so this location is never sampled by the shown
	 * drawing.
	 */
	@Override public ResourceLocation getTextureLocation(HbmSoliniumCloudEntity entity) { return ResourceLocation.withDefaultNamespace("textures/misc/white.png"); }

	/**
	 * The subclass exists only to reach RenderType's protected create method and state constants.
	 * It is abstract with a private constructor.
	 */
	private abstract static class Effects extends RenderType {
		private Effects() { super("hbm_solinium_effect", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, false, false, () -> { }, () -> { }); }
		/**
		 * No blending and no culling, plus depth writes, make the core a solid body that hides
		 * what lies behind it.
		 */
		private static final RenderType CORE = create("hbm_solinium_core", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, false, false, RenderType.CompositeState.builder().setShaderState(POSITION_COLOR_SHADER).setTransparencyState(NO_TRANSPARENCY).setCullState(NO_CULL).setWriteMaskState(COLOR_DEPTH_WRITE).createCompositeState(false));
		/**
		 * Lightning transparency adds the shell colour on top of the scene, and culling keeps only
		 * the outward-facing side of each shell.
		 */
		private static final RenderType GLOW = create("hbm_solinium_glow", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, false, false, RenderType.CompositeState.builder().setShaderState(POSITION_COLOR_SHADER).setTransparencyState(LIGHTNING_TRANSPARENCY).setCullState(CULL).setWriteMaskState(COLOR_DEPTH_WRITE).createCompositeState(false));
	}
}
