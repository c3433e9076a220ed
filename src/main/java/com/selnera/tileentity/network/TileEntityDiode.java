package com.selnera.tileentity.network;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.network.CableDiode;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.util.EnergyPush;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A power diode: power handed to it from any side but its output is passed straight on through
 * the output face, along {@link CableDiode#FACING}. It keeps nothing itself.
 */
public class TileEntityDiode extends TileEntityLoadedBase implements IEnergyReceiverMK2 {

	/** Guards against power looping back in while it is being passed on. */
	private boolean forwarding;

	public TileEntityDiode(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.CABLE_DIODE.get(), pos, state);
	}

	private ForgeDirection output() {
		return ForgeDirection.getOrientation(getBlockState().getValue(CableDiode.FACING));
	}

	@Override
	public boolean canConnect(ForgeDirection dir) {
		return dir != ForgeDirection.UNKNOWN;
	}

	/** Passes the power out through the output face and hands back what found no taker there. */
	@Override
	public long transferPower(long power, boolean simulate) {
		if(forwarding || !(level instanceof ServerLevel server)) return power;
		ForgeDirection out = output();
		BlockPos target = worldPosition.offset(out.offsetX, out.offsetY, out.offsetZ);
		if(simulate) return power - Math.min(power, EnergyPush.capacity(server, target, out, this));
		forwarding = true;
		try {
			return power - EnergyPush.push(server, target, out, power, this);
		} finally {
			forwarding = false;
		}
	}

	/** As a receiver it can take as much as the output side can. */
	@Override
	public long getReceiverSpeed() {
		if(!(level instanceof ServerLevel server)) return 0;
		ForgeDirection out = output();
		return EnergyPush.capacity(server, worldPosition.offset(out.offsetX, out.offsetY, out.offsetZ), out, this);
	}

	@Override public long getPower() { return 0; }
	@Override public void setPower(long power) { }
	@Override public long getMaxPower() { return Long.MAX_VALUE; }
}
