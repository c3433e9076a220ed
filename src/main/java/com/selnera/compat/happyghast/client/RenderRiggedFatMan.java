/*
 * Draws the rigged Fat Man entity from a Wavefront model each frame. extractRenderState copies the
 * entity's rotations for this frame into a State. submit then rotates a pushed pose by those
 * values and queues the model as custom geometry with a cutout render type. The model and render
 * type sit in static fields, so all renderer instances share one loaded copy.
 */
package com.selnera.compat.happyghast.client;

import com.selnera.client.model.WavefrontObj;
import com.selnera.compat.happyghast.EntityRiggedFatMan;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.AABB;

/**
 * Renders the rigged Fat Man with the HBM fat-man model, oriented by its yaw and
 * nose-pitch. The model is submitted as custom geometry in {@link #submit}.
 */
public class RenderRiggedFatMan extends EntityRenderer<EntityRiggedFatMan, RenderRiggedFatMan.State> {

	/** Render state — yaw / tip come from the tracked {@link EntityRiggedFatMan} each frame. */
	public static final class State extends EntityRenderState {
		float yaw;
		float tip;
	}

	/**
	 * Both are built once, when the class initialises, and reused for every frame and every
	 * entity.
	 */
	private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/bombs/fatman.obj"));
	private static final RenderType TYPE =
			CompatRenderTypes.entityCutout(Ids.of("hbm", "textures/models/bombs/fatman.png"));

	/** Height the nose pitch pivots about. */
	private static final float TIP_PIVOT_Y = 0.75F;

	public RenderRiggedFatMan(EntityRendererProvider.Context context) {
		super(context);
		this.shadowRadius = 0.8F;
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(EntityRiggedFatMan entity, State state, float partialTicks) {
		super.extractRenderState(entity, state, partialTicks);
		// The partialTicks overloads give the rotation for this exact frame, between two ticks.
		state.yaw = entity.getYRot(partialTicks);
		state.tip = entity.getXRot(partialTicks);
	}

	@Override
	protected AABB getBoundingBoxForCulling(EntityRiggedFatMan entity) {
		// inflate adds each amount on both sides, so the culling box grows by 2.8 in X and Z and
		// by 0.4 in Y; the entity is drawn whenever this larger box is in view.
		return entity.getBoundingBox().inflate(1.4D, 0.2D, 1.4D);
	}

	@Override
	public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = state.lightCoords;
		poseStack.pushPose();
		// Pose multiplications apply to the model in reverse order: first the pitch about the
		// pivot, then the fixed 90 degree turn, then the negated yaw about the vertical axis.
		poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
		poseStack.mulPose(Axis.YP.rotationDegrees(90F));
		// At zero pitch the pivot steps are skipped; otherwise translate, rotate, translate back
		// turns the model about Z through y = 0.75, e.g. a tip of 30 rotates it 30 degrees about
		// that height rather than about its base.
		if (state.tip != 0F) {
			poseStack.translate(0F, TIP_PIVOT_Y, 0F);
			poseStack.mulPose(Axis.ZP.rotationDegrees(state.tip));
			poseStack.translate(0F, -TIP_PIVOT_Y, 0F);
		}
		// The geometry takes the pose current at this point, so it must be queued before popPose
		// restores the stack.
		collector.submitCustomGeometry(poseStack, TYPE,
				(pose, buffer) -> MODEL.renderAll(pose, buffer, light, OverlayTexture.NO_OVERLAY));
		poseStack.popPose();
		// The base submit runs after popPose, so anything it adds uses the unrotated entity pose.
		super.submit(state, poseStack, collector, camera);
	}
}
