/*
 * Each server tick first fixes the fluid ports around the block, lets slot 1 set the tank type and
 * fills the tank from slots 2/3. A fluid batch then takes up to 50 mB per tick from the tank, and
 * every 20 ticks one item from slot 0 can dissolve into peroxide. process advances while the
 * beam's wavelength meets the recipe, drops a product into slot 4, and dequeue moves it on to
 * slots 5-10. mode is reset after the packet at the end of each tick, so a beam must call setMode
 * on every tick for the work to keep going.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.api.tile.MachineReadout;
import com.selnera.api.tile.Readout;
import com.selnera.inventory.container.ContainerSILEX;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.SILEXRecipes;
import com.selnera.inventory.recipes.SILEXRecipes.SILEXRecipe;
import com.selnera.items.machine.ItemFELCrystal.EnumWavelengths;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;
import com.selnera.util.NumberFormatter;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * SILEX laser isotope separator. The solution in its tank (peroxide by default, slot 1 sets it),
 * or peroxide with an item from slot 0 dissolved in it, fills the reaction batch ({@link #current},
 * {@link #currentFill}). A FEL beam of at least the recipe's wavelength separates it, faster the
 * stronger the beam; each product drops into slot 4 and moves on to slots 5-10. Slots 2/3 fill the
 * tank from containers.
 */
public class TileEntitySILEX extends TileEntityMachineBase implements MenuProvider, IFluidStandardReceiverMK2, MachineReadout {

	public static final int MAX_FILL = 16_000;
	public static final int PROCESS_TIME = 100;
	/**
	 * The input slot and the output slots; canTakeItemThroughFace lets only slots 5 and up be
	 * emptied.
	 */
	private static final int[] AUTOMATION = {0, 5, 6, 7, 8, 9, 10};

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.PEROXIDE, MAX_FILL);
	/** The batch being separated: a fluid icon for a fluid batch, else the dissolved item. */
	public ItemStack current;
	/**
	 * mB of solution in the batch, from 0 to MAX_FILL. When it reaches 0, current is cleared at
	 * the end of the tick.
	 */
	public int currentFill;
	public int progress;
	/**
	 * The wavelength that hit the machine on this tick.
	 */
	public EnumWavelengths mode = EnumWavelengths.NULL;
	/**
	 * Counts ticks up to 20 between item loads.
	 */
	private int loadDelay;

	public TileEntitySILEX(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_SILEX.get(), pos, state, 11);
	}

	@Override public String getDefaultName() { return "container.silex"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntitySILEX te) {
		te.setupFluidPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.tank.setType(1, 1, te.inventory);
		te.tank.loadTank(2, 3, te.inventory);

		// A fluid batch and an item batch exclude each other. loadFluid skips a held item, and
		// loadItem skips a held fluid icon.
		te.loadFluid();
		if(++te.loadDelay >= 20) {
			te.loadDelay = 0;
			te.loadItem();
		}
		te.process(level);
		te.dequeue();
		if(te.currentFill <= 0) {
			te.currentFill = 0;
			te.current = null;
		}
		te.networkPackNT(50);
		// Reset after packing, so the packet carries this tick's wavelength and process has
		// already used it.
		te.mode = EnumWavelengths.NULL;
	}

	private void loadFluid() {
		ItemStack icon = ItemFluidIcon.make(tank.getTankType());
		// Only a fluid with a recipe of its own forms a batch.
		if(SILEXRecipes.getOutput(icon) == null) return;
		// Proceeds only when there is no batch or the batch is already this same fluid.
		if(current != null && !(current.getItem() instanceof ItemFluidIcon && ItemFluidIcon.getFluid(current) == tank.getTankType())) return;
		// At most 50 mB, limited by room and tank: with currentFill 15,980 and 1,000 in the tank,
		// it loads 20.
		int amount = Math.min(50, Math.min(MAX_FILL - currentFill, tank.getFill()));
		if(amount <= 0) return;
		current = icon;
		currentFill += amount;
		tank.setFill(tank.getFill() - amount);
	}

	private void loadItem() {
		// Items only dissolve into peroxide, and never into a fluid batch.
		if(tank.getTankType() != Fluids.PEROXIDE || current != null && current.getItem() instanceof ItemFluidIcon) return;
		ItemStack in = inventory.getStackInSlot(0);
		SILEXRecipe recipe = SILEXRecipes.getOutput(in);
		if(recipe == null) return;
		// A different item waits until the current batch runs out.
		if(current != null && !ItemStacks.sameItemAndData(current, in)) return;
		int amount = recipe.fluidProduced;
		// The full fluidProduced must be available and fit. For example, 500 needs at least 500 in
		// the tank and currentFill no higher than 15,500.
		if(tank.getFill() < amount || MAX_FILL - currentFill < amount) return;
		// A single-count copy is taken before extracting, so current stays a one-item stack
		// whatever happens to slot 0.
		if(current == null) current = in.copyWithCount(1);
		inventory.extractItem(0, 1, false);
		currentFill += amount;
		tank.setFill(tank.getFill() - amount);
	}

	private void process(Level level) {
		// Waits while slot 4 still holds a product that found no room in the output slots, and
		// progress restarts.
		if(current == null || currentFill <= 0 || !inventory.getStackInSlot(4).isEmpty()) {
			progress = 0;
			return;
		}
		SILEXRecipe recipe = SILEXRecipes.getOutput(current);
		// The beam must be at least the recipe's wavelength by enum order, and the batch must hold
		// one step's worth of fluid.
		if(recipe == null || currentFill < recipe.fluidConsumed || mode.ordinal() < recipe.laserStrength.ordinal()) {
			progress = 0;
			return;
		}
		// Each wavelength step above the minimum doubles the speed, up to 128. Equal takes 100
		// ticks, two steps above adds 4 a tick and takes 25, and seven or more finish in one tick.
		progress += 1 << Math.min(mode.ordinal() - recipe.laserStrength.ordinal(), 7);
		if(progress >= PROCESS_TIME) {
			progress = 0;
			ItemStack product = recipe.roll(level.getRandom());
			// A null roll still uses up the fluid for that step.
			if(product != null) inventory.setStackInSlot(4, product);
			currentFill -= recipe.fluidConsumed;
		}
	}

	private void dequeue() {
		ItemStack product = inventory.getStackInSlot(4);
		if(product.isEmpty()) return;
		// Fills slots 5-10 in order, merging where possible; any leftover stays in slot 4 and
		// holds up process.
		for(int i = 5; i <= 10 && !product.isEmpty(); i++) product = inventory.insertItem(i, product, false);
		inventory.setStackInSlot(4, product);
	}

	/** Called by a FEL whose beam hits this machine, each tick it does. */
	/** Throws away the batch being worked on. */
	public void voidBatch() {
		// Returns early when there is nothing to clear, so no dirty marking happens.
		if(current == null && currentFill == 0) return;
		current = null;
		currentFill = 0;
		progress = 0;
		setChanged();
	}

	public void setMode(EnumWavelengths mode) {
		// Not marked dirty and never saved; the value lasts only until the end of the next tick.
		this.mode = mode;
	}

	public int getProgressScaled(int scale) {
		return progress * scale / PROCESS_TIME;
	}

	public int getFillScaled(int scale) {
		return currentFill * scale / MAX_FILL;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes only items with a recipe, and slots 1 and 2 take anything.
		return slot == 0 ? SILEXRecipes.getOutput(stack) != null : slot == 1 || slot == 2;
	}

	@Override public int[] getSlotsForFace(Direction side) { return AUTOMATION; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot >= 5; }

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerSILEX(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		// A null batch is sent as EMPTY, and deserialize turns EMPTY back into null.
		ItemStacks.writeOptional(buf, current == null ? ItemStack.EMPTY : current);
		buf.writeInt(currentFill);
		buf.writeInt(progress);
		// mode travels by name.
		buf.writeUtf(mode.name());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		ItemStack stack = ItemStacks.readOptional(buf);
		current = stack.isEmpty() ? null : stack;
		currentFill = buf.readInt();
		progress = buf.readInt();
		mode = EnumWavelengths.byName(buf.readUtf());
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		// With no batch the key is left out, and loadData then reads current back as null.
		if(current != null) out.store("current", ItemStacks.optionalCodec(), current);
		out.putInt("currentFill", currentFill);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		current = in.read("current", ItemStacks.optionalCodec()).filter(s -> !s.isEmpty()).orElse(null);
		currentFill = in.getIntOr("currentFill", 0);
		progress = in.getIntOr("progress", 0);
	}

	/** Whether it is working, and the batch it holds against its capacity. */
	@Override
	public void appendReadout(Consumer<Component> out) {
		// Reads idle whenever progress is 0, including while a batch waits on the beam.
		out.accept(Readout.status(progress > 0));
		if(current != null) out.accept(Component.translatable("overlay.hbm.tank_spaced_unit", current.getHoverName(),
				NumberFormatter.formatGrouped(currentFill), NumberFormatter.formatGrouped(MAX_FILL)));
	}
}
