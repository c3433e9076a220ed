package com.selnera.tileentity.network;

import com.mojang.serialization.Codec;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A pipeline anchor: linked to other anchors that need not be adjacent, by graph links that a
 * saved peer list restores.
 */
public interface TileEntityPipelineBase {

	NetworkType getNetworkType();

	/** 0 when the two may be linked, else why not: 1 another kind of line, 4 different fluids. */
	default int canConnect(TileEntityPipelineBase other) {
		return other.getNetworkType() == getNetworkType() ? 0 : 1;
	}

	/** The peers this anchor is linked to. */
	List<BlockPos> getConnected();

	/** Adds the graph link to a peer. */
	void linkNode(BlockPos peer);

	/** Removes the graph link to a peer. */
	void unlinkNode(BlockPos peer);

	/** Unlinks every peer, on both ends. */
	default void disconnectAll() {
		if(!(this instanceof BlockEntity self) || self.getLevel() == null) return;
		for(BlockPos peer : new ArrayList<>(getConnected())) {
			if(self.getLevel().getBlockEntity(peer) instanceof TileEntityPipelineBase other) {
				other.getConnected().remove(self.getBlockPos());
				other.unlinkNode(self.getBlockPos());
				((BlockEntity) other).setChanged();
			}
			unlinkNode(peer);
		}
		getConnected().clear();
		self.setChanged();
	}

	/** Writes the peer list. */
	static void save(List<BlockPos> connected, DataOut out) {
		List<Long> keys = new ArrayList<>(connected.size());
		for(BlockPos pos : connected) keys.add(pos.asLong());
		out.store("connected", Codec.LONG.listOf(), keys);
	}

	/** Reads the peer list back. */
	static void load(List<BlockPos> connected, DataIn in) {
		connected.clear();
		in.read("connected", Codec.LONG.listOf()).ifPresent(keys -> keys.forEach(key -> connected.add(BlockPos.of(key))));
	}
}
