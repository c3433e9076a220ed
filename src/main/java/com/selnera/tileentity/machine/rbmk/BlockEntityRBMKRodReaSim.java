package com.selnera.tileentity.machine.rbmk;

import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ReaSim fuel channel: neutrons leave in rays at random angles and reach further, instead of the
 * four straight lines.
 */
public class BlockEntityRBMKRodReaSim extends BlockEntityRBMKRod {

	public BlockEntityRBMKRodReaSim(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_ROD_REASIM.get(), pos, state);
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.FUEL_SIM;
	}

	@Override
	protected void spreadFlux(ItemRBMKRod.NType type, double flux) {
		if(flux <= 0) return;
		int count = RBMKDials.getReasimCount(level);
		int range = RBMKDials.getReasimRange(level);
		// The flux is shared out so that the rays carry as much as the four plain ones would.
		double share = flux * 4D / count;
		for(int ray = 0; ray < count; ray++) {
			double angle = level.getRandom().nextDouble() * Math.PI * 2D;
			double dx = Math.cos(angle);
			double dz = Math.sin(angle);
			double[] carried = type == ItemRBMKRod.NType.SLOW ? new double[] {0, share} : new double[] {share, 0};
			BlockPos last = worldPosition;
			for(int step = 1; step <= range; step++) {
				BlockPos pos = worldPosition.offset((int) Math.round(dx * step), 0, (int) Math.round(dz * step));
				if(pos.equals(last)) continue;
				last = pos;
				BlockEntityRBMKBase column = columnAt(level, pos);
				if(column == null || !column.passFlux(this, carried)) break;
				if(carried[0] + carried[1] <= 0) break;
			}
		}
	}
}
