/*
 * Runs four assembly lanes on the shared processor base and adds a water-cooling loop around them.
 * Each lane has its own template slot, twelve input slots, output slot and a pair of lane fluid
 * tanks, while all lanes share one water tank and one spent-steam tank. The base tick runs the
 * lanes, enabled() gates each lane on coolant, and afterwards the water used by working lanes is
 * moved into the spent-steam tank. Both coolant tanks are appended to the lane tanks for fluid
 * exchange, and they are synced and saved after the base state.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.AssemblyFactorySoundHandler;
import com.selnera.inventory.container.ContainerMachineAssemblyFactory;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Assembly factory: four assembly lanes side by side. Slots: 0 battery, 1-3 upgrades, then per
 * lane a template, twelve inputs and one output. Working lanes need cooling water, which comes back
 * as spent steam.
 */
public class TileEntityMachineAssemblyFactory extends TileEntityMachineProcessor {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.ASSEMBLER_OPERATE.get();
	}


	public static final int LANES = 4;
	/**
	 * Water used, and spent steam produced, per working lane per tick.
	 */
	public static final int COOLANT_PER_LANE = 10;

	public final FluidTankNTM[] inputTanks = new FluidTankNTM[LANES];
	public final FluidTankNTM[] outputTanks = new FluidTankNTM[LANES];
	public final FluidTankNTM water = new FluidTankNTM(Fluids.WATER, 4_000);
	public final FluidTankNTM lps = new FluidTankNTM(Fluids.SPENTSTEAM, 4_000);
	public final ModuleMachineBase[] assemblerModules = new ModuleMachineBase[LANES];
	/** The same lanes, as the look-at overlay reads them. */
	public final ModuleMachineBase[] module = assemblerModules;
	/**
	 * Built on the first getCoolPos() call and kept from then on.
	 */
	private DirPos[] coolPos;

	/**
	 * Each lane spans 14 slots: lane 2 has template 32, inputs 33-44 and output 45; lane 3 ends at
	 * slot 59, which fits the 60 slots given to the base.
	 */
	public static int templateSlot(int lane) { return 4 + lane * 14; }
	public static int inputStart(int lane) { return 5 + lane * 14; }
	public static int outputSlot(int lane) { return 17 + lane * 14; }

	public TileEntityMachineAssemblyFactory(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ASSEMBLY_FACTORY.get(), pos, state, 60, 1_000_000L);
		for(int lane = 0; lane < LANES; lane++) {
			// Each lane gets its own 4,000 mB input and output tank of no set type.
			inputTanks[lane] = new FluidTankNTM(Fluids.NONE, 4_000);
			outputTanks[lane] = new FluidTankNTM(Fluids.NONE, 4_000);
			// The lane's module reads its twelve inputs from inputStart, writes to its one output
			// slot and uses only that lane's tanks.
			assemblerModules[lane] = module(lane, AssemblyMachineRecipes.INSTANCE, range(inputStart(lane), 12), new int[] {outputSlot(lane)},
					new FluidTankNTM[] {inputTanks[lane]}, new FluidTankNTM[] {outputTanks[lane]});
		}
	}

	@Override public String getDefaultName() { return "container.machineAssemblyFactory"; }

	public FluidTankNTM water() { return water; }

	public FluidTankNTM lps() { return lps; }
	@Override protected ModuleMachineBase[] modules() { return assemblerModules; }
	@Override protected int[] upgradeSlots() { return new int[] {1, 3}; }
	@Override protected ItemStack blueprint(int module) { return inventory.getStackInSlot(templateSlot(module)); }
	@Override protected int portRadius() { return 2; }

	/** A lane works only while there is coolant for it and for the lanes that worked before it this tick. */
	@Override
	protected boolean enabled(int module) {
		// Counts this lane plus each lower-indexed lane whose didProcess is set: for lane 2 with
		// lanes 0 and 1 working, need is 30.
		int need = COOLANT_PER_LANE;
		for(int i = 0; i < module; i++) if(assemblerModules[i].didProcess) need += COOLANT_PER_LANE;
		// Requires that amount of water and the same amount of free room in the spent-steam tank.
		return water.getFill() >= need && lps.getMaxFill() - lps.getFill() >= need;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAssemblyFactory te) {
		TileEntityMachineProcessor.serverTick(level, pos, state, te);
		int working = 0;
		for(ModuleMachineBase module : te.assemblerModules) if(module.didProcess) working++;
		// Moves at most what both tanks allow: 3 working lanes want 30, but with 25 water only 25
		// moves, so the check below fires.
		int coolant = Math.min(working * COOLANT_PER_LANE, Math.min(te.water.getFill(), te.lps.getMaxFill() - te.lps.getFill()));
		te.water.setFill(te.water.getFill() - coolant);
		te.lps.setFill(te.lps.getFill() + coolant);
		// Without coolant the lanes stall until it comes back.
		if(coolant < working * COOLANT_PER_LANE) te.didProcess = false;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAssemblyFactory te) {
		TileEntityMachineProcessor.clientTick(level, pos, state, te);
		AssemblyFactorySoundHandler.tickLoop(te);
	}

	/** The coolant ports sit on the two sides across the facing, one further out than the others. */
	public DirPos[] getCoolPos() {
		if(coolPos == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			// rot is the facing turned about the vertical axis, so both ports sit two blocks to
			// either side and one block along the facing.
			ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			coolPos = TilePort.PortDef.connections(new TilePort.PortDef[] {
				TilePort.PortDef.make(x + rot.offsetX * 2 + dir.offsetX, y, z + rot.offsetZ * 2 + dir.offsetZ, rot),
				TilePort.PortDef.make(x - rot.offsetX * 2 + dir.offsetX, y, z - rot.offsetZ * 2 + dir.offsetZ, rot.getOpposite())
			});
		}
		return coolPos;
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		FluidTankNTM[] lanes = super.getReceivingTanks();
		// The lane tanks come first and water is appended last.
		FluidTankNTM[] all = Arrays.copyOf(lanes, lanes.length + 1);
		all[lanes.length] = water;
		return all;
	}

	@Override
	public FluidTankNTM[] getSendingTanks() {
		FluidTankNTM[] lanes = super.getSendingTanks();
		// Spent steam is appended after the lane output tanks so it can be sent out like them.
		FluidTankNTM[] all = Arrays.copyOf(lanes, lanes.length + 1);
		all[lanes.length] = lps;
		return all;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineAssemblyFactory(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The coolant tanks follow the base data in the same order on both sides.
		water.serialize(buf);
		lps.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		water.deserialize(buf);
		lps.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Stored under their own keys next to the base data.
		water.writeToNBT(out, "water");
		lps.writeToNBT(out, "lps");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		water.readFromNBT(in, "water");
		lps.readFromNBT(in, "lps");
	}
}
