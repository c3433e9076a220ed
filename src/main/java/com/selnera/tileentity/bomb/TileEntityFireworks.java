/*
 * Fires a redstone-gated firework battery one charge at a time from its server tick: a tick
 * countdown spaces the shots, and charges, colour, message and letter position persist through
 * saveData and loadData.
 */
package com.selnera.tileentity.bomb;

import com.selnera.entity.item.EntityFireworks;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fireworks battery: while powered by redstone it sends up one of its charges every second, in
 * its colour, each carrying the next letter of its message.
 */
public class TileEntityFireworks extends TileEntityLoadedBase {

	/**
	 * Ticks between shots, which is one second at twenty ticks per second.
	 */
	public static final int DELAY = 20;

	public int charges;
	public int color = 0xff0000;
	public String message = "";
	private int index;
	private int delay;

	public TileEntityFireworks(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FIREWORKS.get(), pos, state);
	}

	public void serverTick() {
		// The cooldown runs down before any other check, even while unpowered, so a signal that
		// arrives mid-cooldown waits for it to end.
		if(delay > 0) {
			delay--;
			return;
		}
		if(level == null || charges <= 0 || message.isEmpty() || !level.hasNeighborSignal(worldPosition)) return;
		// The modulo keeps the read in range if the message was shortened after index was stored:
		// index 7 on a five-letter message reads letter 2.
		char letter = message.charAt(index % message.length());
		level.addFreshEntity(new EntityFireworks(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.5, worldPosition.getZ() + 0.5, color, letter));
		index = (index + 1) % message.length();
		charges--;
		delay = DELAY;
		setChanged();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("charges", charges);
		out.putInt("color", color);
		out.putString("message", message);
		// The cooldown is not written, so a reloaded battery may fire on its first powered tick.
		out.putInt("index", index);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		charges = in.getIntOr("charges", 0);
		color = in.getIntOr("color", 0xff0000);
		message = in.getStringOr("message", "");
		index = in.getIntOr("index", 0);
	}
}
