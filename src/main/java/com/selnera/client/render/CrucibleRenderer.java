/*
 * Renders the crucible in two ways: a declared model of the turned body and a lava pool, and two
 * pour streams drawn by hand each frame. extract copies the facing, a pool level computed from
 * stored material and both pour colours and lengths into the render state. The lambdas in setup
 * and the undeclared submit step read only that state, so extract has to fill it first.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.material.Mats;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityCrucible;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The crucible: the declared body and lava pool, plus the pour streams drawn
 * undeclared while the crucible is pouring.
 */
public class CrucibleRenderer extends GemBER<TileEntityCrucible, CrucibleRenderState> {

	/** Axis-aligned lava surface rectangle, local to the multiblock centre. */
	private static final Geometry POOL = Quads.named("hbm:crucible_pool")
			.normal(0.0F, 1.0F, 0.0F)
			.vertex(-1.0F, 0.0F, -1.0F, 0.0F, 0.0F)
			.vertex(-1.0F, 0.0F, 1.0F, 0.0F, 1.0F)
			.vertex(1.0F, 0.0F, 1.0F, 1.0F, 1.0F)
			.vertex(1.0F, 0.0F, -1.0F, 1.0F, 0.0F)
			.build();

	/**
	 * Loaded once in the constructor and shared by every crucible, while the state object carries
	 * what differs between them.
	 */
	private final WavefrontObj model;
	private final Surface basin;
	private final Surface lava;
	private final RenderType streamType;

	public CrucibleRenderer() {
		Identifier modelId = Ids.of("hbm", "models/machines/crucible.obj");
		Identifier texture = Ids.of("hbm", "textures/models/machines/crucible_heat.png");
		Identifier lavaTexture = Ids.of("hbm", "textures/models/machines/lava.png");
		Identifier lavaSides = Ids.of("hbm", "textures/models/machines/lava_gray.png");

		this.model = WavefrontObj.load(modelId);
		this.basin = Surface.cutout(texture.toString());
		this.lava = Surface.emissive(lavaTexture.toString());
		this.streamType = CompatRenderTypes.entitySolid(lavaSides);
	}

	/**
	 * The body turned by the facing, and the full-bright lava pool, shown only
	 * while the crucible holds material and raised with its fill level.
	 */
	protected void setup(Gem.Model<CrucibleRenderState> declaration) {
		// The body is centred on the block column and then turned about Y by the yaw taken from
		// the facing.
		declaration.offScreen().viewDistance(256)
				.part(model.all(), basin)
				.translate(0.5F, 0.0F, 0.5F)
				.angle(Gem.Axes.Y, state -> state.yaw);

		// The pool quad is hidden when the level is zero and slides up by 0.5 plus the level, so a
		// full crucible puts it at 0.5 + 0.875 = 1.375.
		declaration.part(POOL, lava)
				.visibleIf(state -> state.poolLevel > 0.0F)
				.translate(0.5F, 0.0F, 0.5F)
				.slide(Gem.Axes.Y, state -> 0.5F + state.poolLevel)
				.light(state -> 15728880);
	}

	@Override
	public CrucibleRenderState createRenderState() {
		return new CrucibleRenderState();
	}

	/** Facing, pool level from the stored material mass, and both pour streams. */
	@Override
	public void extract(TileEntityCrucible be, CrucibleRenderState state, float partialTicks, Vec3 cameraPosition) {
		BlockState bs = be.getBlockState();
		state.dirOrdinal = MachineCore.facingOrdinal(bs, 3);
		// The base of 90 is added to a per-facing offset: ordinal 3 gives 270, 4 gives 180, 5
		// gives 360, and any other ordinal gives 90.
		state.yaw = 90.0F + switch(state.dirOrdinal) { case 3 -> 180.0F; case 4 -> 90.0F; case 5 -> 270.0F; default -> 0.0F; };

		// Recipe and waste materials are summed together, so the pool shows the total mass and not
		// either stack alone.
		int fill = 0;
		for(Mats.MaterialStack stack : be.recipeStack) fill += stack.amount;
		for(Mats.MaterialStack stack : be.wasteStack) fill += stack.amount;
		int capacity = TileEntityCrucible.recipeZCapacity + TileEntityCrucible.wasteZCapacity;
		// The share of the combined capacity is scaled to at most 0.875. Half the capacity gives
		// 0.4375, and zero or negative mass gives 0, which hides the pool.
		state.poolLevel = fill <= 0 ? 0.0F : (float) ((fill / (double) capacity) * 0.875D);

		state.wastePourColor = be.wastePourColor;
		state.wastePourLen = be.wastePourLen;
		state.recipePourColor = be.recipePourColor;
		state.recipePourLen = be.recipePourLen;
	}

	/** The recipe stream pours towards the facing, the waste stream opposite it. */
	@Override
	protected void submitUndeclared(CrucibleRenderState s, PoseStack ps, SubmitSink col, CameraInfo camera) {
		ps.pushPose();
		ps.translate(0.5F, 0.0F, 0.5F);
		ForgeDirection dir = ForgeDirection.getOrientation(s.dirOrdinal);

		// A stream is drawn only when its colour is non-negative and its length is positive, so
		// either stream can be shown without the other.
		if(s.recipePourColor >= 0 && s.recipePourLen > 0.0F) {
			submitStream(col, ps, dir, s.recipePourLen, s.recipePourColor);
		}
		if(s.wastePourColor >= 0 && s.wastePourLen > 0.0F) {
			submitStream(col, ps, dir.getOpposite(), s.wastePourLen, s.wastePourColor);
		}
		ps.popPose();
	}

	private void submitStream(SubmitSink col, PoseStack ps, ForgeDirection dir, float len, int rgb) {
		ps.pushPose();
		// The stream starts 1.875 blocks from the centre along the direction. Only X and Z are
		// offset, so the vertical offset stays zero.
		ps.translate(dir.offsetX * (0.375F + 1.5F), 0.0F, dir.offsetZ * (0.375F + 1.5F));
		col.submitCustomGeometry(ps, streamType, (pose, vc) ->
				FoundryRenderHelper.pourStream(pose, vc, dir, len, 0.625F, 0.625F, rgb));
		// Popping here keeps this translation from carrying into the next stream, which starts
		// again from the centre.
		ps.popPose();
	}
}
