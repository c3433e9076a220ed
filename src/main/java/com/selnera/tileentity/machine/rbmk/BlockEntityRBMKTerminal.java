package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A radio terminal: typed commands go out on its channel one per tick, and the last lines heard on
 * the channel stay on its screen.
 */
public class BlockEntityRBMKTerminal extends TileEntityMachineBase {

	public static final int LINES = 10;

	public String channel = "";
	public final Deque<String> lines = new ArrayDeque<>();
	private final Deque<String> queue = new ArrayDeque<>();
	private long lastHeard = -1;

	public BlockEntityRBMKTerminal(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_TERMINAL.get(), pos, state, 0);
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
			lines.addLast(chan.signal.toString());
			while(lines.size() > LINES) lines.removeFirst();
			networkPackNT();
		}
	}

	public void enterCommand(String command) {
		queue.addLast(command);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeUtf(channel);
		buf.writeVarInt(lines.size());
		for(String line : lines) buf.writeUtf(line);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		channel = buf.readUtf();
		lines.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) lines.addLast(buf.readUtf());
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("channel", channel);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		channel = in.getStringOr("channel", "");
	}
}
