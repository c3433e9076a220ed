/*
 * Turns items into fluid with power. Every server tick it charges from the battery, reads the
 * installed upgrade levels and recomputes processTime and consumption from them. Progress then
 * advances only while the slot 0 item has a liquefaction output that fits the tank and enough
 * power is stored. A finished cycle adds the output to the tank and removes one input item. The
 * tank only sends fluid out, and describeUpgrade supplies the tooltip lines.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.UpgradeInfoMachine;
import com.selnera.inventory.container.ContainerLiquefactor;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.LiquefactionRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityPoweredMachine;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

/**
 * Liquefactor: melts the item in slot 0 into a fluid, 100 ticks at 1,000 HE a tick; slot 1 battery,
 * slots 2-3 upgrades. Speed cuts the time by a quarter a level for double the draw; power cuts the
 * draw by a quarter a level for 10% more time; overdrive multiplies both speed and draw.
 */
public class TileEntityMachineLiquefactor extends TileEntityPoweredMachine implements IFluidStandardSenderMK2, UpgradeInfoMachine {

	public static final long CONSUMPTION = 1_000L;
	public static final int PROCESS_TIME = 100;
	/**
	 * Each of the three upgrade types is accepted up to level 3.
	 */
	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3).and(UpgradeType.OVERDRIVE, 3);

	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	/**
	 * Recomputed every tick from the upgrades, so this starting value only matters before the
	 * first tick.
	 */
	public long consumption = CONSUMPTION;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 24_000);
	public int progress;
	/**
	 * Also recomputed every tick; it is synced to clients for the progress bar but not saved.
	 */
	public int processTime = PROCESS_TIME;

	public TileEntityMachineLiquefactor(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_LIQUEFACTOR.get(), pos, state, 4, 100_000L);
	}

	@Override public String getDefaultName() { return "container.liquefactor"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineLiquefactor te) {
		te.updatePower(1);
		// Slots are rescanned before the levels are read, so adding or removing an upgrade takes
		// effect in the same tick.
		te.upgradeManager.checkSlots(te.inventory, 2, 3);
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		int overdrive = te.upgradeManager.getLevel(UpgradeType.OVERDRIVE);
		// Integer math with a floor of 1 tick. No upgrades gives 100. Speed 3 gives 100 × 25 × 100
		// / 10,000 = 25, and power 3 gives 130. Speed 3, power 3 and overdrive 3 give 32 / 4 = 8.
		te.processTime = Math.max(1, PROCESS_TIME * (100 - 25 * speed) * (100 + 10 * powerLevel) / 10_000 / (overdrive + 1));
		// No upgrades gives 1,000 HE a tick, speed 3 gives 4,000 and power 3 gives 250. Speed 3,
		// power 3 and overdrive 3 give 1,000 × 10 = 10,000.
		te.consumption = CONSUMPTION * (100 + 100 * speed) * (100 - 25 * powerLevel) / 10_000 * (overdrive * 3 + 1);
		FluidStack out = LiquefactionRecipes.getOutput(te.inventory.getStackInSlot(0));
		// The tank must be empty or already hold the output type, with room for the whole output
		// amount. A null output, from an item with no recipe, never fits.
		boolean fits = out != null && (te.tank.getTankType() == out.type || te.tank.getFill() == 0) && te.tank.getFill() + out.fill <= te.tank.getMaxFill();
		if(fits && te.power >= te.consumption) {
			te.power -= te.consumption;
			// Progress is compared with >=, so if upgrades shorten processTime below the current
			// progress, the cycle finishes on the next working tick.
			if(++te.progress >= te.processTime) {
				te.tank.setTankType(out.type);
				te.tank.setFill(te.tank.getFill() + out.fill);
				te.inventory.extractItem(0, 1, false);
				te.progress = 0;
			}
		} else {
			// Losing power, the input item or tank room throws away the progress made so far.
			te.progress = 0;
		}
		te.networkPackNT();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 accepts any item, including ones with no recipe, which then leave the machine
		// idle; slots past 3 accept nothing.
		if(slot == 1) return Library.isBattery(stack);
		if(slot == 2 || slot == 3) return stack.getItem() instanceof MachineUpgradeItem;
		return slot == 0;
	}

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		// Only speed and power add tooltip lines; overdrive adds none here.
		if(type == UpgradeType.SPEED) UpgradeInfo.speedAndPower(info, -25 * level, 100 * level);
		else if(type == UpgradeType.POWER) UpgradeInfo.powerAndDelay(info, -25 * level, 10 * level);
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerLiquefactor(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeInt(progress);
		buf.writeInt(processTime);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		progress = buf.readInt();
		processTime = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		// Only progress is saved; processTime and consumption are rebuilt from the upgrades on the
		// first tick.
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		progress = in.getIntOr("progress", 0);
	}
}
