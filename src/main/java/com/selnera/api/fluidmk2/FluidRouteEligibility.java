/*
 * Finds edges that no usable source-to-target route can use and zeroes their limits in the given
 * plan. Passes repeat until one zeroes nothing new, because each removal can cut off other edges.
 * An edge stays eligible when its tail is reachable from SOURCE and its head reaches TARGET over
 * edges still allowed; on cyclic graphs it must also pass a dominator test. With return
 * exclusions, each live edge leaving SOURCE is checked separately with its excluded edge removed,
 * and an edge survives if any of these checks accepts it.
 */
package com.selnera.api.fluidmk2;

import java.util.Arrays;

/// Zeroes the limits of edges that cannot lie on a usable route from the source to the target.
final class FluidRouteEligibility {
    /**
     * Per-vertex dominator bitsets, words longs each: before is computed from SOURCE over forward
     * edges, after toward TARGET over reverse edges.
     */
    private long[] before = new long[32];
    private long[] after = new long[32];
    private long[] row = new long[2];
    private boolean[] fromSource = new boolean[32];
    private boolean[] toTarget = new boolean[32];
    private boolean[] eligible = new boolean[32];
    private int[] queue = new int[32];
    /**
     * Longs per bitset, one bit per vertex.
     */
    private int words;

    private FluidReservations plan;
    /**
     * The SOURCE edge under test and the edge excluded with it; both stay -1 when there are no
     * return exclusions.
     */
    private int source = -1;
    private int recipient = -1;

    void prune(FluidReservations plan, boolean cyclic) {
        this.plan = plan;
        final int vertices = plan.vertices;
        // Rounds the vertex count up to whole 64-bit words: 70 vertices need 2.
        words = vertices + 63 >>> 6;
        if (before.length < vertices * words) {
            int size = Math.max(vertices * words, before.length * 2);
            before = Arrays.copyOf(before, size);
            after = Arrays.copyOf(after, size);
        }
        if (row.length < words) row = Arrays.copyOf(row, words);
        if (queue.length < vertices) {
            int size = Math.max(vertices, queue.length * 2);
            queue = Arrays.copyOf(queue, size);
            fromSource = Arrays.copyOf(fromSource, size);
            toTarget = Arrays.copyOf(toTarget, size);
        }
        if (eligible.length < plan.edges) eligible = Arrays.copyOf(eligible, plan.edges);

        boolean returns = false;
        // Any return exclusion switches to checking each SOURCE edge separately.
        for (int e = 0; e < plan.edges; e++) returns |= plan.returnSink[e] >= 0;

        boolean changed;
        do {
            Arrays.fill(eligible, 0, plan.edges, false);
            source = -1;
            recipient = -1;

            if (returns) {
                // Only SOURCE edges with a positive limit are tested. eligible is OR-ed across
                // them, so one passing check keeps an edge.
                for (int p = plan.outgoingStart(0); p < plan.outgoingEnd(0); p++) {
                    source = plan.outgoingAt(p);
                    if (plan.limit[source] == 0L) continue;
                    recipient = plan.returnSink[source];
                    mark(cyclic);
                }
            } else {
                mark(cyclic);
            }

            changed = false;
            // Edges already at zero are skipped, so changed reports only new removals, and the
            // loop ends once a pass removes none.
            for (int e = 0; e < plan.edges; e++) {
                if (plan.limit[e] <= 0L || eligible[e]) continue;
                plan.limit[e] = 0L;
                changed = true;
            }
        } while (changed);
    }

    /**
     * Computes reachability, and on cyclic graphs dominators, for the current source and
     * recipient, then sets eligible for every allowed edge that passes.
     */
    private void mark(boolean cyclic) {
        reach(FluidReservations.SOURCE, fromSource, false);
        reach(FluidReservations.TARGET, toTarget, true);
        if (cyclic) {
            dominate(before, FluidReservations.SOURCE, fromSource, false);
            dominate(after, FluidReservations.TARGET, toTarget, true);
        }

        for (int e = 0; e < plan.edges; e++) {
            if (!allowed(e)) continue;
            final int from = plan.from[e];
            final int to = plan.to[e];
            // An edge is blocked when its tail is unreachable from the source or its head cannot reach
            // the target; on cyclic graphs also when a vertex other than source and target dominates
            // both the tail from the source and the head toward the target.
            boolean blocked = !fromSource[from] || !toTarget[to];
            // Dominator sets are read only when both reach flags hold, so only computed sets are
            // intersected. A vertex in both sets would be visited both before and after the edge
            // on any route through it.
            for (int w = 0; cyclic && w < words && !blocked; w++) {
                long common = before[from * words + w] & after[to * words + w];
                // Clears the SOURCE and TARGET bits so that only internal vertices can block the
                // edge.
                if (w == 0) common &= ~0b11L;
                blocked = common != 0L;
            }
            eligible[e] |= !blocked;
        }
    }

    /**
     * An edge is usable when it has limit left and is not the excluded recipient. While a SOURCE
     * edge is under test, no other edge leaving SOURCE is usable.
     */
    private boolean allowed(int edge) {
        return plan.limit[edge] > 0L
            && edge != recipient
            && (source < 0 || plan.from[edge] != FluidReservations.SOURCE || edge == source);
    }

    /**
     * Breadth-first search over allowed edges: forward from root, or backward along incoming edges
     * when reverse is set.
     */
    private void reach(int root, boolean[] reachable, boolean reverse) {
        Arrays.fill(reachable, 0, plan.vertices, false);
        int read = 0;
        int write = 0;
        queue[write++] = root;
        reachable[root] = true;
        while (read < write) {
            int v = queue[read++];
            int begin = reverse ? plan.incomingStart(v) : plan.outgoingStart(v);
            int end = reverse ? plan.incomingEnd(v) : plan.outgoingEnd(v);
            for (int p = begin; p < end; p++) {
                int e = reverse ? plan.incomingAt(p) : plan.outgoingAt(p);
                if (!allowed(e)) continue;
                int next = reverse ? plan.from[e] : plan.to[e];
                if (!reachable[next]) {
                    reachable[next] = true;
                    queue[write++] = next;
                }
            }
        }
    }

    /**
     * Iterative bitset dominators: every set starts full and the root's set holds only the root.
     * Each reachable vertex's set becomes the intersection over its allowed, reachable
     * predecessors, plus itself, until no set changes. With reverse set, the heads of outgoing
     * edges stand in for predecessors, giving the vertices that every path to the root passes.
     */
    private void dominate(long[] sets, int root, boolean[] reachable, boolean reverse) {
        Arrays.fill(sets, 0, plan.vertices * words, -1L);
        Arrays.fill(sets, root * words, (root + 1) * words, 0L);
        sets[root * words + (root >>> 6)] = 1L << root;

        boolean changed;
        do {
            changed = false;
            for (int v = 0; v < plan.vertices; v++) {
                if (v == root || !reachable[v]) continue;
                Arrays.fill(row, 0, words, -1L);
                int begin = reverse ? plan.outgoingStart(v) : plan.incomingStart(v);
                int end = reverse ? plan.outgoingEnd(v) : plan.incomingEnd(v);

                for (int p = begin; p < end; p++) {
                    int e = reverse ? plan.outgoingAt(p) : plan.incomingAt(p);
                    if (!allowed(e)) continue;
                    int previous = reverse ? plan.to[e] : plan.from[e];
                    if (!reachable[previous]) continue;
                    for (int w = 0; w < words; w++) row[w] &= sets[previous * words + w];
                }
                // A vertex always dominates itself.
                row[v >>> 6] |= 1L << v;

                for (int w = 0; w < words; w++) {
                    int index = v * words + w;
                    if (sets[index] == row[w]) continue;
                    sets[index] = row[w];
                    changed = true;
                }
            }
        } while (changed);
    }
}
