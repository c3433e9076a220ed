/*
 * Takes in only smoke fluids, through four pipe ports two blocks out on each side, and holds none
 * of it. Every unit taken in adds pollution of a type matching the smoke. It also counts toward
 * fly ash and, where the subclass allows, soot. The next server tick hands those counts to an
 * ashpit directly below and then clears them, so they are lost if no ashpit is there. Each intake
 * also sets a 20-tick timer that the server counts down and syncs; while it runs, the client draws
 * the subclass's plume every other tick.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.pollution.PollutionType;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ItemEnums;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Smokestack: swallows any smoke piped into its sides, lets part of it out as pollution, and drops
 * the fly ash (and, for stacks that catch it, soot) into an ashpit below. It plumes for a second
 * after the last smoke came in.
 */
public abstract class TileEntityChimneyBase extends TileEntityLoadedBase implements IFluidStandardReceiverMK2 {

	/**
	 * Smoke units taken in since the last server tick, later passed on as ash burn ticks.
	 */
	public long ashTick;
	public long sootTick;
	public int onTicks;

	private TilePort.PortDef[] cachedPorts;

	protected TileEntityChimneyBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public static boolean isSmoke(FluidType type) {
		return type == Fluids.SMOKE || type == Fluids.SMOKE_LEADED || type == Fluids.SMOKE_POISON;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityChimneyBase te) {
		if(te.ashTick > 0 || te.sootTick > 0) {
			if(level.getBlockEntity(pos.below()) instanceof TileEntityAshpit ashpit) {
				// Clamped to the int range that addAsh takes; one unit of smoke counts as one burn
				// tick toward the 2,000 needed per ash item.
				ashpit.addAsh(ItemEnums.EnumAshType.FLY, (int) Math.min(Integer.MAX_VALUE, te.ashTick));
				ashpit.addAsh(ItemEnums.EnumAshType.SOOT, (int) Math.min(Integer.MAX_VALUE, te.sootTick));
			}
			te.ashTick = 0;
			te.sootTick = 0;
		}
		te.setupFluidPorts(te.getPorts());
		te.networkPackNT(150);
		if(te.onTicks > 0) te.onTicks--;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityChimneyBase te) {
		if(te.onTicks > 0 && level.getGameTime() % 2 == 0) te.spawnParticles();
	}

	/** The plume, drawn on the client while the stack is smoking. */
	public abstract void spawnParticles();

	/** How much of the smoke taken in turns into pollution. */
	public abstract double getPollutionMod();

	/**
	 * Subclasses override these to choose which ash counters the intake feeds.
	 */
	public boolean cpaturesAsh() {
		return true;
	}

	public boolean cpaturesSoot() {
		return false;
	}

	/** Big, slow smoke puffs leaving the top of the stack at height {@code y}, {@code scale} blocks across. */
	protected void spawnTowerSmoke(double y, float scale) {
		if(level == null) return;
		// A random offset of up to half the scale either way: with scale 2, puffs start within a
		// block of the centre and rise at 0.15 a tick.
		double x = worldPosition.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * scale;
		double z = worldPosition.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * scale;
		level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z,
				level.getRandom().nextGaussian() * 0.01, 0.05 + scale * 0.05, level.getRandom().nextGaussian() * 0.01);
	}

	protected TilePort.PortDef[] getPorts() {
		// Built once on first use, since the block's position does not change.
		if(cachedPorts == null) {
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + 2, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - 2, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + 2, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - 2, ForgeDirection.NORTH)
			};
		}
		return cachedPorts;
	}

	@Override
	public long getDemand(FluidType type, int pressure) {
		// The demand stays at a million no matter how much has come in, as nothing is stored.
		return isSmoke(type) ? 1_000_000L : 0L;
	}

	@Override
	public long transferFluid(FluidType type, int pressure, long amount) {
		if(!isSmoke(type)) return amount;
		onTicks = 20;
		if(cpaturesAsh()) ashTick += amount;
		if(cpaturesSoot()) sootTick += amount;
		// Truncated before scaling: 1,000 units with a modifier of 0.25 give 250, which becomes
		// 2.5 pollution.
		float pollution = (long) (amount * getPollutionMod()) / 100F;
		PollutionType pType = type == Fluids.SMOKE ? PollutionType.SOOT : type == Fluids.SMOKE_LEADED ? PollutionType.HEAVYMETAL : PollutionType.POISON;
		PollutionHandler.add(level, worldPosition, pType, pollution);
		// Returning 0 accepts the whole amount; non-smoke was handed back whole above.
		return 0L;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[0]; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[0]; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(onTicks);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		onTicks = buf.readInt();
	}
}
