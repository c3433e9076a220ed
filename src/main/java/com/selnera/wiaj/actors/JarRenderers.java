package com.selnera.wiaj.actors;

import com.selnera.Constants;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.StirlingRenderState;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityFoundryChannel;
import com.selnera.tileentity.machine.TileEntityFoundryOutlet;
import com.selnera.tileentity.machine.TileEntityFoundryTank;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;
import com.selnera.wiaj.WorldInAJar;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.data.Tags;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.GemBER;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws tiles and tile actors inside a world in a jar through their declared block entity renderers.
 */
public final class JarRenderers {

	/** Full-bright packed light (15 sky / 15 block). */
	public static final int FULLBRIGHT = 15728880;

	private JarRenderers() {}

	/**
	 * @param type the type to find the registered renderer for
	 * @return the declared renderer for the given tile type, or {@code null}
	 */
	public static @Nullable GemBER<BlockEntity, CompatRenderState> gem(BlockEntityType<?> type) {
		// Linear scan over all declared renderers; the first one whose type matches wins.
		for (HbmBlockEntityRenderers.GemDeclared<?, ?> declared : HbmBlockEntityRenderers.gemDeclared()) {
			// Unchecked cast: the declared renderer is assumed to accept any block entity of its
			// type.
			if (declared.type() == type) return (GemBER<BlockEntity, CompatRenderState>) declared.renderer().get();
		}
		return null;
	}

	/** Block position outside the world, handed to renderers drawing jar contents. */
	private static final BlockPos OFF_WORLD = new BlockPos(0, -30000000, 0);

	/**
	 * Submits a renderer's state fullbright at the off-world position.
	 */
	public static <S extends CompatRenderState> void submit(GemBER<?, S> renderer, S state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
		// Lighting and position are forced here so jar contents never sample real level light at
		// their jar coordinates.
		state.lightCoords = FULLBRIGHT;
		state.blockPos = OFF_WORLD;
		renderer.submit(state, pose, sink, camera);
	}

	/**
	 * Draws the tile at a jar-grid position with its declared renderer. Each tile type
	 * that fails to draw is logged once.
	 */
	public static void drawTile(WorldInAJar world, BlockEntity tile, int x, int y, int z,
								PoseStack pose, SubmitSink sink, CameraInfo camera, float interp) {
		GemBER<BlockEntity, CompatRenderState> renderer = gem(tile.getType());
		if (renderer == null) return;
		// Renderers written for in-level tiles may throw when drawn in a jar; the failure is
		// caught so one tile cannot stop the whole scene.
		try {
			drawTile(renderer, world, tile, x, y, z, pose, sink, camera, interp);
		} catch (RuntimeException ex) {
			// Set.add returns false for a type already recorded, so each failing type logs only
			// once per session.
			if (FAILED.add(tile.getType())) {
				Constants.LOG.error("World in a jar: cannot draw {} outside a level", tile.getType(), ex);
			}
		}
	}

	/**
	 * Never cleared, so a type that failed once stays silent even if it later draws.
	 */
	private static final Set<BlockEntityType<?>> FAILED = new HashSet<>();

	private static <S extends CompatRenderState> void drawTile(GemBER<BlockEntity, S> renderer, WorldInAJar world,
			BlockEntity tile, int x, int y, int z, PoseStack pose, SubmitSink sink, CameraInfo camera, float interp) {
		// Take over the jar's block state if it is the same block as the tile's.
		if (world.getBlock(x, y, z).getBlock() == tile.getBlockState().getBlock()) tile.setBlockState(world.getBlock(x, y, z));
		// Give the tile the client level so renderers that query it have one.
		if (Minecraft.getInstance().level != null) tile.setLevel(Minecraft.getInstance().level);
		S state = renderer.createRenderState();
		// Extracted with a zero camera offset because the pose translation below places the tile
		// instead.
		renderer.extract(tile, state, interp, Vec3.ZERO);
		pose.pushPose();
		// Jar-grid coordinates map one to one onto pose units.
		pose.translate(x, y, z);
		submit(renderer, state, pose, sink, camera);
		pose.popPose();
	}

	/**
	 * Whether a tile's render is the block model the jar's block iteration
	 * already draws - submitting it too would paint it twice.
	 *
	 * @return {@code true} if a tile's render is the block model the jar's block iteration already draws
	 */
	public static boolean drawnWithBlocks(Object tile) {
		// These types must stay listed here, or they are painted twice: once by the block pass and
		// once by their renderer.
		return    tile instanceof TileEntityFluidDuctNT
				|| tile instanceof TileEntityFoundryChannel
				|| tile instanceof TileEntityFoundryTank
				|| tile instanceof TileEntityFoundryOutlet;
	}

	/** The tile rotation field (0..5) as yaw degrees. */
	public static float rotationYaw(int rotation) {
		// Rotations 0, 1 and 3 all fall to 0 degrees; for example rotation 5 gives 90 and rotation
		// 4 gives 270.
		return switch (rotation) {
			case 2 -> 180F;
			case 4 -> 270F;
			case 5 -> 90F;
			default -> 0F;
		};
	}

	/**
	 * Stirling engine actor, its cog spun by the "speed" key.
	 */
	public static class Stirling implements ITileActorRenderer {

		@Override
		public void updateActor(int ticks, CompoundTag customData) {
			spin(customData);
		}

		@Override
		public void renderActor(WorldInAJar world, PoseStack pose, SubmitSink sink, CameraInfo camera, int ticks, float interp, CompoundTag customData) {
			GemBER<BlockEntity, CompatRenderState> ber = gem(ModBlockEntities.MACHINE_STIRLING.get());
			if (ber == null) return;
			// Cast holds only while the stirling type is declared with a renderer producing this
			// state class.
			StirlingRenderState state = (StirlingRenderState) ber.createRenderState();
			state.yaw = rotationYaw(Tags.getIntOr(customData, "rotation", 0));
			float lastSpin = Tags.getFloatOr(customData, "lastSpin", 0);
			float spin = Tags.getFloatOr(customData, "spin", 0);
			// Linear blend between the previous and current tick; interp 0.5 with lastSpin 10 and
			// spin 20 gives 15.
			state.rotation = lastSpin + (spin - lastSpin) * interp;
			state.type = Tags.getIntOr(customData, "type", 0);
			state.hasCog = Tags.getBooleanOr(customData, "hasCog", false);

			pose.pushPose();
			// Position is read as doubles, unlike the integer grid keys used by the crucible and
			// foundry actors.
			pose.translate(
					Tags.getDoubleOr(customData, "x", 0),
					Tags.getDoubleOr(customData, "y", 0),
					Tags.getDoubleOr(customData, "z", 0));
			submit(ber, state, pose, sink, camera);
			pose.popPose();
		}
	}

	/** Advances "spin" by "speed", wrapping at 360 degrees, and keeps "lastSpin" for interpolation. */
	private static void spin(CompoundTag data) {
		float spin = Tags.getFloatOr(data, "spin", 0);
		float speed = Tags.getFloatOr(data, "speed", 0);
		float lastSpin = spin;
		spin += speed;
		// Wraps at most once per tick, so speeds of 360 or more, or negative speeds, are never
		// brought back into range.
		if (spin >= 360F) {
			// lastSpin is shifted by the same amount so the interpolated angle stays continuous
			// across the wrap: 350 to 370 becomes -10 to 10, not 350 to 10.
			lastSpin -= 360F;
			spin -= 360F;
		}
		data.putFloat("lastSpin", lastSpin);
		data.putFloat("spin", spin);
	}

	/** Crucible actor: draws the jar's tile at the actor's position. */
	public static class Crucible implements ITileActorRenderer {

		@Override public void updateActor(int ticks, CompoundTag customData) {}

		@Override
		public void renderActor(WorldInAJar world, PoseStack pose, SubmitSink sink, CameraInfo camera, int ticks, float interp, CompoundTag customData) {
			renderJarTile(world, pose, sink, camera, interp, customData);
		}
	}

	/** Foundry actor - see {@link Crucible}. */
	public static class Foundry implements ITileActorRenderer {

		@Override public void updateActor(int ticks, CompoundTag customData) {}

		@Override
		public void renderActor(WorldInAJar world, PoseStack pose, SubmitSink sink, CameraInfo camera, int ticks, float interp, CompoundTag customData) {
			renderJarTile(world, pose, sink, camera, interp, customData);
		}
	}

	/** Draws the jar's tile at this actor's position with its own renderer. */
	private static void renderJarTile(WorldInAJar world, PoseStack pose, SubmitSink sink, CameraInfo camera, float interp, CompoundTag customData) {
		int x = Tags.getIntOr(customData, "x", 0);
		int y = Tags.getIntOr(customData, "y", 0);
		int z = Tags.getIntOr(customData, "z", 0);
		// Draws nothing when no block entity sits at the actor's position.
		if (world.getTileEntity(x, y, z) instanceof BlockEntity tile) {
			JarRenderers.drawTile(world, tile, x, y, z, pose, sink, camera, interp);
		}
	}
}
