/*
 * Adds an optional camouflage block state to the pneumatic tube. It is synced as a block-state id,
 * saved with the BlockState codec, and calls remesh when it changes so the look updates.
 */
package com.selnera.tileentity.network;

import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A pneumatic tube hidden in a full block that can be painted to look like another block. */
public class TileEntityPneumoTubePaintable extends TileEntityPneumoTube {

	private @Nullable BlockState camo;

	public TileEntityPneumoTubePaintable(BlockPos pos, BlockState state) {
		super(ModPneumaticBlockEntities.PNEUMATIC_TUBE_PAINTABLE.get(), pos, state);
	}

	public @Nullable BlockState getCamo() {
		return camo;
	}

	public void setCamo(@Nullable BlockState camo) {
		this.camo = camo;
		setChanged();
		networkPackNT(64);
		remesh();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// -1 stands for no camouflage; any other value is the id from Block.getId.
		buf.writeVarInt(camo == null ? -1 : Block.getId(camo));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		int id = buf.readVarInt();
		BlockState next = id < 0 ? null : Block.stateById(id);
		// A reference comparison is enough because block states are shared instances; it skips
		// remeshing when nothing changed.
		if(next != camo) {
			camo = next;
			remesh();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Nothing is written when there is no camouflage, and loadData's orElse(null) restores
		// that.
		if(camo != null) out.store("camo", BlockState.CODEC, camo);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		camo = in.read("camo", BlockState.CODEC).orElse(null);
	}
}
