/*
 * Holds the state shared by the radio torches. Subclasses use it in serverTick, reading their
 * channel and comparing the broadcast time stamp with lastUpdate so they act once per broadcast
 * unless polling. supportPos finds the attached block, which subclasses read from or act on, and
 * setLit shows activity. receiveControl applies whichever keys a control tag carries and then
 * syncs. Subclass overrides read their own keys first, then call this one.
 */
package com.selnera.tileentity.network;

import com.selnera.blocks.network.RadioTorchBase;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base of the radio torches: a channel, whether it acts on every broadcast or only on changes
 * ({@link #polling}), and an optional custom mapping between redstone strengths 0 to 15 and
 * signals. It works with the block it is stuck to.
 */
public abstract class TileEntityRadioTorchBase extends TileEntityLoadedBase implements IControlReceiver, MenuProvider, RadioTorchTicking {

	public String channel = "";
	/**
	 * Entries stay null until set or loaded. serialize and saveData accept null, and loadData
	 * turns a missing entry into "".
	 */
	public final String[] mapping = new String[16];
	public boolean customMap;
	public boolean polling;
	/** The redstone strength last sent or put out. */
	public int lastState;
	/** The time stamp of the last broadcast heard. */
	public long lastUpdate;

	protected TileEntityRadioTorchBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The block the torch is stuck to. */
	public BlockPos supportPos() {
		// With no FACING property the torch counts as standing on the block below it.
		Direction facing = getBlockState().hasProperty(RadioTorchBase.FACING) ? getBlockState().getValue(RadioTorchBase.FACING) : Direction.UP;
		return worldPosition.relative(facing.getOpposite());
	}

	/** Lights the torch while it is active. */
	protected void setLit(boolean lit) {
		// The block is set only when the value differs, so an unchanged state causes no block
		// update. Flag 3 notifies neighbours and sends the change to clients.
		if(level != null && getBlockState().hasProperty(RadioTorchBase.LIT) && getBlockState().getValue(RadioTorchBase.LIT) != lit)
			level.setBlock(worldPosition, getBlockState().setValue(RadioTorchBase.LIT, lit), 3);
	}

	public void setPolling(boolean polling) {
		this.polling = polling;
		setChanged();
	}

	public void setCustomMap(boolean customMap) {
		this.customMap = customMap;
		setChanged();
	}

	public void setMapping(int index, String entry) {
		// index must be 0 to 15. This setter does not mark the entity changed itself.
		mapping[index] = entry;
	}

	public void setMappedChannel(String channel) {
		this.channel = channel;
		setChanged();
	}

	@Override
	public boolean hasPermission(Player player) {
		// Players within 16 blocks of the block centre.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Keys are applied only if present, so one packet can change a single setting and leave
		// the rest.
		if(data.contains("hasMapping")) customMap = data.getBooleanOr("hasMapping", false);
		if(data.contains("isPolling")) polling = data.getBooleanOr("isPolling", false);
		if(data.contains("channel")) channel = data.getStringOr("channel", "");
		for(int i = 0; i < 16; i++) if(data.contains("mapping" + i)) mapping[i] = data.getStringOr("mapping" + i, "");
		setChanged();
		// Runs after any subclass keys have been applied, so one sync covers them all.
		networkPackNT(15);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getBlockState().getBlock().getDescriptionId());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeUtf(channel);
		buf.writeBoolean(customMap);
		buf.writeBoolean(polling);
		buf.writeInt(lastState);
		// Null entries go out as "", so the reader always gets 16 strings.
		for(String m : mapping) buf.writeUtf(m == null ? "" : m);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		channel = buf.readUtf();
		customMap = buf.readBoolean();
		polling = buf.readBoolean();
		lastState = buf.readInt();
		for(int i = 0; i < 16; i++) mapping[i] = buf.readUtf();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("channel", channel);
		out.putBoolean("customMap", customMap);
		out.putBoolean("polling", polling);
		out.putInt("lastState", lastState);
		// lastUpdate is saved but not sent to clients. Keeping it means that after a reload a
		// broadcast already handled is not acted on again unless polling.
		out.putLong("lastUpdate", lastUpdate);
		// Unset entries are left out and read back as "".
		for(int i = 0; i < 16; i++) if(mapping[i] != null) out.putString("mapping" + i, mapping[i]);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		channel = in.getStringOr("channel", "");
		customMap = in.getBooleanOr("customMap", false);
		polling = in.getBooleanOr("polling", false);
		lastState = in.getIntOr("lastState", 0);
		lastUpdate = in.getLongOr("lastUpdate", 0L);
		for(int i = 0; i < 16; i++) mapping[i] = in.getStringOr("mapping" + i, "");
	}
}
