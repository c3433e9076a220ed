package com.selnera.blocks.generic;

import com.selnera.blocks.ModFallingBlocks;
import com.selnera.blocks.ModFalloutBlocks;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Base for plant blocks that can only stand on the right soil and break
 * (dropping themselves) when the soil goes away.
 *
 * <p>The soil check is the {@link #canStay} hook; the self-destruction rides
 * {@code onUpdateShape} (which fires on every neighbour change); validation
 * rides {@code canSurvive}. The soil predicates shared by several plants are
 * kept as the static helpers below.
 */
public abstract class BlockTerrainPlant extends CompatBlock {

	protected BlockTerrainPlant(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/** Grass / dirt / farmland (or dead/oily dirt) - the common flower/shrub soil. */
	public static boolean isFlowerGround(BlockState below) {
		Block b = below.getBlock();
		// Dead and oily dirt count as soil here too, so the plants on them survive contamination
		// of the ground.
		return b == Blocks.GRASS_BLOCK || b == Blocks.DIRT || b == Blocks.FARMLAND
				|| b == ModFallingBlocks.dirt_dead.get() || b == ModFallingBlocks.dirt_oily.get();
	}

	/** Grass / dirt / waste earth / oily or dead dirt - the (dead) bush soil. */
	public static boolean isDeadPlantGround(BlockState below) {
		Block b = below.getBlock();
		return b == Blocks.GRASS_BLOCK || b == Blocks.DIRT || b == ModFalloutBlocks.waste_earth.get()
				|| b == ModFallingBlocks.dirt_oily.get() || b == ModFallingBlocks.dirt_dead.get();
	}

	/** Dead / oily dirt only. */
	public static boolean isDeadDirt(BlockState below) {
		Block b = below.getBlock();
		return b == ModFallingBlocks.dirt_dead.get() || b == ModFallingBlocks.dirt_oily.get();
	}

	/** Whether the plant can stay at the given position. */
	protected abstract boolean canStay(BlockState state, LevelReader level, BlockPos pos);

	/**
	 * Whether an unsupported plant also drops itself. Default yes; override to
	 * {@code false} to have it vanish without drops.
	 */
	protected boolean dropsWhenUnsupported(BlockState state) {
		return true;
	}

	/**
	 * Reuses the same check, so placement and survival follow one rule and a plant cannot be
	 * placed where the next update would break it.
	 */
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return canStay(state, level, pos);
	}

	@Override
	protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks,
			BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState) {
		// Runs on every neighbour change, so any soil loss removes the plant at once rather than
		// on a later tick.
		if (!canStay(state, level, pos)) {
			if (dropsWhenUnsupported(state) && level instanceof ServerLevel server) {
				dropResources(state, server, pos);
			}
			// Replacing the plant with its fluid's legacy block keeps a waterlogged plant's water
			// in place; a dry plant becomes air. Drops happen only on a server level and before
			// this replacement.
			return state.getFluidState().createLegacyBlock();
		}
		return state;
	}

	/** A whole block outline from any direction. */
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.block();
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// No collision, so entities walk through the plant even though its outline is a full
		// block.
		return Shapes.empty();
	}
}
