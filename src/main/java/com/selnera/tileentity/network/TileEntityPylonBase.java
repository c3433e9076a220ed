package com.selnera.tileentity.network;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.IEnergyConductorMK2;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.api.tile.ILoadedTile;
import com.selnera.blockentity.network.PylonBaseBlockEntity;
import com.selnera.blocks.network.PylonDyes;
import com.selnera.tileentity.MachineCore;
import com.selnera.uninos.graph.LevelNodeGraph;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A wire host of the power graph: its block is a graph cell, and the wiring tool strings overhead
 * wires from it to other hosts of the same {@link ConnectionType} within reach. The wires can be
 * dyed.
 */
public abstract class TileEntityPylonBase extends PylonBaseBlockEntity implements IEnergyConductorMK2, ILoadedTile {

	/** Wire colour, 0 for the plain copper look. */
	public int color;

	protected TileEntityPylonBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public abstract ConnectionType getConnectionType();

	/** Where the wires attach, relative to the block's lower corner. */
	public abstract Vec3[] getMountPos();

	/** The longest wire the host takes, in blocks. */
	public abstract double getMaxWireLength();

	@Override public int wireFamily() { return getConnectionType().ordinal(); }
	@Override public Vec3[] wireMounts() { return getMountPos(); }
	@Override public double wireReach() { return getMaxWireLength(); }

	/** The faces the host's cell {@code i} conducts through, one bit per direction ordinal. */
	protected int getCellMask(int i) {
		return 63;
	}

	/** The hosts wired to this one. */
	public List<BlockPos> getConnected() {
		List<BlockPos> list = new ArrayList<>(links.length);
		for(long link : links) list.add(BlockPos.of(link));
		return list;
	}

	/** The facing as a direction ordinal, 2 when the block has none. */
	public int facingMeta() {
		return MachineCore.facingOrdinal(getBlockState(), 2);
	}

	/** Dyes the wires with the colour of a dye stack; false when it is no dye or the colour is the same. */
	public boolean setColor(ItemStack stack) {
		int c = PylonDyes.colorFromDye(stack);
		if(c == 0 || c == color) return false;
		color = c;
		setChanged();
		syncUnitsChanged(3, 2L);
		networkPackNTTracking();
		return true;
	}

	@Override
	public void clearRemoved() {
		super.clearRemoved();
		if(level instanceof ServerLevel server) {
			LevelNodeGraph<CableData> graph = PowerGraph.get(server);
			long key = worldPosition.asLong();
			if(graph.containsCell(key)) graph.updateConnections(key, getCellMask(0));
			else graph.addNode(key, CableData.INSTANCE, getCellMask(0));
			refreshLinks(server);
		}
	}

	@Override
	public void setRemoved() {
		PowerGraph.dropCells(this, worldPosition);
		super.setRemoved();
	}

	@Override
	public boolean isLoaded() {
		return !isRemoved();
	}

	@Override
	public long syncUnitMask() {
		return super.syncUnitMask() | 2L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf buffer) {
		if(unit == 1) buffer.writeInt(color);
		else super.writeSyncUnit(unit, buffer);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf buffer) {
		if(unit == 1) color = buffer.readInt();
		else super.readSyncUnit(unit, buffer);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putInt("color", color);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		color = input.getIntOr("color", 0);
	}
}
