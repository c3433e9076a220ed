/*
 * Alloys the items in slots 0 and 1 into slot 3, running on stored fuel units rather than on a
 * burning item. Each server tick first turns one item from slot 2 into fuel if it fits, then asks
 * AlloyProcess for a recipe match, advances progress while paying fuel, and finishes the item at
 * 400 progress. The EXT block-state property triples both the progress rate and the fuel drain,
 * and the LIT property follows whether the furnace worked this tick. Progress and fuel are synced
 * to clients and saved.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.MachineDiFurnace;
import com.selnera.inventory.container.ContainerDiFurnace;
import com.selnera.inventory.recipes.DiFurnaceRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.network.chat.Component;

/**
 * Blast furnace: alloys the items in slots 0 and 1 into slot 3, burning the fuel fed to slot 2.
 * An item takes 400 ticks; an extension on top triples the speed and the fuel use.
 */
public class TileEntityDiFurnace extends TileEntityMachineBase implements MenuProvider {

	public static final int MAX_FUEL = 12_800;
	public static final int PROCESSING_SPEED = 400;

	public int progress;
	public int fuel;

	public TileEntityDiFurnace(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_DIFURNACE.get(), pos, state, 4);
	}

	@Override public String getDefaultName() { return "container.diFurnace"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityDiFurnace te) {
		ItemStack fuelStack = te.inventory.getStackInSlot(2);
		// Only one fuel item is eaten per tick, and only when its whole value fits: with 12,000
		// fuel stored, an item worth 1,600 would reach 13,600, above 12,800, so it stays in the
		// slot.
		int value = DiFurnaceRecipes.getItemPower(fuelStack);
		if(value > 0 && te.fuel + value <= MAX_FUEL) {
			te.fuel += value;
			// The item type is read before extraction, since taking the last item can leave the
			// slot empty.
			ItemStack remainder = fuelStack.is(Items.LAVA_BUCKET) ? new ItemStack(Items.BUCKET) : ItemStack.EMPTY;
			te.inventory.extractItem(2, 1, false);
			// The empty bucket is placed only into an empty slot, so it never overwrites fuel
			// still waiting there.
			if(!remainder.isEmpty() && te.inventory.getStackInSlot(2).isEmpty()) te.inventory.setStackInSlot(2, remainder);
		}

		boolean extended = state.getValue(MachineDiFurnace.EXT);
		int speed = extended ? 3 : 1;
		DiFurnaceRecipes.Match match = AlloyProcess.match(te.inventory, 0, 1, 3);
		// Working needs at least one tick's worth of fuel at the current speed; an extended
		// furnace with 2 fuel units stops.
		boolean working = te.fuel >= speed && match != null;
		if(working) {
			te.fuel -= speed;
			te.progress += speed;
			// Extended, progress goes 3, 6, ... and passes 400 at 402 on the 134th tick; the
			// overshoot is dropped when progress resets to 0.
			if(te.progress >= PROCESSING_SPEED) {
				te.progress = 0;
				AlloyProcess.process(te.inventory, 0, 1, 3, match);
			}
		} else {
			// Losing the recipe or running short of fuel throws away all progress on the current
			// item.
			te.progress = 0;
		}

		// The block state is rewritten only when LIT changes, with flag 3 so neighbours and
		// clients are told.
		if(state.getValue(MachineDiFurnace.LIT) != working) level.setBlock(pos, state.setValue(MachineDiFurnace.LIT, working), 3);
		te.networkPackNT();
	}

	public boolean hasPower() {
		return fuel > 0;
	}

	public boolean isProcessing() {
		return progress > 0;
	}

	public int getDiFurnaceProgressScaled(int scale) {
		// Progress 200 with scale 24 gives 200 * 24 / 400 = 12.
		return progress * scale / PROCESSING_SPEED;
	}

	public int getPowerRemainingScaled(int scale) {
		// Fuel 6,400 with scale 52 gives 6,400 * 52 / 12,800 = 26.
		return fuel * scale / MAX_FUEL;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// The output slot takes nothing, the fuel slot takes only items with a fuel value, and the
		// two input slots take anything.
		if(slot == 3) return false;
		if(slot == 2) return DiFurnaceRecipes.getItemPower(stack) > 0;
		return true;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerDiFurnace(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeInt(fuel);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		fuel = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
		out.putInt("fuel", fuel);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
		fuel = in.getIntOr("fuel", 0);
	}
}
