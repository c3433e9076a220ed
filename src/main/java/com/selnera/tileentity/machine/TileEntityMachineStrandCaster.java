/*
 * Keeps casting molten metal through the mold in slot 0 into output slots 1-6, quenching each cast
 * with water that leaves as spent steam. Metal comes in through the foundry base's pour and flow
 * checks, which here accept only a material the installed mold can shape. Each server tick counts
 * down the cooldown, casts once if metal, water, steam space and output room all suffice, then
 * refreshes fluid ports and syncs. Output stacking goes through store, run once as a dry check and
 * once for real, so nothing is spent on a cast that can't be placed.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.ContainerMachineStrandCaster;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.items.machine.ItemMold;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Continuous caster: holds up to sixteen blocks of molten metal poured or channelled into it and
 * keeps casting it through the mold in slot 0 into slots 1-6, one mold's worth at a time. Each
 * cast is quenched with water, which leaves as spent steam.
 */
public class TileEntityMachineStrandCaster extends TileEntityFoundryBase implements MenuProvider, WorldlyContainer, IFluidStandardTransceiverMK2 {

	private static final int[] SLOTS_TOP = {0};
	private static final int[] SLOTS_OUT = {1, 2, 3, 4, 5, 6};

	private final NonNullList<ItemStack> slots = NonNullList.withSize(7, ItemStack.EMPTY);
	public final FluidTankNTM water = new FluidTankNTM(Fluids.WATER, 64_000);
	public final FluidTankNTM steam = new FluidTankNTM(Fluids.SPENTSTEAM, 64_000);
	private int cooldown;

	public TileEntityMachineStrandCaster(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_STRAND_CASTER.get(), pos, state);
	}

	@Override
	public int getCapacity() {
		// Sixteen full blocks' worth of the foundry material unit, the most molten metal the base
		// will hold.
		return MaterialShapes.BLOCK.quantity * 16;
	}

	public ItemMold.Mold getInstalledMold() {
		// Null whenever slot 0 is empty or holds something other than a mold; callers treat null
		// as "no casting possible".
		return slots.get(0).getItem() instanceof ItemMold mold ? mold.mold : null;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineStrandCaster te) {
		ItemMold.Mold mold = te.getInstalledMold();
		// Decrementing before the check spaces casts ten ticks apart: cooldown set to 10 at tick T
		// reaches 0 and allows the next cast at T+10.
		if(te.cooldown > 0) te.cooldown--;
		if(mold != null && te.type != null && te.amount >= mold.getCost() && te.cooldown <= 0) {
			ItemStack out = mold.getOutput(te.type);
			// Water use equals the mold's metal cost, so a mold costing 144 needs 144 mB of water
			// and 144 mB of free steam space.
			int waterUse = mold.getCost();
			// store is run as a simulation here so metal and water are only taken once the whole
			// output is known to fit into slots 1-6.
			if(out != null && !out.isEmpty() && te.water.getFill() >= waterUse
					&& te.steam.getFill() + waterUse <= te.steam.getMaxFill() && te.store(out, true)) {
				te.store(out, false);
				te.amount -= mold.getCost();
				te.water.setFill(te.water.getFill() - waterUse);
				te.steam.setFill(te.steam.getFill() + waterUse);
				te.cooldown = 10;
			}
		}
		// Port positions are rebuilt every tick from the block position, before the port FIFO is
		// updated.
		te.setupFluidPorts(TilePortShapes.refinery(pos.getX(), pos.getY(), pos.getZ()));
		te.updatePortFIFO();
		te.syncContents();
		// The full network packet goes out once every 20 ticks, while syncContents runs every
		// tick.
		if(level.getGameTime() % 20 == 0) te.networkPackNT(50);
	}

	/**
	 * Merges into matching, non-full stacks in slots 1-6 in order, and the first empty slot takes
	 * whatever is left in one piece. For example, 4 ingots with 62 of the same in slot 1 put 2
	 * there and the last 2 into an empty slot 2. Returns true once everything is placed; with
	 * simulate set, slots are left untouched.
	 */
	private boolean store(ItemStack stack, boolean simulate) {
		// Works on a copy so the caller's stack keeps its count between the simulated and the real
		// call.
		ItemStack left = stack.copy();
		for(int i = 1; i <= 6 && !left.isEmpty(); i++) {
			ItemStack held = slots.get(i);
			if(held.isEmpty()) {
				if(!simulate) slots.set(i, left.copy());
				return true;
			}
			if(ItemStacks.sameItemAndData(held, left) && held.getCount() < held.getMaxStackSize()) {
				int moved = Math.min(left.getCount(), held.getMaxStackSize() - held.getCount());
				if(!simulate) held.grow(moved);
				left.shrink(moved);
			}
		}
		if(!simulate) setChanged();
		return left.isEmpty();
	}

	@Override
	public boolean canAcceptPartialPour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		ItemMold.Mold mold = getInstalledMold();
		// Without a mold there is no output for any material, so both pouring and channel flow are
		// refused.
		if(mold == null) return false;
		ItemStack out = mold.getOutput(stack.material);
		return out != null && !out.isEmpty() && standardCheck(stack);
	}

	@Override
	public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		// Only horizontal sides take channel flow; the pour check is reused with zero coordinates
		// and the UP side, which it ignores apart from passing it on.
		return side != ForgeDirection.UP && side != ForgeDirection.DOWN && canAcceptPartialPour(level, pos, 0, 0, 0, ForgeDirection.UP, stack);
	}

	@Override public int getContainerSize() { return 7; }

	@Override
	public boolean isEmpty() {
		for(ItemStack stack : slots) if(!stack.isEmpty()) return false;
		return true;
	}

	@Override public ItemStack getItem(int slot) { return slots.get(slot); }

	@Override
	public ItemStack removeItem(int slot, int count) {
		ItemStack taken = ContainerHelper.removeItem(slots, slot, count);
		if(!taken.isEmpty()) setChanged();
		return taken;
	}

	@Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(slots, slot); }

	@Override
	public void setItem(int slot, ItemStack stack) {
		slots.set(slot, stack);
		setChanged();
	}

	/**
	 * 64 is the square of 8, so the menu stays open within eight blocks of the block's centre.
	 */
	@Override public boolean stillValid(Player player) { return player.distanceToSqr(worldPosition.getCenter()) <= 64; }
	@Override public void clearContent() { slots.clear(); }

	/**
	 * The top face exposes only the mold slot and every other face exposes only the output slots.
	 */
	@Override public int[] getSlotsForFace(Direction side) { return side == Direction.UP ? SLOTS_TOP : SLOTS_OUT; }
	/**
	 * Automation may insert only molds, and only into slot 0.
	 */
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 0 && stack.getItem() instanceof ItemMold; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot >= 1; }

	/**
	 * Water is taken in and spent steam pushed out, matching the tick's water-to-steam transfer.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {water}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {water, steam}; }

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.machineStrandCaster");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineStrandCaster(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		water.serialize(buf);
		steam.serialize(buf);
		ItemStacks.writeOptional(buf, slots.get(0));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		water.deserialize(buf);
		steam.deserialize(buf);
		slots.set(0, ItemStacks.readOptional(buf));
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		water.writeToNBT(out, "water");
		steam.writeToNBT(out, "steam");
		// Empty slots get no key; loadData turns a missing key back into an empty stack, so every
		// one of the seven slots is rewritten on load.
		for(int i = 0; i < 7; i++) if(!slots.get(i).isEmpty()) out.store("slot" + i, ItemStacks.optionalCodec(), slots.get(i));
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		water.readFromNBT(in, "water");
		steam.readFromNBT(in, "steam");
		for(int i = 0; i < 7; i++) slots.set(i, in.read("slot" + i, ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY));
	}
}
