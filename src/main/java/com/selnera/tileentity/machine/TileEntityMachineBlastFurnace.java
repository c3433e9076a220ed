/*
 * Runs a fuel-fed smelter. Each server tick turns one fuel item from slot 0 into burn ticks and
 * looks up a recipe for slots 1 and 2. If fuel, output room and smoke space allow, it spends one
 * fuel tick, spends oxygen when enough is stored and adds smoke, while progress climbs toward 1;
 * at 1 the inputs are used up and the outputs land in slots 3 and 4. Oxygen enters through
 * tanks[0] and smoke leaves from tanks[1] via ports rebuilt each tick. The packet carries speed
 * and the running flag, but saveData keeps only fuel, progress and the tanks.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.client.BlastFurnaceTower;
import com.selnera.inventory.container.ContainerBlastFurnace;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.BlastFurnaceRecipesNT;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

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
 * Blast furnace: burns the fuel in slot 0 to smelt the two inputs (slots 1-2) into the outputs
 * (3-4). Oxygen piped in doubles its speed; the fumes leave as smoke, which it needs room for.
 */
public class TileEntityMachineBlastFurnace extends TileEntityMachineBase implements MenuProvider, IFluidStandardTransceiverMK2 {

	/**
	 * Cap on stored burn ticks; a fuel item is only taken when its whole burn time fits under this
	 * cap.
	 */
	public static final int MAX_FUEL = 38_400;
	public static final int OXYGEN_USE = 10;
	public static final int SMOKE_OUTPUT = 10;

	/**
	 * Index 0 is the oxygen input and index 1 the smoke output; the sending and receiving tank
	 * lists, the packet and the save all rely on this order.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.OXYGEN, 16_000), new FluidTankNTM(Fluids.SMOKE, 16_000)};
	/**
	 * Coal burns twice as long as the module's base time, while logs and wood burn half as long.
	 */
	public final ModuleBurnTime burnModule = new ModuleBurnTime()
			.setTimeMod(ModuleBurnTime.FuelKind.COAL, 2.0D)
			.setTimeMod(ModuleBurnTime.FuelKind.LOG, 0.5D)
			.setTimeMod(ModuleBurnTime.FuelKind.WOOD, 0.5D);

	/**
	 * Stored burn ticks; each progressing tick spends one.
	 */
	public int fuel;
	/** Progress of the current batch, 0 to 1. */
	public float progress;
	public double speed;
	public boolean isProgressing;

	public TileEntityMachineBlastFurnace(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_BLAST_FURNACE.get(), pos, state, 5);
	}

	@Override public String getDefaultName() { return "container.machineBlastFurnace"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineBlastFurnace te) {
		ItemStack fuelStack = te.inventory.getStackInSlot(0);
		int burn = te.burnModule.getBurnTime(level, fuelStack);
		// Example: with 38,000 stored, an item worth 1,600 would reach 39,600, over 38,400, so the
		// item stays in the slot.
		if(burn > 0 && te.fuel + burn <= MAX_FUEL) {
			te.fuel += burn;
			te.inventory.extractItem(0, 1, false);
		}

		GenericRecipe recipe = BlastFurnaceRecipesNT.INSTANCE.getRecipe(te.inventory.getStackInSlot(1), te.inventory.getStackInSlot(2));
		boolean oxygen = te.tanks[0].getFill() >= OXYGEN_USE;
		te.speed = oxygen ? 2.0D : 1.0D;
		// All four checks must pass. The smoke check needs room for a full 10 mB, so at 15,995 of
		// 16,000 the furnace stalls until smoke is piped out.
		te.isProgressing = recipe != null && te.fuel > 0 && te.canProcess(recipe) && te.tanks[1].getFill() + SMOKE_OUTPUT <= te.tanks[1].getMaxFill();
		if(te.isProgressing) {
			te.fuel--;
			// Oxygen is only drained on the ticks that it doubled the speed, since both depend on
			// the same 10 mB test.
			if(oxygen) te.tanks[0].setFill(te.tanks[0].getFill() - OXYGEN_USE);
			te.tanks[1].setFill(te.tanks[1].getFill() + SMOKE_OUTPUT);
			// Example: a 200-tick recipe with oxygen adds 2/200 = 0.01 a tick and finishes in 100
			// ticks, or 200 ticks without oxygen. Math.max stops a zero duration from dividing by
			// zero.
			te.progress += (float) (te.speed / Math.max(1, recipe.duration));
			if(te.progress >= 1F) {
				// Any overshoot past 1 is dropped rather than carried into the next batch.
				te.progress = 0F;
				te.process(recipe);
			}
		} else {
			// Any stall, even for a single tick, throws away the partial batch.
			te.progress = 0F;
		}

		te.setupFluidPorts(TilePortShapes.refinery(pos.getX(), pos.getY(), pos.getZ()));
		te.updatePortFIFO();
		te.networkPackNT(25);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineBlastFurnace te) {
		// isProgressing comes from the server's packet, so tower effects follow the server's
		// state.
		if(te.isProgressing) BlastFurnaceTower.tick(te);
	}

	/**
	 * Simulates inserting the first two outputs into slots 3 and 4, one slot each; a recipe
	 * without item outputs always passes.
	 */
	private boolean canProcess(GenericRecipe recipe) {
		if(recipe.outputItem == null) return true;
		for(int i = 0; i < recipe.outputItem.length && i < 2; i++) {
			if(!inventory.insertItem(3 + i, recipe.outputItem[i].copy(), true).isEmpty()) return false;
		}
		return true;
	}

	private void process(GenericRecipe recipe) {
		ItemStack a = inventory.getStackInSlot(1);
		// Inputs are only taken when the recipe has exactly two. Whichever recipe input matches
		// slot 1 sets the amount taken from slot 1, and the other sets slot 2, so either input
		// order works.
		if(recipe.inputItem != null && recipe.inputItem.length == 2) {
			boolean straight = recipe.inputItem[0].matchesRecipe(a, false);
			inventory.extractItem(1, (straight ? recipe.inputItem[0] : recipe.inputItem[1]).stacksize, false);
			inventory.extractItem(2, (straight ? recipe.inputItem[1] : recipe.inputItem[0]).stacksize, false);
		}
		if(recipe.outputItem != null) {
			for(int i = 0; i < recipe.outputItem.length && i < 2; i++) inventory.insertItem(3 + i, recipe.outputItem[i].copy(), false);
		}
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes only items the burn module gives a burn time; slots 1 and 2 take anything,
		// and the output slots take nothing.
		if(slot == 0) return burnModule.getBurnTime(level, stack) > 0;
		return slot == 1 || slot == 2;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Automation may only pull from the two output slots.
		return slot == 3 || slot == 4;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerBlastFurnace(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(fuel);
		buf.writeFloat(progress);
		buf.writeDouble(speed);
		buf.writeBoolean(isProgressing);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		fuel = buf.readInt();
		progress = buf.readFloat();
		speed = buf.readDouble();
		isProgressing = buf.readBoolean();
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		// Speed and isProgressing are not stored; the next server tick recomputes them.
		super.saveData(out);
		out.putInt("fuel", fuel);
		out.putFloat("progress", progress);
		tanks[0].writeToNBT(out, "t0");
		tanks[1].writeToNBT(out, "t1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		fuel = in.getIntOr("fuel", 0);
		progress = in.getFloatOr("progress", 0F);
		tanks[0].readFromNBT(in, "t0");
		tanks[1].readFromNBT(in, "t1");
	}
}
