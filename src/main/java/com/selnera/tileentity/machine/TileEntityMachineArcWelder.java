/*
 * Runs an arc welder's machine tick. Each server tick it charges from the battery in slot 4, sets
 * the tank type from slot 5, reads upgrades from slots 6-7, then looks up a recipe from the three
 * part slots. A matched recipe resizes the power buffer and sets the cycle length, the per-tick
 * draw and the shown output. Power is paid on every tick the recipe can run, while items and gas
 * are taken only when progress reaches the cycle length. The buffer is clamped to its current size
 * at the end of the tick, and state is packed for clients each tick.
 */
package com.selnera.tileentity.machine;

import java.util.List;
import net.minecraft.network.chat.Component;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineArcWelder;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ArcWelderRecipes;
import com.selnera.inventory.recipes.ArcWelderRecipes.ArcWelderRecipe;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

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
 * Arc welder: welds the parts in slots 0-2 into slot 3, using the recipe's gas from its tank (slot
 * 5 sets the type) and power. Its buffer holds twenty ticks of the current recipe's use. Slot 4
 * takes a battery, slots 6-7 speed and power upgrades.
 */
public class TileEntityMachineArcWelder extends TileEntityPoweredMachine implements IFluidStandardReceiverMK2, UpgradeInfoMachine {

	/**
	 * Smallest buffer size: used when no recipe matches, and as a floor for recipe-derived sizes
	 * and for loaded values.
	 */
	public static final long BASE_MAX_POWER = 2_000L;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 24_000);
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	/**
	 * Ticks of paid work toward the current cycle; reset to 0 whenever the recipe is missing or
	 * blocked.
	 */
	public int progress;
	/**
	 * Starts at 1, and the recipe branch also keeps it at least 1.
	 */
	public int processTime = 1;
	public long consumption;
	/**
	 * The matched recipe's output, kept only to be shown and synced to clients; it is emptied when
	 * nothing matches.
	 */
	public ItemStack display = ItemStack.EMPTY;

	public TileEntityMachineArcWelder(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ARC_WELDER.get(), pos, state, 8, BASE_MAX_POWER);
	}

	@Override public String getDefaultName() { return "container.machineArcWelder"; }

	@Override protected int portRadius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineArcWelder te) {
		// Battery, tank type and upgrade levels are read before the recipe, so this tick's numbers
		// already reflect a freshly inserted upgrade.
		te.updatePower(4);
		te.tank.setType(5, 5, te.inventory);
		te.upgradeManager.checkSlots(te.inventory, 6, 7);

		ArcWelderRecipe recipe = ArcWelderRecipes.getRecipe(te.inventory.getStackInSlot(0), te.inventory.getStackInSlot(1), te.inventory.getStackInSlot(2));
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		if(recipe != null) {
			// Uses the recipe's base draw, not the upgraded one: a draw of 500 gives a 10,000
			// buffer, and a draw of 50 stays at 2,000.
			te.maxPower = Math.max(recipe.consumption * 20, BASE_MAX_POWER);
			// Each speed level cuts a sixth, with integer division: a duration of 100 at speed 3
			// gives 100 - 50 = 50 ticks.
			te.processTime = Math.max(1, recipe.duration - recipe.duration * speed / 6);
			// Speed adds the full base draw per level and power removes a sixth per level: base
			// 100 at speed 3 gives 400, at power 3 gives 100 - 50 = 50.
			te.consumption = recipe.consumption + recipe.consumption * speed - recipe.consumption * powerLevel / 6;
			te.display = recipe.output;
			if(te.canProcess(recipe)) {
				// Paid before progress is counted, so a 50-tick cycle costs fifty ticks of draw.
				te.power -= te.consumption;
				if(++te.progress >= te.processTime) {
					te.progress = 0;
					te.process(recipe);
				}
			} else {
				te.progress = 0;
			}
		} else {
			te.progress = 0;
			te.consumption = 0;
			te.display = ItemStack.EMPTY;
			te.maxPower = BASE_MAX_POWER;
		}
		// Clamps after a smaller buffer takes effect, for example when the recipe is removed and
		// the size drops back to 2,000.
		te.power = Math.min(te.power, te.maxPower);
		te.networkPackNT(25);
	}

	/**
	 * Needs enough stored power for one tick, the right gas type with at least the recipe's
	 * amount, and room for the whole output in slot 3 (a simulated insert).
	 */
	private boolean canProcess(ArcWelderRecipe recipe) {
		if(power < consumption) return false;
		if(recipe.fluid != null && (tank.getTankType() != recipe.fluid.type || tank.getFill() < recipe.fluid.fill)) return false;
		return inventory.insertItem(3, recipe.output.copy(), true).isEmpty();
	}

	private void process(ArcWelderRecipe recipe) {
		// Gas is drained first. Each ingredient is then taken from the first part slot that
		// matches it with enough items, and at most one slot is used per ingredient.
		if(recipe.fluid != null) tank.setFill(tank.getFill() - recipe.fluid.fill);
		for(var ingredient : recipe.ingredients) {
			for(int i = 0; i < 3; i++) {
				if(ingredient.matchesRecipe(inventory.getStackInSlot(i), true) && inventory.getStackInSlot(i).getCount() >= ingredient.stacksize) {
					inventory.extractItem(i, ingredient.stacksize, false);
					break;
				}
			}
		}
		// Real insert; canProcess checked the room on this same tick.
		inventory.insertItem(3, recipe.output.copy(), false);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Part slots and the type slot accept anything, slot 4 only batteries, and 6 and up only
		// upgrades; slot 3 refuses insertion and is filled by process() only.
		if(slot < 3) return true;
		if(slot == 4) return Library.isBattery(stack);
		if(slot == 5) return true;
		return slot >= 6 && Library.isMachineUpgrade(stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Automation may extract only the finished product.
		return slot == 3;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineArcWelder(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// The write order here must match the read order in deserialize.
		super.serialize(buf);
		buf.writeLong(maxPower);
		buf.writeLong(consumption);
		buf.writeInt(progress);
		buf.writeInt(processTime);
		tank.serialize(buf);
		ItemStacks.writeOptional(buf, display);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		maxPower = buf.readLong();
		consumption = buf.readLong();
		progress = buf.readInt();
		processTime = buf.readInt();
		tank.deserialize(buf);
		display = ItemStacks.readOptional(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		// Only buffer size, progress and tank are stored; draw, cycle length and display are
		// recomputed on the next tick once a recipe matches.
		super.saveData(out);
		out.putLong("maxPower", maxPower);
		out.putInt("progress", progress);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		maxPower = Math.max(BASE_MAX_POWER, in.getLongOr("maxPower", BASE_MAX_POWER));
		progress = in.getIntOr("progress", 0);
		tank.readFromNBT(in, "tank");
	}

	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3);

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		// At level 3 speed shows -50% time and +300% power, and power shows -50% consumption;
		// level 1 rounds down to -16%.
		if(type == UpgradeType.SPEED) UpgradeInfo.speedAndPower(info, -100 * level / 6, 100 * level);
		else if(type == UpgradeType.POWER) UpgradeInfo.percent(info, "upgrade.consumption", -100 * level / 6, true);
	}
}
