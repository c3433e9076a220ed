/*
 * Tracks a door's open state and its travel: a toggle marks the door as moving, and after 60
 * server ticks isOpen flips. A change in the neighbouring redstone signal toggles the door toward
 * the signal's state. While power stays on, a closed door at rest is sent open again. Open, moving
 * and timer are synced and saved, so a door reloaded mid-travel finishes its move.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModDoorBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blast door: a toggle starts it opening or closing, which takes three seconds; a door still on
 * its way ignores further toggles. A redstone signal holds it open.
 */
public class TileEntityBlastDoor extends TileEntityLoadedBase {

	public static final int TRAVEL_TICKS = 60;

	public boolean isOpen;
	public boolean isMoving;
	public int timer;
	private boolean redstoneHeld;

	public TileEntityBlastDoor(BlockPos pos, BlockState state) {
		super(ModDoorBlockEntities.BLAST_DOOR.get(), pos, state);
	}

	public void serverTick() {
		boolean powered = level.hasNeighborSignal(worldPosition);
		if(powered != redstoneHeld) {
			redstoneHeld = powered;
			if(powered != isOpen) tryToggle();
		}
		// Catches power that arrived while the door was still closing, when the toggle fired by
		// the signal change above was refused.
		if(powered && !isOpen && !isMoving) tryToggle();
		if(isMoving && ++timer >= TRAVEL_TICKS) {
			isMoving = false;
			timer = 0;
			isOpen = !isOpen;
			setChanged();
		}
		networkPackNT();
	}

	public void tryToggle() {
		if(isMoving || (redstoneHeld && isOpen)) return;
		isMoving = true;
		timer = 0;
		// isOpen changes only when travel ends, so an open door that starts moving gets the
		// closing sound.
		level.playSound(null, worldPosition, isOpen ? SoundEvents.IRON_DOOR_CLOSE : SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 2F, 0.5F);
		setChanged();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isOpen);
		buf.writeBoolean(isMoving);
		buf.writeInt(timer);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		isOpen = buf.readBoolean();
		isMoving = buf.readBoolean();
		timer = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("isOpen", isOpen);
		out.putBoolean("isMoving", isMoving);
		out.putInt("timer", timer);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		isOpen = in.getBooleanOr("isOpen", false);
		isMoving = in.getBooleanOr("isMoving", false);
		timer = in.getIntOr("timer", 0);
	}
}
