package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Condenser: turns the spent steam piped in back into water, as much as both tanks allow each
 * tick. While it works, the water timer keeps the tower smoking for a second.
 */
public class TileEntityCondenser extends TileEntityLoadedBase implements IFluidStandardTransceiverMK2 {

	public final FluidTankNTM[] tanks;
	/** The spent steam taken in and the water given back; the same tanks as {@link #tanks}. */
	public final FluidTankNTM input;
	public final FluidTankNTM output;
	public int waterTimer;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityCondenser(BlockPos pos, BlockState state) {
		this(ModBlockEntities.MACHINE_CONDENSER.get(), pos, state, 100, 100);
	}

	protected TileEntityCondenser(BlockEntityType<?> type, BlockPos pos, BlockState state, int inputSize, int outputSize) {
		super(type, pos, state);
		tanks = new FluidTankNTM[] {new FluidTankNTM(Fluids.SPENTSTEAM, inputSize), new FluidTankNTM(Fluids.WATER, outputSize)};
		input = tanks[0];
		output = tanks[1];
	}

	public String getDefaultName() {
		return "block.hbm.machine_condenser";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCondenser te) {
		te.serverTickCommon(level);
	}

	/** Condenses, then joins the pipes and shares the timer with clients. */
	protected void serverTickCommon(Level level) {
		if(waterTimer > 0) waterTimer--;
		int convert = Math.min(tanks[0].getFill(), tanks[1].getMaxFill() - tanks[1].getFill());
		if(convert > 0) {
			tanks[0].setFill(tanks[0].getFill() - convert);
			tanks[1].setFill(tanks[1].getFill() + convert);
			waterTimer = 20;
		}
		setupFluidPorts(getPorts());
		updatePortFIFO();
		networkPackNT();
	}

	/**
	 * Puffs of vapour rising from the given height above the block: spread is how far they drift
	 * sideways, width how wide the top is, lift how fast they rise, life how many ticks a puff is
	 * meant to last, which slows it down the longer it is.
	 */
	protected void spawnSmoke(Level level, BlockPos pos, double height, float spread, float width, float lift, int life) {
		double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * width * 2;
		double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * width * 2;
		level.addParticle(ParticleTypes.CLOUD, x, pos.getY() + height, z,
				level.getRandom().nextGaussian() * spread * 0.02, lift * 20.0 / life, level.getRandom().nextGaussian() * spread * 0.02);
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(waterTimer);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		waterTimer = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
	}
}
