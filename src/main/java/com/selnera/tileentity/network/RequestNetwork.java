package com.selnera.tileentity.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The drone request network of each level: the nodes the network blocks announce every second,
 * each with the nodes it can see. Nodes not announced again for a while drop out.
 */
public final class RequestNetwork {

	/** Ticks a node stays without being announced again. */
	public static final long TIMEOUT = 100;

	private static final Map<Level, Map<BlockPos, PathNode>> NODES = new WeakHashMap<>();

	private RequestNetwork() {}

	/** A point drones fly through, and the points in sight of it. */
	public static class PathNode {
		public final BlockPos pos;
		public final Set<BlockPos> reachable;
		public long lease;

		public PathNode(BlockPos pos, Set<BlockPos> reachable) {
			this.pos = pos;
			this.reachable = reachable;
		}
	}

	/** A node offering the items of a provider crate. */
	public static class OfferNode extends PathNode {
		public final BlockPos owner;
		public final List<ItemStack> offer;

		public OfferNode(BlockPos pos, Set<BlockPos> reachable, BlockPos owner, List<ItemStack> offer) {
			super(pos, reachable);
			this.owner = owner;
			this.offer = offer;
		}
	}

	/** A node asking for items for a requester crate. */
	public static class RequestNode extends PathNode {
		public final BlockPos owner;
		public final List<ItemStack> request;

		public RequestNode(BlockPos pos, Set<BlockPos> reachable, BlockPos owner, List<ItemStack> request) {
			super(pos, reachable);
			this.owner = owner;
			this.request = request;
		}
	}

	/** Announces a node, replacing the one at its position. */
	public static void push(Level level, PathNode node) {
		node.lease = level.getGameTime() + TIMEOUT;
		NODES.computeIfAbsent(level, l -> new HashMap<>()).put(node.pos, node);
	}

	public static Map<BlockPos, PathNode> nodes(Level level) {
		return NODES.getOrDefault(level, Map.of());
	}

	/** The shortest chain of nodes from one node to another, both ends included, or null. */
	public static @Nullable List<PathNode> path(Level level, BlockPos from, BlockPos to) {
		Map<BlockPos, PathNode> nodes = nodes(level);
		if(!nodes.containsKey(from) || !nodes.containsKey(to)) return null;
		Map<BlockPos, BlockPos> previous = new HashMap<>();
		Set<BlockPos> seen = new HashSet<>(Set.of(from));
		Deque<BlockPos> queue = new ArrayDeque<>(List.of(from));
		while(!queue.isEmpty()) {
			BlockPos at = queue.poll();
			if(at.equals(to)) {
				List<PathNode> path = new ArrayList<>();
				for(BlockPos p = to; p != null; p = previous.get(p)) path.add(0, nodes.get(p));
				return path;
			}
			PathNode node = nodes.get(at);
			if(node == null) continue;
			for(BlockPos next : node.reachable) if(nodes.containsKey(next) && seen.add(next)) {
				previous.put(next, at);
				queue.add(next);
			}
		}
		return null;
	}

	/** Drops the nodes whose lease ran out. */
	public static void updateEntries(MinecraftServer server) {
		for(Map.Entry<Level, Map<BlockPos, PathNode>> entry : NODES.entrySet()) {
			long now = entry.getKey().getGameTime();
			entry.getValue().values().removeIf(node -> node.lease < now);
		}
	}

	public static void onServerStopping() {
		NODES.clear();
	}
}
