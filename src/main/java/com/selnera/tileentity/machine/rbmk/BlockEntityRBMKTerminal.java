package com.selnera.tileentity.machine.rbmk;

import com.google.common.collect.Lists;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A radio terminal: typed commands are echoed on its screen and go out on its channel one per
 * tick, and the lines heard on the channel are printed too. A computer may take the screen over
 * ({@link #ocMode}) and print on it.
 */
public class BlockEntityRBMKTerminal extends TileEntityMachineBase implements IControlReceiver {

	public static final int LINES = 17;

	public String channel = "";
	/** The screen's lines, newest first; an empty line is "". */
	public final String[] history = new String[LINES];
	/** The same lines, oldest first, as the screen shows them. */
	public final List<String> lines = Lists.reverse(Arrays.asList(history));
	/** Whether a computer drives the screen. */
	public boolean ocMode;
	private final Deque<String> queue = new ArrayDeque<>();
	private long lastHeard = -1;

	public BlockEntityRBMKTerminal(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_TERMINAL.get(), pos, state, 0);
		Arrays.fill(history, "");
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkTerminal";
	}

	public void serverTick() {
		if(channel.isEmpty()) return;
		String command = queue.poll();
		if(command != null) RTTYSystem.broadcast(level, channel, command);
		RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, channel);
		if(chan != null && chan.timeStamp != lastHeard && chan.signal != null) {
			lastHeard = chan.timeStamp;
			push(chan.signal.toString());
		}
	}

	public void enterCommand(String command) {
		queue.addLast(command);
	}

	/** Echoes a typed command on the screen and sends it on the channel. */
	public void executeCommand(String command) {
		if(command.isBlank()) return;
		push("> " + command);
		enterCommand(command);
	}

	/** Prints a line as the newest, the oldest scrolling off. */
	public void push(String line) {
		for(int i = LINES - 1; i > 0; i--) history[i] = history[i - 1];
		history[0] = line;
		markChanged();
		networkPackNT();
	}

	public final String hbm$syncArraySet$RBMKTerminalBlockEntity$history(String[] array, int index, String value) {
		array[index] = value;
		return value;
	}

	@Override
	public boolean hasPermission(Player player) {
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		if(data.contains("channel")) channel = data.getStringOr("channel", "");
		if(data.contains("command")) executeCommand(data.getStringOr("command", ""));
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeUtf(channel);
		buf.writeBoolean(ocMode);
		for(String line : history) buf.writeUtf(line);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		channel = buf.readUtf();
		ocMode = buf.readBoolean();
		for(int i = 0; i < LINES; i++) history[i] = buf.readUtf();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("channel", channel);
		out.putBoolean("ocMode", ocMode);
		for(int i = 0; i < LINES; i++) out.putString("line" + i, history[i]);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		channel = in.getStringOr("channel", "");
		ocMode = in.getBooleanOr("ocMode", false);
		for(int i = 0; i < LINES; i++) history[i] = in.getStringOr("line" + i, "");
	}
}
