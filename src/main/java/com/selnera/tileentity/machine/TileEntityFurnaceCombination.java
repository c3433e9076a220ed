/*
 * Runs a heat-fed oven on the server each tick. It draws heat from the heat handler at the core of
 * the multiblock below, then spends up to 1,000 TU a tick as progress while the smelt result of
 * slot 0 fits into slot 1. Heat, progress and the running flag reach clients through serialize,
 * where clientTick uses the flag for smoke; only heat and progress are saved to disk.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.tile.HeatHandler;
import com.selnera.api.tile.HeatIntake;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerFurnaceCombination;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Combination oven: a large heat-driven oven working a whole stack at a time; every 20,000 TU
 * spent bakes one item from slot 0 into slot 1.
 */
public class TileEntityFurnaceCombination extends TileEntityMachineBase implements WorldlyContainer, MenuProvider {

	/**
	 * Passed to the heat intake as the cap for stored heat.
	 */
	public static final int MAX_HEAT = 100_000;
	public static final int HEAT_PER_ITEM = 20_000;
	/**
	 * At the full 1,000 TU a tick an item takes 20 ticks; with less heat on hand a tick spends
	 * only what there is.
	 */
	public static final int HEAT_PER_TICK = 1_000;
	/**
	 * One array serves every face; the face checks below allow inserting only into slot 0 and
	 * extracting only from slot 1.
	 */
	private static final int[] SLOTS = {0, 1};

	public int heat;
	public int progress;
	public boolean wasOn;

	public TileEntityFurnaceCombination(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FURNACE_COMBINATION.get(), pos, state, 2);
	}

	@Override
	public String getDefaultName() {
		return "container.furnaceCombination";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceCombination te) {
		// The source is null when the block below is not a heat handler's multiblock core; the
		// intake is still called with the current heat.
		HeatHandler source = MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler h ? h : null;
		te.heat = HeatIntake.GAP_IN_ROOM.pull(source, te.heat, MAX_HEAT, 0.25D);
		ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(0));
		// Running needs both a result that fits the output slot and some heat; if either is
		// missing, the else branch resets progress.
		te.wasOn = MachineSmelting.fits(result, te.inventory.getStackInSlot(1)) && te.heat > 0;
		if(te.wasOn) {
			int spent = Math.min(te.heat, HEAT_PER_TICK);
			te.heat -= spent;
			te.progress += spent;
			// Progress resets to zero rather than carrying over, so 19,500 plus 1,000 finishes an
			// item and drops the extra 500.
			if(te.progress >= HEAT_PER_ITEM) {
				// A copy of the looked-up result goes into the output, and only then is one input
				// item consumed.
				te.inventory.insertItem(1, result.copy(), false);
				te.inventory.extractItem(0, 1, false);
				te.progress = 0;
			}
		} else {
			te.progress = 0;
		}
		// Sends heat, progress and wasOn to clients every tick, in the order serialize writes
		// them.
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceCombination te) {
		if(te.wasOn && level.getRandom().nextInt(5) == 0) {
			level.addParticle(ParticleTypes.LARGE_SMOKE, pos.getX() + 0.5, pos.getY() + 3.2, pos.getZ() + 0.5, 0, 0.08, 0);
		}
	}

	@Override public boolean isItemValidForSlot(int slot, ItemStack stack) { return slot == 0; }
	@Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 0; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 1; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// The menu gets the block position rather than this block entity.
		return new ContainerFurnaceCombination(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(heat);
		buf.writeInt(progress);
		buf.writeBoolean(wasOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
		progress = buf.readInt();
		wasOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// wasOn is not saved; the next server tick recomputes it.
		out.putInt("heat", heat);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		heat = in.getIntOr("heat", 0);
		progress = in.getIntOr("progress", 0);
	}
}
