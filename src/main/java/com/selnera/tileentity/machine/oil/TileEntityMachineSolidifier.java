/*
 * Each server tick handles power for the battery in slot 2 and lets the identifier in slot 1 set
 * the tank's fluid type. It then looks up the solid recipe for that type. While a recipe exists,
 * the tank holds its amount, power covers CONSUMPTION and the output fits slot 0, progress climbs
 * one a tick and power is drawn; when progress reaches processTime the fluid is taken and the item
 * inserted. If any check fails, progress resets. Tank and progress go to clients through serialize
 * and to disk through saveData.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerSolidifier;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.SolidificationRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityPoweredMachine;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solidifier: sets the fluid named by the identifier (slot 1) into its solid form in slot 0, 100
 * ticks at 1,000 HE a tick; slot 2 battery.
 */
public class TileEntityMachineSolidifier extends TileEntityPoweredMachine implements IFluidStandardReceiverMK2 {

	public static final long CONSUMPTION = 1_000L;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 24_000);
	public int progress;
	public int processTime = 100;

	public TileEntityMachineSolidifier(BlockPos pos, BlockState state) {
		// The three slots are output 0, identifier 1 and battery 2, the indices serverTick uses.
		super(ModBlockEntities.MACHINE_SOLIDIFIER.get(), pos, state, 3, 100_000L);
	}

	@Override public String getDefaultName() { return "container.solidifier"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSolidifier te) {
		te.updatePower(2);
		te.tank.setType(1, 1, te.inventory);
		SolidificationRecipes.SolidRecipe recipe = SolidificationRecipes.getOutput(te.tank.getTankType());
		// The insert is simulated (true), so the check leaves the inventory untouched and passes
		// only when the whole output stack would fit in slot 0.
		if(recipe != null && te.tank.getFill() >= recipe.amount() && te.power >= CONSUMPTION
				&& te.inventory.insertItem(0, recipe.output(), true).isEmpty()) {
			te.power -= CONSUMPTION;
			// Progress counts ticks that passed every check, and each one has already paid
			// CONSUMPTION. With processTime 100 the hundredth such tick finishes, so one item
			// costs 100 × 1,000 = 100,000 HE.
			if(++te.progress >= te.processTime) {
				te.tank.setFill(te.tank.getFill() - recipe.amount());
				// A copy is inserted so the inventory never holds the recipe's own output stack.
				te.inventory.insertItem(0, recipe.output().copy(), false);
				te.progress = 0;
			}
		} else {
			// Any interruption, such as a short tank, low power or a full slot 0, restarts the
			// item from zero, and the power spent on it so far is not returned.
			te.progress = 0;
		}
		te.networkPackNT();
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerSolidifier(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		// The write order here must match the read order in deserialize.
		buf.writeInt(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		progress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		progress = in.getIntOr("progress", 0);
	}
}
