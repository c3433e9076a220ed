/*
 * Runs a powered single-input centrifuge. Each server tick reads upgrade levels from slots 6 and 7
 * and derives the run time and per-tick power draw from them. Progress advances while power, a
 * recipe for slot 0 and output room are all present; on completion every product is spread over
 * slots 2-5 and one input item is used. The client counts running ticks for the loop sound. Only
 * progress is saved, while maxProgress travels in the packet so the client bar scales correctly.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.CentrifugeSoundHandler;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerCentrifuge;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.inventory.recipes.CentrifugeRecipes;
import com.selnera.lib.Library;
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

import java.util.Arrays;
import java.util.List;

/**
 * Centrifuge: spins an item apart into up to four products. Slots: 0 input, 1 battery, 2-5
 * outputs, 6-7 upgrades. 200 ticks at 200 HE a tick; each speed level divides the time for more
 * power, each power level divides the draw, overdrive speeds it up further at a steep cost.
 */
public class TileEntityMachineCentrifuge extends TileEntityPoweredMachine implements UpgradeInfoMachine {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.CENTRIFUGE_OPERATE.get();
	}


	public static final int PROCESS_TIME = 200;
	public static final int CONSUMPTION = 200;
	/**
	 * Each upgrade kind counts up to level 3.
	 */
	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3).and(UpgradeType.OVERDRIVE, 3);

	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public int maxProgress = PROCESS_TIME;
	public int consumption = CONSUMPTION;

	public int progress;
	public boolean isProgressing;
	/** Ticks the machine has been running without a break, for the sound. */
	public int audioDuration;

	public TileEntityMachineCentrifuge(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CENTRIFUGE.get(), pos, state, 8, 100_000L);
	}

	@Override public String getDefaultName() { return "container.centrifuge"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCentrifuge te) {
		te.updatePower(1);
		te.upgradeManager.checkSlots(te.inventory, 6, 7);
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		int overdrive = te.upgradeManager.getLevel(UpgradeType.OVERDRIVE);
		// Integer division, left to right. Example: speed 3 with overdrive 1 gives 200/4 = 50,
		// then 50/2 = 25 ticks. Math.max keeps the result at least 1.
		te.maxProgress = Math.max(1, PROCESS_TIME / (speed + 1) / (overdrive + 1));
		// Evaluated left to right. Example: speed 3, power 0, overdrive 1 gives 200*4/1*4 = 3,200
		// HE a tick; speed 1 with power 3 gives 200*2/4 = 100. Overdrive 3 multiplies the draw by
		// 10.
		te.consumption = CONSUMPTION * (speed + 1) / (powerLevel + 1) * (overdrive * 3 + 1);
		ItemStack[] out = CentrifugeRecipes.getOutput(te.inventory.getStackInSlot(0));
		te.isProgressing = te.power >= te.consumption && out != null && te.fits(out);
		if(te.isProgressing) {
			te.power -= te.consumption;
			// Pre-increment, so a run of maxProgress ticks completes on the tick progress reaches
			// it.
			if(++te.progress >= te.maxProgress) {
				// Copies go to the inventory, so the stacks returned by the recipe lookup are
				// never handed over themselves.
				for(ItemStack stack : out) te.store(stack.copy());
				te.inventory.extractItem(0, 1, false);
				te.progress = 0;
			}
		} else {
			// A stall for any reason restarts the item from zero.
			te.progress = 0;
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCentrifuge te) {
		// Counts uninterrupted running ticks from the synced flag and drops to 0 on the first idle
		// tick.
		te.audioDuration = te.isProgressing ? te.audioDuration + 1 : 0;
		CentrifugeSoundHandler.tickLoop(te);
	}

	/**
	 * Shortcut: with at least as many empty output slots as products everything fits. Otherwise,
	 * for example three products with two empty slots, fitsTogether checks slots 2-5 against the
	 * whole list.
	 */
	private boolean fits(ItemStack[] out) {
		int free = 0;
		for(int i = 2; i < 6; i++) if(inventory.getStackInSlot(i).isEmpty()) free++;
		if(free >= out.length) return true;
		return inventory.fitsTogether(Arrays.asList(out), 2, 5);
	}

	private void store(ItemStack stack) {
		// Each slot takes what it can and passes the rest on to the next slot.
		for(int i = 2; i < 6 && !stack.isEmpty(); i++) stack = inventory.insertItem(i, stack, false);
	}

	public boolean isProcessing() {
		return isProgressing;
	}

	public int getProgressScaled(int scale) {
		// Example: progress 50 of 100 at scale 24 gives 12. The guard avoids dividing by zero.
		return maxProgress <= 0 ? 0 : progress * scale / maxProgress;
	}

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		UpgradeInfo.centrifuge(type, level, info);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 6 || slot == 7) return stack.getItem() instanceof MachineUpgradeItem;
		// The && binds tighter than ||, so slot 0 accepts anything and slot 1 only batteries.
		return slot == 0 || slot == 1 && Library.isBattery(stack);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCentrifuge(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeBoolean(isProgressing);
		// Sent so the client scales the progress bar to the current upgrade-derived run time.
		buf.writeInt(maxProgress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		isProgressing = buf.readBoolean();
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
		progress = in.getIntOr("progress", 0);
	}
}
