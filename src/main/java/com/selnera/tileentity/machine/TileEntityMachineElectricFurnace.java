/*
 * Smelts one item per cycle using the result from MachineSmelting, scaled by upgrades. Each server
 * tick recomputes maxProgress and consumption from the speed and power levels in slot 3. It then
 * charges power and counts progress while the result fits slot 2. Progress and maxProgress go to
 * the client for the bar.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineElectricFurnace;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

/**
 * Electric furnace: 100 ticks an item at 50 HE a tick. Slots: 0 battery, 1 input, 2 output, 3 a
 * speed or power upgrade. Speed cuts the time by a quarter a level for double the power; power cuts
 * the draw by 30% a level for 10% more time.
 */
public class TileEntityMachineElectricFurnace extends TileEntityPoweredMachine implements UpgradeInfoMachine {

	public static final int PROCESS_TIME = 100;
	public static final int CONSUMPTION = 50;
	/**
	 * Each upgrade counts up to level 3.
	 */
	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3);

	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public int progress;
	public int maxProgress = PROCESS_TIME;
	public int consumption = CONSUMPTION;

	public TileEntityMachineElectricFurnace(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ELECTRIC_FURNACE.get(), pos, state, 4, 100_000L);
	}

	@Override public String getDefaultName() { return "container.electricFurnace"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineElectricFurnace te) {
		te.updatePower(0);
		te.upgradeManager.checkSlots(te.inventory, 3, 3);
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		// Speed 3 gives 100 × 25 × 100 / 10,000 = 25 ticks; power 3 alone gives 130; speed 2 with
		// power 1 gives 55.
		te.maxProgress = Math.max(1, PROCESS_TIME * (100 - 25 * speed) * (100 + 10 * powerLevel) / 10_000);
		// Speed 2 with power 1 costs 50 × 300 × 70 / 10,000 = 105 a tick; power 3 alone costs 5.
		te.consumption = Math.max(1, CONSUMPTION * (100 + 100 * speed) * (100 - 30 * powerLevel) / 10_000);
		ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(1));
		// Without power or room the progress resets, so a partly cooked item starts over.
		if(te.power >= te.consumption && MachineSmelting.fits(result, te.inventory.getStackInSlot(2))) {
			te.power -= te.consumption;
			if(++te.progress >= te.maxProgress) {
				te.inventory.insertItem(2, result.copy(), false);
				te.inventory.extractItem(1, 1, false);
				te.progress = 0;
			}
		} else {
			te.progress = 0;
		}
		te.networkPackNT();
	}

	public int getProgressScaled(int scale) {
		// Returns 0 rather than dividing by zero if maxProgress is ever 0 or below.
		return maxProgress <= 0 ? 0 : progress * scale / maxProgress;
	}

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		UpgradeInfo.electricFurnace(type, level, info);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only machine upgrades go in slot 3; slot 2, the output, and any other slot take nothing.
		if(slot == 3) return stack.getItem() instanceof com.selnera.items.machine.upgrade.MachineUpgradeItem;
		// Reads as slot 1, or slot 0 holding a battery.
		return slot == 1 || slot == 0 && com.selnera.lib.Library.isBattery(stack);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineElectricFurnace(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		// maxProgress is sent so the client's bar scales with the upgraded time.
		buf.writeInt(maxProgress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		maxProgress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// maxProgress is not saved; the next server tick sets it again from the upgrades.
		progress = in.getIntOr("progress", 0);
	}
}
