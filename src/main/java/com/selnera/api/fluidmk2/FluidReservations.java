/*
 * Holds a tiered flow graph in parallel arrays, with SOURCE and TARGET fixed at vertices 0 and 1,
 * and solves it by repeated propose-and-accept passes. Callers add vertices and edges and may set
 * cursors, ranks, return exclusions and routing edges before calling solve. solve indexes edges
 * per vertex and tier, prunes ineligible edges when the graph is cyclic or has return exclusions,
 * and iterates until no vertex refuses an offer. Flow cycles are then cancelled, and the finish
 * order this leaves drives settle, which splits outgoing payments back over incoming edges. reset
 * empties the graph while keeping all storage for reuse.
 */
package com.selnera.api.fluidmk2;

import com.selnera.uninos.graph.Distribution;

import java.util.Arrays;

/// Mutable flow graph and all solver work storage.
final class FluidReservations {
    static final int SOURCE = 0;
    static final int TARGET = 1;
    /**
     * Each vertex has TIERS rows per direction, addressed as vertex * TIERS + tier, so vertex 3
     * tier 2 is row 26.
     */
    static final int TIERS = 8;

    /**
     * Starts at 2 because indices 0 and 1 are SOURCE and TARGET, which take no quota and are
     * skipped by the per-vertex loops.
     */
    int vertices = 2;
    int edges;

    int[] from = new int[32];
    int[] to = new int[32];
    int[] outTier = new int[32];
    int[] inTier = new int[32];
    /**
     * Fixed slot of an edge within its head's incoming tier row, or -1 when unranked; index places
     * ranked edges ahead of unranked ones.
     */
    private int[] inRank = new int[32];

    long[] capacity = new long[32];
    /**
     * Per-solve working copy of capacity: pruning zeroes it, and each refusal lowers it by the
     * refused amount, so it bounds later proposals.
     */
    long[] limit = new long[32];
    /**
     * Amount the tail offers on each edge in the current pass; flow is what the head accepted, or
     * the whole proposal for edges into TARGET.
     */
    long[] proposal = new long[32];
    long[] flow = new long[32];
    /**
     * Payment per edge; solve zeroes it, and settle fills each incoming edge from the sum of its
     * head's outgoing payments.
     */
    long[] paid = new long[32];
    /**
     * Per edge, the index of another edge excluded from routes that begin on this one, or -1.
     */
    int[] returnSink = new int[32];
    private int[] outgoing = new int[32];
    private int[] incoming = new int[32];
    /**
     * Prefix-sum row starts need one extra slot: 16 initial vertices times 8 tiers, plus 1 end
     * marker.
     */
    private int[] outStart = new int[129];
    private int[] inStart = new int[129];
    private int[] outCursor = new int[128];
    private int[] inCursor = new int[128];
    private int[] offsets = new int[128];
    private int[] ordered = new int[128];
    /**
     * Per-vertex totals. When these arrays grow, existing Total objects carry over, and reset
     * keeps them.
     */
    private Distribution.Total[] quota = new Distribution.Total[16];
    private Distribution.Total[] bLimit = new Distribution.Total[16];
    private Distribution.Total[] aProposal = new Distribution.Total[16];
    private Distribution.Total[] bProposal = new Distribution.Total[16];
    private Distribution.Total[] bFlow = new Distribution.Total[16];
    private boolean[] proposing = new boolean[16];
    private boolean[] accepting = new boolean[16];
    /**
     * DFS and Kahn scratch shared by cyclic, components and removeCirculation; in cyclic, colour
     * holds in-degrees and position holds route-list heads.
     */
    private int[] colour = new int[16];
    private int[] parent = new int[16];
    private int[] walk = new int[16];
    private int[] position = new int[16];
    private int[] finish = new int[16];
    private int[] component = new int[16];
    /**
     * Number of valid finish entries left by removeCirculation, in post-order of the remaining
     * flow.
     */
    private int finished;
    /**
     * Scratch totals shared by choose, sum and the solve loops; choose reads and consumes budget,
     * so callers must set it first.
     */
    private final Distribution.Total budget = new Distribution.Total();
    private final Distribution.Total weight = new Distribution.Total();
    private final Distribution.Total incomingTotal = new Distribution.Total();
    private final Distribution.Total outgoingTotal = new Distribution.Total();
    private final Distribution.Total difference = new Distribution.Total();
    private FluidRouteEligibility eligibility;
    private FluidOriginReservations origins;
    /**
     * True when origin reservations succeeded in this solve; settle then delegates to them.
     */
    private boolean originTracked;
    boolean originRejected;
    int rejectedOrigin;
    private boolean hasReturns;
    private boolean routingTopology;
    /**
     * Edges registered with route, chained per tail vertex through routeNext while cyclic runs in
     * routing mode.
     */
    private int[] routes = new int[32];
    private int[] routeNext = new int[32];
    private int routeCount;
    /**
     * Cached cycle test: -1 unknown, 0 acyclic, 1 cyclic; route clears it, and solve computes it
     * afresh only when it is -1.
     */
    private int topologyCycle = -1;

    void reset() {
        // Cursors are cleared over the old vertex range before vertices drops back to 2, because
        // later vertices reuse those rows; edge and solve overwrite the per-edge and per-vertex
        // values.
        Arrays.fill(outCursor, 0, vertices * TIERS, 0);
        Arrays.fill(inCursor, 0, vertices * TIERS, 0);
        vertices = 2;
        edges = 0;
        hasReturns = false;
        routingTopology = false;
        routeCount = 0;
        topologyCycle = -1;
    }

    /**
     * Appends a vertex and returns its index. When the count passes the per-vertex capacity, every
     * per-vertex and per-row array doubles together.
     */
    int vertex() {
        int vertex = vertices++;
        if (vertices > quota.length) {
            int size = quota.length * 2;
            quota = Arrays.copyOf(quota, size);
            bLimit = Arrays.copyOf(bLimit, size);
            aProposal = Arrays.copyOf(aProposal, size);
            bProposal = Arrays.copyOf(bProposal, size);
            bFlow = Arrays.copyOf(bFlow, size);
            proposing = Arrays.copyOf(proposing, size);
            accepting = Arrays.copyOf(accepting, size);
            colour = Arrays.copyOf(colour, size);
            parent = Arrays.copyOf(parent, size);
            walk = Arrays.copyOf(walk, size);
            position = Arrays.copyOf(position, size);
            finish = Arrays.copyOf(finish, size);
            component = Arrays.copyOf(component, size);
            // Row arrays hold TIERS slots per vertex, and the start arrays need one more for the
            // end of the last row.
            outStart = Arrays.copyOf(outStart, size * TIERS + 1);
            inStart = Arrays.copyOf(inStart, size * TIERS + 1);
            outCursor = Arrays.copyOf(outCursor, size * TIERS);
            inCursor = Arrays.copyOf(inCursor, size * TIERS);
            offsets = Arrays.copyOf(offsets, size * TIERS);
            ordered = Arrays.copyOf(ordered, size * TIERS);
        }
        // Slots reused after reset already hold Total objects, so these are allocated only the
        // first time a slot is used.
        if (quota[vertex] == null) {
            quota[vertex] = new Distribution.Total();
            bLimit[vertex] = new Distribution.Total();
            aProposal[vertex] = new Distribution.Total();
            bProposal[vertex] = new Distribution.Total();
            bFlow[vertex] = new Distribution.Total();
        }
        return vertex;
    }

    /**
     * Appends an edge of positive capacity and returns its index; the per-edge arrays double
     * together when full. limit, proposal, flow and paid are left for solve to fill.
     */
    int edge(int source, int target, long amount, int sourceTier, int targetTier) {
        assert amount > 0L;
        if (edges == from.length) {
            int size = edges * 2;
            from = Arrays.copyOf(from, size);
            to = Arrays.copyOf(to, size);
            outTier = Arrays.copyOf(outTier, size);
            inTier = Arrays.copyOf(inTier, size);
            inRank = Arrays.copyOf(inRank, size);
            capacity = Arrays.copyOf(capacity, size);
            limit = Arrays.copyOf(limit, size);
            proposal = Arrays.copyOf(proposal, size);
            flow = Arrays.copyOf(flow, size);
            paid = Arrays.copyOf(paid, size);
            returnSink = Arrays.copyOf(returnSink, size);
            outgoing = Arrays.copyOf(outgoing, size);
            incoming = Arrays.copyOf(incoming, size);
        }
        final int edge = edges++;
        from[edge] = source;
        to[edge] = target;
        outTier[edge] = sourceTier;
        inTier[edge] = targetTier;
        // New edges start unranked and with no excluded return edge.
        inRank[edge] = -1;
        capacity[edge] = amount;
        returnSink[edge] = -1;
        return edge;
    }

    void outCursor(int vertex, int tier, int cursor) {
        outCursor[vertex * TIERS + tier] = cursor;
    }

    void inCursor(int vertex, int tier, int cursor) {
        inCursor[vertex * TIERS + tier] = cursor;
    }

    /**
     * Sets the slot of an edge within its head's incoming tier row; this takes effect at the next
     * index.
     */
    void inRank(int edge, int rank) {
        inRank[edge] = rank;
    }

    /**
     * Number of incoming edges in one tier row; valid only once solve or components has built the
     * index.
     */
    int inCount(int vertex, int tier) {
        final int row = vertex * TIERS + tier;
        return inStart[row + 1] - inStart[row];
    }

    /**
     * Both arguments are edge indices: routes that begin on edge source may not use edge
     * recipient. Any such call makes solve run eligibility pruning and origin reservation.
     */
    void excludeReturn(int source, int recipient) {
        returnSink[source] = recipient;
        hasReturns = true;
    }

    void routingTopology() {
        routingTopology = true;
    }

    /**
     * Records an edge for routing-mode cycle detection and drops the cached result.
     */
    void route(int edge) {
        topologyCycle = -1;
        if (routeCount == routes.length) {
            routes = Arrays.copyOf(routes, routeCount * 2);
            routeNext = Arrays.copyOf(routeNext, routeCount * 2);
        }
        routes[routeCount++] = edge;
    }

    /**
     * Runs the cycle test and caches the result so solve can skip it; valid only in routing mode.
     */
    boolean hasRoutingCycle() {
        assert routingTopology;
        topologyCycle = cyclic() ? 1 : 0;
        return topologyCycle == 1;
    }

    /**
     * Kosaraju strongly connected components over internal vertices. A DFS on outgoing edges
     * records finish order, then a sweep over reverse edges, in reverse finish order, labels each
     * component with its first root. SOURCE and TARGET stay -1. The internal array is returned, so
     * the next call overwrites it.
     */
    int[] components() {
        index(outStart, outgoing, from, outTier, false);
        index(inStart, incoming, to, inTier, true);
        Arrays.fill(colour, 0, vertices, 0);
        int count = 0;
        for (int root = 2; root < vertices; root++) {
            if (colour[root] != 0) continue;
            int depth = 0;
            walk[0] = root;
            colour[root] = 1;
            position[root] = outgoingStart(root);

            while (depth >= 0) {
                int v = walk[depth];
                if (position[v] == outgoingEnd(v)) {
                    finish[count++] = v;
                    depth--;
                    continue;
                }

                int next = to[outgoingAt(position[v]++)];
                // Edges into SOURCE or TARGET are ignored, so those two vertices never join a
                // component.
                if (next < 2 || colour[next] != 0) continue;
                colour[next] = 1;
                position[next] = outgoingStart(next);
                walk[++depth] = next;
            }
        }

        Arrays.fill(component, 0, vertices, -1);
        // Taking later-finished vertices first keeps each reverse sweep inside a single component.
        for (int i = count - 1; i >= 0; i--) {
            int root = finish[i];
            if (component[root] >= 0) continue;
            int size = 1;
            walk[0] = root;
            component[root] = root;
            while (size > 0) {
                int v = walk[--size];
                for (int p = incomingStart(v); p < incomingEnd(v); p++) {
                    int previous = from[incomingAt(p)];
                    if (previous < 2 || component[previous] >= 0) continue;
                    component[previous] = root;
                    walk[size++] = previous;
                }
            }
        }
        return component;
    }

    /**
     * Resets the working arrays, prunes ineligible edges when needed, then alternates proposal and
     * acceptance passes until no vertex refuses anything.
     */
    void solve() {
        index(outStart, outgoing, from, outTier, false);
        index(inStart, incoming, to, inTier, true);
        System.arraycopy(capacity, 0, limit, 0, edges);
        // Uses the routing-mode result cached by hasRoutingCycle if there is one; otherwise runs
        // cyclic on the index just built.
        boolean cyclic = topologyCycle >= 0 ? topologyCycle == 1 : cyclic();
        if (cyclic || hasReturns) {
            if (eligibility == null) eligibility = new FluidRouteEligibility();
            eligibility.prune(this, cyclic);
        }
        Arrays.fill(paid, 0, edges, 0L);
        Arrays.fill(proposal, 0, edges, 0L);
        Arrays.fill(flow, 0, edges, 0L);

        // Every vertex starts out proposing, so the first pass sends the source's offers and sets
        // each internal vertex's reserve.
        Arrays.fill(proposing, 0, vertices, true);
        Arrays.fill(accepting, 0, vertices, false);
        for (int v = 2; v < vertices; v++) {
            incomingTotal.set(0L);
            outgoingTotal.set(0L);
            sum(v, inStart, incoming, capacity, incomingTotal);
            sum(v, outStart, outgoing, capacity, outgoingTotal);
            // The quota is one more than the larger of incoming and outgoing capacity, so it
            // strictly exceeds both: 5 in and 3 out give 6.
            quota[v].set(incomingTotal.compareTo(outgoingTotal) >= 0 ? incomingTotal : outgoingTotal).add(1L);
            // bLimit caps the reserve a vertex keeps for itself; it starts at the full quota and
            // shrinks as the vertex accepts inflow.
            bLimit[v].set(quota[v]);
        }

        boolean refused;

        do {
            // SOURCE has no quota; it offers each outgoing edge its whole current limit.
            if (proposing[SOURCE]) {
                proposing[SOURCE] = false;
                for (int p = outStart[SOURCE * TIERS]; p < outStart[(SOURCE + 1) * TIERS]; p++) {
                    final int edge = outgoing[p];
                    proposal[edge] = limit[edge];
                }
                changed(SOURCE);
            }

            for (int v = 2; v < vertices; v++) {
                if (!proposing[v]) continue;
                proposing[v] = false;

                // The vertex first reserves min(bLimit, quota) and offers only the rest
                // downstream. In the first pass bLimit equals quota, so nothing is offered until
                // accepted inflow lowers bLimit.
                budget.set(quota[v]);
                bProposal[v].setMin(bLimit[v], budget);
                budget.subtract(bProposal[v]);
                if (!budget.isZero()) choose(v, outStart, outgoing, outCursor, limit, proposal);
                // Whatever choose could not place is kept as aProposal, which the acceptance pass
                // deducts from the quota.
                aProposal[v].set(budget);
                changed(v);
            }

            refused = false;
            for (int v = 2; v < vertices; v++) {
                if (!accepting[v]) continue;
                accepting[v] = false;

                // The acceptance budget is the reserve plus what was offered downstream, that is
                // quota minus the unplaced remainder. Incoming edges are served first, and the
                // reserve takes what is left, up to bProposal.
                budget.set(quota[v]).subtract(aProposal[v]);
                choose(v, inStart, incoming, inCursor, proposal, flow);
                bFlow[v].setMin(bProposal[v], budget);

                for (int p = inStart[v * TIERS]; p < inStart[(v + 1) * TIERS]; p++) {
                    final int edge = incoming[p];
                    // A refused amount comes off the edge's limit for the rest of this solve, and
                    // the tail must propose again; limits never grow between passes.
                    final long rejected = proposal[edge] - flow[edge];
                    if (rejected <= 0L) continue;
                    limit[edge] -= rejected;
                    proposing[from[edge]] = true;
                    refused = true;
                }

                // If the reserve could not be filled, its cap drops by the shortfall and the
                // vertex proposes again, which offers that amount on its outgoing edges.
                difference.set(bProposal[v]).subtract(bFlow[v]);
                if (difference.isZero()) continue;
                bLimit[v].subtract(difference);
                proposing[v] = true;
                refused = true;
            }
        } while (refused);

        // Every internal vertex must now pass on exactly what it accepted. Flow cycles are
        // cancelled before settle relies on the finish order.
        assert balanced();
        removeCirculation();
        originRejected = false;
        rejectedOrigin = -1;
        originTracked = false;
        // Origin reservations run only when return exclusions exist; their result chooses which
        // path settle takes.
        if (hasReturns) {
            if (origins == null) origins = new FluidOriginReservations();
            originTracked = origins.reserve(this);
        }
    }

    /**
     * Kahn's algorithm: colour holds in-degrees, walk is the queue, and any vertex never dequeued
     * is on or behind a cycle. In routing mode only route edges count, linked per tail through
     * position and routeNext; otherwise the outgoing index must already be built.
     */
    private boolean cyclic() {
        Arrays.fill(colour, 0, vertices, 0);
        if (routingTopology) {
            Arrays.fill(position, 0, vertices, -1);
            for (int r = 0; r < routeCount; r++) {
                final int e = routes[r];
                colour[to[e]]++;
                routeNext[r] = position[from[e]];
                position[from[e]] = r;
            }
        } else {
            for (int e = 0; e < edges; e++) colour[to[e]]++;
        }

        int read = 0;
        int write = 0;
        // Seeds the queue with every vertex of in-degree zero, SOURCE and TARGET included.
        for (int v = 0; v < vertices; v++) if (colour[v] == 0) walk[write++] = v;
        while (read < write) {
            final int v = walk[read++];
            if (routingTopology) {
                for (int r = position[v]; r >= 0; r = routeNext[r]) {
                    int next = to[routes[r]];
                    if (--colour[next] == 0) walk[write++] = next;
                }
            } else {
                for (int p = outStart[v * TIERS]; p < outStart[(v + 1) * TIERS]; p++) {
                    int next = to[outgoing[p]];
                    if (--colour[next] == 0) walk[write++] = next;
                }
            }
        }
        return write < vertices;
    }

    /**
     * Index accessors used by the eligibility pass; a vertex's rows run from its tier 0 start to
     * the next vertex's tier 0 start.
     */
    int outgoingStart(int vertex) {
        return outStart[vertex * TIERS];
    }

    int outgoingEnd(int vertex) {
        return outStart[(vertex + 1) * TIERS];
    }

    int outgoingAt(int index) {
        return outgoing[index];
    }

    int incomingStart(int vertex) {
        return inStart[vertex * TIERS];
    }

    int incomingStart(int vertex, int tier) {
        return inStart[vertex * TIERS + tier];
    }

    int cursor(int vertex, int tier) {
        return inCursor[vertex * TIERS + tier];
    }

    /**
     * Length and entries of the post-order left by removeCirculation.
     */
    int finishedCount() {
        return finished;
    }

    int finishedVertex(int index) {
        return finish[index];
    }

    int incomingEnd(int vertex) {
        return inStart[(vertex + 1) * TIERS];
    }

    int incomingAt(int index) {
        return incoming[index];
    }

    /**
     * Assertion check that each internal vertex's incoming flow total equals its outgoing flow
     * total.
     */
    private boolean balanced() {
        for (int v = 2; v < vertices; v++) {
            incomingTotal.set(0L);
            outgoingTotal.set(0L);
            sum(v, inStart, incoming, flow, incomingTotal);
            sum(v, outStart, outgoing, flow, outgoingTotal);
            if (incomingTotal.compareTo(outgoingTotal) != 0) return false;
        }
        return true;
    }

    /**
     * Marks the vertex, and the heads of its outgoing edges, for the acceptance pass; edges into
     * TARGET accept their whole proposal at once, since TARGET never runs an acceptance pass.
     */
    private void changed(int vertex) {
        if (vertex >= 2) accepting[vertex] = true;
        for (int p = outStart[vertex * TIERS]; p < outStart[(vertex + 1) * TIERS]; p++) {
            int edge = outgoing[p];
            if (to[edge] == TARGET) flow[edge] = proposal[edge];
            else accepting[to[edge]] = true;
        }
    }

    /**
     * Counting sort of edges into rows keyed by endpoint and tier. For incoming rows, ranked edges
     * go to start[row] + inRank, and unranked edges fill in after the ranked count. Ranks within a
     * row must therefore be distinct and run from 0 to k - 1.
     */
    private void index(int[] start, int[] order, int[] endpoint, int[] tier, boolean receiving) {
        int count = vertices * TIERS;
        Arrays.fill(start, 0, count + 1, 0);
        for (int e = 0; e < edges; e++) {
            // Counts land one row ahead, so the prefix sum yields each row's start: counts 2, 0, 3
            // give starts 0, 2, 2, 5.
            start[endpoint[e] * TIERS + tier[e] + 1]++;
        }
        for (int i = 1; i <= count; i++) {
            start[i] += start[i - 1];
        }
        System.arraycopy(start, 0, offsets, 0, count);
        if (receiving) {
            Arrays.fill(ordered, 0, count, 0);
            for (int e = 0; e < edges; e++) {
                if (inRank[e] >= 0) ordered[endpoint[e] * TIERS + tier[e]]++;
            }
            for (int row = 0; row < count; row++) {
                offsets[row] += ordered[row];
            }
        }
        for (int e = 0; e < edges; e++) {
            final int row = endpoint[e] * TIERS + tier[e];
            final int i = receiving && inRank[e] >= 0 ? start[row] + inRank[e] : offsets[row]++;
            order[i] = e;
        }
    }

    /**
     * Splits budget over one vertex's rows, highest tier first, writing each edge's share into
     * result, capped by bounds. Within a tier the walk starts at the row's cursor and wraps
     * around. Each edge takes the Distribution helper's share, weighted by its capacity against
     * the capacity still unvisited in the row. budget is consumed as it goes, so lower tiers get
     * only what higher tiers left.
     */
    private void choose(int vertex, int[] start, int[] order, int[] cursors, long[] bounds, long[] result) {
        for (int tier = TIERS - 1; tier >= 0; tier--) {
            int row = vertex * TIERS + tier;
            int begin = start[row];
            int count = start[row + 1] - begin;
            if (count == 0) continue;
            int cursor = Distribution.normalizedCursor(cursors[row], count);
            weight.set(0L);

            for (int i = begin; i < begin + count; i++) {
                weight.add(capacity[order[i]]);
            }
            for (int step = 0; step < count; step++) {
                int edge = order[begin + (cursor + step) % count];
                long want = capacity[edge];
                long offer = Distribution.weightedShare(
                    budget,
                    want,
                    weight,
                    Math.min(want, budget.limit())
                );
                weight.subtract(want);
                // The cap can cut a share below its offer; the unused part stays in budget for
                // later edges and tiers.
                long accepted = Math.min(offer, bounds[edge]);
                result[edge] = accepted;
                budget.subtract(accepted);
            }
        }
    }

    /**
     * Adds the amounts over every tier row of the vertex into total, without clearing it first.
     */
    private void sum(int vertex, int[] start, int[] order, long[] amounts, Distribution.Total total) {
        for (int i = start[vertex * TIERS]; i < start[(vertex + 1) * TIERS]; i++) {
            total.add(amounts[order[i]]);
        }
    }

    /**
     * Depth-first search over edges with nonzero flow. Reaching a vertex still on the stack closes
     * a cycle, whose smallest flow is subtracted from every edge on it before the search restarts.
     * When a search finds no cycle, finish holds every vertex in post-order, which settle uses.
     */
    private void removeCirculation() {
        boolean cycle;

        do {
            cycle = false;
            finished = 0;
            Arrays.fill(colour, 0, vertices, 0);
            seek:
            for (int root = 0; root < vertices; root++) {
                if (colour[root] != 0) continue;
                int depth = 0;
                walk[0] = root;
                colour[root] = 1;
                position[root] = outStart[root * TIERS];

                while (depth >= 0) {
                    int v = walk[depth];
                    int end = outStart[(v + 1) * TIERS];
                    if (position[v] == end) {
                        colour[v] = 2;
                        finish[finished++] = v;
                        depth--;
                        continue;
                    }

                    int edge = outgoing[position[v]++];
                    if (flow[edge] == 0L) continue;

                    int next = to[edge];
                    // Colour 2 means fully explored and 1 means on the current path; only an edge
                    // to a vertex on the path closes a cycle.
                    if (colour[next] == 2) continue;
                    if (colour[next] == 0) {
                        parent[next] = edge;
                        colour[next] = 1;
                        position[next] = outStart[next * TIERS];
                        walk[++depth] = next;
                        continue;
                    }

                    // The cycle runs from next down the parent edges to v and back over this edge.
                    // Subtracting its smallest flow zeroes at least one edge: flows 4, 2 and 7
                    // each drop by 2.
                    long amount = flow[edge];
                    for (int at = v; at != next; at = from[parent[at]]) {
                        amount = Math.min(amount, flow[parent[at]]);
                    }
                    flow[edge] -= amount;
                    for (int at = v; at != next; at = from[parent[at]]) {
                        flow[parent[at]] -= amount;
                    }
                    cycle = true;
                    // The search restarts from scratch because colours, positions and finish
                    // entries no longer match the changed flow.
                    break seek;
                }
            }
        } while (cycle);
    }

    /**
     * Without origin tracking, each internal vertex divides the total paid on its outgoing edges
     * over its incoming edges. Tiers go highest first, shares are weighted by accepted flow, and
     * each row's walk starts at its cursor.
     */
    void settle() {
        if (originTracked) {
            origins.settle();
            return;
        }

        // Finish order visits each vertex after everything downstream of it, so its outgoing
        // payments are known before they are split across its incoming edges.
        for (int i = 0; i < finished; i++) {
            int v = finish[i];
            // SOURCE and TARGET are not split.
            if (v < 2) continue;
            budget.set(0L);
            sum(v, outStart, outgoing, paid, budget);
            for (int tier = TIERS - 1; tier >= 0; tier--) {
                int row = v * TIERS + tier;
                int begin = inStart[row];
                int count = inStart[row + 1] - begin;
                int cursor = Distribution.normalizedCursor(inCursor[row], count);
                weight.set(0L);
                for (int p = begin; p < begin + count; p++) {
                    weight.add(flow[incoming[p]]);
                }
                for (int step = 0; step < count; step++) {
                    int edge = incoming[begin + (cursor + step) % count];
                    long reserved = flow[edge];
                    long amount = Distribution.weightedShare(
                        budget,
                        reserved,
                        weight,
                        Math.min(reserved, budget.limit())
                    );
                    weight.subtract(reserved);
                    paid[edge] = amount;
                    budget.subtract(amount);
                }
            }
            // The outgoing payments must be fully assigned over the incoming flow.
            assert budget.isZero() : "Fluid credit exceeds its source reservation at " + v;
        }
    }
}
