package com.selnera.tileentity.bomb;

import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Base of the bombs assembled from parts in their slots: ready once every part is in, the parts
 * are used up by the detonation, and the player who placed the bomb is kept to be credited with
 * the blast.
 */
public abstract class TileEntityNukeBomb extends TileEntityMachineBase implements MenuProvider {

	public @Nullable UUID placerID;

	protected TileEntityNukeBomb(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	/** Whether every part needed to go off is in place. */
	public abstract boolean isReady();

	/** Empties every slot, so the parts go with the blast instead of dropping. */
	public void clearSlots() {
		clearContent();
		setChanged();
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(placerID != null) out.store("placer", UUIDUtil.CODEC, placerID);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		placerID = in.read("placer", UUIDUtil.CODEC).orElse(null);
	}
}
