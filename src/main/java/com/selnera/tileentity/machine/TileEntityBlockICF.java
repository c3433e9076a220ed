package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockICF;
import com.selnera.tileentity.ModIcfBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block of a formed ICF laser structure. It remembers the component it replaced and the
 * controller it belongs to; once that controller is gone, the component comes back.
 */
public class TileEntityBlockICF extends TileEntityLoadedBase {

	/** The component this block stood in for, put back when the structure falls apart. */
	public BlockState original;
	/** The controller this block belongs to; null until one claims it. */
	public BlockPos controller;

	public TileEntityBlockICF(BlockPos pos, BlockState state) {
		super(ModIcfBlockEntities.ICF_BLOCK.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityBlockICF te) {
		if((level.getGameTime() + pos.asLong()) % 20 != 0 || te.controller == null || !level.isLoaded(te.controller)) return;
		if(level.getBlockEntity(te.controller) instanceof TileEntityICFController) return;
		if(te.original != null) level.setBlock(pos, te.original, Block.UPDATE_ALL);
		else BlockICF.revert(level, pos);
	}

	/** Claims this block for a controller, noting the component it stands in for. */
	public void bind(BlockPos controller, BlockState original) {
		this.controller = controller;
		this.original = original;
		setChanged();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(original != null) out.store("original", BlockState.CODEC, original);
		if(controller != null) out.putLong("controller", controller.asLong());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		original = in.read("original", BlockState.CODEC).orElse(null);
		long packed = in.getLongOr("controller", Long.MIN_VALUE);
		controller = packed == Long.MIN_VALUE ? null : BlockPos.of(packed);
	}
}
