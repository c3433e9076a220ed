package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A machine that a lock can close: once locked, only a key whose pins match the lock opens it.
 */
public abstract class TileEntityLockableBase extends TileEntityMachineBase {

	/** Items that work on a lock instead of opening the block; the security content fills it in. */
	public static Predicate<ItemStack> LOCK_TOOLS = stack -> false;

	/** Implemented by key items: the pins a key stack carries. */
	public interface KeyPins {
		int getPins(ItemStack stack);
	}

	protected int lock;
	private boolean isLocked;
	/** Chance for a pick to open the lock; 0 means it can't be picked. */
	protected double lockMod = 0.1D;

	protected TileEntityLockableBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	public boolean isLocked() {
		return isLocked;
	}

	/** Locks only once pins have been set. */
	public void lock() {
		if(lock == 0) return;
		isLocked = true;
		setChanged();
	}

	public void unlock() {
		isLocked = false;
		setChanged();
	}

	public void setPins(int pins) {
		lock = pins;
		setChanged();
	}

	public int getPins() {
		return lock;
	}

	public void setMod(double mod) {
		lockMod = mod;
		setChanged();
	}

	public double getMod() {
		return lockMod;
	}

	/** An unlocked block opens for anyone; a locked one for a player holding a matching key. */
	public boolean canAccess(Player player) {
		if(!isLocked) return true;
		ItemStack held = player.getMainHandItem();
		return held.getItem() instanceof KeyPins key && key.getPins(held) == lock;
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.putInt("lock", lock);
		output.putBoolean("isLocked", isLocked);
		output.putDouble("lockMod", lockMod);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		lock = input.getIntOr("lock", 0);
		isLocked = input.getBooleanOr("isLocked", false);
		lockMod = input.getDoubleOr("lockMod", 0.1D);
	}
}
