/*
 * Base for powered machines that craft through recipe modules. Each server tick charges the buffer
 * from the battery in slot 0, refreshes the four side ports and reads the speed and power
 * upgrades. It then updates every module with the resulting speed and consumption factors.
 * Subclasses supply the modules (built with module() and range()), the upgrade slot pair and the
 * loop sound; the modules share this tile's inventory, power buffer and tanks. The fluid
 * interfaces expose the union of the modules' tanks, and sync and save data append each module's
 * state in array order, so modules() must return the same modules in the same order every time.
 */
package com.selnera.tileentity.machine;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A powered machine that crafts through one or more recipe modules. Slot 0 holds the battery; the
 * modules share the power buffer, the fluids piped in and the upgrades.
 */
public abstract class TileEntityMachineProcessor extends TileEntityMachineBase implements IEnergyReceiverMK2, IFluidStandardTransceiverMK2, MenuProvider, AudioLoop, UpgradeInfoMachine {

	/**
	 * Built during construction, so loopHeight() and loopRange() are called before any subclass
	 * fields are set and overrides should return constants; the sound itself is fetched later
	 * through the method reference.
	 */
	private final MachineAudio audio = new MachineAudio(this, this::loopSound, loopHeight(), loopRange());

	/** The machine's running sound; null for a silent machine. */
	protected SoundEvent loopSound() {
		return null;
	}

	protected float loopHeight() {
		return 1F;
	}

	protected float loopRange() {
		return 10F;
	}

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	public long power;
	public long maxPower;
	/**
	 * True when at least one module worked on the last server tick; synced to clients, where it
	 * drives the arm animation.
	 */
	public boolean didProcess;
	/**
	 * Client-side animation counter advanced once per tick while didProcess is set; prevAnim holds
	 * the previous tick's value.
	 */
	public float anim;
	public float prevAnim;

	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	/**
	 * Built on the first getPorts() call and reused afterwards.
	 */
	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityMachineProcessor(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, long maxPower) {
		super(type, pos, state, slots);
		this.maxPower = maxPower;
	}

	protected abstract ModuleMachineBase[] modules();

	/** A module crafting from the given recipe set with the given slots and tanks. */
	@SuppressWarnings("rawtypes")
	protected ModuleMachineBase module(int index, GenericRecipes set, int[] inputs, int[] outputs, FluidTankNTM[] inTanks, FluidTankNTM[] outTanks) {
		// An anonymous subclass lets each module report the recipe set passed in here; it works on
		// this tile's own inventory.
		ModuleMachineBase module = new ModuleMachineBase(index, this, inventory) {
			@Override
			public GenericRecipes getRecipeSet() {
				return set;
			}
		};
		// The slot and tank arrays are stored as given, not copied, so the module and the machine
		// work on the same tank objects.
		module.inputSlots = inputs;
		module.outputSlots = outputs;
		module.inputTanks = inTanks;
		module.outputTanks = outTanks;
		return module;
	}

	/** Slots from {@code from} on, {@code count} of them. */
	protected static int[] range(int from, int count) {
		// range(4, 9) gives 4 through 12; a count of zero gives an empty array.
		int[] slots = new int[count];
		for(int i = 0; i < count; i++) slots[i] = from + i;
		return slots;
	}

	/** The blueprint a module works from. */
	protected ItemStack blueprint(int module) {
		// The module index is not used here: every module reads the blueprint in slot 1 unless a
		// subclass overrides this.
		return inventory.getStackInSlot(1);
	}

	/** Whether a module may work on this tick; one held back stalls. */
	protected boolean enabled(int module) {
		return true;
	}

	/** First and last upgrade slot, or null for a machine without upgrades. */
	protected int[] upgradeSlots() {
		return null;
	}

	/** Machines with upgrade slots take up to three speed and three power upgrades. */
	@Override
	public UpgradeLimits upgradeLimits() {
		// Only checks whether upgradeSlots() is null; the slot pair itself is used by the tick and
		// by slot validation.
		return upgradeSlots() == null ? UpgradeLimits.NONE : UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3);
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		UpgradeInfo.processor(type, level, info);
	}

	/** How far out from the core, on each side, pipes and cables connect. */
	protected int portRadius() {
		return 1;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineProcessor te) {
		// Battery charging comes before the modules run, so energy taken from slot 0 is usable on
		// the same tick.
		te.power = Library.chargeTEFromItems(te.inventory, 0, te.power, te.maxPower);
		// Ports are refreshed on every tick before the modules update.
		te.setupAllPorts(te.getPorts());
		te.updatePortPIFIFO();

		double speed = 1D;
		double consumption = 1D;
		int[] upgrades = te.upgradeSlots();
		if(upgrades != null) {
			// upgrades[0] and upgrades[1] are the first and last upgrade slots, both included, as
			// in isItemValidForSlot.
			te.upgradeManager.checkSlots(te.inventory, upgrades[0], upgrades[1]);
			int speedLevel = te.upgradeManager.getLevel(UpgradeType.SPEED);
			int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
			// Each speed level adds a third, so level 3 doubles the speed factor to 2.0.
			speed += speedLevel / 3D;
			// Each speed level adds 1 to consumption and each power level takes off 0.25; speed 3
			// with power 3 gives 1 + 3 - 0.75 = 3.25, while power 3 alone gives 0.25.
			consumption += speedLevel - powerLevel * 0.25D;
		}

		ModuleMachineBase[] modules = te.modules();
		// Cleared before the loop and OR-ed with each module's result, so it is true when any
		// module worked this tick.
		te.didProcess = false;
		for(int i = 0; i < modules.length; i++) {
			// Every module gets the same speed and consumption factors; enabled(i) and
			// blueprint(i) let a subclass gate or feed each module separately.
			modules[i].update(speed, consumption, te.enabled(i), te.blueprint(i));
			te.didProcess |= modules[i].didProcess;
		}
		te.networkPackNT();
	}

	/** The arm animation runs while the machine works. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineProcessor te) {
		te.prevAnim = te.anim;
		// The counter only grows while working and stops when idle; it is not reset here.
		if(te.didProcess) te.anim++;
	}

	public boolean isProcessing() {
		return didProcess;
	}

	/** Picks the recipe the first module works on, by its name. */
	public void selectRecipe(String recipe) {
		selectRecipe(0, recipe);
	}

	/** Picks the recipe the given module works on, by its name. */
	public void selectRecipe(int index, String recipe) {
		ModuleMachineBase[] modules = modules();
		// Indices outside the module array are ignored without any change.
		if(index < 0 || index >= modules.length) return;
		modules[index].setRecipe(recipe, false);
		// Tanks are set up from whatever recipe the module holds after setRecipe, then the tile is
		// marked changed so the choice is saved.
		modules[index].setupTanks(modules[index].getRecipe());
		setChanged();
	}

	/** One port in the middle of each side of the footprint. */
	public TilePort.PortDef[] getPorts() {
		// Radius r puts each port r blocks from the core along one axis at the core's height; the
		// default r = 1 puts them on the blocks right beside it.
		if(cachedPorts == null) {
			int r = portRadius();
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + r, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - r, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + r, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - r, ForgeDirection.NORTH)
			};
		}
		return cachedPorts;
	}

	public DirPos[] getConPos() {
		return TilePort.PortDef.connections(getPorts());
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes only batteries and the upgrade range only machine upgrades; every other
		// slot accepts anything here.
		if(slot == 0) return Library.isBattery(stack);
		int[] upgrades = upgradeSlots();
		if(upgrades != null && slot >= upgrades[0] && slot <= upgrades[1]) return Library.isMachineUpgrade(stack);
		return true;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }

	/**
	 * Gathers the modules' input or output tanks in module order, skipping null arrays and null
	 * entries.
	 */
	private FluidTankNTM[] collect(boolean input) {
		List<FluidTankNTM> tanks = new ArrayList<>();
		for(ModuleMachineBase module : modules()) {
			FluidTankNTM[] own = input ? module.inputTanks : module.outputTanks;
			if(own != null) for(FluidTankNTM tank : own) if(tank != null) tanks.add(tank);
		}
		return tanks.toArray(new FluidTankNTM[0]);
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return collect(true); }
	@Override public FluidTankNTM[] getSendingTanks() { return collect(false); }

	@Override
	public FluidTankNTM[] getAllTanks() {
		// Input tanks come first, then output tanks; a new array is built on each call.
		FluidTankNTM[] in = collect(true);
		FluidTankNTM[] out = collect(false);
		FluidTankNTM[] all = new FluidTankNTM[in.length + out.length];
		System.arraycopy(in, 0, all, 0, in.length);
		System.arraycopy(out, 0, all, in.length, out.length);
		return all;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeLong(maxPower);
		buf.writeBoolean(didProcess);
		// Module states follow the machine's own fields in modules() order, and deserialize reads
		// them back in the same order.
		for(ModuleMachineBase module : modules()) module.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		maxPower = buf.readLong();
		didProcess = buf.readBoolean();
		for(ModuleMachineBase module : modules()) module.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// maxPower is not saved; it comes from the constructor again on load.
		out.putLong("power", power);
		ModuleMachineBase[] modules = modules();
		// Each module saves under "m" plus its index in modules(), so the first uses "m0".
		for(int i = 0; i < modules.length; i++) modules[i].writeToNBT(out, "m" + i);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		ModuleMachineBase[] modules = modules();
		for(int i = 0; i < modules.length; i++) modules[i].readFromNBT(in, "m" + i);
	}
}
