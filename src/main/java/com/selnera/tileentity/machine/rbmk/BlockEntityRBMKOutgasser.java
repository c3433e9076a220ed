/*
 * Slot 0 holds the input and slot 1 the solid product, and the tank collects any gas product up to
 * 64,000. Progress grows only when a ray reaches this column's passFlux, and only while canProcess
 * finds a recipe whose outputs fit. One finished cycle turns one input item into the outputs.
 * tickServer sets up the fluid ports before running the column's base tick.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.container.MenuRBMKOutgasser;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.OutgasserRecipes;
import com.selnera.tileentity.ModRBMKBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Irradiation channel: the neutrons that reach it slowly turn the item in slot 0 into the outgasser
 * recipe's product, an item into slot 1 or a gas into the tank.
 */
public class BlockEntityRBMKOutgasser extends BlockEntityRBMKBase implements IFluidStandardSenderMK2, MenuProvider {

	public final FluidTankNTM gas = new FluidTankNTM(Fluids.NONE, 64_000);
	public double progress;
	public double duration = OutgasserRecipes.DURATION;

	public BlockEntityRBMKOutgasser(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_OUTGASSER.get(), pos, state, 2);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkOutgasser";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.OUTGASSER;
	}

	@Override
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		if(canProcess()) {
			// Both flux parts count alike. With a duration of 100 and a mod of 1, two rays of {30,
			// 20} bring progress to 100 and finish a cycle; the reset drops any surplus past
			// duration.
			progress += (flux[0] + flux[1]) * RBMKDials.getOutgasserMod(level);
			if(progress >= duration) {
				process();
				progress = 0;
			}
		} else {
			// A blocked or empty input loses all progress.
			progress = 0;
		}
		// false stops the ray at this column.
		return false;
	}

	private OutgasserRecipes.OutgasserRecipe recipe() {
		// Null when the item has no recipe or the lookup returns something other than an
		// OutgasserRecipe.
		return OutgasserRecipes.INSTANCE.getRecipe(inventory.getStackInSlot(0)) instanceof OutgasserRecipes.OutgasserRecipe r ? r : null;
	}

	private boolean canProcess() {
		OutgasserRecipes.OutgasserRecipe recipe = recipe();
		if(recipe == null) return false;
		FluidStack fluid = recipe.fluidOutput();
		// Gas is refused when the tank holds a different fluid, or when the product would
		// overflow: 63,500 plus 1,000 exceeds 64,000.
		if(fluid != null && ((gas.getTankType() != fluid.type && gas.getFill() > 0) || gas.getFill() + fluid.fill > gas.getMaxFill())) return false;
		ItemStack solid = recipe.solidOutput();
		// The simulated insert must leave no remainder, so the whole solid output has to fit in
		// slot 1.
		return solid.isEmpty() || inventory.insertItem(1, solid, true).isEmpty();
	}

	/**
	 * Only called right after canProcess succeeded, so recipe() is non-null and the outputs fit.
	 */
	private void process() {
		OutgasserRecipes.OutgasserRecipe recipe = recipe();
		FluidStack fluid = recipe.fluidOutput();
		if(fluid != null) {
			gas.setTankType(fluid.type);
			gas.setFill(gas.getFill() + fluid.fill);
		}
		ItemStack solid = recipe.solidOutput();
		if(!solid.isEmpty()) inventory.insertItem(1, solid, false);
		// The input is taken only after both outputs are placed.
		inventory.extractItem(0, 1, false);
	}

	@Override
	public void tickServer() {
		setupFluidPorts(getPorts());
		updatePortFIFO();
		super.tickServer();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {gas}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {gas}; }

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only slot 0 accepts items through this check, and only items that have a recipe.
		return slot == 0 && OutgasserRecipes.INSTANCE.getRecipe(stack) != null;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKOutgasser(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		gas.serialize(buf);
		buf.writeDouble(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		gas.deserialize(buf);
		progress = buf.readDouble();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		gas.writeToNBT(out, "gas");
		out.putDouble("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		gas.readFromNBT(in, "gas");
		progress = in.getDoubleOr("progress", 0D);
	}
}
