/*
 * Runs recipe-driven pyrolysis. Each server tick it charges from the battery and finds the first
 * recipe whose item and fluid inputs are present. If that recipe's outputs fit, it spends
 * CONSUMPTION power to advance progress. When progress reaches the recipe's duration, the inputs
 * are consumed and the outputs added. isProgressing is synced so the client can animate and loop
 * the sound, and ports with a radius of 2 are set up after the work each tick.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.client.sound.PyroOvenSoundHandler;
import com.selnera.inventory.container.ContainerPyroOven;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PyroOvenRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityPoweredMachine;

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
 * Pyrolysis oven: bakes item (slot 1) and fluid input into an item (slot 2) and fluid output, for
 * 10,000 HE a tick; slot 0 battery.
 */
public class TileEntityMachinePyroOven extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2 {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.MOTOR.get();
	}


	public static final long CONSUMPTION = 10_000L;

	/**
	 * Tank 0 is the fluid input and tank 1 the fluid output; both start untyped and hold 24,000
	 * mB.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000)};
	public int progress;
	public boolean isProgressing;
	public float anim;
	public float prevAnim;

	public TileEntityMachinePyroOven(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PYROOVEN.get(), pos, state, 3, 10_000_000L);
	}

	@Override public String getDefaultName() { return "container.machinePyroOven"; }
	@Override protected int portRadius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePyroOven te) {
		te.updatePower(0);
		PyroOvenRecipes.PyroOvenRecipe recipe = te.recipe();
		// All three conditions must hold; a recipe whose outputs don't fit stalls the oven instead
		// of overfilling.
		te.isProgressing = recipe != null && te.power >= CONSUMPTION && te.fits(recipe);
		if(te.isProgressing) {
			// Power is spent on every working tick, so a 100-tick recipe costs 100 × 10,000 =
			// 1,000,000 HE.
			te.power -= CONSUMPTION;
			if(++te.progress >= recipe.duration) {
				te.progress = 0;
				// Inputs are removed only on completion, so the items and fluid stay in place
				// while progress builds up.
				if(recipe.inputItem != null) te.inventory.extractItem(1, recipe.inputItem.stacksize, false);
				if(recipe.inputFluid != null) te.tanks[0].setFill(te.tanks[0].getFill() - recipe.inputFluid.fill);
				if(recipe.outputItem != null) te.inventory.insertItem(2, recipe.outputItem.copy(), false);
				if(recipe.outputFluid != null) {
					te.tanks[1].setTankType(recipe.outputFluid.type);
					te.tanks[1].setFill(te.tanks[1].getFill() + recipe.outputFluid.fill);
				}
			}
		} else {
			// Any tick without a matching recipe, enough power or room for the outputs resets
			// progress to zero.
			te.progress = 0;
		}
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	private PyroOvenRecipes.PyroOvenRecipe recipe() {
		ItemStack item = inventory.getStackInSlot(1);
		// Recipes are checked in list order and the first match is returned, so when two recipes
		// accept the same inputs the earlier one wins.
		for(PyroOvenRecipes.PyroOvenRecipe recipe : PyroOvenRecipes.getAll()) {
			// A null input item or fluid means the recipe doesn't require it, and that check is
			// skipped.
			if(recipe.inputItem != null && !recipe.inputItem.matchesRecipe(item, true)) continue;
			if(recipe.inputItem != null && item.getCount() < recipe.inputItem.stacksize) continue;
			if(recipe.inputFluid != null && (tanks[0].getTankType() != recipe.inputFluid.type || tanks[0].getFill() < recipe.inputFluid.fill)) continue;
			return recipe;
		}
		return null;
	}

	private boolean fits(PyroOvenRecipes.PyroOvenRecipe recipe) {
		// The simulated insert into slot 2 must take the whole stack. The fluid output needs an
		// empty tank or one of the same type, plus room for its full amount.
		if(recipe.outputItem != null && !inventory.insertItem(2, recipe.outputItem, true).isEmpty()) return false;
		return recipe.outputFluid == null || (tanks[1].getTankType() == recipe.outputFluid.type || tanks[1].getFill() == 0)
				&& tanks[1].getFill() + recipe.outputFluid.fill <= tanks[1].getMaxFill();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePyroOven te) {
		// prevAnim keeps the last value for interpolation; anim advances only while the server
		// reports progress.
		te.prevAnim = te.anim;
		if(te.isProgressing) te.anim++;
		PyroOvenSoundHandler.tickLoop(te);
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPyroOven(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(progress);
		buf.writeBoolean(isProgressing);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		progress = buf.readInt();
		isProgressing = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		// isProgressing isn't saved; the next server tick recomputes it.
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		progress = in.getIntOr("progress", 0);
	}
}
