/*
 * Runs a 24-rod reactor on each server tick. Containers in slots 24-27 top up the CO2 and water
 * tanks, and the rods react while the reactor is on. Pressure is then recomputed from heat and CO2
 * fill, and a hot core boils water into steam at a cost of heat. After a flat loss of 2 heat,
 * going over either limit triggers a meltdown that swaps the core for a wreck. Otherwise the fluid
 * ports around the structure are refreshed and the state is sent to clients. isOn changes through
 * the panel toggle or on a change of the redstone signal.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.container.ContainerReactorZirnox;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.ItemZirnoxRod;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ZIRNOX gas-cooled reactor: 24 fuel rods (slots 0-23) in staggered rows; every rod heats the core
 * more for each rod beside it. Above 10,256 heat the carbon dioxide coolant boils water into super
 * hot steam. The CO2 raises the pressure with the heat; too much heat or pressure melts it down.
 * Slots 24/25 fill CO2 from containers, 26/27 water.
 */
public class TileEntityReactorZirnox extends TileEntityMachineBase implements MenuProvider, IFluidStandardTransceiverMK2 {

	public static final int MAX_HEAT = 100_000;
	public static final int MAX_PRESSURE = 100_000;
	/**
	 * Rows of three and four slots alternate, so each four-slot row sits half a slot out of line
	 * with the three-slot rows beside it.
	 */
	private static final int[][] ROWS = {{0, 1, 2}, {3, 4, 5, 6}, {7, 8, 9}, {10, 11, 12, 13}, {14, 15, 16}, {17, 18, 19, 20}, {21, 22, 23}};
	/**
	 * Must be declared after ROWS: static fields initialise in order, and buildNeighbours reads
	 * ROWS.
	 */
	private static final int[][] NEIGHBOURS = buildNeighbours();

	public final FluidTankNTM steam = new FluidTankNTM(Fluids.SUPERHOTSTEAM, 8_000);
	public final FluidTankNTM carbonDioxide = new FluidTankNTM(Fluids.CARBONDIOXIDE, 16_000);
	public final FluidTankNTM water = new FluidTankNTM(Fluids.WATER, 32_000);

	public int heat;
	public int pressure;
	public boolean isOn;
	private boolean redstonePowered;
	private TilePort.PortDef[] cachedPorts;

	public TileEntityReactorZirnox(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ZIRNOX.get(), pos, state, 28);
	}

	@Override public String getDefaultName() { return "container.zirnox"; }

	/**
	 * Lists the side neighbours in the same row plus up to two in each adjacent row. A three-row
	 * slot j touches j and j+1 of a four-row; a four-row slot j touches j-1 and j of a three-row.
	 * For example, slot 4 gets 3, 5, 0, 1, 7 and 8.
	 */
	private static int[][] buildNeighbours() {
		int[][] out = new int[24][];
		for(int r = 0; r < ROWS.length; r++) {
			int[] row = ROWS[r];
			for(int j = 0; j < row.length; j++) {
				java.util.List<Integer> list = new java.util.ArrayList<>();
				if(j > 0) list.add(row[j - 1]);
				if(j < row.length - 1) list.add(row[j + 1]);
				for(int dr = -1; dr <= 1; dr += 2) {
					// The first and last rows skip the row that does not exist.
					if(r + dr < 0 || r + dr >= ROWS.length) continue;
					int[] other = ROWS[r + dr];
					int a = row.length == 3 ? j : j - 1;
					int b = row.length == 3 ? j + 1 : j;
					// The bounds checks drop the missing diagonal at the ends of a four-row, so
					// slot 3 gets only 4, 0 and 7.
					if(a >= 0 && a < other.length) list.add(other[a]);
					if(b >= 0 && b < other.length) list.add(other[b]);
				}
				out[row[j]] = list.stream().mapToInt(Integer::intValue).toArray();
			}
		}
		return out;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityReactorZirnox te) {
		te.carbonDioxide.loadTank(24, 25, te.inventory);
		te.water.loadTank(26, 27, te.inventory);

		if(te.isOn) {
			// Rods react in slot order. A rod that depletes here is replaced at once, and slots
			// later in the loop count neighbours against the replacement stack.
			for(int i = 0; i < 24; i++) te.react(i);
		}

		// Uses the heat before boiling. A full 16,000 mB tank gives heat × 1.5, so pressure passes
		// MAX_PRESSURE at about 66,667 heat. Half the CO2 gives heat × 0.75.
		te.pressure = (int) (te.heat * (1.5F * te.carbonDioxide.getFill() / 16_000F));
		if(te.heat > 10_256 && te.heat < MAX_HEAT && te.water.getFill() > 0 && te.carbonDioxide.getFill() > 0) {
			// Grows with heat above the threshold and with CO2 fill up to 14,000 mB. For example,
			// heat 60,256 with at least 14,000 CO2 gives 0.5 × 1 × 125 = 62 mB.
			int boil = (int) ((te.heat - 10_256F) / MAX_HEAT * Math.min(te.carbonDioxide.getFill() / 14_000F, 1F) * 25F * 5F);
			// Limited by the water present and by the free space in the steam tank.
			boil = Math.min(boil, Math.min(te.water.getFill(), te.steam.getMaxFill() - te.steam.getFill()));
			if(boil > 0) {
				te.water.setFill(te.water.getFill() - boil);
				te.steam.setFill(te.steam.getFill() + boil);
				// Each mB boiled costs 10 heat, so 62 mB removes 620.
				te.heat -= boil * 10;
			}
		}
		te.heat = Math.max(0, te.heat - 2);

		// Pressure here is the value from before this tick's boiling and flat loss.
		if(te.heat > MAX_HEAT || te.pressure > MAX_PRESSURE) {
			te.meltdown(level, pos, state);
			return;
		}

		// getPorts is cached, so the port positions follow the facing read on the first call.
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT(150);
	}

	private void react(int slot) {
		ItemStack stack = inventory.getStackInSlot(slot);
		if(!(stack.getItem() instanceof ItemZirnoxRod rod)) return;
		ReactorDataMaps.ZirnoxFuel fuel = rod.stats();
		int neighbours = 0;
		// Counts neighbour slots that hold rods, from 0 to 6.
		for(int n : NEIGHBOURS[slot]) if(inventory.getStackInSlot(n).getItem() instanceof ItemZirnoxRod) neighbours++;
		// Breeding rods add no heat. They age by their neighbour count and stay unchanged when
		// alone.
		if(fuel.breeding()) {
			if(neighbours == 0) return;
			rod.setLife(stack, rod.getLife(stack) + neighbours);
		} else {
			rod.setLife(stack, rod.getLife(stack) + 1);
			// Heat is fuel heat × (1 + neighbours); for example, heat 10 with 3 neighbours adds
			// 40.
			heat += fuel.heat() * (1 + neighbours);
		}
		if(rod.getLife(stack) >= fuel.maxLife()) {
			// An unknown id resolves to AIR, and the slot is then emptied rather than filled.
			Item spent = BuiltInRegistries.ITEM.getOptional(Ids.parse(fuel.depletesInto())).orElse(Items.AIR);
			inventory.setStackInSlot(slot, spent == Items.AIR ? ItemStack.EMPTY : new ItemStack(spent));
		}
	}

	private void meltdown(Level level, BlockPos pos, BlockState state) {
		// Empties every slot of the inventory, rods and fluid containers alike.
		for(int i = 0; i < inventory.getSlots(); i++) inventory.setStackInSlot(i, ItemStack.EMPTY);
		// Read before setBlock replaces the state; NORTH is used if the property is missing.
		Direction facing = state.hasProperty(BlockMultiblockCore.FACING) ? state.getValue(BlockMultiblockCore.FACING) : Direction.NORTH;
		level.explode(null, pos.getX() + 0.5, pos.getY() + 2.5, pos.getZ() + 0.5, 12.0F, true, Level.ExplosionInteraction.BLOCK);
		BlockState wreck = ModMachineBlocks.zirnox_destroyed.get().defaultBlockState();
		if(wreck.hasProperty(BlockMultiblockCore.FACING)) wreck = wreck.setValue(BlockMultiblockCore.FACING, facing);
		level.setBlock(pos, wreck, Block.UPDATE_ALL);
		RadiationSystemNT.incrementRad((ServerLevel) level, pos, 10_000, 50_000);
	}

	/** Switches the reactor on or off, from its panel. */
	public void toggleReactor() {
		isOn = !isOn;
		setChanged();
	}

	/** Lets a bucket's worth of carbon dioxide out, which lowers the pressure. */
	public void ventCarbonDioxide() {
		// Removes 1,000 mB, but not below 0. Pressure follows on the next tick's recompute.
		carbonDioxide.setFill(Math.max(0, carbonDioxide.getFill() - 1_000));
		setChanged();
	}

	/** A change of the redstone signal on the casing switches the reactor on or off with it. */
	public void setRedstonePowered(boolean powered) {
		// Only a change acts, so a steady signal does not undo toggleReactor, and a signal going
		// off switches the reactor off.
		if(powered == redstonePowered) return;
		redstonePowered = powered;
		isOn = powered;
		setChanged();
	}

	private TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.NORTH;
			// rot is the facing turned about UP. Two ports each sit 3 blocks out along rot and
			// against it, at heights 1 and 3, and one sits on top at height 5.
			ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + rot.offsetX * 3, y + 1, z + rot.offsetZ * 3, rot),
				TilePort.PortDef.make(x + rot.offsetX * 3, y + 3, z + rot.offsetZ * 3, rot),
				TilePort.PortDef.make(x - rot.offsetX * 3, y + 1, z - rot.offsetZ * 3, rot.getOpposite()),
				TilePort.PortDef.make(x - rot.offsetX * 3, y + 3, z - rot.offsetZ * 3, rot.getOpposite()),
				TilePort.PortDef.make(x, y + 5, z, ForgeDirection.UP)
			};
		}
		return cachedPorts;
	}

	public int getHeatScaled(int scale) {
		// The long product keeps heat × scale from overflowing int.
		return (int) ((long) heat * scale / MAX_HEAT);
	}

	public int getPressureScaled(int scale) {
		return (int) ((long) pressure * scale / MAX_PRESSURE);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 0-23 take only rods. Among the rest, only input slots 24 and 26 accept items, and
		// any item is accepted there.
		return slot < 24 ? stack.getItem() instanceof ItemZirnoxRod : slot == 24 || slot == 26;
	}

	/**
	 * Steam only goes out, while water and CO2 only come in.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {water, carbonDioxide}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {water, steam, carbonDioxide}; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerReactorZirnox(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(heat);
		buf.writeInt(pressure);
		// Pressure is sent for the panel but not saved, because each tick recomputes it.
		// redstonePowered is saved but not sent.
		buf.writeBoolean(isOn);
		steam.serialize(buf);
		carbonDioxide.serialize(buf);
		water.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
		pressure = buf.readInt();
		isOn = buf.readBoolean();
		steam.deserialize(buf);
		carbonDioxide.deserialize(buf);
		water.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("heat", heat);
		out.putBoolean("isOn", isOn);
		out.putBoolean("redstone", redstonePowered);
		steam.writeToNBT(out, "steam");
		carbonDioxide.writeToNBT(out, "co2");
		water.writeToNBT(out, "water");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		heat = in.getIntOr("heat", 0);
		isOn = in.getBooleanOr("isOn", false);
		// Restored so that a signal still present after loading does not look like a new change.
		redstonePowered = in.getBooleanOr("redstone", false);
		steam.readFromNBT(in, "steam");
		carbonDioxide.readFromNBT(in, "co2");
		water.readFromNBT(in, "water");
	}
}
