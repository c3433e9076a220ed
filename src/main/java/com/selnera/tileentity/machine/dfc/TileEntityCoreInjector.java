/*
 * Each tick, the injector loads its deuterium and tritium tanks from the items in slots 0 and 1,
 * then refreshes its fluid ports. It then traces its beam; if the beam hits a core, it pushes fuel
 * from each tank into the core tank with the same index. prev holds the sum of both transfers for
 * the readout.
 */
package com.selnera.tileentity.machine.dfc;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerCoreInjector;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * DFC injector: feeds its two fuels down its beam into the core's tanks, up to 250 mB of each a
 * tick. Slots 0 and 1 fill the tanks from containers, 2 and 3 take the empties.
 */
public class TileEntityCoreInjector extends TileEntityCoreComponent implements IFluidStandardReceiverMK2, MenuProvider {

	/**
	 * The limit applies to each tank separately, so up to 500 mB in total can move in one tick.
	 */
	public static final int RATE = 250;

	public TileEntityCoreInjector(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DFC_INJECTOR.get(), pos, state, 4,
				new FluidTankNTM(Fluids.DEUTERIUM, 128_000), new FluidTankNTM(Fluids.TRITIUM, 128_000));
	}

	@Override public String getDefaultName() { return "container.dfcInjector"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCoreInjector te) {
		te.tanks[0].loadTank(0, 2, te.inventory);
		te.tanks[1].loadTank(1, 3, te.inventory);
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.prev = 0;
		if(te.trace() instanceof TileEntityCore core) {
			for(int i = 0; i < 2; i++) {
				FluidTankNTM from = te.tanks[i];
				FluidTankNTM to = core.tanks[i];
				if(from.getFill() <= 0) continue;
				// The core tank is switched to this fuel only when it is empty; a core tank
				// already holding a different fluid is skipped.
				if(to.getTankType() != from.getTankType()) {
					if(to.getFill() > 0) continue;
					to.setTankType(from.getTankType());
				}
				// Limited by the rate, by what this tank holds, and by the space left in the core
				// tank: 1,000 mB here and 127,900 of 128,000 in the core gives min(250, min(1,000,
				// 100)) = 100.
				int moved = Math.min(RATE, Math.min(from.getFill(), to.getMaxFill() - to.getFill()));
				from.setFill(from.getFill() - moved);
				to.setFill(to.getFill() + moved);
				te.prev += moved;
			}
		}
		te.networkPackNT();
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCoreInjector(id, inventory, worldPosition);
	}
}
