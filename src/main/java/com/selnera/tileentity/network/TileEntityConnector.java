package com.selnera.tileentity.network;

import com.selnera.blocks.network.ConnectorRedWire;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A wire connector mounted on a block face: one overhead wire ends at it, and it conducts into the
 * block it sits on.
 */
public class TileEntityConnector extends TileEntityPylonBase {

	private static final Vec3[] CENTRE = { new Vec3(0.5, 0.5, 0.5) };

	public TileEntityConnector(BlockPos pos, BlockState state) {
		this(ModEnergyNetBlockEntities.CONNECTOR.get(), pos, state);
	}

	protected TileEntityConnector(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The face the connector was placed against, pointing away from the block it sits on. */
	public Direction placedSide() {
		return getBlockState().hasProperty(ConnectorRedWire.FACING) ? getBlockState().getValue(ConnectorRedWire.FACING) : Direction.UP;
	}

	@Override
	public ConnectionType getConnectionType() {
		return ConnectionType.SINGLE;
	}

	@Override
	public Vec3[] getMountPos() {
		return CENTRE;
	}

	@Override
	public double getMaxWireLength() {
		return 10;
	}

	/** Only the side it sits on conducts. */
	@Override
	protected int getCellMask(int i) {
		return 1 << placedSide().getOpposite().ordinal();
	}
}
