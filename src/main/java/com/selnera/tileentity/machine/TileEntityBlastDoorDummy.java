/*
 * Block entity for a blast door dummy that keeps the position of its door block. Each serverTick
 * call removes the dummy once that position no longer holds a BlastDoor. Removing the dummy breaks
 * the door, with drops, unless safeBreak is set. The target is saved as three ints and shifted on
 * relocation.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlastDoor;
import com.selnera.blocks.machine.DummyBlockBlast;
import com.selnera.tileentity.IRelocatable;
import com.selnera.tileentity.ModDoorBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Dummy part of a blast door; points back at the real BlastDoor block. */
public class TileEntityBlastDoorDummy extends CompatBlockEntity implements IRelocatable {

	@Override
	public void relocate(SubLevels.Move move) {
		// Shifts the stored door position by the same move so it still points at the door;
		// setChanged marks the new target for saving.
		target = IRelocatable.follow(move, target);
		setChanged();
	}

	public BlockPos target = BlockPos.ZERO;

	public TileEntityBlastDoorDummy(BlockPos pos, BlockState state) {
		super(ModDoorBlockEntities.BLAST_DOOR_DUMMY.get(), pos, state);
	}

	public void serverTick() {
		if (level == null) return;
		// Destroys this dummy without drops once its door is gone, so leftover dummies clear
		// themselves.
		if (!(level.getBlockState(target).getBlock() instanceof BlastDoor)) {
			level.destroyBlock(worldPosition, false);
		}
	}

	/**
	 * Before this block is removed from the world, destroys the door it belongs to,
	 * unless {@link DummyBlockBlast#safeBreak} is set.
	 */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		super.preRemoveSideEffects(pos, state);
		// The type check below keeps a block that has replaced the door from being destroyed.
		if (level == null || level.isClientSide() || DummyBlockBlast.safeBreak) return;
		if (level.getBlockState(target).getBlock() instanceof BlastDoor) level.destroyBlock(target, true);
	}

	@Override
	protected void loadData(DataIn nbt) {
		super.loadData(nbt);
		// Any missing coordinate key reads as 0.
		target = new BlockPos(nbt.getIntOr("tx", 0), nbt.getIntOr("ty", 0), nbt.getIntOr("tz", 0));
	}

	@Override
	protected void saveData(DataOut nbt) {
		super.saveData(nbt);
		nbt.putInt("tx", target.getX());
		nbt.putInt("ty", target.getY());
		nbt.putInt("tz", target.getZ());
	}
}
