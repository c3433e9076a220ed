package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.util.ChunkUtil;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;

public interface FluidTankHandler extends ComponentFluidProvider, ComponentFluidReceiver, FluidFlushSender {

	int TOP_LANE = 5;
	long REQUEST_LIMIT = 1_000_000_000L;

	default FluidTankNTM[] getReceivingTanks() {
		return NO_TANKS;
	}

	@Override
	default FluidTankNTM[] getSendingTanks() {
		return NO_TANKS;
	}

	@Override
	default void declareFlush(FlushLanes out) { }

	@Override
	default boolean canReceiveFluid(Fluid type) {
		for(FluidTankNTM tank : getReceivingTanks()) {
			if(tank.joins(type)) return true;
		}
		return false;
	}

	@Override
	default void forEachTank(Consumer<FluidTankNTM> visitor) {
		for(FluidTankNTM tank : getReceivingTanks()) {
			visitor.accept(tank);
		}
		for(FluidTankNTM tank : getSendingTanks()) {
			visitor.accept(tank);
		}
	}

	//getFluidAvailable, useUpFluid, providingPressureMask, getProviderSpeed: implemented by default based on getSendingTanks().
	/**Without checking the fluid capacity, just declaring the components of that type*/
	@Override
	default void providedComponents(Fluid type, Consumer<DataComponentPatch> visitor) {
		for(FluidTankNTM tank : getSendingTanks()) {
			DataComponentPatch patch = tank.getComponents();
			// Only filled tanks of this exact fluid with a non-empty patch are reported, without
			// checking how much they hold.
			if(!patch.isEmpty() && tank.getFill()>0 && tank.getFluid() == type) visitor.accept(patch);
		}
	}

	//getDemand, transferFluid, receivingPressureMask, getReceiverSpeed: implemented by default based on getReceivingTanks().
	@Override
	default long getDemand(Fluid type, DataComponentPatch components, int pressure) {
		//by default, we assume that if the handler 'accepts' then the components can be stored
		long demand = 0L;
		for(var tank : getReceivingTanks()) {
			// Demand is the sum of free space across all matching tanks at exactly this pressure.
			if(tank.getPressure() == pressure && tank.accepts(type, components)) demand+= tank.getMaxFill() - tank.getFill();
		}
		return demand;
	}

	@Override
	default long transferFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		var tanks = getReceivingTanks();
		//check if there are any tanks to fill
		int takers = 0;
		for(var tank : tanks) {
			if(tank.getPressure() == pressure && tank.accepts(type, components)) takers++;
		}
		// With no matching tank everything is refused and onFluidMoved is not called.
		if(takers == 0) return amount;

		long refused = amount;
		// Splitting evenly first lets a small offer reach every matching tank instead of filling
		// only the first; e.g. 10 offered to 3 takers gives each 3, then the in-order pass below
		// tries the leftover 1 on each matching tank in turn.
		if(takers > 1) { //first distribute the offered amount evenly, this lets us propagate smaller amounts of fluid to multiple tanks
			// Integer division drops the remainder, and the cast keeps the share within the int
			// that receive takes; any capped or remaining fluid is handled by the loop below.
			int share = (int) Math.min(amount/takers, Integer.MAX_VALUE); //usually not greater than Integer.MAX_VALUE
			for(var tank : tanks) {
				if(tank.getPressure() == pressure && tank.accepts(type, components)) refused-= tank.receive(type, components, share);
			}
		}
		for(int i = 0; i<tanks.length && refused>0L; i++) { //by now, we can just dump more fluid into tanks without concerns
			FluidTankNTM tank = tanks[i];
			if(tank.getPressure() == pressure && tank.accepts(type, components)) refused-= tank.receive(type, components, (int)Math.min(refused, Integer.MAX_VALUE));
		}

		// Only a real change marks the block entity unsaved, so a fully refused offer costs no
		// save.
		if(refused != amount) onFluidMoved();
		return refused;
	}

	@Override
	default int receivingPressureMask(Fluid type, DataComponentPatch components) {
		int mask = 0;
		for(var tank : getReceivingTanks()) {
			// Each pressure level is one bit, so tank pressures must stay below 32; e.g. tanks at
			// pressure 0 and 2 give mask 5.
			if(tank.accepts(type, components)) mask |= 1 << tank.getPressure();
		}
		return mask;
	}

	@Override
	default long getReceiverSpeed(Fluid type, int pressure) {
		return REQUEST_LIMIT;
	}

	@Override
	default long getFluidAvailable(Fluid type, DataComponentPatch components, int pressure) {
		long available = 0L;
		for(var tank : getSendingTanks()) {
			if(tank.getPressure() == pressure && tank.provides(type, components)) available+= tank.getFill();
		}
		return available;
	}

	@Override
	default void useUpFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		var tanks = getSendingTanks();
		//check if there are fluid providing tanks
		int givers = 0;
		for(var tank : tanks) {
			if(tank.getPressure() == pressure && tank.provides(type, components)) givers++;
		}
		if(givers == 0) return;

		long remaining = amount;
		if(givers > 1) { //first distribute the requested amount evenly: not that trivial to implement, more or less ok though
			// Same even split as for receiving, e.g. 7 requested from 2 givers takes at most 3
			// from each, and the rest comes from tanks in order.
			int share = (int) Math.min(amount/givers, Integer.MAX_VALUE); //usually not greater than Integer.MAX_VALUE
			for(var tank : tanks) {
				if(tank.getPressure() == pressure && tank.provides(type, components)) {
					// A tank never goes below zero; a nearly empty tank gives what it has and the
					// shortfall is taken by the in-order pass.
					int taken = Math.min(share, tank.getFill());
					if(taken>0) {
						tank.setFill(tank.getFill()-taken);
						remaining-= taken;
					}
				}
			}
		}
		for(int i = 0; i<tanks.length && remaining>0L; i++) { //then take the rest from the tanks in order
			FluidTankNTM tank = tanks[i];
			if(tank.getPressure() == pressure && tank.provides(type, components)) {
				int taken = (int)Math.min(remaining, tank.getFill());
				if(taken>0) {
					tank.setFill(tank.getFill()-taken);
					remaining-= taken;
				}
			}
		}
		// Nothing is returned, so callers must not request more than getFluidAvailable reported
		// for this type, components and pressure.
		if(remaining != amount) onFluidMoved();
	}

	@Override
	default int providingPressureMask(Fluid type, DataComponentPatch components) {
		int mask = 0;
		for(var tank : getSendingTanks()) {
			if(tank.provides(type, components)) mask |= 1 << tank.getPressure();
		}
		return mask;
	}

	@Override
	default long getProviderSpeed(Fluid type, int pressure) {
		return REQUEST_LIMIT;
	}

	/**
	 * Marks the chunk unsaved only when the handler is itself a block entity; other implementors
	 * get no effect.
	 */
	default void onFluidMoved() {
		if(this instanceof BlockEntity be) {
			ChunkUtil.markUnsaved(be);
		}
	}
}
