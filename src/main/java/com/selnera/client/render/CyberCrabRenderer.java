/*
 * Renders the cyber crab mob with a crab model baked from its own layer definition, one fixed
 * texture and a plain living-entity render state; its shadow has radius 1.0 but zero strength.
 */
package com.selnera.client.render;

import com.selnera.entity.mob.CyberCrabEntity;
import com.selnera.main.ResourceManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class CyberCrabRenderer extends MobRenderer<CyberCrabEntity, LivingEntityRenderState, CrabModel> implements ConcurrentRenderStateExtraction {
	public CyberCrabRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new CrabModel(CrabModel.createBodyLayer().bakeRoot()), 1.0F);
		// With zero strength, the shadow's 1.0 radius passed to the superclass has no visible
		// effect.
		this.shadowStrength = 0.0F;
	}

	@Override
	public LivingEntityRenderState createRenderState() {
		return new LivingEntityRenderState();
	}

	/**
	 * Instead of scaling, this lifts the model 1.5 units and turns it 90 degrees about the
	 * negative Y axis.
	 */
	protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
		poseStack.translate(0F, 1.5F, 0F);
		poseStack.rotate(Axis.YN.rotationDegrees(90F));
	}

	/**
	 * Every render state gets the same texture, whatever the crab's condition.
	 */
	public Identifier getTextureLocation(LivingEntityRenderState renderState) {
		return ResourceManager.crab_tex;
	}

}
