/*
 * Stores a stream address and an on/off flag, changed through setSettings, which every other
 * setter funnels into. Each change is marked for saving and sent at once, and serverTick also
 * resends the state once a second.
 */
package com.selnera.tileentity.machine;

import com.selnera.interfaces.IControlReceiver;
import com.selnera.tileentity.ModDecoCrateBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Radio receiver: holds the stream address it is tuned to and whether it plays; the client side
 * plays it, the server shares the settings.
 */
public class TileEntityRadioRec extends TileEntityLoadedBase implements IControlReceiver {

	public String url = "http://localhost";
	public boolean isOn;

	public TileEntityRadioRec(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.RADIOREC.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityRadioRec te) {
		if(level.getGameTime() % 20 == 0) te.networkPackNT(50);
	}

	/** Sets the address and play state, from the tuning screen. */
	public void setSettings(String url, boolean isOn) {
		// A null address becomes empty, and a longer one is cut to its first 256 characters.
		this.url = url == null ? "" : url.length() > 256 ? url.substring(0, 256) : url;
		this.isOn = isOn;
		setChanged();
		networkPackNT(50);
	}

	/** Applies the fields that are present; nothing is marked when neither changes. */
	public void updateSettings(boolean hasChannel, String channel, boolean hasEnabled, boolean enabled) {
		// Example: with hasChannel false and enabled equal to the current state, the method
		// returns without marking or sending anything.
		if((!hasChannel || url.equals(channel)) && (!hasEnabled || isOn == enabled)) return;
		setSettings(hasChannel ? channel : url, hasEnabled ? enabled : isOn);
	}

	@Override
	public boolean hasPermission(Player player) {
		// Compares squared distance from the block centre, so players within 16 blocks qualify.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// A key absent from the data keeps the current value.
		setSettings(data.getStringOr("url", url), data.getBooleanOr("isOn", isOn));
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeUtf(url);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// Read order must match serialize.
		url = buf.readUtf();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("url", url);
		out.putBoolean("isOn", isOn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// When a key is missing, the defaults match the fields' initial values.
		url = in.getStringOr("url", "http://localhost");
		isOn = in.getBooleanOr("isOn", false);
	}
}
