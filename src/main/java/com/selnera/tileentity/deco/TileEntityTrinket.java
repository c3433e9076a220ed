/*
 * Base for decorative block entities that store one variant as an int ordinal into an enum table
 * the subclass supplies. Setting the ordinal marks the entity changed and, on the server, sends a
 * block update. Saving writes the enum constant under the key "type", and loading maps it back to
 * its ordinal.
 */
package com.selnera.tileentity.deco;

import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.util.SavedIds;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityTrinket extends TileEntityLoadedBase {

	protected int type;

	protected TileEntityTrinket(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
		super(type, pos, state);
	}

	protected abstract Enum<?>[] typeValues();

	protected int typeCount() {
		return this.typeValues().length;
	}

	public int typeOrdinal() {
		// floorMod keeps the result in 0..count-1 even when type was set negative directly, so -1
		// with 4 variants gives 3.
		return Math.floorMod(this.type, this.typeCount());
	}

	public void setTypeOrdinal(final int type) {
		// The value is reduced into range here, so -9 with 4 variants is stored as 1.
		this.type = Math.abs(type) % this.typeCount();
		this.setChanged();
		if (this.level != null && !this.level.isClientSide()) {
			this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
		}
	}

	@Override
	protected void loadData(final DataIn data) {
		super.loadData(data);
		this.type = readType(data, this.typeValues());
	}

	@Override
	protected void saveData(final DataOut data) {
		super.saveData(data);
		SavedIds.putEnum(data, "type", this.typeValues()[this.typeOrdinal()]);
	}

	private static int readType(final DataIn data, final Enum<?>[] values) {
		// values[0] is passed to getEnum as the fallback, so an empty table would throw here.
		return SavedIds.getEnum(data, "type", values[0]).ordinal();
	}
}
