/*
 * Interprets the program on the server, one step per call of serverTick while running, and keeps
 * the position in fields that survive between ticks: line for the next line and wait for ticks
 * still to skip. The menu changes the state through replaceProgram and the three toggle methods,
 * each marking the entity changed. Whatever the running state, networkPackNT is called once every
 * 10 game ticks. The network form carries the program, flags, line and errorLine but not wait. The
 * saved form carries wait but not errorLine, so errorLine is -1 after a load.
 */
package com.selnera.tileentity.network;

import com.selnera.inventory.container.RadioAutocalMenu;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The AUTOCAL: runs a small radio program, one line a tick while it is running. A line is
 * {@code send <channel> <signal>}, {@code wait <ticks>} or a {@code #} comment; blank lines are
 * skipped. At the end it starts over if {@link #rebootOnEnd} is set, else it stops; a line it
 * can't read stops it, unless {@link #ignoreErrors} is set.
 */
public class TileEntityRadioAUTOCAL extends TileEntityLoadedBase implements MenuProvider {

	/**
	 * Caps the program in replaceProgram and bounds the writeUtf and readUtf calls, so a stored
	 * program always fits the packet string limit.
	 */
	public static final int MAX_LENGTH = 32_767;

	public String program = "";
	public boolean running;
	public boolean rebootOnEnd;
	public boolean ignoreErrors;
	/** The line to run next. */
	public int line;
	/** The last line that failed, -1 for none. */
	public int errorLine = -1;
	/**
	 * Ticks still to skip before the next line runs; 0 means run a line this tick.
	 */
	private int wait;

	public TileEntityRadioAUTOCAL(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_AUTOCAL.get(), pos, state);
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		if(running) step();
		// This runs on the game clock, not the program clock, so clients also get updates while
		// the program is stopped.
		if(level.getGameTime() % 10 == 0) networkPackNT(16);
	}

	private void step() {
		if(wait > 0) {
			wait--;
			return;
		}
		// The -1 limit keeps trailing empty strings, so line indexes match the text. An empty
		// program gives one blank line, which is skipped, and it ends on the next tick.
		String[] lines = program.split("\n", -1);
		if(line >= lines.length) {
			line = 0;
			if(!rebootOnEnd) {
				running = false;
				return;
			}
		}
		String text = lines[line].trim();
		// The failing index is kept before line advances, so errorLine names the bad line, and
		// with ignoreErrors the program carries on after it.
		int at = line++;
		if(text.isEmpty() || text.startsWith("#")) return;
		// The limit of 3 keeps spaces inside the signal: "send ch hello world" splits into "send",
		// "ch" and "hello world".
		String[] parts = text.split("\\s+", 3);
		try {
			switch(parts[0]) {
				// A send with no signal broadcasts an empty string. A send with no channel throws
				// on parts[1] and ends in the catch below.
				case "send" -> RTTYSystem.broadcast(level, parts[1], parts.length > 2 ? parts[2] : "");
				// The wait line uses up one tick itself. For "wait 3", wait becomes 2, two later
				// ticks are skipped, and the next line runs on the third tick. "wait 0" and "wait
				// 1" both run the next line on the next tick.
				case "wait" -> wait = Math.max(0, Integer.parseInt(parts[1]) - 1);
				default -> throw new IllegalArgumentException(parts[0]);
			}
		} catch(RuntimeException e) {
			errorLine = at;
			if(!ignoreErrors) running = false;
		}
		setChanged();
	}

	/** Puts in a new program and starts it from the top. */
	public void replaceProgram(String script) {
		// Longer scripts are cut to MAX_LENGTH characters.
		program = script.length() > MAX_LENGTH ? script.substring(0, MAX_LENGTH) : script;
		line = 0;
		wait = 0;
		// running is left as it is, so a running program restarts at the top of the new script.
		errorLine = -1;
		setChanged();
	}

	public void toggleRunning() {
		running = !running;
		// Only starting clears the error; stopping leaves errorLine shown.
		if(running) errorLine = -1;
		setChanged();
	}

	public void toggleRebootPolicy() {
		rebootOnEnd = !rebootOnEnd;
		setChanged();
	}

	public void toggleErrorPolicy() {
		ignoreErrors = !ignoreErrors;
		setChanged();
	}

	public boolean hasPermission(Player player) {
		// Within 16 blocks of the block centre, compared as squared distances to avoid a square
		// root.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.rttyAutocal");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioAutocalMenu(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeUtf(program, MAX_LENGTH);
		buf.writeBoolean(running);
		buf.writeBoolean(rebootOnEnd);
		buf.writeBoolean(ignoreErrors);
		buf.writeInt(line);
		buf.writeInt(errorLine);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		program = buf.readUtf(MAX_LENGTH);
		running = buf.readBoolean();
		rebootOnEnd = buf.readBoolean();
		ignoreErrors = buf.readBoolean();
		line = buf.readInt();
		errorLine = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("program", program);
		out.putBoolean("running", running);
		out.putBoolean("reboot", rebootOnEnd);
		out.putBoolean("ignore", ignoreErrors);
		out.putInt("line", line);
		// errorLine is not saved, so loadData leaves it at its initial -1.
		out.putInt("wait", wait);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		program = in.getStringOr("program", "");
		running = in.getBooleanOr("running", false);
		rebootOnEnd = in.getBooleanOr("reboot", false);
		ignoreErrors = in.getBooleanOr("ignore", false);
		line = in.getIntOr("line", 0);
		wait = in.getIntOr("wait", 0);
	}
}
