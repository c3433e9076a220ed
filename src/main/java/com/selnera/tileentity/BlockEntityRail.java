/*
 * Keeps a rail's switch state, saving it with the block entity's data and sending it as one
 * boolean in network packets. toggleSwitch flips the state and, on the server only, calls
 * networkPackNT.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModRailBlocks;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRail extends TileEntityLoadedBase {
	
	public boolean isSwitched = false;
	
	public BlockEntityRail(BlockPos pos, BlockState state) {
		super(ModRailBlocks.RAIL_ENTITY.get(), pos, state);
	}
	
	/**
	 * Marks the entity changed on both sides, but only the server calls networkPackNT.
	 */
	public void toggleSwitch() {
		isSwitched = !isSwitched;
		this.setChanged();
		if (level != null && !level.isClientSide()){
			this.networkPackNT();
		}
	}
	

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("isSwitched", isSwitched);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		isSwitched = in.getBooleanOr("isSwitched", false);
	}

	/**
	 * Writes exactly one boolean, and deserialize must read it back in the same order.
	 */
	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		buf.writeBoolean(isSwitched);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		isSwitched = buf.readBoolean();
	}
}
