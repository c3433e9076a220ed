/*
 * Computes an integer max flow over a graph of nodes plus a source at index nodes and a sink at
 * nodes+1, spreading supply over requests in weighted rounds. Edges live in parallel arrays as
 * forward/reverse pairs, so edge^1 is the partner and flow is capacity minus residual. Callers add
 * inter-node edges with link. allocate then caps source edges at supply and sink edges at
 * per-round shares, pushes augmenting paths in quantum multiples, and subtracts what moved from
 * the supply and request arrays in place.
 */
package com.selnera.api.energymk2;

import com.selnera.uninos.graph.Distribution;

import java.util.Arrays;

/**
 * Integer max-flow allocator. Weighted progressive-filling rounds freeze sinks
 * that cannot take their share, then a final round routes the remainder.
 */
final class MixedEnergyFlow {
	private final int nodes, source, sink;
	private final int[] heads, parent, queue, sourceEdges, sinkEdges;
	private final boolean[] frozen;
	private final long[] shares;
	private int[] from = new int[32];
	private int[] to = new int[32];
	private int[] next = new int[32];
	private long[] capacity = new long[32];
	private long[] residual = new long[32];
	private int edges;
	private long quantum = 1;
	private final Distribution.Total available = new Distribution.Total();
	private final Distribution.Total demand = new Distribution.Total();
	private final Distribution.Total budget = new Distribution.Total();
	private final Distribution.Total weight = new Distribution.Total();

	MixedEnergyFlow(int nodes) {
		this.nodes = nodes;
		source = nodes;
		sink = nodes + 1;
		heads = new int[nodes + 2];
		parent = new int[nodes + 2];
		queue = new int[nodes + 2];
		sourceEdges = new int[nodes];
		sinkEdges = new int[nodes];
		frozen = new boolean[nodes];
		shares = new long[nodes];
		Arrays.fill(heads, -1);
		for (int node = 0; node < nodes; node++) {
			// Every node gets a zero-capacity source edge and sink edge up front; allocate only
			// resets their capacities.
			sourceEdges[node] = link(source, node, 0);
			sinkEdges[node] = link(node, sink, 0);
		}
	}

	int link(int from, int to, long capacity) {
		// Arrays double when a pair would not fit; since edges grow two at a time from 0 and sizes
		// stay even, each forward edge index is even.
		if (edges + 2 > this.to.length) {
			int size = this.to.length * 2;
			this.from = Arrays.copyOf(this.from, size);
			this.to = Arrays.copyOf(this.to, size);
			this.next = Arrays.copyOf(this.next, size);
			this.capacity = Arrays.copyOf(this.capacity, size);
			this.residual = Arrays.copyOf(this.residual, size);
		}
		int edge = edges;
		append(from, to, capacity);
		append(to, from, 0);
		return edge;
	}

	private void append(int from, int to, long capacity) {
		this.from[edges] = from;
		this.to[edges] = to;
		this.capacity[edges] = capacity;
		residual[edges] = capacity;
		next[edges] = heads[from];
		heads[from] = edges++;
	}

	long flow(int edge) {
		return capacity[edge] - residual[edge];
	}

	void allocate(long[] supply, long[] request) {
		allocate(supply, request, 1);
	}

	void allocate(long[] supply, long[] request, long quantum) {
		this.quantum = quantum;
		Arrays.fill(frozen, false);
		// Each round offers all supply against the requests of unfrozen nodes; the loop stops once
		// either total is zero or no augmenting path exists.
		while (true) {
			available.set(0);
			demand.set(0);
			for (int node = 0; node < nodes; node++) {
				available.add(supply[node]);
				if (!frozen[node]) {
					demand.add(request[node]);
				}
			}
			if (available.isZero() || demand.isZero()) {
				break;
			}

			budget.setMin(available, demand);
			weight.set(demand);
			for (int node = 0; node < nodes; node++) {
				long share = 0;
				if (!frozen[node]) {
					share = Distribution.weightedShare(budget, request[node], weight, request[node]);
					// Shares are rounded down to the quantum, e.g. quantum 4 turns 10 into 8;
					// budget and weight shrink after each node, so later nodes divide what is
					// left.
					share -= share % quantum;
					budget.subtract(share);
					weight.subtract(request[node]);
				}
				shares[node] = share;
				// Only source and sink edges are reset; flow already on inter-node edges stays and
				// accumulates across rounds.
				reset(sourceEdges[node], supply[node]);
				reset(sinkEdges[node], share);
			}
			if (!augment()) {
				break;
			}
			account(supply, request);
			for (int node = 0; node < nodes; node++) {
				// The reverse sink residual is the flow delivered this round, so a node that got
				// less than its share cannot absorb more and drops out of later rounds' demand.
				if (residual[sinkEdges[node] ^ 1] < shares[node]) {
					frozen[node] = true;
				}
			}
		}
		// The final round lifts sink caps to the full remaining requests so leftover supply can
		// still be routed.
		for (int node = 0; node < nodes; node++) {
			reset(sourceEdges[node], supply[node]);
			reset(sinkEdges[node], request[node]);
		}
		augment();
		account(supply, request);
	}

	private void reset(int edge, long capacity) {
		residual[edge] = this.capacity[edge] = capacity;
		residual[edge ^ 1] = 0;
	}

	private void account(long[] supply, long[] request) {
		for (int node = 0; node < nodes; node++) {
			supply[node] -= residual[sourceEdges[node] ^ 1];
			request[node] -= residual[sinkEdges[node] ^ 1];
		}
	}

	private boolean augment() {
		boolean changed = false;
		while (path()) {
			long amount = Long.MAX_VALUE;
			// Walks parent edges back from the sink to find the bottleneck; path only uses edges
			// with at least one quantum of residual, so the rounded amount is never below one
			// quantum, e.g. bottleneck 10 with quantum 4 pushes 8.
			for (int node = sink; node != source; node = from[parent[node]]) {
				amount = Math.min(amount, residual[parent[node]]);
			}
			amount -= amount % quantum;
			for (int node = sink; node != source; node = from[parent[node]]) {
				int edge = parent[node];
				residual[edge] -= amount;
				residual[edge ^ 1] += amount;
			}
			changed = true;
		}
		return changed;
	}

	private boolean path() {
		Arrays.fill(parent, -1);
		// -1 marks unvisited and -2 the source; each node is queued at most once, so the queue
		// fits in nodes+2.
		parent[source] = -2;
		int tail = 0;
		queue[tail++] = source;
		for (int head = 0; head < tail; head++) {
			int node = queue[head];
			for (int edge = heads[node]; edge >= 0; edge = next[edge]) {
				int target = to[edge];
				if (residual[edge] >= quantum && parent[target] == -1) {
					parent[target] = edge;
					if (target == sink) {
						return true;
					}
					queue[tail++] = target;
				}
			}
		}
		return false;
	}

	void removeCirculation() {
		// color 0 is unvisited, 1 on the current DFS stack, 2 finished; queue is reused as that
		// stack.
		int[] color = new int[nodes], path = new int[nodes], iterator = new int[nodes];
		while (cycle(color, path, iterator)) {
			Arrays.fill(color, 0);
		}
	}

	private boolean cycle(int[] color, int[] path, int[] iterator) {
		for (int start = 0; start < nodes; start++) {
			if (color[start] != 0) {
				continue;
			}
			int tail = 0;
			queue[tail++] = start;
			color[start] = 1;
			iterator[start] = heads[start];
			while (tail > 0) {
				int node = queue[tail - 1];
				int edge = iterator[node];
				// Skips edges to source or sink and edges without positive flow, which also
				// excludes every reverse edge.
				while (edge >= 0 && (to[edge] >= nodes || flow(edge) <= 0)) {
					edge = next[edge];
				}
				if (edge < 0) {
					color[node] = 2;
					tail--;
					continue;
				}
				iterator[node] = next[edge];
				int target = to[edge];
				if (color[target] == 0) {
					path[target] = edge;
					color[target] = 1;
					iterator[target] = heads[target];
					queue[tail++] = target;
				} else if (color[target] == 1) {
					long amount = flow(edge);
					for (int i = node; i != target; i = from[path[i]]) {
						amount = Math.min(amount, flow(path[i]));
					}
					cancel(edge, amount);
					for (int i = node; i != target; i = from[path[i]]) {
						cancel(path[i], amount);
					}
					return true;
				}
			}
		}
		return false;
	}

	private void cancel(int edge, long amount) {
		residual[edge] += amount;
		residual[edge ^ 1] -= amount;
	}
}
