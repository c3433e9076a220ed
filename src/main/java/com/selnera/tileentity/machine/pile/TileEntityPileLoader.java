/*
 * The loader holds one rod. While the rod is present, level climbs 1/7 a tick and wraps to 0 at 1;
 * with no rod, level stays 0. Only the rod is saved. A pile core counts this block as a loaded rod
 * whenever rod is not empty.
 */
package com.selnera.tileentity.machine.pile;

import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Pile loader: holds one fuel rod against the core; while loaded, its pusher cycles. */
public class TileEntityPileLoader extends BlockEntity {

	public ItemStack rod = ItemStack.EMPTY;
	public double level;

	public TileEntityPileLoader(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PILE_LOADER.get(), pos, state);
	}

	public static void serverTick(Level world, BlockPos pos, BlockState state, TileEntityPileLoader te) {
		if(!te.rod.isEmpty()) {
			// One pusher cycle takes about seven ticks, since floating-point rounding decides
			// whether the seventh step reaches 1.
			te.level += 1D / 7D;
			if(te.level >= 1D) te.level = 0D;
		} else {
			te.level = 0D;
		}
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// An empty rod is not stored, and loadAdditional falls back to ItemStack.EMPTY when the
		// key is missing. Level is not saved.
		if(!rod.isEmpty()) output.store("rod", ItemStacks.optionalCodec(), rod);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		rod = new DataIn(input).read("rod", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY);
	}
}
