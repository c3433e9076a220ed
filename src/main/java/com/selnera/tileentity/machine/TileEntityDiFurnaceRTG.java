/*
 * Alloys the items in slots 0 and 1 into slot 2, driven by heat from the pellets in the pellet
 * slots instead of fuel. Each server tick checks for a recipe, reads heat from RTGHeat only while
 * a recipe matches, adds that heat to progress and finishes an item at 3,000. Automation reaches
 * slot 0 from the top, slot 1 from the sides and slot 2 from below, and only slot 2 can be pulled
 * out. Progress is saved, while heat is only synced and gets recomputed every tick.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockRtgFurnaceBase;
import com.selnera.inventory.container.ContainerMachineDiFurnaceRTG;
import com.selnera.inventory.recipes.DiFurnaceRecipes;
import com.selnera.tileentity.ModProductionBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
 * RTG blast furnace: alloys slots 0 and 1 into slot 2 with the heat of the pellets in slots 3-8;
 * an item needs 3,000 heat.
 */
public class TileEntityDiFurnaceRTG extends TileEntityMachineBase implements MenuProvider, WorldlyContainer {

	public static final int PROCESSING_SPEED = 3_000;
	public static final int[] PELLET_SLOTS = RTGHeat.range(3, 6);
	private static final int[] SLOTS_TOP = {0};
	private static final int[] SLOTS_SIDE = {1};
	private static final int[] SLOTS_BOTTOM = {2};

	public int progress;
	public int heat;

	public TileEntityDiFurnaceRTG(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.DIFURNACE_RTG.get(), pos, state, 9);
	}

	@Override public String getDefaultName() { return "container.diFurnaceRTG"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityDiFurnaceRTG te) {
		DiFurnaceRecipes.Match match = AlloyProcess.match(te.inventory, 0, 1, 2);
		boolean working = match != null;
		// Heat is read from the pellets only while a recipe matches; an idle furnace reports 0
		// heat.
		te.heat = working ? RTGHeat.update(te.inventory, PELLET_SLOTS) : 0;
		// A match alone is not enough: with no heat the furnace counts as not working.
		working &= te.heat > 0;
		if(working) {
			te.progress += te.heat;
			// With 50 heat a tick, an item takes 3,000 / 50 = 60 ticks; any overshoot is dropped
			// by the reset.
			if(te.progress >= PROCESSING_SPEED) {
				te.progress = 0;
				AlloyProcess.process(te.inventory, 0, 1, 2, match);
			}
		} else {
			// Losing the recipe or the heat throws away all progress on the current item.
			te.progress = 0;
		}
		// The block state is rewritten only when LIT changes, with flag 3 so neighbours and
		// clients are told.
		if(state.getValue(BlockRtgFurnaceBase.LIT) != working) level.setBlock(pos, state.setValue(BlockRtgFurnaceBase.LIT, working), 3);
		te.networkPackNT();
	}

	public boolean hasPower() {
		// True as soon as any pellet slot holds a pellet, even while the furnace is idle and heat
		// is 0.
		for(int slot : PELLET_SLOTS) if(RTGHeat.isPellet(inventory.getStackInSlot(slot))) return true;
		return false;
	}

	public boolean isProcessing() {
		return progress > 0;
	}

	/**
	 * Progress 1,500 with scale 24 gives 1,500 * 24 / 3,000 = 12.
	 */
	public int getDiFurnaceProgressScaled(int scale) {
		return progress * scale / PROCESSING_SPEED;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 2 is output only, slots 3 and up take only pellets, and slots 0 and 1 take
		// anything.
		if(slot == 2) return false;
		if(slot >= 3) return RTGHeat.isPellet(stack);
		return true;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// Top exposes input slot 0, bottom exposes output slot 2, and every horizontal side
		// exposes input slot 1.
		return side == Direction.UP ? SLOTS_TOP : side == Direction.DOWN ? SLOTS_BOTTOM : SLOTS_SIDE;
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		return isItemValidForSlot(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only the output slot can be extracted through any face.
		return slot == 2;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineDiFurnaceRTG(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		// Heat goes to clients here but saveData leaves it out, so after loading it reads 0 until
		// the next tick recomputes it.
		buf.writeInt(heat);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		heat = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
	}
}
