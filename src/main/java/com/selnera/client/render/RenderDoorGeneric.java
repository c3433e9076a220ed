/*
 * Draws the multi-block doors from a tile entity in two steps. extract copies the door
 * declaration, its state, skin, facing, animation handle and timing, plus a wall-clock timestamp,
 * into a DoorRenderState. submit centres and turns the pose by facing, then picks a family method
 * from the declaration's renderer kind. Each family method reads its opening amount as fully open
 * when state is 1, or from the animation's bus channels when an animation is present, and submits
 * named parts of a cached Wavefront model, some with clipping rows. Any other kind takes the
 * generic path, which poses parts from the DoorDecl or plays an animated model. Models, clipped
 * parts, animated models and render types are each built once per key and then reused.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.DoorDecl;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.TileEntityDoorGeneric;
import com.selnera.util.RegistryUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders the generic modular HBM doors (see {@link TileEntityDoorGeneric}).
 * Each door family has its own geometry below; all other doors are drawn part by part
 * from their {@link DoorDecl}. Doors with an animated model instead play their
 * animation timeline via {@link DoorColladaModel}.
 */
public class RenderDoorGeneric implements CompatBER<TileEntityDoorGeneric, DoorRenderState> {

	/** Reused per-part transform scratch (poses draw strictly sequentially). */
	private static final float[] tran = new float[3];
	/**
	 * Like tran, these are filled by DoorDecl in doPartTransform and read straight after. Being
	 * static, they are shared by every instance of this renderer.
	 */
	private static final float[] orig = new float[3];
	private static final float[] rot = new float[3];

	/**
	 * Keyed by model id. An entry is loaded on its first request and kept for the renderer's life.
	 */
	private final Map<Identifier, WavefrontObj> models = new HashMap<>();
	/**
	 * Keyed by the model id's string form plus "#" and the part name, for example "<id>#Door".
	 */
	private final Map<String, ClippedObjPart> clipped = new HashMap<>();
	/**
	 * Holds the animated model that renderGeneric last fetched from sealCollas, which caches one
	 * model per skin texture.
	 */
	private @Nullable DoorColladaModel sealColla;
	private final Map<Identifier, DoorColladaModel> sealCollas = new HashMap<>();

	/**
	 * Loads the OBJ only on the first request for an id. Later calls return the same instance, so
	 * all doors share the parsed geometry.
	 */
	private WavefrontObj model(final Identifier id) {
		return this.models.computeIfAbsent(id, WavefrontObj::load);
	}

	/**
	 * Builds the clipped wrapper from the cached model, so a clipped part never reloads its OBJ.
	 */
	private ClippedObjPart clippedPart(final Identifier id, final String part) {
		return this.clipped.computeIfAbsent(id + "#" + part, k -> new ClippedObjPart(this.model(id), part));
	}

	/**
	 * Translucent door panes (windows, glass leaves), culled so a pane's far face does not draw through its near
	 * one. A world pipeline, so block-entity chunk shading and shader packs treat it like the other door layers.
	 */
	public static final WorldRenderPipeline TRANSLUCENT_CULL_PIPELINE = WorldRenderPipeline.of(
			RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
				.withLocation(RegistryUtil.id("pipeline/door_translucent_cull"))
				.withShaderDefine("ALPHA_CUTOUT", 0.1F)
				.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
				.withCull(true));

	/**
	 * A ConcurrentHashMap, so computeIfAbsent builds each texture's layer once even when several
	 * threads ask for it at the same moment.
	 */
	private static final Map<Identifier, RenderType> TRANSLUCENT_CULL = new java.util.concurrent.ConcurrentHashMap<>();

	/** The culled translucent layer for a door texture, made once per texture. */
	public static RenderType translucentCull(final Identifier texture) {
		return TRANSLUCENT_CULL.computeIfAbsent(texture, tex -> RenderType.create("hbm_door_translucent_cull",
				RenderSetup.builder(TRANSLUCENT_CULL_PIPELINE)
					.withTexture("Sampler0", tex)
					.useLightmap()
					.useOverlay()
					.sortOnUpload()
					.createRenderSetup()));
	}

	/**
	 * Back faces are culled. The generic path uses this, as do the vault, fire, seal, secure,
	 * containment, water and cargo doors.
	 */
	private static RenderType cull(final Identifier texture) {
		return CompatRenderTypes.entityCutoutCull(texture);
	}

	/**
	 * Both faces are drawn. The sliding blast, airlock, sliding and vehicle doors use this.
	 */
	private static RenderType noCull(final Identifier texture) {
		return CompatRenderTypes.entityCutoutNoCull(texture);
	}

	@Override
	public DoorRenderState createRenderState() {
		return new DoorRenderState();
	}

	/** Doors span several meters and sit in open doorways — render far and off-screen. */
	public int viewDistance() {
		return 256;
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	@Override
	public boolean shouldRender(final TileEntityDoorGeneric blockEntity, final Vec3 cameraPosition) {
		return true;
	}

	@Override
	public void extract(final TileEntityDoorGeneric te, final DoorRenderState state, final float partialTicks, final Vec3 cameraPosition) {
		// The declaration may be null; submit then draws nothing.
		final DoorDecl door = te.getDoorType();
		state.decl = door;
		state.state = te.state;
		state.skinIndex = te.getSkinIndex();
		// The facing ordinal is read here and later mapped to a yaw in submit.
		state.facing = MachineCore.facingOrdinal(te.getBlockState(), 2);
		state.animStartTime = te.animStartTime;
		// A wall-clock time in milliseconds rather than a tick count. Both openTicks and the
		// animated timeline in renderGeneric are measured from it.
		state.now = System.currentTimeMillis();
		state.animation = te.currentAnimation;

		if (door != null) {
			// Worked example with timeToOpen 20, which gives a span of 1000 ms. At 400 ms in state
			// 3, opening is 400, and 400 * 0.02 gives 8 ticks. At 400 ms in state 2, opening is
			// 1000 - 400 = 600, giving 12 ticks. Long after the move ends, the clamp holds the
			// result within 0..timeToOpen.
			final long time = state.now - te.animStartTime;
			// elapsed milliseconds while opening, remaining milliseconds otherwise; converted to ticks
			final long opening = te.state != 2 && te.state != 0 ? time : (door.timeToOpen() * 50) - time;
			state.openTicks = Mth.clamp(opening, 0L, door.timeToOpen() * 50) * 0.02F;
		}
	}

	@Override
	public void submit(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final CameraInfo camera) {
		final DoorDecl door = state.decl;
		// With no declaration, returning here skips the pose push, so the stack stays balanced.
		if(door == null) return;

		final int light = state.lightCoords;
		final int overlay = OverlayTexture.NO_OVERLAY;

		poseStack.pushPose();
		// Moves the pivot to the block's horizontal centre, so each yaw below turns the door about
		// its own block.
		poseStack.translate(0.5D, 0.0D, 0.5D);
		// Facing 2 turns 90°, 3 turns 270° and 4 turns 180°. Any other value, 5 among them, keeps
		// the model's own orientation.
		switch(state.facing) {
			case 2 -> poseStack.mulPose(Axis.YP.rotationDegrees(90F));
			case 3 -> poseStack.mulPose(Axis.YP.rotationDegrees(270F));
			case 4 -> poseStack.mulPose(Axis.YP.rotationDegrees(180F));
			default -> {}
		}

		// Every family method draws in the pose pushed above. The single pop after the switch
		// undoes both the yaw and whatever translations the method leaves behind.
		switch(door.getRenderer()) {
			case VAULT -> this.renderVaultDoor(state, poseStack, sink, light, overlay);
			case FIRE -> this.renderFireDoor(state, poseStack, sink, light, overlay);
			case SLIDING_BLAST -> this.renderSlidingBlastDoor(state, poseStack, sink, light, overlay);
			case SEAL -> this.renderSealDoor(state, poseStack, sink, light, overlay);
			case SECURE -> this.renderSecureDoor(state, poseStack, sink, light, overlay);
			case AIRLOCK -> this.renderAirlockDoor(state, poseStack, sink, light, overlay);
			case SLIDING -> this.renderSlidingDoor(state, poseStack, sink, light, overlay);
			case CONTAINMENT -> this.renderContainmentDoor(state, poseStack, sink, light, overlay);
			case WATER -> this.renderWaterDoor(state, poseStack, sink, light, overlay);
			case VEHICLE -> this.renderVehicleDoor(state, poseStack, sink, light, overlay);
			case CARGO -> this.renderCargoDoor(state, poseStack, sink, light, overlay);
			default -> this.renderGeneric(state, door, poseStack, sink, light, overlay);
		}

		poseStack.popPose();
	}

	private void renderGeneric(final DoorRenderState state, final DoorDecl door, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		// all GENERIC doors use a transform offset
		final float[] offset = door.getOffsetTransform();
		poseStack.translate(offset[0], offset[1], offset[2]);
		// An empty array means parts are drawn whole. Otherwise every part goes through
		// ClippedObjPart with these rows.
		final double[][] clip = door.getClippingPlanes();

		// The texture is that of the skin's "" part. The model is always built from the
		// transition-seal OBJ and its animation, so doors whose skins share a texture also share
		// one animated instance.
		if(door.hasAnimatedModel()) {
			// The animated model is loaded once per texture and then kept, so each skin is drawn
			// with its own texture.
			this.sealColla = this.sealCollas.computeIfAbsent(
					door.getTextureForPart(state.skinIndex, ""),
					tex -> DoorColladaModel.load(
							DoorDecl.TRANSITION_SEAL_OBJ,
							DoorDecl.TRANSITION_SEAL_ANIM,
							tex));
			// the state decides whether the timeline runs and in which direction
			final long time = state.now;
			// States 0 and 1 make the elapsed time 0, which holds the timeline at its start.
			// States 2 and 3 run it from animStartTime. Traced: state 0 gives 0 forward, state 1
			// gives 0 reversed, state 2 runs reversed, and state 3 runs forward.
			final long startTime = state.state > 1 ? state.animStartTime : time;
			final boolean reverse = state.state == 1 || state.state == 2;
			this.sealColla.submit(poseStack, sink, light, time - startTime, reverse);
			// The return keeps animated doors out of the OBJ path below.
			return;
		}

		final Identifier modelId = door.getModel();
		// With no OBJ, only the offset has been applied, and submit's pop undoes it.
		if(modelId == null) return;
		final WavefrontObj model = this.model(modelId);
		final float openTicks = state.openTicks;

		// Each root part is drawn in its own pushed pose. Its children are pushed inside that
		// pose, so a child's transform is added on top of its parent's, and a child moves with its
		// parent as the parent opens.
		for(final String partName : model.partNames()) {
			// handle root elements
			if(!door.doesRender(partName, false)) continue;
			poseStack.pushPose();
			final Identifier texture = door.getTextureForPart(state.skinIndex, partName);
			doPartTransform(door, partName, openTicks, false, poseStack);
			this.drawPart(model, modelId, partName, texture, clip, poseStack, sink, light, overlay);
			// leaf elements
			for(final String innerPartName : door.getChildren(partName)) {
				if(!door.doesRender(innerPartName, true)) continue;
				poseStack.pushPose();
				final Identifier innerTexture = door.getTextureForPart(state.skinIndex, innerPartName);
				doPartTransform(door, innerPartName, openTicks, true, poseStack);
				this.drawPart(model, modelId, innerPartName, innerTexture, clip, poseStack, sink, light, overlay);
				poseStack.popPose();
			}
			poseStack.popPose();
		}
	}

	private void drawPart(final WavefrontObj model, final Identifier modelId, final String part, @Nullable final Identifier texture, final double[][] clip, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		// A part with no texture for this skin is skipped. The pose pushed by the caller is still
		// popped.
		if(texture == null) return;
		if(clip.length == 0) {
			sink.submitCustomGeometry(poseStack, cull(texture), (pose, buf) -> model.renderPart(part, pose, buf, light, overlay));
		} else {
			final ClippedObjPart clipped = this.clippedPart(modelId, part);
			// The generic path passes zero offsets. Any part movement is already in the pose from
			// doPartTransform.
			sink.submitCustomGeometry(poseStack, cull(texture), (pose, buf) -> clipped.draw(pose, buf, light, overlay, clip, 0D, 0D, 0D));
		}
	}

	/** Translate, origin and rotation define the door's current pose. */
	public void doPartTransform(final DoorDecl door, final String name, final float openTicks, final boolean child, final PoseStack poseStack) {
		// Order matters because tran is shared scratch. Each array must be read before the next
		// call to doPartTransform overwrites it.
		door.getTranslation(name, openTicks, child, tran);
		door.getOrigin(name, orig);
		door.getRotation(name, openTicks, rot);

		// The pose is built as: translate by orig, rotate, then translate by tran minus orig. A
		// vertex p therefore ends at orig + R(p - orig + tran). The part spins about orig, and its
		// translation is turned along with it.
		poseStack.translate(orig[0], orig[1], orig[2]);
		// Axes are applied in X, Y, Z order, and axes with zero rotation are skipped. A door that
		// only rotates about Y yields a single Y rotation about its origin.
		if(rot[0] != 0) poseStack.mulPose(Axis.XP.rotationDegrees(rot[0]));
		if(rot[1] != 0) poseStack.mulPose(Axis.YP.rotationDegrees(rot[1]));
		if(rot[2] != 0) poseStack.mulPose(Axis.ZP.rotationDegrees(rot[2]));
		poseStack.translate(-orig[0] + tran[0], -orig[1] + tran[1], -orig[2] + tran[2]);
	}

	// ========== per-family geometry ==========

	private void part(final WavefrontObj model, final String part, final RenderType type, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		// The lambda captures the model, part name, light and overlay. The sink calls it with its
		// own pose and buffer.
		sink.submitCustomGeometry(poseStack, type, (pose, buf) -> model.renderPart(part, pose, buf, light, overlay));
	}

	private void clippedPart(final Identifier modelId, final String part, final RenderType type, final double[][] planes, final double ox, final double oy, final double oz, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		// The family methods pass the same shift they just applied to the pose as ox, oy and oz.
		// An example is slideZ for the blast and seal doors.
		final ClippedObjPart clipped = this.clippedPart(modelId, part);
		sink.submitCustomGeometry(poseStack, type, (pose, buf) -> clipped.draw(pose, buf, light, overlay, planes, ox, oy, oz));
	}

	// VAULT: pull out, then roll sideways 5m; the roll angle follows a 4.25m diameter wheel
	private void renderVaultDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		// Skins 0, 1 and 2 keep texture 3 and change only the label. Skins 3 and 4 use texture 4,
		// and skins 5 and 6 use the S texture. Any other index falls back to skin 0's pair.
		Identifier texture = DoorDecl.PHEO_VAULT_DOOR_3;
		Identifier label = DoorDecl.PHEO_LABEL_101;
		switch(state.skinIndex) {
			case 1 -> label = DoorDecl.PHEO_LABEL_87;
			case 2 -> label = DoorDecl.PHEO_LABEL_106;
			case 3 -> { texture = DoorDecl.PHEO_VAULT_DOOR_4; label = DoorDecl.PHEO_LABEL_81; }
			case 4 -> { texture = DoorDecl.PHEO_VAULT_DOOR_4; label = DoorDecl.PHEO_LABEL_111; }
			case 5 -> { texture = DoorDecl.PHEO_VAULT_DOOR_S; label = DoorDecl.PHEO_LABEL_2; }
			case 6 -> { texture = DoorDecl.PHEO_VAULT_DOOR_S; label = DoorDecl.PHEO_LABEL_99; }
			default -> {}
		}

		double pull = 0;
		double slide = 0;
		// State 1 is drawn fully open without animation data. When an animation is present, its
		// bus values replace these: PULL's third component and SLIDE's first.
		if(state.state == 1) { pull = 1; slide = 1; }
		if(state.animation != null) {
			pull = state.bus("PULL")[2];
			slide = state.bus("SLIDE")[0];
		}

		// This is the circumference of a 4.25-unit wheel. slide is scaled to 5 units, and spin is
		// the angle a wheel of that size turns while rolling that far. At full slide, 360 * 5 /
		// 13.35 comes to about 134.8°.
		final double turn = 4.25D * Math.PI;
		slide *= 5D;
		final double spin = 360D * slide / turn;

		final WavefrontObj model = this.model(DoorDecl.PHEO_VAULT_DOOR_OBJ);

		// frame
		this.part(model, "Frame", cull(texture), poseStack, sink, light, overlay);
		// The door is pulled out along -x and slid along z. It is then rolled about an x axis at
		// height 2.5, which the surrounding translate pair makes its pivot.
		poseStack.translate(-pull, 0D, 0D);
		poseStack.translate(0D, 0D, slide);
		poseStack.translate(0D, 2.5D, 0D);
		poseStack.mulPose(Axis.XP.rotationDegrees((float) spin));
		poseStack.translate(0D, -2.5D, 0D);

		// door
		this.part(model, "Door", cull(texture), poseStack, sink, light, overlay);
		this.part(model, "Label", cull(label), poseStack, sink, light, overlay);
	}

	// FIRE: uniform lift, max 2.75m
	private void renderFireDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		// The skin texture comes from the FIRE_DOOR declaration by index.
		final RenderType type = cull(DoorDecl.FIRE_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxLift = 2.75D;

		double lift = 0;
		if(state.state == 1) lift = maxLift;
		if(state.animation != null) lift = state.bus("DOOR")[1] * maxLift;

		final WavefrontObj model = this.model(DoorDecl.PHEO_FIRE_DOOR_OBJ);
		// This 90° yaw and half-unit shift come on top of submit's facing yaw, and apply to the
		// frame and the door alike.
		poseStack.mulPose(Axis.YP.rotationDegrees(90F));
		poseStack.translate(-0.5D, 0D, 0D);

		this.part(model, "Frame", type, poseStack, sink, light, overlay);
		// The clamp keeps the lift within 0..2.75 even if a bus value falls outside 0..1. For
		// example, a bus value of 0.5 lifts the door 1.375.
		poseStack.translate(0D, Mth.clamp(lift, 0D, maxLift), 0D);
		this.part(model, "Door", type, poseStack, sink, light, overlay);
	}

	// SLIDING_BLAST: max 2.125m slide, 90° lock rotation about x=0, y=1.8125
	private void renderSlidingBlastDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = noCull(DoorDecl.SLIDE_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxLift = 2.125D;

		double lift = 0;
		double degrees = 0;
		if(state.state == 1) { lift = maxLift; degrees = 90D; }
		if(state.animation != null) {
			lift = state.bus("DOOR")[1] * maxLift;
			degrees = state.bus("LOCK")[0] * 90D;
		}

		final Identifier objId = DoorDecl.PHEO_BLAST_DOOR_OBJ;
		final WavefrontObj model = this.model(objId);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		// These rows are passed unchanged to ClippedObjPart for both leaves, along with each
		// leaf's slide.
		final double[][] clip = { { 0, 0, 1, 2.5D }, { 0, 0, -1, 2.5D } };

		// left door
		double slideZ = Mth.clamp(lift, 0D, maxLift);
		poseStack.pushPose();
		// The left leaf moves along +z and the right leaf along -z by the same clamped amount.
		// Both start from the frame's pose.
		poseStack.translate(0D, 0D, slideZ);
		this.clippedPart(objId, "LeftDoor", type, clip, 0D, 0D, slideZ, poseStack, sink, light, overlay);
		poseStack.pushPose();
		// The lock is drawn inside the leaf's pushed pose, so it slides with the leaf. It turns
		// about an x axis at height 1.8125: 90° when closed, up to 180° when fully open.
		poseStack.translate(0D, 1.8125D, 0D);
		poseStack.mulPose(Axis.XP.rotationDegrees((float) (90D + degrees)));
		poseStack.translate(0D, -1.8125D, 0D);
		this.part(model, "RightLock", type, poseStack, sink, light, overlay);
		poseStack.popPose();
		// The two pops return to the frame pose, so the right leaf starts unshifted.
		poseStack.popPose();

		// right door
		slideZ = Mth.clamp(lift, 0D, maxLift);
		poseStack.pushPose();
		poseStack.translate(0D, 0D, -slideZ);
		this.clippedPart(objId, "RightDoor", type, clip, 0D, 0D, -slideZ, poseStack, sink, light, overlay);
		poseStack.pushPose();
		poseStack.translate(0D, 1.8125D, 0D);
		poseStack.mulPose(Axis.XP.rotationDegrees((float) (90D + degrees)));
		poseStack.translate(0D, -1.8125D, 0D);
		this.part(model, "LeftLock", type, poseStack, sink, light, overlay);
		poseStack.popPose();
		poseStack.popPose();
	}

	// SEAL: smoothstep-eased slide of up to 0.9m, clipped at z=0.5001
	private void renderSealDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = cull(DoorDecl.SLIDING_SEAL_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxLift = 1D;

		double lift = 0;
		if(state.state == 1) lift = maxLift;
		if(state.animation != null) lift = state.bus("DOOR")[1] * maxLift;

		final Identifier objId = DoorDecl.PHEO_SEAL_DOOR_OBJ;
		final WavefrontObj model = this.model(objId);
		// The half-unit x shift is applied before the frame, so it moves the frame and the door
		// together.
		poseStack.translate(0.5D, 0D, 0D);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		final double[][] clip = { { 0, 0, -1, 0.5001D } };
		// The lift is clamped into 0..1, eased by DoorDecl.smoothstep, and then scaled by 0.9. The
		// same slideZ moves the pose and is passed as the clip offset.
		final double slideZ = DoorDecl.smoothstep(Mth.clamp(lift, 0D, maxLift), 0D, 1D) * 0.9D;
		poseStack.translate(0D, 0D, slideZ);
		this.clippedPart(objId, "Door", type, clip, 0D, 0D, slideZ, poseStack, sink, light, overlay);
	}

	// SECURE: uniform lift, max 3.5m
	private void renderSecureDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = cull(DoorDecl.SECURE_ACCESS_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxLift = 3.5D;

		double lift = 0;
		if(state.state == 1) lift = maxLift;
		if(state.animation != null) lift = state.bus("DOOR")[1] * maxLift;

		final WavefrontObj model = this.model(DoorDecl.PHEO_SECURE_DOOR_OBJ);
		// The whole door sits one unit up. The lift, at most 3.5, is added on top for the door
		// part only.
		poseStack.translate(0.0F, 1.0F, 0.0F);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);
		poseStack.translate(0D, Mth.clamp(lift, 0D, maxLift), 0D);
		this.part(model, "Door", type, poseStack, sink, light, overlay);
	}

	// AIRLOCK: max 1.5 m
	private void renderAirlockDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = noCull(DoorDecl.ROUND_AIRLOCK_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxOpen = 1.5D;

		double open = 0;
		if(state.state == 1) open = maxOpen;
		if(state.animation != null) open = state.bus("DOOR")[1] * maxOpen;

		final Identifier objId = DoorDecl.PHEO_AIRLOCK_DOOR_OBJ;
		final WavefrontObj model = this.model(objId);
		// Both halves and the frame sit half a unit along z.
		poseStack.translate(0D, 0D, 0.5D);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		final double[][] clip = { { 0, 0, 1, 1.999D }, { 0, 0, -1, 1.999D } };

		// left door
		double slideZ = Mth.clamp(open, 0D, maxOpen);
		poseStack.pushPose();
		poseStack.translate(0D, 0D, slideZ);
		this.clippedPart(objId, "Left", type, clip, 0D, 0D, slideZ, poseStack, sink, light, overlay);
		poseStack.popPose();

		// right door
		slideZ = Mth.clamp(open, 0D, maxOpen);
		poseStack.pushPose();
		poseStack.translate(0D, 0D, -slideZ);
		this.clippedPart(objId, "Right", type, clip, 0D, 0D, -slideZ, poseStack, sink, light, overlay);
		poseStack.popPose();
	}

	// SLIDING: max 0.95 m
	private void renderSlidingDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = noCull(DoorDecl.QE_SLIDING.getSkinFromIndex(state.skinIndex));
		final double maxOpen = 0.95D;

		double open = 0;
		if(state.state == 1) open = maxOpen;
		if(state.animation != null) open = state.bus("DOOR")[1] * maxOpen;

		final WavefrontObj model = this.model(DoorDecl.PHEO_SLIDING_DOOR_OBJ);
		// The whole door is shifted by this fixed offset. The leaves are not clipped, so they move
		// fully, at most 0.95 each way.
		poseStack.translate(0.53125D, 0.001D, 0.5D);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		// left door
		poseStack.pushPose();
		poseStack.translate(0D, 0D, Mth.clamp(open, 0D, maxOpen));
		this.part(model, "Left", type, poseStack, sink, light, overlay);
		poseStack.popPose();

		// right door
		poseStack.pushPose();
		poseStack.translate(0D, 0D, -Mth.clamp(open, 0D, maxOpen));
		this.part(model, "Right", type, poseStack, sink, light, overlay);
		poseStack.popPose();
	}

	// CONTAINMENT: max 2.25 m
	private void renderContainmentDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = cull(DoorDecl.QE_CONTAINMENT.getSkinFromIndex(state.skinIndex));
		final double maxLift = 2.25D;

		double lift = 0;
		if(state.state == 1) lift = maxLift;
		if(state.animation != null) lift = state.bus("DOOR")[1] * maxLift;

		final Identifier objId = DoorDecl.PHEO_CONTAINMENT_DOOR_OBJ;
		final WavefrontObj model = this.model(objId);
		// The quarter-unit x shift is applied before the frame, so the frame and the door share
		// it.
		poseStack.translate(0.25D, 0D, 0D);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		final double[][] clip = { { 0, -1, 0, 3D } };
		// The door rises by the clamped amount, at most 2.25, and the same value goes to the clip
		// as oy.
		final double slide = Mth.clamp(lift, 0D, maxLift);
		poseStack.translate(0D, slide, 0D);
		this.clippedPart(objId, "Door", type, clip, 0D, slide, 0D, poseStack, sink, light, overlay);
	}

	// WATER: 120° door swing, bolts retract 0.4 while both wheels turn a full circle
	private void renderWaterDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = cull(DoorDecl.WATER_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxRotate = 120D;

		double degrees = 0;
		double bolt = 0;
		if(state.state == 1) { degrees = maxRotate; bolt = 1; }
		if(state.animation != null) {
			degrees = state.bus("DOOR")[1] * maxRotate;
			bolt = state.bus("BOLT")[2];
		}

		final WavefrontObj model = this.model(DoorDecl.PHEO_WATER_DOOR_OBJ);
		// The shift and the 90° yaw are applied to the frame and to everything drawn after it.
		poseStack.translate(0.375D, 0D, 0D);
		poseStack.mulPose(Axis.YP.rotationDegrees(90F));
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		// door
		poseStack.translate(-1.1875D, 0D, 0D);
		poseStack.mulPose(Axis.YP.rotationDegrees((float) -degrees));
		poseStack.translate(1.1875D, 0D, 0D);
		this.part(model, "Door_Cube.003", type, poseStack, sink, light, overlay);

		// bolts
		poseStack.pushPose();
		poseStack.translate(-0.4D * bolt, 0D, 0D);
		this.part(model, "Bolts", type, poseStack, sink, light, overlay);
		poseStack.popPose();

		poseStack.pushPose();
		// The top wheel spins about a z axis through (0.40625, 2.28125), and the bottom wheel
		// about one through (0.40625, 0.71875).
		poseStack.translate(0.40625D, 2.28125D, 0D);
		poseStack.mulPose(Axis.ZP.rotationDegrees((float) (bolt * 360D)));
		poseStack.translate(-0.40625D, -2.28125D, 0D);
		this.part(model, "Top", type, poseStack, sink, light, overlay);
		poseStack.popPose();

		poseStack.pushPose();
		poseStack.translate(0.40625D, 0.71875D, 0D);
		poseStack.mulPose(Axis.ZP.rotationDegrees((float) (bolt * 360D)));
		poseStack.translate(-0.40625D, -0.71875D, 0D);
		this.part(model, "Bottom", type, poseStack, sink, light, overlay);
		poseStack.popPose();
	}

	// VEHICLE: max 3 m side slide
	private void renderVehicleDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = noCull(DoorDecl.LARGE_VEHICLE_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxSlide = 3D;

		double slide = 0;
		if(state.state == 1) slide = maxSlide;
		if(state.animation != null) slide = state.bus("DOOR")[1] * maxSlide;

		final Identifier objId = DoorDecl.PHEO_VEHICLE_DOOR_OBJ;
		final WavefrontObj model = this.model(objId);
		// This yaw turns the slide axis, so the halves move along the model's x after the turn.
		poseStack.mulPose(Axis.YP.rotationDegrees(90F));
		this.part(model, "Frame", type, poseStack, sink, light, overlay);

		final double[][] clip = { { 1, 0, 0, 3.4375D }, { -1, 0, 0, 3.4375D } };

		// left door
		double slideX = Mth.clamp(slide, 0D, maxSlide);
		poseStack.pushPose();
		// The left half moves by -slideX and the right by +slideX, at most 3 each. The same shift
		// is passed as the clip's ox.
		poseStack.translate(-slideX, 0D, 0D);
		this.clippedPart(objId, "Left", type, clip, -slideX, 0D, 0D, poseStack, sink, light, overlay);
		poseStack.popPose();

		// right door
		slideX = Mth.clamp(slide, 0D, maxSlide);
		poseStack.pushPose();
		poseStack.translate(slideX, 0D, 0D);
		this.clippedPart(objId, "Right", type, clip, slideX, 0D, 0D, poseStack, sink, light, overlay);
		poseStack.popPose();
	}

	// CARGO: top door rises 1, bottom door rises 2
	private void renderCargoDoor(final DoorRenderState state, final PoseStack poseStack, final SubmitSink sink, final int light, final int overlay) {
		final RenderType type = cull(DoorDecl.CARGO_DOOR.getSkinFromIndex(state.skinIndex));
		final double maxLiftBot = 2D;
		final double maxLiftTop = 1D;

		double liftBot = 0;
		double liftTop = 0;
		if(state.state == 1) { liftBot = maxLiftBot; liftTop = maxLiftTop; }
		if(state.animation != null) {
			// The bus values are clamped to 0..1 before scaling, so the bottom rises at most 2 and
			// the top at most 1. Each is read from its own channel.
			liftBot = Mth.clamp(state.bus("BOT")[1], 0D, 1D) * maxLiftBot;
			liftTop = Mth.clamp(state.bus("TOP")[1], 0D, 1D) * maxLiftTop;
		}

		final WavefrontObj model = this.model(DoorDecl.PHEO_CARGO_DOOR_OBJ);
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, 0.0F);
		this.part(model, "Frame", type, poseStack, sink, light, overlay);
		// The top and bottom doors each get their own push and pop from the frame pose, so their
		// lifts are independent.
		poseStack.pushPose();
		poseStack.translate(0D, liftTop, 0D);
		this.part(model, "DoorTop", type, poseStack, sink, light, overlay);
		poseStack.popPose();
		poseStack.pushPose();
		poseStack.translate(0D, liftBot, 0D);
		this.part(model, "DoorBot", type, poseStack, sink, light, overlay);
		poseStack.popPose();
		poseStack.popPose();
	}
}
