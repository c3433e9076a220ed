/*
 * Each server tick of an assembled reactor loads fuel, moves the control rods one percent toward
 * their target, and turns last tick's neutron flux into core heat and next tick's flux. It then
 * moves heat from core to hull and from hull into the coolant tank. setup supplies the part counts
 * that scale each of these steps, and saveData keeps them, so they survive a reload. Overheating
 * either store melts the reactor down; otherwise the tick ends with networkPackNT, and the same
 * values answer redstone-over-radio queries.
 */
package com.selnera.tileentity.machine;

import java.util.Map;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.api.redstoneoverradio.IRORInteractive;
import com.selnera.api.redstoneoverradio.IRORValueProvider;
import com.selnera.blockentity.AudioLoop;
import com.selnera.blocks.ModPwrBlocks;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.container.ContainerPWR;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.ItemPWRFuel;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.ModSounds;
import com.selnera.sound.SoundHandle;
import com.selnera.tileentity.ModPwrBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pressurized water reactor controller. Assembling the chamber counts its fuel rods, control rods,
 * channels, heat exchangers, heatsinks and neutron sources. Fuel from slot 0 loads into the rods
 * (one kind at a time); the flux between the rods, damped by the control rods, burns it into heat,
 * and spent fuel comes out hot in slot 1. Channels carry core heat to the hull, heat exchangers
 * carry hull heat into the coolant. Slot 2 sets the coolant type.
 */
public class TileEntityPWRController extends TileEntityMachineBase implements MenuProvider, IFluidStandardTransceiverMK2, IRORValueProvider, IRORInteractive, AudioLoop {

	public static final String[] ROR = {"VAL:coreheat", "VAL:hullheat", "VAL:flux", "VAL:rods", "VAL:fuel", "FUN:setrods!percent"};
	public static final long CORE_HEAT_CAPACITY_BASE = 10_000_000L;
	public static final long HULL_HEAT_CAPACITY_BASE = 10_000_000L;

	/**
	 * Index 0 takes coolant in and index 1 holds the heated output; serverTick derives tank 1's
	 * type from tank 0's.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.COOLANT, 128_000), new FluidTankNTM(Fluids.COOLANT_HOT, 128_000)};

	public long coreHeat;
	public long hullHeat;
	public long coreHeatCapacity = CORE_HEAT_CAPACITY_BASE;
	/**
	 * Read at the start of a tick's reaction and replaced at its end, so each tick works on the
	 * previous tick's flux.
	 */
	public double flux;
	public double rodLevel = 100;
	public double rodTarget = 100;

	/** The fuel item in the rods, null while they are empty. */
	public Item typeLoaded;
	public int amountLoaded;
	public double progress;
	/**
	 * Progress needed per spent fuel item; it is reassigned from the fuel's yield on each tick
	 * fuel is loaded and is not saved.
	 */
	public double processTime;

	public int rodCount;
	public int controlCount;
	public int channelCount;
	public int heatexCount;
	public int heatsinkCount;
	public int sourceCount;
	public int reflectorCount;

	public boolean assembled;
	private SoundHandle audio;

	public TileEntityPWRController(BlockPos pos, BlockState state) {
		super(ModPwrBlockEntities.PWR_CONTROLLER.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.pwrController"; }

	/** Takes over a freshly assembled chamber: its parts and its fuel rod positions. */
	public void setup(Map<BlockPos, Block> assembly, Map<BlockPos, Block> fuelRods) {
		// Each entry of fuelRods is one rod; blocks in assembly that match none of the checks
		// below are not counted.
		rodCount = fuelRods.size();
		controlCount = channelCount = heatexCount = heatsinkCount = sourceCount = reflectorCount = 0;
		for(Block block : assembly.values()) {
			if(block == ModPwrBlocks.PWR_CONTROL.get()) controlCount++;
			else if(block == ModPwrBlocks.PWR_CHANNEL.get()) channelCount++;
			else if(block == ModPwrBlocks.PWR_HEATEX.get()) heatexCount++;
			else if(block == ModPwrBlocks.PWR_HEATSINK.get()) heatsinkCount++;
			else if(block == ModPwrBlocks.PWR_NEUTRON_SOURCE.get()) sourceCount++;
			else if(block == ModPwrBlocks.PWR_REFLECTOR.get()) reflectorCount++;
		}
		// Each heatsink adds a twentieth of the base, so 4 heatsinks give 12,000,000. loadData
		// repeats this formula.
		coreHeatCapacity = CORE_HEAT_CAPACITY_BASE + heatsinkCount * (CORE_HEAT_CAPACITY_BASE / 20);
		setChanged();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPWRController te) {
		// An unassembled controller does nothing, not even a sync.
		if(!te.assembled) return;
		te.tanks[0].setType(2, 2, te.inventory);
		// Coolant heats to hot coolant and water to steam; any other input type leaves the output
		// tank typed as none.
		te.tanks[1].setTankType(te.tanks[0].getTankType() == Fluids.COOLANT ? Fluids.COOLANT_HOT : te.tanks[0].getTankType() == Fluids.WATER ? Fluids.STEAM : Fluids.NONE);

		te.loadFuel();
		// Rods move at most one percent a tick, so a change from 100 to 0 takes 100 ticks.
		if(te.rodLevel < te.rodTarget) te.rodLevel = Math.min(te.rodTarget, te.rodLevel + 1);
		else if(te.rodLevel > te.rodTarget) te.rodLevel = Math.max(te.rodTarget, te.rodLevel - 1);

		// Neutron sources give a baseline flux of 20 each, even with no fuel.
		double newFlux = te.sourceCount * 20D;
		if(te.typeLoaded instanceof ItemPWRFuel fuelItem && te.amountLoaded > 0 && te.rodCount > 0) {
			ReactorDataMaps.PWRFuel fuel = fuelItem.stats();
			te.processTime = fuel.yield();
			if(te.progress < te.processTime) {
				// Example: flux 200 over 4 rods gives 50 per rod for the fuel's response function;
				// its result is then scaled by the number of loaded fuel items and by the rod
				// multiplier.
				double fluxPerRod = te.flux / te.rodCount;
				double totalOutput = fuel.function().apply(fluxPerRod) * te.amountLoaded * te.rodMultiplier();
				te.coreHeat += (long) (totalOutput * fuel.heat());
				// Each reflector raises the flux fed back by 5 percent: 2 reflectors turn an
				// output of 100 into 110.
				newFlux += totalOutput * (1 + te.reflectorCount * 0.05);
				te.progress += totalOutput;
			}
			// When slot 1 cannot take the whole hot item, progress stays at or above processTime,
			// so the branch above adds no heat or flux until the item is moved out.
			if(te.progress >= te.processTime) {
				ItemStack hot = new ItemStack(fuel.hotItem());
				// A simulated insert first checks that the item fits entirely, so progress is
				// spent only when the hot item really lands.
				if(!hot.isEmpty() && te.inventory.insertItem(1, hot, true).isEmpty()) {
					te.progress -= te.processTime;
					te.inventory.insertItem(1, hot, false);
					// The last spent item empties the rods, which lets loadFuel accept another
					// fuel type.
					if(--te.amountLoaded <= 0) te.typeLoaded = null;
				}
			}
		}
		te.flux = newFlux;

		// Each channel moves 1 percent of core heat, with at least one channel counted: core heat
		// 1,000,000 and 3 channels move 30,000. The outer min caps the move at the whole core
		// heat.
		long toHull = Math.min(te.coreHeat, (long) (te.coreHeat * 0.01 * Math.max(1, te.channelCount)));
		te.coreHeat -= toHull;
		te.hullHeat += toHull;
		// Coolant converted is bounded by the coolant present, the free room in the output tank,
		// and hull heat divided by 100, times the heat exchanger count, divided by 10; with no
		// heat exchangers nothing converts.
		int convert = (int) Math.min(Math.min(te.tanks[0].getFill(), te.tanks[1].getMaxFill() - te.tanks[1].getFill()), te.hullHeat / 100 * Math.max(0, te.heatexCount) / 10);
		if(convert > 0) {
			te.tanks[0].setFill(te.tanks[0].getFill() - convert);
			te.tanks[1].setFill(te.tanks[1].getFill() + convert);
			// Each converted unit takes 1,000 hull heat; the clamp below keeps hull heat from
			// ending the tick below zero.
			te.hullHeat -= convert * 1_000L;
		}
		// A thousandth of hull heat is lost passively each tick.
		te.hullHeat = Math.max(0, te.hullHeat - te.hullHeat / 1_000);

		// The core limit grows with heatsinks while the hull limit is fixed; the return skips the
		// sync after a meltdown.
		if(te.coreHeat > te.coreHeatCapacity || te.hullHeat > HULL_HEAT_CAPACITY_BASE) {
			te.meltdown(level, pos);
			return;
		}
		te.networkPackNT(150);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityPWRController te) {
		com.selnera.client.PWRControllerSound.tick(te);
	}

	/** The share of the rods' reaction the control rods let through. */
	private double rodMultiplier() {
		// Example: rodLevel 40 lets 0.4 of the reaction through; with no control rods built, the
		// reaction always runs at full.
		double withdrawn = rodLevel / 100D;
		return controlCount == 0 ? 1 : withdrawn;
	}

	private void loadFuel() {
		ItemStack stack = inventory.getStackInSlot(0);
		// At most one item loads per tick, and only while fewer items are loaded than there are
		// fuel rods.
		if(!(stack.getItem() instanceof ItemPWRFuel) || amountLoaded >= rodCount) return;
		// Only the fuel already in the rods may be added until they empty.
		if(typeLoaded != null && typeLoaded != stack.getItem()) return;
		typeLoaded = stack.getItem();
		amountLoaded++;
		inventory.extractItem(0, 1, false);
	}

	private void meltdown(Level level, BlockPos pos) {
		// Cleared first, so later ticks return at once.
		assembled = false;
		level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 15.0F, true, Level.ExplosionInteraction.BLOCK);
		RadiationSystemNT.incrementRad((ServerLevel) level, pos, 10_000, 50_000);
	}

	/** Sets where the control rods move to, in percent withdrawn. */
	public void setRodTarget(int target) {
		// Clamped to 0 to 100, so a target of 150 becomes 100.
		rodTarget = Math.max(0, Math.min(100, target));
		setChanged();
	}

	@Override
	public void audioLoop(boolean running, float volume) {
		audio = AudioLoop.loop(this, audio, running, volume, 0.0F, false);
	}

	@Override
	public void audioLoop(boolean running, float volume, float pitch) {
		audio = AudioLoop.loop(this, audio, running, volume, pitch, true);
	}

	@Override
	public SoundHandle createAudioLoop() {
		return AudioSystem.getLoopedSound(ModSounds.ELECTRIC_HUM.get(), SoundSource.BLOCKS,
				worldPosition.getX() + 0.5F, worldPosition.getY() + 0.5F, worldPosition.getZ() + 0.5F, 1.0F, 10.0F, 1.0F, 20);
	}

	public boolean canExtractItem(int slot, ItemStack stack, int side) {
		// Automation can pull only spent fuel, from slot 1.
		return slot == 1;
	}

	@Override
	public int[] getAccessibleSlotsFromSide(int side) {
		// Every side reaches slots 0 and 1; slot 2, which sets the coolant type, is out of reach
		// of automation.
		return new int[] {0, 1};
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 1 accepts nothing by this check; slot 2 accepts any item.
		return slot == 0 ? stack.getItem() instanceof ItemPWRFuel : slot == 2;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return canExtractItem(slot, stack, side.ordinal());
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public String[] getFunctionInfo() {
		return ROR;
	}

	@Override
	public String provideRORValue(String name) {
		// Flux and rod level are truncated to whole numbers; unknown names give an empty string.
		return switch(name) {
			case "VAL:coreheat" -> String.valueOf(coreHeat);
			case "VAL:hullheat" -> String.valueOf(hullHeat);
			case "VAL:flux" -> String.valueOf((long) flux);
			case "VAL:rods" -> String.valueOf((int) rodLevel);
			case "VAL:fuel" -> String.valueOf(amountLoaded);
			default -> "";
		};
	}

	@Override
	public String runRORFunction(String name, String[] params) {
		// A non-numeric parameter is ignored and leaves the target unchanged; the result is null
		// in every case.
		if("FUN:setrods".equals(name) && params.length > 0) {
			try {
				setRodTarget(Integer.parseInt(params[0].trim()));
			} catch(NumberFormatException ignored) {}
		}
		return null;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPWR(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// Field order must match deserialize exactly.
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeLong(coreHeat);
		buf.writeLong(hullHeat);
		buf.writeLong(coreHeatCapacity);
		buf.writeDouble(flux);
		buf.writeDouble(rodLevel);
		buf.writeDouble(rodTarget);
		buf.writeInt(amountLoaded);
		buf.writeDouble(progress);
		buf.writeDouble(processTime);
		buf.writeInt(rodCount);
		buf.writeBoolean(assembled);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		coreHeat = buf.readLong();
		hullHeat = buf.readLong();
		coreHeatCapacity = buf.readLong();
		flux = buf.readDouble();
		rodLevel = buf.readDouble();
		rodTarget = buf.readDouble();
		amountLoaded = buf.readInt();
		progress = buf.readDouble();
		processTime = buf.readDouble();
		rodCount = buf.readInt();
		assembled = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "t0");
		tanks[1].writeToNBT(out, "t1");
		out.putLong("coreHeat", coreHeat);
		out.putLong("hullHeat", hullHeat);
		out.putDouble("flux", flux);
		out.putDouble("rodLevel", rodLevel);
		out.putDouble("rodTarget", rodTarget);
		// Stored as the item's registry key and left out while the rods are empty; loadData maps
		// it back through ReactorDataMaps.
		if(typeLoaded != null) out.putString("typeLoaded", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(typeLoaded).toString());
		out.putInt("amountLoaded", amountLoaded);
		out.putDouble("progress", progress);
		// Seven counts in a fixed order, which loadData reads back by index.
		out.putIntArray("parts", new int[] {rodCount, controlCount, channelCount, heatexCount, heatsinkCount, sourceCount, reflectorCount});
		out.putBoolean("assembled", assembled);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "t0");
		tanks[1].readFromNBT(in, "t1");
		coreHeat = in.getLongOr("coreHeat", 0L);
		hullHeat = in.getLongOr("hullHeat", 0L);
		flux = in.getDoubleOr("flux", 0);
		rodLevel = in.getDoubleOr("rodLevel", 100);
		rodTarget = in.getDoubleOr("rodTarget", 100);
		String type = in.getStringOr("typeLoaded", "");
		typeLoaded = type.isEmpty() ? null : ReactorDataMaps.itemOf(type);
		amountLoaded = in.getIntOr("amountLoaded", 0);
		progress = in.getDoubleOr("progress", 0);
		// A missing array becomes seven zeros; a shorter one leaves the current counts as they
		// are.
		int[] parts = in.getIntArray("parts").orElse(new int[7]);
		if(parts.length >= 7) {
			rodCount = parts[0];
			controlCount = parts[1];
			channelCount = parts[2];
			heatexCount = parts[3];
			heatsinkCount = parts[4];
			sourceCount = parts[5];
			reflectorCount = parts[6];
		}
		// Capacity is recomputed from the loaded heatsink count instead of being saved.
		coreHeatCapacity = CORE_HEAT_CAPACITY_BASE + heatsinkCount * (CORE_HEAT_CAPACITY_BASE / 20);
		assembled = in.getBooleanOr("assembled", false);
	}
}
