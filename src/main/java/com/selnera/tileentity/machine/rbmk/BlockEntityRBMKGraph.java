package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/** A line graph: once a second it records the number on its radio channel, keeping the last 60. */
public class BlockEntityRBMKGraph extends TileEntityMachineBase implements IRBMKTicking {

	public static final int POINTS = 60;

	public final long[] history = new long[POINTS];
	public boolean active;
	public String label = "";
	public String channel = "";
	public int color = 0x00FF00;
	private long latest;

	public BlockEntityRBMKGraph(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_GRAPH.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkGraph";
	}

	@Override
	public void tickServer() {
		if(!active || channel.isEmpty()) return;
		RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, channel);
		if(chan != null && chan.signal != null) {
			try {
				latest = (long) Double.parseDouble(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// Text that is no number is not plotted.
			}
		}
		if(level.getGameTime() % 20 == 0) {
			System.arraycopy(history, 1, history, 0, POINTS - 1);
			history[POINTS - 1] = latest;
			networkPackNT();
		}
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(active);
		buf.writeUtf(label);
		buf.writeInt(color);
		for(long point : history) buf.writeLong(point);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		active = buf.readBoolean();
		label = buf.readUtf();
		color = buf.readInt();
		for(int i = 0; i < POINTS; i++) history[i] = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("active", active);
		out.putString("label", label);
		out.putString("channel", channel);
		out.putInt("color", color);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		active = in.getBooleanOr("active", false);
		label = in.getStringOr("label", "");
		channel = in.getStringOr("channel", "");
		color = in.getIntOr("color", 0x00FF00);
	}
}
