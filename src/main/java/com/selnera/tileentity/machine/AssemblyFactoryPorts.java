/*
 * Both checks ask IEnergyConnectorBlock.isPort whether a cell and side match the factory's
 * connector or coolant port positions. The general check accepts either set. The fluid check
 * accepts connector ports for any fluid, but accepts coolant ports only for water or spent steam.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;

/** Port checks for the Assembly Factory's connector and coolant positions. */
public final class AssemblyFactoryPorts {

	private AssemblyFactoryPorts() {
	}

	public static boolean isPort(final TileEntityMachineAssemblyFactory factory, final BlockPos cell, final ForgeDirection side) {
		return IEnergyConnectorBlock.isPort(factory.getConPos(), cell, side)
				|| IEnergyConnectorBlock.isPort(factory.getCoolPos(), cell, side);
	}

	public static boolean isFluidPort(final TileEntityMachineAssemblyFactory factory, final BlockPos cell,
			final ForgeDirection side, final FluidType type) {
		// && binds tighter than ||, so the fluid-type test applies only to the coolant-port check.
		return IEnergyConnectorBlock.isPort(factory.getConPos(), cell, side)
				|| (type == Fluids.WATER || type == Fluids.SPENTSTEAM)
						&& IEnergyConnectorBlock.isPort(factory.getCoolPos(), cell, side);
	}
}
