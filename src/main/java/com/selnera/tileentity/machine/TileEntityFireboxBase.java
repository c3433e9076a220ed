/*
 * Burns items as fuel to build up stored heat for whatever reads it through HeatHandler, with
 * subclasses setting the cap, the heat per tick and how long fuel lasts. Each server tick, once
 * the previous fuel is spent, it takes one item from the first slot that can burn, then adds
 * burnHeat to heatEnergy each tick until the burn time runs out or the cap is hit. When a burn
 * ends, the item that burned is turned into ash for an ashpit directly below. The client tick
 * animates the door from the synced player count and puffs smoke on ticks the firebox burned.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.tile.HeatHandler;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.items.ItemEnums;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fuel-burning heat source. It burns the fuel in its two slots, stores the heat for the machine
 * standing on it and drops the ash into an ashpit below.
 */
public abstract class TileEntityFireboxBase extends TileEntityMachineBase implements HeatHandler, WorldlyContainer {

	private static final int[] SLOTS = {0, 1};

	public int maxBurnTime;
	public int burnTime;
	/** Heat added per tick by the fuel burning right now. */
	public int burnHeat;
	public boolean wasOn;
	public int heatEnergy;
	public float doorAngle;
	public float prevDoorAngle;
	protected int playersUsing;
	/**
	 * A one-item copy of the fuel now burning, kept only to pick the ash type when it burns out;
	 * it is saved by its registry id.
	 */
	private ItemStack burning = ItemStack.EMPTY;

	protected TileEntityFireboxBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 2);
	}

	public abstract int getMaxHeat();

	/** Heat per tick for each tick a fuel item would burn in a vanilla furnace. */
	public abstract int getBaseHeat();

	/** How much longer than in a furnace fuel lasts here. */
	public abstract double getTimeMult();

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFireboxBase te) {
		// Cleared each tick and set again only on a tick that actually burned, which the client
		// uses for smoke.
		te.wasOn = false;
		// New fuel is taken only once the old burn is spent, trying slot 0 before slot 1, and only
		// one item per burn.
		if(te.burnTime <= 0) {
			for(int i = 0; i < 2; i++) {
				ItemStack fuel = te.inventory.getStackInSlot(i);
				int time = fuel.isEmpty() ? 0 : Compat.burnDuration(level, fuel);
				if(time <= 0) continue;
				// Burn time is the furnace time scaled by the subclass: a 200-tick fuel with a
				// multiplier of 1.5 burns for 300 ticks.
				te.maxBurnTime = te.burnTime = (int) (time * te.getTimeMult());
				te.burnHeat = te.getBaseHeat();
				// The copy is taken before extraction, since extracting shrinks the stack in the
				// slot.
				te.burning = fuel.copyWithCount(1);
				te.inventory.extractItem(i, 1, false);
				break;
			}
		}
		// Burning pauses while heat is at the cap, so burn time is not used up when nothing draws
		// heat.
		if(te.burnTime > 0 && te.heatEnergy < te.getMaxHeat()) {
			te.burnTime--;
			// The cap clamps the last step: with a cap of 100,000, 99,990 stored and 50 per tick,
			// heat ends at 100,000.
			te.heatEnergy = Math.min(te.getMaxHeat(), te.heatEnergy + te.burnHeat);
			te.wasOn = true;
			// Ash is handed over only when the burn reaches zero here, not when a new item is
			// picked.
			if(te.burnTime == 0) te.dropAsh(level, pos);
		}
		te.networkPackNT();
	}

	/** Opens the door while someone has the menu open, and smokes while burning. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFireboxBase te) {
		te.prevDoorAngle = te.doorAngle;
		// The door moves 15 degrees a tick between 0 and 135, so it takes 9 ticks to open fully.
		te.doorAngle = te.playersUsing > 0 ? Math.min(135F, te.doorAngle + 15F) : Math.max(0F, te.doorAngle - 15F);
		// Smoke appears on about one client tick in 15 while the firebox burns.
		if(te.wasOn && level.getRandom().nextInt(15) == 0) {
			level.addParticle(net.minecraft.core.particles.ParticleTypes.SMOKE, pos.getX() + 0.5 + level.getRandom().nextGaussian() * 0.25, pos.getY() + 1.1, pos.getZ() + 0.5 + level.getRandom().nextGaussian() * 0.25, 0, 0.05, 0);
		}
	}

	/** The ash of the fuel that just burned out goes to an ashpit right below, if there is one. */
	protected void dropAsh(Level level, BlockPos pos) {
		// No ash when nothing is recorded as burning, for example after loading a save that had
		// none.
		if(burning.isEmpty()) return;
		if(MultiblockSurface.coreEntity(level, pos.below()) instanceof TileEntityAshpit ashpit) {
			// Coal and charcoal give coal ash, logs and planks give wood ash, and every other fuel
			// gives misc ash.
			ItemEnums.EnumAshType type = burning.is(Items.COAL) || burning.is(Items.CHARCOAL) ? ItemEnums.EnumAshType.COAL
					: burning.is(net.minecraft.tags.ItemTags.LOGS) || burning.is(net.minecraft.tags.ItemTags.PLANKS) ? ItemEnums.EnumAshType.WOOD
					: ItemEnums.EnumAshType.MISC;
			ashpit.addAsh(type, maxBurnTime);
		}
		// Cleared even when no ashpit is below, so the same burn never yields ash twice.
		burning = ItemStack.EMPTY;
	}

	public void openInventory() { playersUsing++; }
	/**
	 * The count never drops below zero on an extra close.
	 */
	public void closeInventory() { if(playersUsing > 0) playersUsing--; }

	@Override public int getHeatStored() { return heatEnergy; }
	@Override public void setHeatStored(int heat) { heatEnergy = heat; }

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Without a level the burn time cannot be looked up, so every item is refused.
		return level != null && Compat.burnDuration(level, stack) > 0;
	}

	@Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return isItemValidForSlot(slot, stack); }
	/**
	 * Fuel can be put in through any face but never taken out through one.
	 */
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return false; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(maxBurnTime);
		buf.writeInt(burnTime);
		buf.writeInt(burnHeat);
		buf.writeInt(heatEnergy);
		buf.writeBoolean(wasOn);
		// The player count is synced for the door animation but not saved.
		buf.writeInt(playersUsing);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		maxBurnTime = buf.readInt();
		burnTime = buf.readInt();
		burnHeat = buf.readInt();
		heatEnergy = buf.readInt();
		wasOn = buf.readBoolean();
		playersUsing = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("maxBurnTime", maxBurnTime);
		out.putInt("burnTime", burnTime);
		out.putInt("burnHeat", burnHeat);
		out.putInt("heatEnergy", heatEnergy);
		// Only the item id is saved, so the burning item comes back as a single item with no other
		// data.
		if(!burning.isEmpty()) out.putString("burningItem", BuiltInRegistries.ITEM.getKey(burning.getItem()).toString());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		maxBurnTime = in.getIntOr("maxBurnTime", 0);
		burnTime = in.getIntOr("burnTime", 0);
		burnHeat = in.getIntOr("burnHeat", 0);
		heatEnergy = in.getIntOr("heatEnergy", 0);
		String item = in.getStringOr("burningItem", "");
		// An empty id means nothing was burning.
		burning = item.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(Ids.parse(item)));
	}
}
