/*
 * Fluid mixer. Each server tick charges from slot 0, refreshes upgrades from slots 3-4, sets the
 * output tank's type from the identifier in slot 2, and picks a recipe by that fluid and
 * recipeIndex. The input tank types are then overwritten to match that recipe. While the recipe
 * can run and the power suffices, progress rises and process uses the inputs to fill the output
 * tank. On any other tick the progress falls back to 0. The client turns the rotor from the synced
 * wasOn. Tanks 0-1 receive fluid and tank 2 sends it.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.UpgradeManagerNT;
import com.selnera.inventory.container.ContainerMixer;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.MixerRecipes;
import com.selnera.inventory.recipes.MixerRecipes.MixerRecipe;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Industrial mixer: blends up to two fluids and an item (slot 1) into the fluid picked by the
 * identifier in slot 2; where several recipes make that fluid, the panel cycles through them.
 * Slot 0 takes a battery, slots 3-4 speed and power upgrades.
 */
public class TileEntityMachineMixer extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2 {

	public static final int CONSUMPTION = 50;

	/**
	 * Index 0 and 1 are the 16,000 mB input tanks, index 2 the 24,000 mB output tank.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.NONE, 16_000),
		new FluidTankNTM(Fluids.NONE, 16_000),
		new FluidTankNTM(Fluids.NONE, 24_000)
	};
	public final UpgradeManagerNT upgradeManager = new UpgradeManagerNT(this);

	public int progress;
	public int processTime;
	public int recipeIndex;
	public boolean wasOn;
	public float rotation;
	public float prevRotation;

	public TileEntityMachineMixer(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_MIXER.get(), pos, state, 5, 10_000L);
	}

	@Override public String getDefaultName() { return "container.machineMixer"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineMixer te) {
		te.updatePower(0);
		te.upgradeManager.checkSlots(te.inventory, 3, 4);
		te.tanks[2].setType(2, 2, te.inventory);

		MixerRecipe recipe = MixerRecipes.getOutput(te.tanks[2].getTankType(), te.recipeIndex);
		// With no recipe, or a recipe without that input, the tank is set to Fluids.NONE.
		te.tanks[0].setTankType(recipe == null || recipe.input1 == null ? Fluids.NONE : recipe.input1.type);
		te.tanks[1].setTankType(recipe == null || recipe.input2 == null ? Fluids.NONE : recipe.input2.type);

		int speed = te.upgradeManager.getLevel(UpgradeType.SPEED);
		int powerLevel = te.upgradeManager.getLevel(UpgradeType.POWER);
		// The cost uses integer division, e.g. speed 2 and power 1 give 50 * 3 / 2 = 75 a tick,
		// while power 3 alone gives 50 / 4 = 12.
		int consumption = CONSUMPTION * (1 + speed) / (1 + powerLevel);
		te.wasOn = recipe != null && te.power >= consumption && te.canProcess(recipe);
		if(te.wasOn) {
			// The time is set afresh on every running tick, e.g. a 100-tick recipe at speed 2
			// takes 100 / 3 = 33 ticks. It never drops below 1.
			te.processTime = Math.max(1, recipe.processTime / (1 + speed));
			te.power -= consumption;
			// The pre-increment means a 33-tick recipe finishes on its 33rd running tick.
			if(++te.progress >= te.processTime) {
				te.progress = 0;
				te.process(recipe);
			}
		} else {
			// Progress is lost on any tick the mixer cannot run, including a single tick short of
			// power.
			te.progress = 0;
		}
		te.networkPackNT(50);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineMixer te) {
		te.prevRotation = te.rotation;
		if(te.wasOn) te.rotation += 20F;
		// Both angles are wrapped together, so the difference between prev and current stays the
		// same and the motion drawn between them has no jump.
		if(te.rotation >= 360F) {
			te.rotation -= 360F;
			te.prevRotation -= 360F;
		}
	}

	private boolean canProcess(MixerRecipe recipe) {
		if(recipe.input1 != null && tanks[0].getFill() < recipe.input1.fill) return false;
		if(recipe.input2 != null && tanks[1].getFill() < recipe.input2.fill) return false;
		if(recipe.solidInput != null && !recipe.solidInput.matchesRecipe(inventory.getStackInSlot(1), false)) return false;
		// The whole output of the recipe must fit into tank 2, otherwise the mixer does not run.
		return tanks[2].getFill() + recipe.output <= tanks[2].getMaxFill();
	}

	private void process(MixerRecipe recipe) {
		if(recipe.input1 != null) tanks[0].setFill(tanks[0].getFill() - recipe.input1.fill);
		if(recipe.input2 != null) tanks[1].setFill(tanks[1].getFill() - recipe.input2.fill);
		// The item input uses the recipe's stack size from slot 1.
		if(recipe.solidInput != null) inventory.extractItem(1, recipe.solidInput.stacksize, false);
		tanks[2].setFill(tanks[2].getFill() + recipe.output);
	}

	/** Moves on to the next recipe that makes the selected fluid. */
	public void cycleRecipe() {
		// The index moves forward and wraps to 0 past the last recipe for the selected fluid, or
		// when there are none. Progress restarts for the new recipe.
		recipeIndex++;
		MixerRecipe[] recipes = MixerRecipes.getOutput(tanks[2].getTankType());
		if(recipes == null || recipeIndex >= recipes.length) recipeIndex = 0;
		progress = 0;
		setChanged();
	}

	public int getProgressScaled(int scale) {
		// This returns 0 until a running tick has set processTime, e.g. progress 10 of 40 at scale
		// 52 gives 13.
		return processTime <= 0 ? 0 : progress * scale / processTime;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return Library.isBattery(stack);
		if(slot >= 3) return Library.isMachineUpgrade(stack);
		// Slots 1 and 2 take any item.
		return true;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[2]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0], tanks[1]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMixer(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeInt(processTime);
		buf.writeInt(recipeIndex);
		buf.writeBoolean(wasOn);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		processTime = buf.readInt();
		recipeIndex = buf.readInt();
		wasOn = buf.readBoolean();
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		out.putInt("recipe", recipeIndex);
		// The tanks are stored under the keys "t0", "t1" and "t2". processTime and wasOn are not
		// stored, and the next server tick sets them again.
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		recipeIndex = in.getIntOr("recipe", 0);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
	}
}
