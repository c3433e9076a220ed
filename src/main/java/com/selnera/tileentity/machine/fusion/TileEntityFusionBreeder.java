/*
 * Turns neutron energy from the linked torus into outgasser fusion recipes, run on the item in
 * slot 1. Each tick, serverTick sets the tank type from slot 0 and reads the plasma through
 * drawPlasma. It adds a hundredth of that plasma to neutronEnergy, but only while a recipe matches
 * and fits says its outputs have room. When DURATION is reached it puts the outputs in the tank
 * and slot 2 and consumes one input. The tank and neutronEnergy go to clients and to saves.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.container.ContainerFusionBreeder;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.OutgasserRecipes;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fusion breeder: the torus's neutrons irradiate the item in slot 1 by the outgasser's fusion
 * recipes, into slot 2 or the tank. Slot 0 takes a fluid identifier for the tank.
 */
public class TileEntityFusionBreeder extends TileEntityFusionPlasmaUser implements IFluidStandardSenderMK2, MenuProvider {

	/**
	 * A single tank, so that the sender interface and the menu can treat it as an array. It starts
	 * untyped, and its type comes from the identifier in slot 0 or from a recipe's fluid output.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.NONE, 16_000)};
	/** Neutron energy received so far toward the current item. */
	public long neutronEnergy;

	public TileEntityFusionBreeder(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_BREEDER.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.fusionBreeder"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionBreeder te) {
		te.tanks[0].setType(0, 0, te.inventory);
		// Integer division, so 250,000 TU of plasma adds 2,500 a tick and anything under 100 TU
		// adds nothing.
		long energy = te.drawPlasma(level, pos, state) / 100;
		// The output check comes before any energy is added, so no progress builds up while slot 2
		// or the tank is full.
		if(OutgasserRecipes.INSTANCE.getRecipeForFusion(te.inventory.getStackInSlot(1)) instanceof OutgasserRecipes.OutgasserRecipe recipe && te.fits(recipe)) {
			te.neutronEnergy += energy;
			if(te.neutronEnergy >= OutgasserRecipes.DURATION) {
				te.neutronEnergy = 0;
				FluidStack fluid = recipe.fluidOutput();
				if(fluid != null) {
					// Setting the type is safe here: fits has already ruled out a tank that holds
					// another fluid.
					te.tanks[0].setTankType(fluid.type);
					te.tanks[0].setFill(te.tanks[0].getFill() + fluid.fill);
				}
				ItemStack solid = recipe.solidOutput();
				if(!solid.isEmpty()) te.inventory.insertItem(2, solid, false);
				// Exactly one input is taken per finished operation, however large the stack in
				// slot 1.
				te.inventory.extractItem(1, 1, false);
			}
		} else {
			// With no matching recipe, or with outputs that do not fit, the progress toward the
			// current item is lost, not paused.
			te.neutronEnergy = 0;
		}
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	/**
	 * Checks capacity without changing anything. The solid output is tried as a simulated insert
	 * into slot 2.
	 */
	private boolean fits(OutgasserRecipes.OutgasserRecipe recipe) {
		FluidStack fluid = recipe.fluidOutput();
		// Refuses when the tank holds a different fluid and is not empty, or when the result would
		// overflow. For example, 15,900 mB plus 200 mB gives 16,100, which is over 16,000.
		if(fluid != null && ((tanks[0].getTankType() != fluid.type && tanks[0].getFill() > 0) || tanks[0].getFill() + fluid.fill > tanks[0].getMaxFill())) return false;
		ItemStack solid = recipe.solidOutput();
		return solid.isEmpty() || inventory.insertItem(2, solid, true).isEmpty();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFusionBreeder(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		buf.writeLong(neutronEnergy);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		neutronEnergy = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "tank");
		out.putLong("neutronEnergy", neutronEnergy);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "tank");
		neutronEnergy = in.getLongOr("neutronEnergy", 0L);
	}
}
