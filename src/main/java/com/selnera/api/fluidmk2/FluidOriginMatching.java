/*
 * Computes maximum flow over a reusable graph. reset sizes vertex storage, edge adds a paired
 * forward and residual entry, and fill alternates level building with augmenting pushes until the
 * target is unreachable or a limit is met. Callers read results through flow and remaining, can
 * block edges to hide them from searches, and can shift flow directly with adjust. Arrays only
 * ever grow, so one instance serves many calculations, but reset must run before each graph is
 * built.
 */
package com.selnera.api.fluidmk2;

import com.selnera.uninos.graph.Distribution;

import java.util.Arrays;

/** Level-graph max flow; every edge is stored next to its reverse, so {@code edge ^ 1} is the paired residual edge. */
final class FluidOriginMatching {
    /**
     * These hold the first and last edge of each vertex's adjacency list; appending at the tail
     * keeps edges in insertion order.
     */
    private int[] head = new int[32];
    private int[] tail = new int[32];
    /**
     * Per-edge arrays are sized apart from the vertex arrays and doubled on demand.
     */
    private int[] next = new int[128];
    private int[] to = new int[128];
    private long[] room = new long[128];
    private boolean[] blocked = new boolean[128];
    private int[] distance = new int[32];
    private int[] queue = new int[32];
    /**
     * cursor is each vertex's position in its list during one phase, so edges found useless are
     * not scanned again.
     */
    private int[] cursor = new int[32];
    /**
     * path holds the edge taken at each search depth, and bottleneck holds the smallest room seen
     * up to that depth.
     */
    private int[] path = new int[32];
    private long[] bottleneck = new long[32];
    int vertices, edges;

    void reset(int count) {
        if (head.length < count) {
            // Growing to at least double spreads the cost of repeated resets. The edge arrays need
            // no clearing because edges restarts at zero.
            int size = Math.max(count, head.length * 2);
            head = Arrays.copyOf(head, size);
            tail = Arrays.copyOf(tail, size);
            distance = Arrays.copyOf(distance, size);
            queue = Arrays.copyOf(queue, size);
            cursor = Arrays.copyOf(cursor, size);
            path = Arrays.copyOf(path, size);
            bottleneck = Arrays.copyOf(bottleneck, size);
        }
        Arrays.fill(head, 0, count, -1);
        Arrays.fill(tail, 0, count, -1);
        vertices = count;
        edges = 0;
    }

    int edge(int from, int destination, long capacity) {
        assert capacity >= 0;
        // Edges are added in pairs from zero, so forward edges are even and reverses odd. A single
        // doubling always fits the next pair.
        if (edges + 2 > next.length) {
            int size = next.length * 2;
            next = Arrays.copyOf(next, size);
            to = Arrays.copyOf(to, size);
            room = Arrays.copyOf(room, size);
            blocked = Arrays.copyOf(blocked, size);
        }
        int edge = edges;
        append(from, destination, capacity);
        // The reverse starts with zero room, so its room later equals the flow sent forward.
        append(destination, from, 0);
        return edge;
    }

    private void append(int from, int destination, long capacity) {
        int edge = edges++;
        to[edge] = destination;
        room[edge] = capacity;
        next[edge] = -1;
        blocked[edge] = false;
        if (tail[from] < 0) head[from] = edge;
        else next[tail[from]] = edge;
        tail[from] = edge;
    }

    /**
     * Flow is read from the reverse edge's room.
     */
    long flow(int edge) { return room[edge ^ 1]; }
    long remaining(int edge) { return room[edge]; }
    void block(int edge, boolean value) { blocked[edge] = value; }
    /**
     * Negative amounts cancel flow. For example, a room of 5 with a reverse room of 2 accepts
     * amounts from -2 to 5.
     */
    void adjust(int edge, long amount) {
        assert amount >= -room[edge ^ 1] && amount <= room[edge];
        room[edge] -= amount;
        room[edge ^ 1] += amount;
    }

    void fill(int source, int target, Distribution.Total total) {
        total.set(0);
        // Each phase rebuilds levels and resets cursors to list heads, then pushes until that
        // level graph has no path left.
        while (levels(source, target)) {
            System.arraycopy(head, 0, cursor, 0, vertices);
            long amount;
            while ((amount = push(source, target, Long.MAX_VALUE)) > 0) total.add(amount);
        }
    }

    long fill(int source, int target, long limit) {
        long total = 0;
        // Each push is capped at what remains of the limit. With a limit of 10 and a first path of
        // 7, the next push carries at most 3.
        while (total < limit && levels(source, target)) {
            System.arraycopy(head, 0, cursor, 0, vertices);
            long amount;
            while (total < limit && (amount = push(source, target, limit - total)) > 0) total += amount;
        }
        return total;
    }

    /** Breadth-first pass assigning level distances from the source; returns whether the target is reachable. */
    private boolean levels(int source, int target) {
        Arrays.fill(distance, 0, vertices, -1);
        int read = 0, write = 0;
        queue[write++] = source;
        distance[source] = 0;
        while (read < write) {
            int vertex = queue[read++];
            for (int e = head[vertex]; e >= 0; e = next[e]) {
                int destination = to[e];
                // Full and blocked edges are skipped, and each vertex is queued at most once, so
                // the queue never overflows.
                if (room[e] > 0 && !blocked[e] && distance[destination] < 0) {
                    distance[destination] = distance[vertex] + 1;
                    queue[write++] = destination;
                }
            }
        }
        return distance[target] >= 0;
    }

    /** Iterative depth-first search for one augmenting path in the level graph; dead ends are pruned by clearing their level. */
    private long push(int source, int target, long limit) {
        int depth = 0;
        int vertex = source;
        bottleneck[0] = limit;
        while (true) {
            // Example: rooms 5, 3 and 8 along the path give bottlenecks 5, 3 and 3, so 3 is
            // pushed, leaving forward rooms of 2, 0 and 5.
            if (vertex == target) {
                long amount = bottleneck[depth];
                for (int p = 0; p < depth; p++) adjust(path[p], amount);
                return amount;
            }

            int e = cursor[vertex];
            while (e >= 0 && (room[e] <= 0 || blocked[e] || distance[to[e]] != distance[vertex] + 1)) e = next[e];
            cursor[vertex] = e;

            if (e >= 0) {
                path[depth] = e;
                bottleneck[depth + 1] = Math.min(bottleneck[depth], room[e]);
                depth++;
                vertex = to[e];
            } else {
                // A dead end loses its level, so this phase never enters it again; at the source
                // this ends the phase's pushes.
                distance[vertex] = -1;
                if (depth == 0) return 0;
                int parent = path[--depth];
                // The parent edge's reverse points back to where that edge started, and that
                // vertex's cursor skips the failed edge.
                vertex = to[parent ^ 1];
                cursor[vertex] = next[parent];
            }
        }
    }
}
