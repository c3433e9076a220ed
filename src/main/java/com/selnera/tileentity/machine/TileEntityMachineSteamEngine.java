/*
 * Turns steam into power. On each server tick it looks up the cooling recipe for the input tank's
 * fluid and sets the output tank to that recipe's product. It runs as many whole operations as the
 * intake cap and the free room in the output allow. Their heat, times `EFFICIENCY`, becomes this
 * tick's `powerBuffer`. After that it connects the two ports, moves fluids and hands the power on.
 * The client turns the rotor from the synced `acceleration`.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CoolingRecipes;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Steam engine: expands up to 2,000 mB of steam a tick into spent steam and turns 85% of the heat
 * it gives up into power. The flywheel speeds up with the steam flow.
 */
public class TileEntityMachineSteamEngine extends TileEntityLoadedBase implements IEnergyProviderMK2, IFluidStandardTransceiverMK2 {

	public static final int MAX_INTAKE = 2_000;
	public static final double EFFICIENCY = 0.85D;

	/**
	 * Index 0 receives steam and index 1 sends the product; the recipe overwrites the type of
	 * index 1.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.STEAM, 2_000), new FluidTankNTM(Fluids.SPENTSTEAM, 2_000)};
	/**
	 * Holds only this tick's output; it is zeroed at the start of each tick. `getMaxPower` returns
	 * the same value, so the buffer always reads as full.
	 */
	public long powerBuffer;
	public float rotor;
	public float lastRotor;
	public float acceleration;

	/**
	 * Built once, from the facing, on the first call to `getPorts`.
	 */
	protected TilePort.PortDef[] cachedPorts;

	public TileEntityMachineSteamEngine(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_STEAM_ENGINE.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSteamEngine te) {
		te.powerBuffer = 0;
		CoolingRecipes.CoolingRecipe recipe = CoolingRecipes.get(te.tanks[0].getTankType());
		if(recipe != null) {
			te.tanks[1].setTankType(recipe.output());
			// Integer division counts whole operations. With 2,000 mB of input at 100 per
			// operation, 20 would fit; if the output has room for 1,500 at 100 per operation,
			// `ops` becomes 15.
			int ops = Math.min(te.tanks[0].getFill(), MAX_INTAKE) / recipe.inputAmount();
			ops = Math.min(ops, (te.tanks[1].getMaxFill() - te.tanks[1].getFill()) / recipe.outputAmount());
			if(ops > 0) {
				te.tanks[0].setFill(te.tanks[0].getFill() - ops * recipe.inputAmount());
				te.tanks[1].setFill(te.tanks[1].getFill() + ops * recipe.outputAmount());
				// Continuing the example, 15 operations at 200 heat each give 3,000, of which 85%
				// is 2,550 power, truncated to a whole number.
				te.powerBuffer = (long) (ops * recipe.heatEnergy() * EFFICIENCY);
			}
			// Fraction of the intake cap actually used. In the example, 15 × 100 / 2,000 = 0.75;
			// with no operations it is 0.
			te.acceleration = Math.min(1F, ops * recipe.inputAmount() / (float) MAX_INTAKE);
		} else {
			te.acceleration = 0;
		}
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		// Called after `powerBuffer` is set, so it hands on exactly this tick's power.
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSteamEngine te) {
		te.lastRotor = te.rotor;
		// Up to 20 degrees a tick at full flow. Both angles are wrapped together so interpolating
		// between them never jumps by 360.
		te.rotor += te.acceleration * 20F;
		if(te.rotor >= 360F) {
			te.rotor -= 360F;
			te.lastRotor -= 360F;
		}
	}

	/** Steam in and out at both ends of the engine, power out the same way. */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			// One port three blocks ahead along the facing and one three blocks behind, each
			// facing outward.
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + dir.offsetX * 3, y, z + dir.offsetZ * 3, dir),
				TilePort.PortDef.make(x - dir.offsetX * 3, y, z - dir.offsetZ * 3, dir.getOpposite())
			};
		}
		return cachedPorts;
	}

	@Override public long getPower() { return powerBuffer; }
	@Override public void setPower(long power) { powerBuffer = power; }
	@Override public long getMaxPower() { return powerBuffer; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeFloat(acceleration);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		acceleration = buf.readFloat();
	}

	@Override
	protected void saveData(DataOut out) {
		// Only the tanks are saved; power and `acceleration` are recomputed on the next tick.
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
