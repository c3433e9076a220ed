package com.selnera.tileentity;

import com.selnera.blocks.generic.BlockDoorGeneric;
import com.selnera.tileentity.machine.TileEntityLockableBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.render.anim.BusAnimation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The core of a modular door: opens and closes over the time its {@link DoorDecl} gives, on use or
 * on a redstone signal at any of its parts. Its parts can be walked through only once it is fully
 * open. A padlock locks it; a locked door opens on use only for a matching key.
 */
public class TileEntityDoorGeneric extends TileEntityLockableBase {

	public static final byte CLOSED = 0, OPEN = 1, CLOSING = 2, OPENING = 3;

	/** {@link #CLOSED}, {@link #OPEN}, {@link #CLOSING} or {@link #OPENING}. */
	public byte state = CLOSED;
	/** Ticks into the current opening or closing. */
	public int openTicks;
	public int skin;
	/** Client: when the current movement started, for the animation. */
	public long animStartTime;
	/** Client: the animation of the current movement, null while still. */
	public @Nullable BusAnimation currentAnimation;
	/** Whether the door stands open because of a redstone signal. */
	private boolean redstoneOpened;
	/** Whether the signal that is opening the door went before it was fully open. */
	private boolean closeWhenOpen;

	public TileEntityDoorGeneric(BlockPos pos, BlockState state) {
		super(ModDoorBlockEntities.DOOR_GENERIC.get(), pos, state, 0);
	}

	public @Nullable DoorDecl getDoorType() {
		return getBlockState().getBlock() instanceof BlockDoorGeneric door ? door.type : null;
	}

	public int getSkinIndex() {
		return skin;
	}

	public void serverTick() {
		DoorDecl door = getDoorType();
		if(door == null || level == null) return;
		if(state == OPENING || state == CLOSING) {
			openTicks++;
			if(openTicks >= door.timeToOpen()) {
				boolean open = state == OPENING;
				state = open ? OPEN : CLOSED;
				openTicks = 0;
				if(open) setBlocksOpen(true);
				setChanged();
				if(open && closeWhenOpen) {
					closeWhenOpen = false;
					redstoneOpened = false;
					start(CLOSING);
				}
			}
		}
		networkPackNT(150);
	}

	/** Starts opening a closed door or closing an open one; false while it is moving or locked to the player. */
	public boolean tryToggle(@Nullable Player player) {
		if(player != null && !canAccess(player)) return false;
		if(state == CLOSED) start(OPENING);
		else if(state == OPEN) start(CLOSING);
		else return false;
		redstoneOpened = false;
		return true;
	}

	private void start(byte movement) {
		state = movement;
		openTicks = 0;
		// The parts close up as soon as it starts to close.
		if(movement == CLOSING) setBlocksOpen(false);
		if(level != null) level.playSound(null, worldPosition, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 1.0F, 0.8F);
		setChanged();
		networkPackNT(150);
	}

	private void setBlocksOpen(boolean open) {
		if(level != null && getBlockState().getBlock() instanceof BlockDoorGeneric door) door.setOpen(level, worldPosition, open);
	}

	/** A signal at a part opens the door; it closes again when the signal that opened it goes. */
	public void updateRedstonePower(BlockPos cell) {
		if(level == null) return;
		boolean powered = level.hasNeighborSignal(cell) || level.hasNeighborSignal(worldPosition);
		if(powered && state == CLOSED) {
			start(OPENING);
			redstoneOpened = true;
		} else if(!powered && redstoneOpened && state == OPEN) {
			start(CLOSING);
			redstoneOpened = false;
		} else if(redstoneOpened && state == OPENING) {
			closeWhenOpen = !powered;
		}
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeByte(state);
		buf.writeInt(openTicks);
		buf.writeInt(skin);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		byte next = buf.readByte();
		int ticks = buf.readInt();
		skin = buf.readInt();
		DoorDecl door = getDoorType();
		if(next != state && door != null) {
			// A new movement starts its animation where the server is in it.
			currentAnimation = next == OPENING || next == CLOSING ? door.getBusAnimation(next == OPENING) : null;
			animStartTime = System.currentTimeMillis() - ticks * 50L;
		}
		state = next;
		openTicks = ticks;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("state", state);
		out.putInt("openTicks", openTicks);
		out.putInt("skin", skin);
		out.putBoolean("redstoneOpened", redstoneOpened);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		state = (byte) in.getIntOr("state", CLOSED);
		openTicks = in.getIntOr("openTicks", 0);
		skin = in.getIntOr("skin", 0);
		redstoneOpened = in.getBooleanOr("redstoneOpened", false);
	}
}
