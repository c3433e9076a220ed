/*
 * Renders the rubber boat on top of the shared boat renderer, supplying its own body model and
 * texture. As an extra submission it draws a water-patch model with the water mask render type
 * while the boat is above water.
 */
package com.selnera.client.render;

import com.selnera.main.ResourceManager;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AbstractBoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Unit;

public class BoatRubberRenderer extends AbstractBoatRenderer implements ConcurrentRenderStateExtraction {
	private final Model.Simple waterPatchModel;
	private final BoatRubberModel model;

	public BoatRubberRenderer(EntityRendererProvider.Context context) {
		super(context, ResourceManager.boat_rubber_tex);
		this.shadowRadius = 0.5F;
		// The patch model ignores its texture argument and always uses the water mask render type.
		this.waterPatchModel = new Model.Simple(context.bakeLayer(ModelLayers.BOAT_WATER_PATCH), ignored -> RenderTypes.waterMask());
		// The body model is baked straight from its own layer definition rather than from a layer
		// in the context.
		this.model = new BoatRubberModel(BoatRubberModel.createBodyLayer().bakeRoot());
	}

	@Override
	protected EntityModel<BoatRenderState> model() {
		return this.model;
	}

	@Override
	protected void submitTypeAdditions(BoatRenderState state, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords) {
		// The patch is drawn only while the boat is not under water, using the boat texture with
		// no overlay and the state's outline colour.
		if (!state.isUnderWater)
			collector.submitModel((Model) this.waterPatchModel, Unit.INSTANCE, poseStack, ResourceManager.boat_rubber_tex, lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
	}
}
