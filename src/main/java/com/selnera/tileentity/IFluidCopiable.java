package com.selnera.tileentity;

import com.selnera.interfaces.ICopiable;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A block entity whose settings are fluid types: copying lists them under "fluids", pasting sets
 * the chosen one on {@link #getTankToPaste()}.
 */
public interface IFluidCopiable extends ICopiable {

	/** The fluid types copied, in the order a paste offers them. */
	FluidType[] getFluidsToCopy();

	/** The tank a pasted type is set on; null when a paste changes nothing. */
	@Nullable FluidTankNTM getTankToPaste();

	@Override
	default CompoundTag getSettings(Level level, BlockPos pos) {
		CompoundTag tag = new CompoundTag();
		FluidType[] types = getFluidsToCopy();
		if(types.length > 0) Fluids.writeList(tag, "fluids", types);
		return tag;
	}

	@Override
	default void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
		FluidTankNTM tank = getTankToPaste();
		FluidType[] fluids = Fluids.readList(nbt, "fluids");
		if(tank == null || index < 0 || index >= fluids.length) return;
		tank.setTankType(fluids[index]);
		if(this instanceof BlockEntity be) be.setChanged();
	}

	/** Which fluids the fluid identifiers offer. */
	final class ItemFluidIds {

		private ItemFluidIds() {}

		/** Fluids marked as having no identifier. */
		public static boolean hasNoID(FluidType type) {
			return type.hasTrait(FluidTraitSimple.FT_NoID.class);
		}
	}
}
