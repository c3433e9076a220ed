/*
 * Reactor heat exchanger column. Each server tick it takes the feed fluid type from the identifier
 * item in slot 0 and looks up the reactor heating step for that type. It then converts as many
 * batches as heat, feed and steam room allow, paying heat per batch; without a step, the output
 * tank is set to no fluid. Fluid ports are refreshed after conversion, and the base tick runs
 * last.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.MenuRBMKHeater;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.HeatRecipes;
import com.selnera.items.machine.IItemFluidId;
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
 * Heat exchanger column: heats whatever heatable fluid the identifier in slot 0 names, using its
 * first heating step, and pipes the product out.
 */
public class BlockEntityRBMKHeater extends BlockEntityRBMKBase implements IFluidStandardTransceiverMK2, MenuProvider {

	public final FluidTankNTM feed = new FluidTankNTM(Fluids.NONE, 16_000);
	public final FluidTankNTM steam = new FluidTankNTM(Fluids.NONE, 16_000);

	public BlockEntityRBMKHeater(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_HEATER.get(), pos, state, 1);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkHeater";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.HEATEX;
	}

	@Override
	public void tickServer() {
		feed.setType(0, 0, inventory);
		HeatRecipes.HeatStep step = HeatRecipes.getReactorStep(feed.getTankType());
		if(step != null) {
			// The output type follows the step, so changing the identifier switches what the steam
			// tank holds.
			if(steam.getTankType() != step.output()) steam.setTankType(step.output());
			// Batches are limited by spare heat above room temperature, by feed and by steam room.
			// With 1,000 spare heat and heatReq 100 that is 10; with 500 mB feed and amountReq 100
			// it is 5; with 200 mB of steam room and amountProduced 100 it is 2, so 2 batches run.
			// Heat at or below room temperature gives 0, and a heatReq of 0 is divided as 1.
			int ops = (int) Math.min(Math.max(0D, heat - ROOM_TEMPERATURE) / Math.max(step.heatReq(), 1), feed.getFill() / step.amountReq());
			ops = Math.min(ops, (steam.getMaxFill() - steam.getFill()) / step.amountProduced());
			if(ops > 0) {
				feed.setFill(feed.getFill() - ops * step.amountReq());
				steam.setFill(steam.getFill() + ops * step.amountProduced());
				heat -= ops * step.heatReq();
			}
		} else {
			steam.setTankType(Fluids.NONE);
		}
		setupFluidPorts(getPorts());
		updatePortFIFO();
		super.tickServer();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {feed}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {feed, steam}; }

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only fluid identifier items fit, since the slot only names the feed type.
		return stack.getItem() instanceof IItemFluidId;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKHeater(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		feed.serialize(buf);
		steam.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		feed.deserialize(buf);
		steam.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		feed.writeToNBT(out, "feed");
		steam.writeToNBT(out, "steam");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		feed.readFromNBT(in, "feed");
		steam.readFromNBT(in, "steam");
	}
}
