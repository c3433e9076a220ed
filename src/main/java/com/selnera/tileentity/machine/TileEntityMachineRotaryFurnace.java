/*
 * Smelts the items in slots 0-2, plus the input-tank fluid when the recipe asks for one, into one
 * molten material stack held in `output`, and pours that stack out in front of the machine. On
 * each server tick it types tank 0 from slot 3 and refreshes the fluid ports. It then takes the
 * first matching recipe, relights from slot 4 when burn time is gone, and turns steam into spent
 * steam and smoke while `progress` climbs to 1. At 1 it calls `process`. Last, it pours the held
 * output and syncs. The client only advances the animation, using the `isProgressing` flag the
 * server sends.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.container.ContainerMachineRotaryFurnace;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.RotaryFurnaceRecipes;
import com.selnera.inventory.recipes.RotaryFurnaceRecipes.RotaryFurnaceRecipe;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModProductionBlockEntities;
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
 * Rotary furnace: with the fuel in slot 4 burning and steam piped in, it smelts the items in slots
 * 0-2 (and the fluid of its input tank, typed by slot 3) into molten metal, which pours out of
 * its spout into a foundry block below. Spent steam and smoke leave through the pipes.
 */
public class TileEntityMachineRotaryFurnace extends TileEntityMachineBase implements MenuProvider, IFluidStandardTransceiverMK2 {

	/**
	 * Limit on the molten amount held in `output`; `canProcess` refuses a recipe whose yield would
	 * take the held amount past it.
	 */
	public static final int MAX_OUTPUT = MaterialShapes.BLOCK.quantity * 16;
	/**
	 * Quantity handed to `CruciblePour.pour` for each pour call.
	 */
	public static final int POUR_QUANTA = MaterialShapes.NUGGET.quantity * 3;

	/**
	 * Index 0 is the recipe input fluid and 1 is steam, both received. Index 2 is spent steam and
	 * 3 is smoke, both sent. The tick logic, the send/receive lists and the save keys "t0" to "t3"
	 * all depend on this order.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.NONE, 16_000),
		new FluidTankNTM(Fluids.STEAM, 12_000),
		new FluidTankNTM(Fluids.SPENTSTEAM, 120),
		new FluidTankNTM(Fluids.SMOKE, 5_000)
	};
	/**
	 * Gives the burn time of the fuel in slot 4 and decides which items `isItemValidForSlot` lets
	 * into that slot.
	 */
	public final ModuleBurnTime burnModule = new ModuleBurnTime();

	/**
	 * Null means nothing held. Only one material is held at a time, because `canProcess` rejects a
	 * recipe of a different material.
	 */
	public Mats.MaterialStack output;
	public int burnTime;
	public int maxBurnTime;
	/**
	 * Fraction from 0 to 1 that grows by 1/duration on each working tick. With a duration of 200
	 * it grows 0.005 per tick and completes after 200 ticks.
	 */
	public float progress;
	/**
	 * Recomputed on every server tick and synced; `clientTick` only spins the animation while it
	 * is true.
	 */
	public boolean isProgressing;
	public float anim;
	public float lastAnim;
	/**
	 * Set to -1 on any tick that pours nothing.
	 */
	public int pourColor = -1;
	public float pourLen;

	public TileEntityMachineRotaryFurnace(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.ROTARY_FURNACE.get(), pos, state, 5);
	}

	@Override public String getDefaultName() { return "container.machineRotaryFurnace"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRotaryFurnace te) {
		te.tanks[0].setType(3, 3, te.inventory);
		te.setupFluidPorts(TilePortShapes.refinery(pos.getX(), pos.getY(), pos.getZ()));
		te.updatePortFIFO();

		// The recipe is searched again on every tick, and the first match in list order wins.
		RotaryFurnaceRecipe recipe = te.findRecipe();
		te.isProgressing = false;
		if(recipe != null && te.canProcess(recipe)) {
			// Fuel is only used while a recipe can run. The item is removed only if it actually
			// yields burn time.
			if(te.burnTime <= 0) {
				int burn = te.burnModule.getBurnTime(level, te.inventory.getStackInSlot(4));
				if(burn > 0) {
					te.burnTime = te.maxBurnTime = burn;
					te.inventory.extractItem(4, 1, false);
				}
			}
			int steam = recipe.steam;
			// Spent steam gains steam/100 by integer division. A recipe using 250 steam adds 2 mB,
			// and one using less than 100 adds none. The smoke tank needs room for at least one
			// unit, since each working tick adds 1.
			if(te.burnTime > 0 && te.tanks[1].getFill() >= steam && te.tanks[2].getFill() + steam / 100 <= te.tanks[2].getMaxFill()
					&& te.tanks[3].getFill() < te.tanks[3].getMaxFill()) {
				te.isProgressing = true;
				te.burnTime--;
				te.tanks[1].setFill(te.tanks[1].getFill() - steam);
				te.tanks[2].setFill(te.tanks[2].getFill() + steam / 100);
				te.tanks[3].setFill(Math.min(te.tanks[3].getMaxFill(), te.tanks[3].getFill() + 1));
				// `Math.max` keeps a duration of 0 from dividing by zero; such a recipe completes
				// in one tick.
				te.progress += 1F / Math.max(1, recipe.duration);
				if(te.progress >= 1F) {
					// Any overshoot past 1 is dropped, not carried into the next cycle.
					te.progress = 0F;
					te.process(recipe);
				}
			}
		} else {
			// Reached only when no recipe matches or the output cannot take it. A stall from
			// missing steam or fuel takes the inner branch and keeps `progress`.
			te.progress = 0F;
		}

		te.pourColor = -1;
		if(te.output != null && te.output.amount > 0) {
			ForgeDirection dir = MachineCore.facing(state);
			// Falls back to north when the block state gives no facing.
			if(dir == ForgeDirection.UNKNOWN) dir = ForgeDirection.NORTH;
			// The list holds the `output` object itself, not a copy, so any amount taken from it
			// through the list is seen by the check below.
			List<Mats.MaterialStack> out = new ArrayList<>(List.of(te.output));
			// The pour point sits 2.875 blocks out from the block centre along the facing and 1.25
			// blocks up.
			CruciblePour.Result result = CruciblePour.pour(level, pos.getX() + 0.5 + dir.offsetX * 2.875, pos.getY() + 1.25,
					pos.getZ() + 0.5 + dir.offsetZ * 2.875, 6, out, POUR_QUANTA);
			if(result != null) {
				te.pourColor = result.poured().material.moltenColor;
				te.pourLen = result.length();
			}
			// Clears the stack once it is used up, so `canProcess` accepts any material again.
			if(te.output.amount <= 0) te.output = null;
		}
		te.networkPackNT(50);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRotaryFurnace te) {
		// The previous value is kept so rendering can interpolate between ticks.
		te.lastAnim = te.anim;
		if(te.isProgressing) te.anim += 0.1F;
	}

	private RotaryFurnaceRecipe findRecipe() {
		for(RotaryFurnaceRecipe recipe : RotaryFurnaceRecipes.recipes) {
			if(matches(recipe)) return recipe;
		}
		return null;
	}

	/**
	 * Each ingredient must claim a different slot from 0-2 that matches it and holds at least its
	 * stack size; the first fitting slot is taken. For example, two one-iron ingredients need two
	 * slots holding iron. A single slot of five iron fails the second ingredient because that slot
	 * is already used. The recipe fluid must then match tank 0 in type and amount.
	 */
	private boolean matches(RotaryFurnaceRecipe recipe) {
		boolean[] used = new boolean[3];
		for(RecipesCommon.AStack ingredient : recipe.ingredients) {
			boolean found = false;
			for(int i = 0; i < 3 && !found; i++) {
				ItemStack stack = inventory.getStackInSlot(i);
				if(!used[i] && ingredient.matchesRecipe(stack, true) && stack.getCount() >= ingredient.stacksize) used[i] = found = true;
			}
			if(!found) return false;
		}
		return recipe.fluid == null || tanks[0].getTankType() == recipe.fluid.type && tanks[0].getFill() >= recipe.fluid.fill;
	}

	private boolean canProcess(RotaryFurnaceRecipe recipe) {
		// A different material already held blocks the recipe. A recipe yielding the same material
		// is accepted while the combined amount stays within `MAX_OUTPUT`.
		if(output != null && output.material != recipe.output.material) return false;
		return (output == null ? 0 : output.amount) + recipe.output.amount <= MAX_OUTPUT;
	}

	/**
	 * Runs only after `matches` and `canProcess` have passed on this tick. Each ingredient removes
	 * its stack size from the first unused slot that matches it.
	 */
	private void process(RotaryFurnaceRecipe recipe) {
		boolean[] used = new boolean[3];
		for(RecipesCommon.AStack ingredient : recipe.ingredients) {
			for(int i = 0; i < 3; i++) {
				if(!used[i] && ingredient.matchesRecipe(inventory.getStackInSlot(i), true)) {
					inventory.extractItem(i, ingredient.stacksize, false);
					used[i] = true;
					break;
				}
			}
		}
		if(recipe.fluid != null) tanks[0].setFill(tanks[0].getFill() - recipe.fluid.fill);
		// A new stack is built rather than storing `recipe.output`, so later additions to
		// `output.amount` never change the recipe's own stack.
		if(output == null) output = new Mats.MaterialStack(recipe.output.material, recipe.output.amount);
		else output.amount += recipe.output.amount;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Fuel slot 4 takes only items with burn time. Slots 0-2 take anything. Slot 3 and every
		// other slot return false.
		if(slot == 4) return burnModule.getBurnTime(level, stack) > 0;
		return slot < 3;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return false;
	}

	/**
	 * Spent steam and smoke go out; the input fluid and steam come in.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[2], tanks[3]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0], tanks[1]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineRotaryFurnace(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
		buf.writeInt(burnTime);
		buf.writeInt(maxBurnTime);
		buf.writeFloat(progress);
		buf.writeBoolean(isProgressing);
		// A null output is sent as material id -1 with amount 0; `deserialize` turns an unknown id
		// back into null.
		buf.writeInt(output == null ? -1 : output.material.id);
		buf.writeInt(output == null ? 0 : output.amount);
		buf.writeInt(pourColor);
		buf.writeFloat(pourLen);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// The read order must match `serialize` exactly.
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
		burnTime = buf.readInt();
		maxBurnTime = buf.readInt();
		progress = buf.readFloat();
		isProgressing = buf.readBoolean();
		NTMMaterial material = Mats.matById.get(buf.readInt());
		int amount = buf.readInt();
		output = material == null ? null : new Mats.MaterialStack(material, amount);
		pourColor = buf.readInt();
		pourLen = buf.readFloat();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// `isProgressing`, `pourColor` and `pourLen` are not saved; the first server tick after
		// loading recomputes them.
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
		out.putInt("burnTime", burnTime);
		out.putInt("maxBurnTime", maxBurnTime);
		out.putFloat("progress", progress);
		// The output keys are written only when something is held. On load, the -1 default is
		// looked up instead, and a failed lookup leaves `output` null.
		if(output != null) {
			out.putInt("outType", output.material.id);
			out.putInt("outAmount", output.amount);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
		burnTime = in.getIntOr("burnTime", 0);
		maxBurnTime = in.getIntOr("maxBurnTime", 0);
		progress = in.getFloatOr("progress", 0F);
		NTMMaterial material = Mats.matById.get(in.getIntOr("outType", -1));
		output = material == null ? null : new Mats.MaterialStack(material, in.getIntOr("outAmount", 0));
	}
}
