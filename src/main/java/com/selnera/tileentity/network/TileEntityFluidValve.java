package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.api.fluidmk2.FluidGraph;
import com.selnera.api.fluidmk2.IFluidPipeMK2;
import com.selnera.api.tile.ILoadedTile;
import com.selnera.blocks.network.FluidValve;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityFluidValve extends CompatBlockEntity implements IFluidPipeMK2, ILoadedTile {

	protected FluidType type = Fluids.NONE;

	public TileEntityFluidValve(BlockPos pos, BlockState state) {
		this(ModBlockEntities.FLUID_VALVE.get(), pos, state);
	}

	protected TileEntityFluidValve(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Call this after the open state changes, so the graph cell matches the new state.
	 */
	public void updateState() {
		syncCell();
		setChanged();
	}

	public boolean isOpen() {
		return getBlockState().hasProperty(FluidValve.OPEN) && getBlockState().getValue(FluidValve.OPEN);
	}

	public FluidType getFluidType() {
		return type;
	}

	/**
	 * A null type is stored as Fluids.NONE. Setting the current type again returns early, so
	 * nothing is saved, synced or sent.
	 */
	public void setFluidType(FluidType type) {
		if (type == null) type = Fluids.NONE;
		if (this.type == type) return;
		this.type = type;
		setChanged();
		syncCell();
		// The block update is sent only on the server, and only once a level is attached, so
		// clients see the new type.
		if (level != null && !level.isClientSide()) {
			level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
		}
	}

	/**
	 * When a valve is re-added to the level, its cell is rebuilt, because setRemoved dropped it
	 * from the graph.
	 */
	@Override
	public void clearRemoved() {
		super.clearRemoved();
		syncCell();
	}

	// Keep this cell's membership in lockstep with (isOpen, type): an open valve
	// holding a specific fluid is a single one-node cell tagged with that type
	// and reachable from all six faces; anything else holds no cell. An existing
	// cell is re-tagged in place with replaceNodeData.
	private void syncCell() {
		if (!(level instanceof ServerLevel server)) return;
		LevelNodeGraph<DuctData> graph = FluidGraph.get(server);
		long key = getBlockPos().asLong();
		// A valve with no fluid set never conducts, even when open.
		boolean conducts = isOpen() && type != Fluids.NONE;
		if (!conducts) {
			if (graph.containsCell(key)) graph.removeNode(key);
		} else if (graph.containsCell(key)) {
			graph.replaceNodeData(key, DuctData.of(type));
		} else {
			// The mask 63 sets one bit for each of the six faces, so the cell is reachable from
			// every side.
			graph.addNode(key, DuctData.of(type), 63);
		}
	}

	@Override
	public boolean canConnect(FluidType type, ForgeDirection dir) {
		// The valve connects only on a real face and only for the same type it holds; UNKNOWN is
		// always refused.
		return isOpen() && this.type != Fluids.NONE && dir != ForgeDirection.UNKNOWN && this.type == type;
	}

	// A removed valve can't carry anything, so its cells are dropped from the fluid graph.
	@Override
	public void setRemoved() {
		super.setRemoved();
		FluidGraph.dropCells(this, getBlockPos());
	}

	// Valves sync their whole tag on chunk load so the saved fluid type reaches the client.
	protected boolean syncFullTagOnChunkLoad() {
		return true;
	}

	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		Fluids.write(output, "type", type);
	}
	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		// Loading sets the type without resyncing the graph cell; clearRemoved does that once the
		// valve is back in a level.
		type = Fluids.read(input, "type");
	}

	@Override
	public boolean isLoaded() {
		return !isRemoved();
	}
}
