package com.selnera.tileentity.machine.storage;

import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.TilePort;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The orbus: a 3x3 pressure tank holding 512,000 mB, ticked as a barrel. */
public class TileEntityMachineOrbus extends TileEntityBarrel {

	public TileEntityMachineOrbus(BlockPos pos, BlockState state) {
		super(ModRadarUtilityBlockEntities.ORBUS.get(), pos, state, 512_000);
	}

	@Override
	public String getDefaultName() {
		return "container.orbus";
	}

	/** One port on each side of the bottom layer and one on each side of the top layer. */
	@Override
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			ForgeDirection[] sides = {ForgeDirection.NORTH, ForgeDirection.SOUTH, ForgeDirection.EAST, ForgeDirection.WEST};
			cachedPorts = new TilePort.PortDef[sides.length * 2];
			for(int i = 0; i < sides.length; i++) {
				ForgeDirection d = sides[i];
				cachedPorts[i] = TilePort.PortDef.make(x + d.offsetX, y, z + d.offsetZ, d);
				cachedPorts[i + sides.length] = TilePort.PortDef.make(x + d.offsetX, y + 4, z + d.offsetZ, d);
			}
		}
		return cachedPorts;
	}
}
