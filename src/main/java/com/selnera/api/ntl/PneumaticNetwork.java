package com.selnera.api.ntl;

import com.selnera.uninos.PneumaticData;
import com.selnera.uninos.PneumaticGraph;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * One pneumatic tube network as the machines on it see it: items handed to it go into the
 * containers of the other machines on the network, and storage machines hand it the caches of
 * what they hold, renewed every tick.
 */
public class PneumaticNetwork {

	protected final NodeNetwork<PneumaticData> net;
	private final List<Object> caches = new ArrayList<>();
	private long cachesTick = -1;

	protected PneumaticNetwork(NodeNetwork<PneumaticData> net) {
		this.net = net;
	}

	/** The pneumatic graph of the level. */
	public static LevelNodeGraph<PneumaticData> get(ServerLevel level) {
		return PneumaticGraph.get(level);
	}

	/** The network the machine or tube at {@code pos} belongs to, or null. */
	public static @Nullable PneumaticNetwork at(ServerLevel level, BlockPos pos) {
		return com.selnera.uninos.networkproviders.PneumaticNetwork.at(level, pos);
	}

	/** Takes a storage machine's cache for this tick. */
	public void addStackCache(Object cache) {
		caches.add(cache);
	}

	/** The caches handed in during the given tick. */
	public List<Object> caches(long gameTick) {
		return gameTick == cachesTick ? caches : List.of();
	}

	/** Starts a new tick's set of caches. */
	protected void beginTick(long gameTick) {
		if (cachesTick != gameTick) {
			cachesTick = gameTick;
			caches.clear();
		}
	}

	/**
	 * Puts up to {@code count} of {@code stack} into the containers of the other machines on the
	 * network, filling matching stacks first.
	 *
	 * @return how many were stored; the caller removes that many from its own stack.
	 */
	public long give(ServerLevel level, BlockPos from, ItemStack stack, int count) {
		int left = Math.min(count, stack.getCount());
		for (int pass = 0; pass < 2 && left > 0; pass++) {
			for (GraphNode<PneumaticData> node : net.nodes) {
				if (left <= 0) break;
				if (node.posKey == from.asLong()) continue;
				BlockPos at = BlockPos.of(node.posKey);
				if (!level.hasChunk(at.getX() >> 4, at.getZ() >> 4)) continue;
				BlockEntity be = level.getBlockEntity(at);
				if (be instanceof Container container) left -= store(container, stack, left, pass == 0);
			}
		}
		return Math.min(count, stack.getCount()) - left;
	}

	/** Stores into matching stacks ({@code merge}) or into empty slots; returns how many went in. */
	private static int store(Container container, ItemStack stack, int count, boolean merge) {
		int stored = 0;
		for (int slot = 0; slot < container.getContainerSize() && stored < count; slot++) {
			ItemStack held = container.getItem(slot);
			if (merge ? held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack) : !held.isEmpty()) continue;
			if (!container.canPlaceItem(slot, stack)) continue;
			int limit = Math.min(container.getMaxStackSize(), stack.getMaxStackSize());
			int moved = Math.min(count - stored, limit - held.getCount());
			if (moved <= 0) continue;
			if (held.isEmpty()) container.setItem(slot, stack.copyWithCount(moved));
			else held.grow(moved);
			stored += moved;
		}
		if (stored > 0) container.setChanged();
		return stored;
	}
}
