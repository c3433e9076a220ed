/*
 * Runs a fuel-burning furnace. Each server tick it reads the speed upgrade in slot 4 and, when the
 * flame is out and slot 0 has a result that fits slot 3, lights a new fuel item from slot 1 or 2.
 * It then counts progress until processingTime ticks finish one item. burnModule decides both
 * which items count as fuel and how many ticks each burns. The timers and the running flag reach
 * clients via serialize for the menu and the smoke particles.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerFurnaceIron;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Iron furnace: smelts like a vanilla furnace but fuel lasts longer, logs most of all. Slots: 0
 * input, 1 and 2 fuel, 3 output, 4 speed upgrade.
 */
public class TileEntityFurnaceIron extends TileEntityMachineBase implements WorldlyContainer, MenuProvider {

	private static final int[] SLOTS_TOP = {0};
	private static final int[] SLOTS_SIDE = {1, 2};
	private static final int[] SLOTS_BOTTOM = {3};

	/**
	 * Fuel multipliers by kind: 2 for logs, 1.5 for wood, 1.25 for coal; getBurnTime returns the
	 * ticks a given fuel item burns.
	 */
	public final ModuleBurnTime burnModule = new ModuleBurnTime()
			.setTimeMod(ModuleBurnTime.FuelKind.LOG, 2D)
			.setTimeMod(ModuleBurnTime.FuelKind.WOOD, 1.5D)
			.setTimeMod(ModuleBurnTime.FuelKind.COAL, 1.25D);
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);

	public int maxBurnTime;
	public int burnTime;
	public int progress;
	/**
	 * Ticks per item, recomputed from the speed upgrade at the start of every server tick, so this
	 * 200 only holds until the first tick.
	 */
	public int processingTime = 200;
	public boolean wasOn;

	public TileEntityFurnaceIron(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FURNACE_IRON.get(), pos, state, 5);
	}

	@Override
	public String getDefaultName() {
		return "container.furnaceIron";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceIron te) {
		// Only slot 4 is read for upgrades.
		te.upgradeManager.checkSlots(te.inventory, 4, 4);
		// Each speed level takes 50 ticks off 200, so level 2 gives 100 ticks per item.
		te.processingTime = 200 - 50 * te.upgradeManager.getLevel(UpgradeType.SPEED);
		te.wasOn = false;
		boolean canSmelt = te.canSmelt(level);
		// Fuel is lit only when something can be smelted, so an idle furnace keeps its fuel.
		if(te.burnTime <= 0 && canSmelt) {
			// Slot 1 is tried before slot 2; the first item with a positive burn time is consumed,
			// one item only, and the loop stops.
			for(int i = 1; i < 3; i++) {
				ItemStack fuel = te.inventory.getStackInSlot(i);
				int time = te.burnModule.getBurnTime(level, fuel);
				if(time <= 0) continue;
				// maxBurnTime keeps the full length of this fuel item while burnTime counts down
				// from it.
				te.maxBurnTime = te.burnTime = time;
				te.inventory.extractItem(i, 1, false);
				break;
			}
		}
		if(te.burnTime > 0) {
			// Once lit, fuel keeps burning down even if the input is taken out; only progress is
			// lost then.
			te.burnTime--;
			te.wasOn = true;
			if(canSmelt) {
				if(++te.progress >= te.processingTime) {
					// The result is looked up again here rather than reused from canSmelt, and a
					// copy goes into slot 3.
					ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(0));
					te.inventory.insertItem(3, result.copy(), false);
					te.inventory.extractItem(0, 1, false);
					te.progress = 0;
				}
			} else {
				te.progress = 0;
			}
		} else {
			te.progress = 0;
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceIron te) {
		if(te.wasOn && level.getRandom().nextInt(10) == 0) {
			level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5 + level.getRandom().nextGaussian() * 0.25, pos.getY() + 1.5, pos.getZ() + 0.5 + level.getRandom().nextGaussian() * 0.25, 0, 0.05, 0);
		}
	}

	public boolean canSmelt(Level level) {
		ItemStack result = MachineSmelting.result(level, inventory.getStackInSlot(0));
		return MachineSmelting.fits(result, inventory.getStackInSlot(3));
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return switch(slot) {
			case 0 -> true;
			// Fuel slots accept only items with a positive burn time, and nothing while level is
			// still null.
			case 1, 2 -> level != null && burnModule.getBurnTime(level, stack) > 0;
			case 4 -> Library.isMachineUpgrade(stack);
			default -> false;
		};
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// Automation feeds the input from above, takes the output from below and reaches the fuel
		// slots from every side; no face exposes the upgrade slot.
		return side == Direction.UP ? SLOTS_TOP : side == Direction.DOWN ? SLOTS_BOTTOM : SLOTS_SIDE;
	}

	/**
	 * Face insertion reuses the slot rules above, so no side can push non-fuel into slots 1 and 2.
	 */
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return isItemValidForSlot(slot, stack); }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 3; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFurnaceIron(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(maxBurnTime);
		buf.writeInt(burnTime);
		buf.writeInt(progress);
		buf.writeInt(processingTime);
		buf.writeBoolean(wasOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		maxBurnTime = buf.readInt();
		burnTime = buf.readInt();
		progress = buf.readInt();
		processingTime = buf.readInt();
		wasOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("maxBurnTime", maxBurnTime);
		// processingTime is not saved because every tick derives it from the upgrade.
		out.putInt("burnTime", burnTime);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		maxBurnTime = in.getIntOr("maxBurnTime", 0);
		burnTime = in.getIntOr("burnTime", 0);
		progress = in.getIntOr("progress", 0);
	}
}
