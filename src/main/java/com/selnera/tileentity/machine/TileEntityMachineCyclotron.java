/*
 * Runs three beam lines off one shared progress counter. Each line pairs the particle in slot n
 * with the target in slot n+3, puts its product in slot n+6 and adds the recipe's antimatter to
 * tank 2. serverTick runs while at least one line can work, power covers the upgraded draw, and
 * there is coolant water and steam room. Every running tick turns 500 water into spent steam. At
 * 690 progress, process fires every line that can still run.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineCyclotron;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CyclotronRecipes;
import com.selnera.inventory.recipes.CyclotronRecipes.CyclotronRecipe;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cyclotron: three beam lines, each firing the particle in slots 0-2 at the target in slots 3-5 to
 * make the product in slots 6-8, plus antimatter for some recipes. Water cools the magnets into
 * spent steam. Slot 9 takes a battery, slots 10-11 speed and power upgrades.
 */
public class TileEntityMachineCyclotron extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2 {

	public static final int PROCESS_TIME = 690;
	public static final long CONSUMPTION = 1_000_000L;
	public static final int COOLANT_USE = 500;

	/**
	 * Index 0 is water in, 1 is spent steam out and 2 is antimatter out.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.WATER, 32_000),
		new FluidTankNTM(Fluids.SPENTSTEAM, 32_000),
		new FluidTankNTM(Fluids.AMAT, 8_000)
	};
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	/** The four decorative plugs of the ring: ashes, book, gavel, coin. */
	public final boolean[] plugs = new boolean[4];
	public int progress;
	public boolean isOn;

	public TileEntityMachineCyclotron(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CYCLOTRON.get(), pos, state, 12, 100_000_000L);
	}

	@Override public String getDefaultName() { return "container.cyclotron"; }

	@Override protected int portRadius() { return 3; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCyclotron te) {
		te.updatePower(9);
		te.upgradeManager.checkSlots(te.inventory, 10, 11);
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		// Each speed level adds a full 1,000,000 and each power level takes off a quarter of that:
		// speed 1 with power 2 costs 2,000,000 - 500,000 = 1,500,000 a tick.
		long consumption = CONSUMPTION + CONSUMPTION * speed - CONSUMPTION * powerLevel / 4;

		// All four checks must hold; a shortfall in any one of them stops the machine and resets
		// progress below.
		te.isOn = te.canProcess() && te.power >= consumption && te.tanks[0].getFill() >= COOLANT_USE
				&& te.tanks[1].getFill() + COOLANT_USE <= te.tanks[1].getMaxFill();
		if(te.isOn) {
			te.power -= consumption;
			te.tanks[0].setFill(te.tanks[0].getFill() - COOLANT_USE);
			te.tanks[1].setFill(te.tanks[1].getFill() + COOLANT_USE);
			// Speed 2 adds 3 a tick, so a cycle takes 690 / 3 = 230 ticks instead of 690.
			te.progress += 1 + speed;
			if(te.progress >= PROCESS_TIME) {
				te.progress = 0;
				te.process();
			}
		} else {
			te.progress = 0;
		}
		te.networkPackNT(25);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCyclotron te) {}

	/**
	 * Returns the first recipe, in list order, whose particle and target both match, or null when
	 * either slot is empty or nothing matches.
	 */
	private CyclotronRecipe lineRecipe(int line) {
		ItemStack particle = inventory.getStackInSlot(line);
		ItemStack target = inventory.getStackInSlot(line + 3);
		if(particle.isEmpty() || target.isEmpty()) return null;
		for(CyclotronRecipe recipe : CyclotronRecipes.recipes) {
			if(recipe.particle.matchesRecipe(particle, true) && recipe.input.matchesRecipe(target, true)) return recipe;
		}
		return null;
	}

	/**
	 * One ready line is enough to run the machine; lines with no recipe or no room simply sit out
	 * the cycle.
	 */
	private boolean canProcess() {
		for(int line = 0; line < 3; line++) {
			CyclotronRecipe recipe = lineRecipe(line);
			if(recipe != null && inventory.insertItem(line + 6, recipe.output.copy(), true).isEmpty()
					&& tanks[2].getFill() + recipe.antimatter <= tanks[2].getMaxFill()) return true;
		}
		return false;
	}

	private void process() {
		for(int line = 0; line < 3; line++) {
			CyclotronRecipe recipe = lineRecipe(line);
			// Each line is rechecked in turn, since antimatter added by an earlier line can leave
			// no room for a later one.
			if(recipe == null || !inventory.insertItem(line + 6, recipe.output.copy(), true).isEmpty()) continue;
			if(tanks[2].getFill() + recipe.antimatter > tanks[2].getMaxFill()) continue;
			// One particle and one target are used per line per cycle, whatever the stack sizes.
			inventory.extractItem(line, 1, false);
			inventory.extractItem(line + 3, 1, false);
			inventory.insertItem(line + 6, recipe.output.copy(), false);
			tanks[2].setFill(tanks[2].getFill() + recipe.antimatter);
		}
	}

	/** Whether the plug with this index sits in its socket. */
	public boolean getPlug(int index) {
		return index >= 0 && index < plugs.length && plugs[index];
	}

	public int getProgressScaled(int scale) {
		// Scales against the fixed 690, because speed only changes the step size, not the target.
		return progress * scale / PROCESS_TIME;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 0-5 take anything, the outputs 6-8 take nothing, 9 takes a battery and 10-11 take
		// machine upgrades.
		if(slot < 6) return true;
		if(slot == 9) return Library.isBattery(stack);
		return slot >= 10 && Library.isMachineUpgrade(stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return slot >= 6 && slot <= 8;
	}

	/**
	 * Steam and antimatter leave through the network; only water comes in.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// Unlike the other menus here, this one gets the block entity itself rather than its
		// position.
		return new ContainerMachineCyclotron(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeBoolean(isOn);
		// Plugs are written before the tanks, and deserialize reads them in the same order.
		for(boolean plug : plugs) buf.writeBoolean(plug);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		isOn = buf.readBoolean();
		for(int i = 0; i < plugs.length; i++) plugs[i] = buf.readBoolean();
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		for(int i = 0; i < plugs.length; i++) out.putBoolean("plug" + i, plugs[i]);
		// Saved under keys plug0 to plug3 and t0 to t2; isOn is left out, because serverTick
		// recomputes it.
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		for(int i = 0; i < plugs.length; i++) plugs[i] = in.getBooleanOr("plug" + i, false);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
	}
}
