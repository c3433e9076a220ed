/*
 * Runs three independent smelting lanes on one shared heat pool, filled from the heat handler at
 * the core of the multiblock below. Each server tick the lanes run in the order 0, 1, 2. Each lane
 * takes up to 400 TU from the pool while its result fits its output, so when heat is short the
 * lower lanes are served first. Lane progress and heat are synced and saved; the running flag is
 * only synced, for the flame particles.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.tile.HeatHandler;
import com.selnera.api.tile.HeatIntake;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerFurnaceSteel;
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
 * Steel furnace: three smelting lanes (inputs 0-2, outputs 3-5) run on heat from the heater below;
 * an item takes 40,000 TU, and each lane spends at most 400 TU a tick.
 */
public class TileEntityFurnaceSteel extends TileEntityMachineBase implements WorldlyContainer, MenuProvider {

	public static final int MAX_HEAT = 100_000;
	public static final int HEAT_PER_ITEM = 40_000;
	public static final int HEAT_PER_TICK = 400;
	private static final int[] SLOTS = {0, 1, 2, 3, 4, 5};

	/**
	 * One counter per lane, indexed like the input slots; the array is final, so loading copies
	 * into it rather than replacing it.
	 */
	public final int[] progress = new int[3];
	public int heat;
	public boolean wasOn;

	public TileEntityFurnaceSteel(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FURNACE_STEEL.get(), pos, state, 6);
	}

	@Override
	public String getDefaultName() {
		return "container.furnaceSteel";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceSteel te) {
		HeatHandler source = MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler h ? h : null;
		te.heat = HeatIntake.GAP_IN_ROOM.pull(source, te.heat, MAX_HEAT, 0.25D);
		te.wasOn = false;
		// Lane n reads input slot n and writes output slot n + 3.
		for(int lane = 0; lane < 3; lane++) {
			ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(lane));
			// A blocked lane loses its progress at once.
			if(!MachineSmelting.fits(result, te.inventory.getStackInSlot(lane + 3))) {
				te.progress[lane] = 0;
				continue;
			}
			int spent = Math.min(te.heat, HEAT_PER_TICK);
			// With the pool empty, a lane keeps its progress and waits; for example, with 600 TU
			// left, lane 0 takes 400, lane 1 takes 200 and lane 2 takes nothing.
			if(spent <= 0) continue;
			te.heat -= spent;
			te.progress[lane] += spent;
			te.wasOn = true;
			// At 400 TU a tick an item takes 100 ticks, and progress past 40,000 is not carried
			// over.
			if(te.progress[lane] >= HEAT_PER_ITEM) {
				te.inventory.insertItem(lane + 3, result.copy(), false);
				te.inventory.extractItem(lane, 1, false);
				te.progress[lane] = 0;
			}
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceSteel te) {
		if(te.wasOn && level.getRandom().nextInt(8) == 0) {
			level.addParticle(ParticleTypes.FLAME, pos.getX() + 0.5 + level.getRandom().nextGaussian() * 0.3, pos.getY() + 0.5, pos.getZ() + 0.5 + level.getRandom().nextGaussian() * 0.3, 0, 0.02, 0);
		}
	}

	/**
	 * Any item may go into the input slots, from any face; outputs 3 to 5 can only be taken.
	 */
	@Override public boolean isItemValidForSlot(int slot, ItemStack stack) { return slot < 3; }
	@Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return slot < 3; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot >= 3; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFurnaceSteel(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Three progress values, then heat, then the flag; deserialize must read them in the same
		// order.
		for(int p : progress) buf.writeInt(p);
		buf.writeInt(heat);
		buf.writeBoolean(wasOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(int i = 0; i < 3; i++) progress[i] = buf.readInt();
		heat = buf.readInt();
		wasOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putIntArray("progress", progress);
		out.putInt("heat", heat);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing entry gives an empty array, and a shorter array fills only the first lanes,
		// leaving the rest as they were.
		int[] saved = in.getIntArray("progress").orElse(new int[0]);
		System.arraycopy(saved, 0, progress, 0, Math.min(saved.length, 3));
		heat = in.getIntOr("heat", 0);
	}
}
