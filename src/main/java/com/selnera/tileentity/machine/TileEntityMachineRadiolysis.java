/*
 * Turns RTG pellet heat into power, fluid radiolysis and item sterilizing, all in one server tick.
 * Each tick recomputes heat from the pellet slots, adds ten times that heat to the power buffer up
 * to its cap, and retypes the output tanks whenever the identifier slot changes the input fluid.
 * Every full 100 heat runs one cracking batch that moves fluid from tank 0 into tanks 1 and 2. Any
 * heat above zero sterilizes one item. Stored power then goes first to the battery in slot 14 and
 * then out through the ports.
 */
package com.selnera.tileentity.machine;

import com.mojang.serialization.Codec;
import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.ContainerRadiolysis;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.RadiolysisRecipes;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.GolemComponent;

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
 * Radiolysis chamber: the RTG pellets in slots 0-9 give power (10 HE per heat unit) and their
 * radiation splits the fluid in its input tank into the two products of its radiolysis recipe.
 * The radiation also sterilizes items moved from slot 10 to slot 11, clearing any contagion. Slot
 * 12 sets the input fluid (the identifier comes back out in 13), slot 14 takes a battery to charge.
 */
public class TileEntityMachineRadiolysis extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardTransceiverMK2 {

	/** Items carrying this are contagious; the chamber's radiation clears it. */
	public static final GolemComponent<Boolean> CONTAGION = GolemComponent.of("hbm", "contagion", Codec.BOOL);
	public static final int[] PELLET_SLOTS = RTGHeat.range(0, 10);
	/** Input mB split per batch. */
	public static final int BATCH = 100;

	/**
	 * Index 0 is the input tank and indexes 1 and 2 hold the left and right products; the sending
	 * and receiving lists below depend on this order.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.NONE, 2_000),
		new FluidTankNTM(Fluids.NONE, 2_000),
		new FluidTankNTM(Fluids.NONE, 2_000)
	};
	/**
	 * Recomputed from the pellets every tick and never saved.
	 */
	public int heat;

	public TileEntityMachineRadiolysis(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.RADIOLYSIS.get(), pos, state, 15, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.radiolysis"; }

	@Override protected int portRadius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRadiolysis te) {
		te.heat = RTGHeat.update(te.inventory, PELLET_SLOTS);
		// For example, 250 heat adds 2,500 HE this tick, clamped to the 1,000,000 HE maximum.
		te.power = Math.min(te.maxPower, te.power + te.heat * 10L);

		if(te.tanks[0].setType(12, 13, te.inventory)) te.setupOutputs();
		// Integer division gives one batch per full 100 heat, so 250 heat runs 2 batches and 99
		// heat runs none.
		if(te.heat >= 100) te.crack(te.heat / 100);
		if(te.heat > 0) te.sterilize();
		te.chargeBattery();

		te.setupAllPorts(te.getPorts());
		te.providePower();
		te.updatePortFIFO();
		te.networkPackNT(25);
	}

	private void setupOutputs() {
		RadiolysisRecipes.RadiolysisRecipe recipe = RadiolysisRecipes.getRadiolysis(tanks[0].getTankType());
		// An absent recipe or an absent product side leaves that output tank typed NONE.
		tanks[1].setTankType(recipe == null || recipe.left() == null ? Fluids.NONE : recipe.left().type);
		tanks[2].setTankType(recipe == null || recipe.right() == null ? Fluids.NONE : recipe.right().type);
	}

	private void crack(int batches) {
		RadiolysisRecipes.RadiolysisRecipe recipe = RadiolysisRecipes.getRadiolysis(tanks[0].getTankType());
		if(recipe == null) return;
		// Re-syncs the outputs when they no longer match the input's recipe, for example after a
		// load. Only the left tank is compared.
		if(tanks[1].getTankType() != (recipe.left() == null ? Fluids.NONE : recipe.left().type)) setupOutputs();
		for(int i = 0; i < batches; i++) {
			// A partial batch is never cracked; the loop stops once less than 100 mB remains.
			if(tanks[0].getFill() < BATCH) return;
			int left = recipe.left() == null ? 0 : recipe.left().fill;
			int right = recipe.right() == null ? 0 : recipe.right().fill;
			// Both products must fit, or the batch is skipped. With 50 mB per side and tank 1 at
			// 1,980 of 2,000, the sum is 2,030, so nothing is consumed.
			if(tanks[1].getFill() + left > tanks[1].getMaxFill() || tanks[2].getFill() + right > tanks[2].getMaxFill()) return;
			tanks[0].setFill(tanks[0].getFill() - BATCH);
			tanks[1].setFill(tanks[1].getFill() + left);
			tanks[2].setFill(tanks[2].getFill() + right);
		}
	}

	private void sterilize() {
		ItemStack input = inventory.getStackInSlot(10);
		if(input.isEmpty()) return;
		// Works on a one-item copy with the contagion component stripped. The simulated insert
		// must succeed before the real move, so a full slot 11 never loses the item.
		ItemStack one = input.copyWithCount(1);
		CONTAGION.remove(one);
		if(!inventory.insertItem(11, one, true).isEmpty()) return;
		inventory.insertItem(11, one, false);
		inventory.extractItem(10, 1, false);
	}

	private void chargeBattery() {
		ItemStack stack = inventory.getStackInSlot(14);
		if(stack.getItem() instanceof com.selnera.api.energymk2.EnergyItem item) {
			// The charge is the smallest of the item's rate, its remaining room and the stored
			// power. For example, a rate of 1,000, 300 room and 5,000 HE moves 300.
			long moved = Math.min(Math.min(item.getChargeRate(stack), item.getMaxCharge(stack) - item.getCharge(stack)), power);
			if(moved > 0) {
				item.addCharge(stack, moved);
				power -= moved;
			}
		}
	}

	/**
	 * Reports no intake rate, so this machine only produces power.
	 */
	@Override public long getReceiverSpeed() { return 0; }

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot < 10) return RTGHeat.isPellet(stack);
		if(slot == 14) return Library.isBattery(stack);
		// Slots 11 and 13 are outputs, so no inserted item is accepted there.
		return slot == 10 || slot == 12;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Automation can pull only the sterilized item and the returned identifier.
		return slot == 11 || slot == 13;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerRadiolysis(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(heat);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// The tanks are keyed t0 to t2 by index, and loadData reads them back under the same keys.
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
	}
}
