/*
 * Gives a cable block a thicker body whose size comes from a constructor argument. The cable's six
 * side connections are packed into a bit mask, and getShape uses it to pick a shape. That shape is
 * a lone cube, a full-length bar along one axis, or a central cube with an arm toward each
 * connected side.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityCableBox;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class PowerCableBox extends BlockCable {

	/**
	 * Each step of size moves both faces of the cable 1/16 inward from the 0.125 starting inset.
	 */
	public final int size;

    public PowerCableBox(BlockBehaviour.Properties properties, int size) {
        super(properties);
		this.size = size;
    }

	/**
	 * Inset from each block face: size 0 gives 0.125 (body 0.125 to 0.875), size 2 gives 0.25
	 * (body 0.25 to 0.75).
	 */
	public float lower() {
		return 0.125F + size * 0.0625F;
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState blockState) {
		return new TileEntityCableBox(pos, blockState);
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		int mask = connectionMask(state);
		float lower = lower();
		float upper = 1f - lower;


		// With no connections only the central cube is used.
		if (mask == 0) {
			return Shapes.box(lower, lower, lower, upper, upper, upper);
		} else if (mask == 32 || mask == 16 || mask == 48) {
			// straight along X
			return Shapes.box(0, lower, lower, 1, upper, upper);
		} else if (mask == 8 || mask == 4 || mask == 12) {
			// straight along Y
			return Shapes.box(lower, 0, lower, upper, 1, upper);
		} else if (mask == 2 || mask == 1 || mask == 3) {
			// straight along Z
			return Shapes.box(lower, lower, 0, upper, upper, 1);
		} else {
			// Mixed-axis masks, for example EAST plus UP = 40, get the core cube joined with one
			// arm per connected side, reaching from the core to that face.
			VoxelShape shape = Shapes.box(lower, lower, lower, upper, upper, upper);
			if (state.getValue(EAST))  shape = Shapes.or(shape, Shapes.box(upper, lower, lower, 1,     upper, upper));
			if (state.getValue(WEST))  shape = Shapes.or(shape, Shapes.box(0,     lower, lower, lower, upper, upper));
			if (state.getValue(UP))    shape = Shapes.or(shape, Shapes.box(lower, upper, lower, upper, 1,     upper));
			if (state.getValue(DOWN))  shape = Shapes.or(shape, Shapes.box(lower, 0,     lower, upper, lower, upper));
			if (state.getValue(SOUTH)) shape = Shapes.or(shape, Shapes.box(lower, lower, upper, upper, upper, 1));
			if (state.getValue(NORTH)) shape = Shapes.or(shape, Shapes.box(lower, lower, 0,     upper, upper, lower));
			return shape;
		}
	}

	/**
	 * East 32, west 16, up 8, down 4, south 2, north 1. A single connection such as east alone
	 * (32) still picks the straight-X bar in getShape, so the bar reaches both faces.
	 */
	public static int connectionMask(BlockState state) {
		return (state.getValue(EAST)  ? 32 : 0) |
			   (state.getValue(WEST)  ? 16 : 0) |
			   (state.getValue(UP)    ? 8  : 0) |
			   (state.getValue(DOWN)  ? 4  : 0) |
			   (state.getValue(SOUTH) ? 2  : 0) |
			   (state.getValue(NORTH) ? 1  : 0);
	}
}
