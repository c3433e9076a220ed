/*
 * Receives energy into a buffer on its lower block, and getMaxPower reports configuredLimit as
 * that buffer's capacity. Each server tick hands the buffer through EnergyPush to the neighbours
 * of the block above, on every side except down, then zeroes it. The limit and priority come from
 * receiveControl, are clamped there, then saved and synced.
 */
package com.selnera.tileentity.network;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.util.EnergyPush;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The network separator: power handed to its lower block is passed up and out of its upper block,
 * at most {@link #configuredLimit} per tick. It takes power at the configured priority.
 */
public class TileEntityNetworkSeparator extends TileEntityLoadedBase implements IEnergyReceiverMK2, IControlReceiver {

	/**
	 * The upper bound that receiveControl clamps configuredLimit to.
	 */
	public static final long MAX_LIMIT = 10_000_000_000L;

	public long configuredLimit = 1_000L;
	public ConnectionPriority priority = ConnectionPriority.NORMAL;
	/** Power taken in this tick, waiting to go out. */
	public long buffer;

	public TileEntityNetworkSeparator(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.NETWORK_SEPARATOR.get(), pos, state);
	}

	/** Pushes the buffer out of the top block to every side, then drops what nobody took. */
	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityNetworkSeparator te) {
		if(!(level instanceof ServerLevel server)) return;
		BlockPos top = pos.above();
		for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) {
			// DOWN is skipped because the neighbour below the top block is the separator's own
			// lower block; once the buffer is empty, the remaining sides are skipped.
			if(te.buffer <= 0 || dir == ForgeDirection.DOWN) continue;
			// Each push's return value is subtracted, so the next side is offered only what
			// remains.
			te.buffer -= EnergyPush.push(server, top.offset(dir.offsetX, dir.offsetY, dir.offsetZ), dir, te.buffer, te);
		}
		// Whatever no side took is discarded, so nothing carries over into the next tick.
		te.buffer = 0;
		if(level.getGameTime() % 20 == 0) te.networkPackNT(25);
	}

	/** Power comes in everywhere but the top. */
	@Override
	public boolean canConnect(ForgeDirection dir) {
		// Accepts energy on all sides except UP and UNKNOWN.
		return dir != ForgeDirection.UP && dir != ForgeDirection.UNKNOWN;
	}

	@Override public long getPower() { return buffer; }
	@Override public void setPower(long power) { buffer = power; }
	@Override public long getMaxPower() { return configuredLimit; }

	public ConnectionPriority getPriority() {
		return priority;
	}

	@Override
	public boolean hasPermission(Player player) {
		// Only players within 16 blocks of the block centre (squared distance 256) may change its
		// settings.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		if(data.contains("priority")) {
			int p = data.getByteOr("priority", (byte) 0);
			// An index outside VALUES leaves the priority unchanged.
			if(p >= 0 && p < ConnectionPriority.VALUES.length) priority = ConnectionPriority.VALUES[p];
		}
		// Clamped to 0..MAX_LIMIT; a limit of 0 lets no power through.
		if(data.contains("limit")) configuredLimit = Math.max(0, Math.min(MAX_LIMIT, data.getLongOr("limit", configuredLimit)));
		setChanged();
		networkPackNT(25);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(configuredLimit);
		buf.writeByte(priority.ordinal());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		configuredLimit = buf.readLong();
		// Reads back the ordinal byte that serialize wrote.
		priority = ConnectionPriority.VALUES[buf.readByte()];
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("limit", configuredLimit);
		out.putInt("priority", priority.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		configuredLimit = in.getLongOr("limit", 1_000L);
		int p = in.getIntOr("priority", ConnectionPriority.NORMAL.ordinal());
		// floorMod wraps a bad saved index into range instead of throwing.
		priority = ConnectionPriority.VALUES[Math.floorMod(p, ConnectionPriority.VALUES.length)];
	}
}
