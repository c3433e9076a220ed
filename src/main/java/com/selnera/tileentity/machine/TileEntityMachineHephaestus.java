/*
 * Heats a fluid with geothermal heat and pipes it out. Every 20 ticks the server sums heat from
 * lava and magma in the ten blocks under the core into bufferedHeat. On every tick it runs as many
 * heating operations as that heat, the input fill and the output room allow. It exchanges fluid
 * through five cached ports. Only bufferedHeat and the tanks are sent to clients, where
 * bufferedHeat drives the shaft spin.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModPowerGenBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hephaestus geothermal exchanger: its shaft draws heat from the lava and magma in the ten blocks
 * below it and heats the fluid piped in (water by default) as a heat exchanger would, sending the
 * hot fluid out of the top.
 */
public class TileEntityMachineHephaestus extends TileEntityLoadedBase implements IFluidStandardTransceiverMK2 {

	public static final int DEPTH = 10;

	public final FluidTankNTM input = new FluidTankNTM(Fluids.WATER, 24_000);
	public final FluidTankNTM output = new FluidTankNTM(Fluids.STEAM, 24_000);
	/**
	 * Rescanned every 20 ticks and used unchanged on the ticks in between.
	 */
	public int bufferedHeat;
	private float rot;
	private float prevRot;
	private TilePort.PortDef[] cachedPorts;

	public TileEntityMachineHephaestus(BlockPos pos, BlockState state) {
		super(ModPowerGenBlockEntities.HEPHAESTUS.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineHephaestus te) {
		if(level.getGameTime() % 20 == 0) {
			int heat = 0;
			for(int y = 1; y <= DEPTH; y++) {
				BlockState below = level.getBlockState(pos.below(y));
				// Any block whose fluid state is tagged as lava gives 50, and magma blocks give
				// 20; three lava and two magma give 190.
				if(below.getFluidState().is(FluidTags.LAVA)) heat += 50;
				else if(below.is(Blocks.MAGMA_BLOCK)) heat += 20;
			}
			te.bufferedHeat = heat;
		}

		FT_Heatable heatable = te.input.getTankType().getTrait(FT_Heatable.class);
		// Only input fluids with a heatable trait and a first heating step are processed; only
		// that first step is used.
		if(heatable != null && heatable.getFirstStep() != null && te.bufferedHeat > 0) {
			FT_Heatable.HeatingStep step = heatable.getFirstStep();
			te.output.setTankType(step.typeProduced);
			double eff = heatable.getEfficiency(FT_Heatable.HeatingType.HEATEXCHANGER);
			// With heat 190, efficiency 1.0 and heatReq 50, ops = 3 (truncated). Efficiency is
			// floored at 0.1 and the divisors at 1, which avoids division by zero.
			int ops = (int) (te.bufferedHeat * Math.max(eff, 0.1) / Math.max(1, step.heatReq));
			ops = Math.min(ops, te.input.getFill() / Math.max(1, step.amountReq));
			// Further capped by whole steps the input can pay for and the output has room for.
			ops = Math.min(ops, (te.output.getMaxFill() - te.output.getFill()) / Math.max(1, step.amountProduced));
			if(ops > 0) {
				te.input.setFill(te.input.getFill() - ops * step.amountReq);
				te.output.setFill(te.output.getFill() + ops * step.amountProduced);
			}
		}

		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT(100);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineHephaestus te) {
		te.prevRot = te.rot;
		// While heated, the shaft turns 5 degrees a tick. The wrap lowers both angles by 360 so
		// interpolation keeps their difference.
		if(te.bufferedHeat > 0) te.rot += 5F;
		if(te.rot >= 360F) {
			te.rot -= 360F;
			te.prevRot -= 360F;
		}
	}

	/** The shaft's turn, in degrees, between the last two ticks. */
	public float getRot(float partialTicks) {
		// Linear blend of the last two angles; partialTicks 0.5 gives the midpoint.
		return prevRot + (rot - prevRot) * partialTicks;
	}

	private TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			// Four ports sit two blocks out at core level on each horizontal side, and the fifth
			// sits 12 blocks above the core, facing up.
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + 2, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - 2, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + 2, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - 2, ForgeDirection.NORTH),
				TilePort.PortDef.make(x, y + 12, z, ForgeDirection.UP)
			};
		}
		return cachedPorts;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {output}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {input}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {input, output}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		input.serialize(buf);
		output.serialize(buf);
		// bufferedHeat is sent so the client knows whether to spin the shaft.
		buf.writeInt(bufferedHeat);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		input.deserialize(buf);
		output.deserialize(buf);
		bufferedHeat = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		input.writeToNBT(out, "in");
		// bufferedHeat is not saved; after loading it stays 0, and no heating runs, until the next
		// 20-tick scan.
		output.writeToNBT(out, "out");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		input.readFromNBT(in, "in");
		output.readFromNBT(in, "out");
	}
}
