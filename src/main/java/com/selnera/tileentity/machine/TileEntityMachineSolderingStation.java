/*
 * On each server tick it charges from slot 7, types the tank from slot 8 and reads the upgrades in
 * slots 9-10. It then matches a recipe against slots 0-5 and derives the power capacity, process
 * time and per-tick draw from that recipe and the upgrade levels. While `canProcess` holds it
 * draws power every tick. After `processTime` ticks it drains the fluid, consumes the inputs and
 * adds the output to slot 6. Any control packet flips `collisionPrevention`, which
 * `isItemValidForSlot` reads. `consumption` and `display` are synced but not saved.
 */
package com.selnera.tileentity.machine;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeInfo;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMachineSolderingStation;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.SolderingRecipes;
import com.selnera.inventory.recipes.SolderingRecipes.SolderingRecipe;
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
 * Soldering station: puts the toppings (slots 0-2) on the boards (3-4) with the solder (5) into
 * slot 6, using the recipe's fluid and power. With collision prevention on, machines may not put an
 * item into a group slot while another slot of that group already holds it. Slot 7 takes a
 * battery, slot 8 sets the fluid, slots 9-10 take speed and power upgrades.
 */
public class TileEntityMachineSolderingStation extends TileEntityPoweredMachine implements IControlReceiver, IFluidStandardReceiverMK2, UpgradeInfoMachine {

	/**
	 * Power capacity with no recipe, and the floor for any recipe's capacity.
	 */
	public static final long BASE_MAX_POWER = 2_000L;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 8_000);
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);
	public int progress;
	/**
	 * Never below 1, since every assignment goes through `Math.max(1, ...)` or a saved value.
	 */
	public int processTime = 1;
	public long consumption;
	public boolean collisionPrevention;
	/**
	 * Output of the current recipe for display, or empty when none matches.
	 */
	public ItemStack display = ItemStack.EMPTY;

	public TileEntityMachineSolderingStation(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_SOLDERING_STATION.get(), pos, state, 11, BASE_MAX_POWER);
	}

	@Override public String getDefaultName() { return "container.machineSolderingStation"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSolderingStation te) {
		te.updatePower(7);
		te.tank.setType(8, 8, te.inventory);
		te.upgradeManager.checkSlots(te.inventory, 9, 10);

		ItemStack[] grid = new ItemStack[6];
		for(int i = 0; i < 6; i++) grid[i] = te.inventory.getStackInSlot(i);
		SolderingRecipe recipe = SolderingRecipes.getRecipe(grid);
		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		if(recipe != null) {
			// Capacity holds at least 20 ticks of the recipe's base draw. A draw of 500 gives
			// 10,000; a draw of 50 stays at the 2,000 floor.
			te.maxPower = Math.max(recipe.consumption * 20, BASE_MAX_POWER);
			// Each speed level removes a sixth of the duration by integer math. A duration of 120
			// at speed 3 gives 120 - 60 = 60 ticks.
			te.processTime = Math.max(1, recipe.duration - recipe.duration * speed / 6);
			// Each speed level adds the full base draw and each power level removes a sixth of it.
			// A base of 120 at speed 2 and power 3 gives 120 + 240 - 60 = 300 per tick.
			te.consumption = recipe.consumption + recipe.consumption * speed - recipe.consumption * powerLevel / 6;
			te.display = recipe.output;
			if(te.canProcess(recipe)) {
				// Power is taken only on ticks where `canProcess` passes, so a blocked recipe
				// costs nothing.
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
		// Clamps after `maxPower` may have just dropped, for example when the recipe changed or
		// was removed.
		te.power = Math.min(te.power, te.maxPower);
		te.networkPackNT(25);
	}

	private boolean canProcess(SolderingRecipe recipe) {
		if(power < consumption) return false;
		if(recipe.fluid != null && (tank.getTankType() != recipe.fluid.type || tank.getFill() < recipe.fluid.fill)) return false;
		// Needs the simulated insert into slot 6 to take the whole output.
		return inventory.insertItem(6, recipe.output.copy(), true).isEmpty();
	}

	private void process(SolderingRecipe recipe) {
		// Fluid is drained once, on completion, not on each tick.
		if(recipe.fluid != null) tank.setFill(tank.getFill() - recipe.fluid.fill);
		consume(recipe.toppings, 0, 3);
		consume(recipe.pcb, 3, 5);
		consume(recipe.solder, 5, 6);
		inventory.insertItem(6, recipe.output.copy(), false);
	}

	/**
	 * Each required stack takes its stack size from the first unused matching slot in [from, to),
	 * so each slot serves at most one ingredient.
	 */
	private void consume(com.selnera.inventory.RecipesCommon.AStack[] required, int from, int to) {
		boolean[] used = new boolean[to - from];
		for(var ingredient : required) {
			for(int i = from; i < to; i++) {
				if(used[i - from] || !ingredient.matchesRecipe(inventory.getStackInSlot(i), true)) continue;
				inventory.extractItem(i, ingredient.stacksize, false);
				used[i - from] = true;
				break;
			}
		}
	}

	/** Switches the recipe collision prevention on or off. */
	public void toggleCollisionPrevention() {
		collisionPrevention = !collisionPrevention;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 7) return Library.isBattery(stack);
		if(slot == 8) return true;
		if(slot >= 9) return Library.isMachineUpgrade(stack);
		if(slot == 6) return false;
		if(!collisionPrevention) return true;
		// Groups are 0-2 for toppings, 3-4 for boards and 5 for solder. For slot 4 only slot 3 is
		// compared; slot 5 has no partner and is never blocked.
		int from = slot < 3 ? 0 : slot < 5 ? 3 : 5;
		int to = slot < 3 ? 3 : slot < 5 ? 5 : 6;
		for(int i = from; i < to; i++) if(i != slot && ItemStacks.sameItemAndData(inventory.getStackInSlot(i), stack)) return false;
		return true;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only the output can be pulled out through a face.
		return slot == 6;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineSolderingStation(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Field order must match `deserialize`.
		buf.writeLong(maxPower);
		buf.writeLong(consumption);
		buf.writeInt(progress);
		buf.writeInt(processTime);
		buf.writeBoolean(collisionPrevention);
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
		collisionPrevention = buf.readBoolean();
		tank.deserialize(buf);
		display = ItemStacks.readOptional(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("maxPower", maxPower);
		out.putInt("progress", progress);
		out.putBoolean("collision", collisionPrevention);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// The loaded capacity never falls below the base; the next tick sets it again from the
		// recipe.
		maxPower = Math.max(BASE_MAX_POWER, in.getLongOr("maxPower", BASE_MAX_POWER));
		progress = in.getIntOr("progress", 0);
		collisionPrevention = in.getBooleanOr("collision", false);
		tank.readFromNBT(in, "tank");
	}

	/**
	 * Up to three speed and three power upgrades.
	 */
	public static final UpgradeLimits VALID_UPGRADES = UpgradeLimits.of(UpgradeType.SPEED, 3).and(UpgradeType.POWER, 3);

	@Override
	public UpgradeLimits upgradeLimits() {
		return VALID_UPGRADES;
	}

	@Override
	public void describeUpgrade(UpgradeType type, int level, List<Component> info) {
		// Mirrors the formulas in `serverTick`. Speed level 3 shows -50% time and +300% power;
		// power level 3 shows -50% consumption.
		if(type == UpgradeType.SPEED) UpgradeInfo.speedAndPower(info, -100 * level / 6, 100 * level);
		else if(type == UpgradeType.POWER) UpgradeInfo.percent(info, "upgrade.consumption", -100 * level / 6, true);
	}

	@Override
	public boolean hasPermission(Player player) {
		// A player may send controls only within 16 blocks of the block centre, compared as
		// squared distances against 256.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	/** The only control the station has: any event flips the collision prevention. */
	@Override
	public void receiveControl(CompoundTag data) {
		toggleCollisionPrevention();
	}
}
