/*
 * Runs one fluid distribution round over a region of pipe networks joined by pumps. run first
 * collects the frames reachable from a seed through FluidForwarder pumps, then handles the region
 * lane by lane. Each lane first tries a direct two-frame path through the pumps; failing that, it
 * builds a flow graph in FluidReservations, solves it, holds the planned amounts, transfers to
 * receivers and charges sources for what was paid, repeating while receivers refuse or origins
 * need a retry. Frames are stamped with a fresh region id and a serving flag, so no frame joins a
 * region twice or two leases at once.
 */
package com.selnera.api.fluidmk2;

import com.selnera.uninos.graph.Distribution;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.Arrays;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/** One liquid-family regional smoothing lease. */
final class FluidRegionalRound {
    /**
     * In-tiers for graph edges entering a frame vertex. Buffered providers of tier t enter the
     * ordinary vertex at PRIO - t, so tiers 0 to 4 become 5 down to 1. Own providers enter the own
     * vertex at OWN. Pump imports, own-to-ordinary bridges and the injection edge enter at IMPORT.
     */
    private static final int PRIO = 5, OWN = 6, IMPORT = 7;

    /**
     * Flow graph, rebuilt every pass. Vertex 0 is the common origin of every source edge and of
     * the injection edge, and vertex 1 is the common end of every receiver edge.
     */
    private final FluidReservations plan = new FluidReservations();
    /**
     * Maps a source's endpoint identity to its slot in the source arrays for the current lane, so
     * one handler listed in several buckets shares one supply limit; absent keys read as -1.
     */
    private final Reference2IntOpenHashMap<FluidHandler> sources = indices();
    /**
     * Maps a receiver's endpoint identity to its slot in the receiver arrays for the current lane;
     * absent keys read as -1.
     */
    private final Reference2IntOpenHashMap<FluidHandler> receivers = indices();
    /**
     * Maps a pump to its slot in the pump arrays; discover fills it during collection, and pump
     * fills it again while a graph is built.
     */
    private final Reference2IntOpenHashMap<FluidForwarder> forwarders = indices();
    /**
     * frames[0..frameCount) are the region's frames in the order add accepted them; the array
     * doubles when full.
     */
    private FluidNetwork.FluidGather[] frames = new FluidNetwork.FluidGather[8];
    private int frameCount;
    /**
     * Id stamped on each frame that add accepts; taking a new id lets add tell current members
     * apart without clearing old stamps.
     */
    private long region;
    private ServerLevel level;
    private LevelNodeGraph<PipeData> graph;
    private Fluid fluid;
    private DataComponentPatch components = DataComponentPatch.EMPTY;
    /**
     * Index of the lane being handled; lane bits, cursor rows and bucket arrays are all indexed by
     * it.
     */
    private int lane;
    /**
     * Pass counter within a lane, starting at 1. sourcePass and receiverPass equal to it mark
     * slots used in the current graph, and the initial 0 never matches.
     */
    private int pass;
    /**
     * True only while run is executing.
     */
    boolean inUse;

    private FluidHandler[] sourceHandlers = new FluidHandler[16];
    /**
     * sourceLeft is the supply still open to a source in this lane, lowered by each payment;
     * sourceHeld is the amount reserved on it in the current pass, released when the pass ends.
     */
    private long[] sourceLeft = new long[16], sourceHeld = new long[16];
    /**
     * Bucket and position each simple-path source came from, so paySimple can debit that entry.
     */
    private Distribution.Bucket<FluidHandler>[] simpleSourceBuckets = new Distribution.Bucket[16];
    private int[] simpleSourceIndices = new int[16];
    /**
     * Slot boundaries for the simple path: group 0 is own providers, groups 1 to 5 are buffered
     * tiers 0 to 4, and group g spans simpleGroups[g] up to simpleGroups[g + 1].
     */
    private final int[] simpleGroups = new int[7];
    /**
     * sourceVertex stays 0 until a source shows up in a second bucket in the same pass, then holds
     * its split vertex. sourceEdge is the edge from vertex 0 that caps its total.
     */
    private int[] sourceVertex = new int[16], sourceEdge = new int[16], sourcePass = new int[16];
    /**
     * sourceBuffered marks a source seen in any buffered bucket. sourceDeferred marks one skipped
     * by providers after the solver rejected its origin in a pass that credited nothing.
     */
    private boolean[] sourceBuffered = new boolean[16], sourceDeferred = new boolean[16];
    private int deferredCount, sourceCount;
    private FluidHandler[] receiverHandlers = new FluidHandler[16];
    private long[] receiverLeft = new long[16], receiverHeld = new long[16];
    /**
     * receiverVertex stays 1 until a second edge reaches the receiver in a pass, then holds its
     * merge vertex. receiverEdge is the edge into vertex 1 that caps its total.
     */
    private int[] receiverVertex = new int[16], receiverEdge = new int[16], receiverPass = new int[16];
    private int receiverCount;
    private FluidForwarder[] pumps = new FluidForwarder[8];
    /**
     * pumpInput is the vertex a pump draws from, pumpPriority the out-tier of its edge, and
     * pumpEdge its edge in the current graph or -1.
     */
    private int[] pumpInput = new int[8], pumpPriority = new int[8], pumpEdge = new int[8];
    /**
     * True for a pump whose beginForwarding returned a positive amount and which has not yet been
     * finished.
     */
    private boolean[] pumpBegun = new boolean[8];
    /**
     * The receiver bucket entry that listed the pump; its amount caps the pump edge and is debited
     * by what the pump moves.
     */
    private Distribution.Bucket<FluidHandler>[] pumpBuckets = new Distribution.Bucket[8];
    private int[] pumpBucketIndex = new int[8];
    /**
     * Frame whose bucket listed the pump, used as the meter binding for the pump's edge.
     */
    private FluidNetwork.FluidGather[] pumpFrames = new FluidNetwork.FluidGather[8];
    /**
     * Output-side frame when that frame is in the region; a paid import into it rotates its import
     * cursor.
     */
    private FluidNetwork.FluidGather[] pumpTargets = new FluidNetwork.FluidGather[8];
    /**
     * Simple path only: each pump's usable throughput, and the order, taken from the output
     * frame's incoming list, in which pumps receive shares.
     */
    private long[] simplePumpCapacity = new long[8];
    private int[] simplePumpOrder = new int[8];
    private int pumpCount;
    /**
     * Per edge: the bucket entry to debit by the paid amount and the frame to meter or rotate;
     * both are null for unbound edges.
     */
    private Distribution.Bucket<FluidHandler>[] bindings = new Distribution.Bucket[32];
    private int[] bindingIndex = new int[32];
    private FluidNetwork.FluidGather[] meters = new FluidNetwork.FluidGather[32];
    /**
     * bridge sums receiver totals to size bridge edges and also serves as scratch in trySimple;
     * credited sums what receivers accepted in the current pass.
     */
    private final Distribution.Total bridge = new Distribution.Total(), credited = new Distribution.Total();
    /**
     * Simple-path scratch: the budget handed to each weighted share and the weight still
     * unvisited.
     */
    private final Distribution.Total simpleBudget = new Distribution.Total(), simpleWeight = new Distribution.Total();

    /**
     * Source of region ids; each collect takes one or two new values.
     */
    private static long nextRegion;

    /**
     * Identity-keyed map whose missing keys read as -1, which the code treats as not yet
     * registered.
     */
    private static <K> Reference2IntOpenHashMap<K> indices() {
        Reference2IntOpenHashMap<K> indices = new Reference2IntOpenHashMap<>();
        indices.defaultReturnValue(-1);
        return indices;
    }

    /**
     * Runs one lease from seed and returns how much injection was paid into seed's own vertex.
     * With injectionLane 0 or more, only that lane runs and the simple path is skipped. Otherwise,
     * every lane that is active and not yet processed in any region frame runs. In each lane, up
     * to injection units may enter from vertex 0.
     */
    long run(ServerLevel level, LevelNodeGraph<PipeData> graph, FluidNetwork.FluidGather seed, Fluid fluid, DataComponentPatch components, int injectionLane, long injection) {
        inUse = true;
        this.level = level;
        this.graph = graph;
        this.fluid = fluid;
        this.components = components;
        long injected = 0L;
        collect(seed);
        // Register each frame's foreign views for this fluid before any lane is served.
        for (int i = 0; i < frameCount; i++) {
            FluidNetwork.FluidGather frame = frames[i];
            for (int v = 0; v < frame.foreignViewCount; v++)
                FluidNetwork.registerForeign(frame.foreignViews[v], graph, fluid, frame.foreignViewPositions[v]);
        }
        // The serving flag keeps add from pulling these frames into another region while this
        // lease holds them; it is cleared near the end of run.
        for (int i = 0; i < frameCount; i++) frames[i].serving = true;
        // Example: injectionLane 2 gives mask 0b100; with no lane, a frame with activeLanes 0b101
        // and processedLanes 0b001 adds 0b100.
        int lanes = injectionLane < 0 ? 0 : 1 << injectionLane;
        if (injectionLane < 0)
            for (int i = 0; i < frameCount; i++) lanes |= frames[i].activeLanes & ~frames[i].processedLanes;
        while (lanes != 0) {
            // Take the lowest lane in the mask and clear it.
            lane = Integer.numberOfTrailingZeros(lanes);
            lanes &= lanes - 1;
            // Lanes are marked processed before any work, so a lane counts as processed even if
            // nothing moved.
            for (int i = 0; i < frameCount; i++) frames[i].processedLanes |= 1 << lane;
            // Endpoint slots, identity maps and deferrals start empty for each lane and persist
            // across its passes, so remaining supply, demand and deferrals carry over.
            clearEndpoints();
            pass = 0;
            // The simple path takes the whole lane when it accepts; advanceCursors then applies
            // its rotations.
            if (injectionLane < 0 && trySimple()) {
                advanceCursors();
                continue;
            }
            long injectionLeft = injection;
            boolean refused, retryOrigins;
            // Each pass rebuilds the graph from what is still open and runs it; the loop repeats
            // while a receiver refused or an origin must be retried.
            do {
                pass++;
                build();
                // The injection edge exists only while some injection is unpaid; it enters seed's
                // own vertex at IMPORT.
                int injectionEdge = injectionLeft > 0L ? edge(0, seed.ownVertex, injectionLeft, 0, IMPORT) : -1;
                refused = false;
                retryOrigins = false;
                plan.solve();
                // Ordinary receiver rotations follow the proposal rather than payment, so a tier
                // whose offer was refused still rotates. The bit is lane * 5 + tier: lane 1, tier
                // 2 is bit 7.
                for (int e = 0; e < plan.edges; e++) {
                    FluidNetwork.FluidGather frame = meters[e];
                    if (frame != null && plan.from[e] == frame.ordinaryVertex && plan.proposal[e] > 0L)
                        frame.receiverRotations |= 1L << lane * 5 + plan.outTier[e];
                }
                // Hold on each source in this graph what the solution routes through its supply
                // edge, before any receiver is paid.
                for (int i = 0; i < sourceCount; i++) {
                    if (sourcePass[i] != pass) continue;
                    sourceHeld[i] = plan.flow[sourceEdge[i]];
                    FluidNetwork.hold(sourceHandlers[i], fluid, sourceHeld[i]);
                }
                for (int i = 0; i < receiverCount; i++) {
                    if (receiverPass[i] != pass) continue;
                    long offer = plan.flow[receiverEdge[i]];
                    // holdDemand may decline; then nothing is recorded as held, and
                    // releaseReservations skips that receiver.
                    receiverHeld[i] = FluidNetwork.holdDemand(receiverHandlers[i], fluid, lane, offer) ? offer : 0L;
                }
                credited.set(0L);
                for (int i = 0; i < receiverCount; i++) {
                    if (receiverPass[i] != pass) continue;
                    int edge = receiverEdge[i];
                    long offer = plan.flow[edge];
                    if (offer <= 0L) continue;
                    // transferFluid returns what it did not take, so an offer of 100 that returns
                    // 30 means 70 accepted.
                    long accepted = offer - receiverHandlers[i].transferFluid(fluid, components, lane, offer);
                    assert accepted >= 0L && accepted <= offer;
                    // paid on receiver edges is the input that settle works from.
                    plan.paid[edge] = accepted;
                    FluidNetwork.received(receiverHandlers[i], fluid, lane, accepted);
                    credited.add(accepted);
                    refused |= accepted < offer;
                    // A receiver that took less than offered drops to zero remaining demand, so
                    // receiver() leaves it out of later passes in this lane.
                    receiverLeft[i] = accepted < offer ? 0L : receiverLeft[i] - accepted;
                }
                // The loop below reads paid on source edges, which only settle fills in.
                plan.settle();

                for (int i = 0; i < sourceCount; i++) {
                    if (sourcePass[i] != pass) continue;
                    long amount = plan.paid[sourceEdge[i]];
                    if (amount <= 0L) continue;
                    // Sources are charged by the settled paid amount, not by what was held.
                    sourceHandlers[i].useUpFluid(fluid, components, lane, amount);
                    FluidNetwork.supplied(sourceHandlers[i], fluid, lane, amount);
                    sourceLeft[i] -= amount;
                }
                // Debit each bound bucket entry by its paid amount, then meter or rotate the frame
                // bound to the edge.
                for (int e = 0; e < plan.edges; e++) {
                    long amount = plan.paid[e];
                    if (amount <= 0L) continue;
                    Distribution.Bucket<FluidHandler> bucket = bindings[e];
                    if (bucket != null) bucket.amount(bindingIndex[e], bucket.amount(bindingIndex[e]) - amount);
                    FluidNetwork.FluidGather frame = meters[e];
                    if (frame == null) continue;
                    // Edges leaving one of the frame's own vertices carry fluid through that frame
                    // and are metered. Other bound edges are provider edges and only set the
                    // rotation bit for their provider row.
                    if (plan.from[e] == frame.ordinaryVertex || plan.from[e] == frame.ownVertex || plan.from[e] == frame.cyclicVertex)
                        FluidNetwork.meter(frame.net, amount);
                    else if (bucket == frame.providers[lane])
                        frame.providerRotations |= 1L << lane;
                    else for (int t = 0; t < 5; t++) if (bucket == frame.bufferProviders[lane][t]) {
                        // Buffered provider row for tier t is 6 + lane * 5 + t, so lane 1, tier 3
                        // is row 14.
                        frame.providerRotations |= 1L << 6 + lane * 5 + t;
                        break;
                    }
                }
                // Pumps that paid into a region frame rotate that frame's import cursor.
                for (int p = 0; p < pumpCount; p++) {
                    int edge = pumpEdge[p];
                    FluidNetwork.FluidGather target = pumpTargets[p];
                    if (target != null && edge >= 0 && plan.paid[edge] > 0L) imported(target, edge);
                }
                // Paid injection counts toward the result and shrinks the next pass's injection
                // edge.
                if (injectionEdge >= 0) {
                    long amount = plan.paid[injectionEdge];
                    injected += amount;
                    injectionLeft -= amount;
                    if (amount > 0L) imported(seed, injectionEdge);
                }
                // If anything was credited, deferrals are lifted, and any that existed force a
                // retry. If nothing was credited, the origin the solver rejected is deferred
                // unless a refusal already forces another pass.
                retryOrigins = plan.originRejected;
                if (!credited.isZero()) {
                    retryOrigins |= deferredCount > 0;
                    Arrays.fill(sourceDeferred, 0, sourceCount, false);
                    deferredCount = 0;
                } else if (plan.originRejected && !refused)
                    deferOrigin(plan.rejectedOrigin);
                // Pumps and holds close every pass; the next build begins forwarding again with
                // fresh amounts.
                finishPumps();
                releaseReservations();
            } while (refused || retryOrigins);
            // Rotations gathered over all passes of the lane are applied once.
            advanceCursors();
        }
        // Pool lanes handled in this lease and not yet pooled exchange once per frame; work is
        // reset to zero first and metered afterwards.
        for (int i = 0; i < frameCount; i++) {
            FluidNetwork.FluidGather frame = frames[i];
            for (int lanes2 = frame.poolLanes & frame.processedLanes & ~frame.pooledLanes; lanes2 != 0;) {
                int p = Integer.numberOfTrailingZeros(lanes2);
                lanes2 &= lanes2 - 1;
                frame.pooledLanes |= 1 << p;
                FluidNetwork.LanePort port = frame.lanePort(fluid, p);
                // scoped is set only for the duration of the exchange.
                port.scoped = true;
                frame.pools[p].exchange(port, 5, frame.work.set(0L));
                port.scoped = false;
                FluidNetwork.meter(frame.net, frame.work.limit());
            }
        }
        // Final cleanup closes pumps and holds, drops every handler, frame and level reference,
        // and resets counters so the object can run again.
        finishPumps();
        releaseReservations();
        clearEndpoints();
        forwarders.clear();
        Arrays.fill(pumps, 0, pumpCount, null);
        Arrays.fill(pumpBuckets, 0, pumpCount, null);
        Arrays.fill(pumpFrames, 0, pumpCount, null);
        Arrays.fill(pumpTargets, 0, pumpCount, null);
        pumpCount = 0;
        for (int i = 0; i < frameCount; i++) {
            frames[i].serving = false;
            // A frame counts as processed only when every active lane has been processed, in this
            // lease or an earlier one.
            frames[i].processed = (frames[i].activeLanes & ~frames[i].processedLanes) == 0;
            frames[i] = null;
        }
        frameCount = 0;
        Arrays.fill(bindings, 0, plan.edges, null);
        Arrays.fill(meters, 0, plan.edges, null);
        this.level = null;
        this.graph = null;
        this.fluid = null;
        this.components = DataComponentPatch.EMPTY;
        inUse = false;
        return injected;
    }

    /**
     * Chooses the region's frames and their order so the result does not depend on which frame was
     * the seed.
     */
    private void collect(FluidNetwork.FluidGather seed) {
        region = ++nextRegion;
        add(seed);
        // A seed with one outgoing pump and no incoming ones is an input side; the reverse makes
        // it an output side.
        boolean seedIsInput = seed.incomingCount == 0 && seed.outgoingCount == 1;
        boolean seedIsOutput = seed.incomingCount == 1 && seed.outgoingCount == 0;
        if (seedIsInput || seedIsOutput) {
            FluidForwarder pump = seedIsInput ? seed.outgoing[0] : seed.incoming[0];
            FluidNetwork.FluidGather other = adjacent(pump, seedIsInput);
            // The two-frame shortcut applies only when the far frame is distinct, not serving, and
            // joined to the seed by this same pump alone.
            if (other != null && other != seed && !other.serving
                    && (seedIsInput ? other.outgoingCount == 0 && other.incomingCount == 1 && other.incoming[0] == pump
                    : other.incomingCount == 0 && other.outgoingCount == 1 && other.outgoing[0] == pump)) {
                add(other);
                discover(pump);
                long inputKey = pump.getBlockPos().relative(pump.output().getOpposite()).asLong();
                long outputKey = pump.getBlockPos().relative(pump.output()).asLong();
                // Puts the frame at the lower-keyed cell first. A seed on the input side with
                // inputKey below outputKey stays first; otherwise the pair swaps. The full
                // discover is skipped, so pumps holds only this pump.
                if (seedIsInput != inputKey < outputKey) {
                    frames[0] = other;
                    frames[1] = seed;
                }
                return;
            }
        }
        // General case: discover once from the seed to find every pump, then restart from a
        // canonical frame.
        discover();
        FluidNetwork.FluidGather first = seed;
        long firstCell = Long.MAX_VALUE;
        // Restart from the frame beside the lowest pump-adjacent cell, so the
        // frame order does not depend on which frame the caller started from.
        for (int i = 0; i < pumpCount; i++) {
            FluidForwarder pump = pumps[i];
            for (int side = 0; side < 2; side++) {
                Direction face = side == 0 ? pump.output() : pump.output().getOpposite();
                long key = pump.getBlockPos().relative(face).asLong();
                FluidNetwork.FluidGather frame = adjacent(pump, side == 0);
                // Only frames of this region compete, and the strict comparison keeps the first
                // frame seen on equal keys.
                if (frame != null && frame.region == region && key < firstCell) {
                    first = frame;
                    firstCell = key;
                }
            }
        }
        // A new region id is needed because the first discovery already stamped these frames, and
        // add skips frames carrying the current id.
        Arrays.fill(frames, 0, frameCount, null);
        frameCount = 0;
        region = ++nextRegion;
        add(first);
        discover();
    }

    /**
     * Breadth-first walk that alternates between frames and pumps until neither list grows. Each
     * frame adds its incoming and outgoing pumps, and each pump adds the frames on both of its
     * sides.
     */
    private void discover() {
        forwarders.clear();
        Arrays.fill(pumps, 0, pumpCount, null);
        pumpCount = 0;
        for (int cursor = 0, pumpCursor = 0; cursor < frameCount || pumpCursor < pumpCount;) {
            while (cursor < frameCount) {
                FluidNetwork.FluidGather frame = frames[cursor++];
                for (int p = 0; p < frame.outgoingCount; p++) discover(frame.outgoing[p]);
                for (int p = 0; p < frame.incomingCount; p++) discover(frame.incoming[p]);
            }
            // continue returns to the loop test, which ends the walk only once both cursors have
            // caught up.
            if (pumpCursor >= pumpCount) continue;
            FluidForwarder pump = pumps[pumpCursor++];
            FluidNetwork.FluidGather input = adjacent(pump, false);
            FluidNetwork.FluidGather output = adjacent(pump, true);
            add(input);
            add(output);
            // A pump with no matching frame on its output side may feed another pump directly, so
            // that chain is followed.
            if (output == null && pump.directOutput(fluid) instanceof FluidForwarder next) discover(next);
            // A pump with no input frame may draw from a pump behind it, found through the
            // provider capability at its input cell.
            if (input == null) {
                Direction out = pump.output();
                FluidHandler provider = FluidCaps.PROVIDER.getCapability(level, pump.getBlockPos().relative(out.getOpposite()), null, null, FluidFace.of(out, fluid));
                if (provider instanceof FluidForwarder previous) discover(previous);
            }
        }
    }

    /**
     * Registers a pump for discovery only; pumpInput and pumpPriority are not set here, and build
     * drops this registration through clearPumps.
     */
    private void discover(FluidForwarder pump) {
        if (forwarders.containsKey(pump)) return;
        int index = pumpCount++;
        growPumps();
        forwarders.put(pump, index);
        pumps[index] = pump;
        pumpBegun[index] = false;
        pumpEdge[index] = -1;
    }

    /**
     * Skips null, frames already in this region and frames held by a running lease; doubles the
     * array when it is full.
     */
    private void add(FluidNetwork.@Nullable FluidGather frame) {
        if (frame == null || frame.region == region || frame.serving) return;
        if (frameCount == frames.length) frames = Arrays.copyOf(frames, frameCount * 2);
        frame.region = region;
        frames[frameCount++] = frame;
    }

    /**
     * Frame on the pump's output side (output true) or input side. Returns null when that cell has
     * no node, carries another fluid, or is closed toward the pump.
     */
    private FluidNetwork.@Nullable FluidGather adjacent(FluidForwarder pump, boolean output) {
        Direction face = output ? pump.output() : pump.output().getOpposite();
        GraphNode<PipeData> node = graph.getNode(pump.getBlockPos().relative(face).asLong());
        return node == null || node.data.fluid() != fluid || !node.isOpen(face.getOpposite())
                ? null : FluidNetwork.prepare(level, graph, node.net, fluid, components);
    }

    /**
     * Rebuilds the graph for the current pass. Each frame gets an own vertex, fed by own providers
     * and imports, and an ordinary vertex, fed by buffered providers and by bridges from the own
     * vertex. Ordinary receivers draw from the ordinary vertex; buffered receivers draw from the
     * own vertex.
     */
    private void build() {
        // Bindings and meters are cleared up to the previous edge count, before reset drops that
        // count.
        Arrays.fill(bindings, 0, plan.edges, null);
        Arrays.fill(meters, 0, plan.edges, null);
        plan.reset();
        plan.routingTopology();
        clearPumps();
        for (int i = 0; i < frameCount; i++) {
            FluidNetwork.FluidGather frame = frames[i];
            frame.ownVertex = plan.vertex();
            frame.ordinaryVertex = plan.vertex();
            frame.cyclicVertex = -1;
        }
        for (int i = 0; i < frameCount; i++) {
            FluidNetwork.FluidGather frame = frames[i];
            for (int t = 0; t < 5; t++) {
                // Each tier gets its round-robin start; tiers 0 to 4 of buffered providers enter
                // at in-tiers 5 to 1.
                plan.outCursor(frame.ordinaryVertex, t, frame.receiverCursors[lane * 5 + t]);
                plan.inCursor(frame.ordinaryVertex, PRIO - t, frame.providerCursors[6 + lane * 5 + t]);
            }
            plan.inCursor(frame.ownVertex, OWN, frame.providerCursors[lane]);
            plan.inCursor(frame.ownVertex, IMPORT, frame.providerCursors[36 + lane]);
            providers(frame, frame.providers[lane], false, 0);
            // The bridge carries own supply to the ordinary vertex and is sized by the ordinary
            // receivers' totals over all five tiers.
            bridge.set(0L);
            for (int t = 0; t < 5; t++) {
                providers(frame, frame.bufferProviders[lane][t], true, t);
                receivers(frame, frame.receivers[lane][t], false, t);
                receivers(frame, frame.bufferReceivers[lane][t], true, t);
                Distribution.Bucket<FluidHandler> bucket = frame.receivers[lane][t];
                if (bucket != null) bridge.add(bucket.total);
            }
            // The total is laid down as successive edges, each carrying bridge.limit(), until it
            // reaches zero.
            while (!bridge.isZero()) {
                long amount = bridge.limit();
                plan.route(edge(frame.ownVertex, frame.ordinaryVertex, amount, IMPORT, IMPORT));
                bridge.subtract(amount);
            }
        }
        // pumpCount can grow inside buildPump when a chained pump is registered, so those pumps
        // are built in this same loop.
        for (int i = 0; i < pumpCount; i++) buildPump(i);
        splitCyclicImports();
        for (int i = 0; i < frameCount; i++) {
            FluidNetwork.FluidGather frame = frames[i];
            int rank = 0, cyclicRank = 0;
            // Imports are ranked in the frame's incoming order, counted separately for its own and
            // cyclic vertices; pumps without an edge in this graph are skipped.
            for (int p = 0; p < frame.incomingCount; p++) {
                int index = forwarders.getInt(frame.incoming[p]);
                if (index < 0 || pumpEdge[index] < 0) continue;
                int edge = pumpEdge[index];
                if (plan.to[edge] == frame.ownVertex) plan.inRank(edge, rank++);
                else if (plan.to[edge] == frame.cyclicVertex) plan.inRank(edge, cyclicRank++);
            }
        }
        // A buffered source may not route back into itself as a receiver;
        // other receivers may still draw from it.
        for (int i = 0; i < receiverCount; i++) {
            if (receiverPass[i] != pass) continue;
            // Matching uses endpointIdentity, the same key as the sources map.
            int source = sources.getInt(FluidNetwork.endpointIdentity(receiverHandlers[i], fluid));
            if (source >= 0 && sourceBuffered[source] && sourcePass[source] == pass)
                plan.excludeReturn(sourceEdge[source], receiverEdge[i]);
        }
    }

    /**
     * When the graph has a routing cycle, pump edges whose two ends share a component move to a
     * per-frame cyclic vertex. That vertex has its own import cursor row, 42 + lane; it links to
     * the frame's buffered receivers and bridges to the ordinary vertex at in-tier 0, so these
     * imports no longer reach the own vertex.
     */
    private void splitCyclicImports() {
        if (!plan.hasRoutingCycle()) return;
        int[] component = plan.components();
        // First loop creates one cyclic vertex per affected target frame; second loop redirects
        // the edges.
        for (int p = 0; p < pumpCount; p++) {
            int edge = pumpEdge[p];
            FluidNetwork.FluidGather target = pumpTargets[p];
            if (edge >= 0 && target != null && component[plan.from[edge]] == component[plan.to[edge]]
                    && target.cyclicVertex < 0)
                target.cyclicVertex = plan.vertex();
        }
        for (int p = 0; p < pumpCount; p++) {
            int edge = pumpEdge[p];
            FluidNetwork.FluidGather target = pumpTargets[p];
            if (edge >= 0 && target != null && target.cyclicVertex >= 0
                    && component[plan.from[edge]] == component[plan.to[edge]])
                plan.to[edge] = target.cyclicVertex;
        }
        for (int i = 0; i < frameCount; i++) {
            FluidNetwork.FluidGather frame = frames[i];
            if (frame.cyclicVertex < 0) continue;
            plan.inCursor(frame.cyclicVertex, IMPORT, frame.providerCursors[42 + lane]);
            bridge.set(0L);
            for (int t = 0; t < 5; t++) {
                // receiversFrom returns an already registered pump's slot, so pumps listed here
                // keep the input vertex they were first given.
                receiversFrom(frame, frame.bufferReceivers[lane][t], frame.cyclicVertex, t);
                Distribution.Bucket<FluidHandler> bucket = frame.receivers[lane][t];
                if (bucket != null) bridge.add(bucket.total);
            }
            while (!bridge.isZero()) {
                long amount = bridge.limit();
                plan.route(edge(frame.cyclicVertex, frame.ordinaryVertex, amount, IMPORT, 0));
                bridge.subtract(amount);
            }
        }
    }

    /**
     * Returns the input frame when the region fits the direct path, else null. The region must
     * have exactly two frames: one with only outgoing pumps and one with only incoming ones.
     */
    private FluidNetwork.@Nullable FluidGather simpleInput() {
        if (frameCount != 2) return null;
        FluidNetwork.FluidGather input = frames[0].incomingCount == 0 ? frames[0] : frames[1];
        FluidNetwork.FluidGather output = input == frames[0] ? frames[1] : frames[0];
        if (input.incomingCount != 0 || input.outgoingCount == 0 || output.outgoingCount != 0) return null;
        Distribution.Bucket<FluidHandler> own = input.providers[lane];
        boolean ownSupply = own != null && !own.total.isZero();
        // The simple path only takes local receivers of unlimited speed and pumps leading into the output.
        for (int t = 0; t < 5; t++) {
            for (int kind = 0; kind < 2; kind++) {
                Distribution.Bucket<FluidHandler> targets = kind == 0 ? output.receivers[lane][t] : output.bufferReceivers[lane][t];
                if (targets == null) continue;
                for (int i = 0; i < targets.size(); i++) {
                    FluidHandler receiver = targets.endpoint(i);
                    if (targets.amount(i) > 0L && (receiver instanceof ForeignFluidEndpoint || receiver.getReceiverSpeed(fluid, lane) != Long.MAX_VALUE))
                        return null;
                }
            }
            Distribution.Bucket<FluidHandler> storage = input.bufferReceivers[lane][t];
            // The input frame may not both supply itself and hold buffered demand in the same
            // tier.
            if (ownSupply && storage != null && !storage.total.isZero()) return null;
            Distribution.Bucket<FluidHandler> receivers = input.receivers[lane][t];
            if (receivers == null) continue;
            // Every ordinary receiver of the input frame that still asks for fluid must be a pump
            // whose output frame is the output frame.
            for (int i = 0; i < receivers.size(); i++)
                if (receivers.amount(i) > 0L && (!(receivers.endpoint(i) instanceof FluidForwarder pump) || adjacent(pump, true) != output))
                    return null;
        }
        return input;
    }

    /**
     * Moves the lane straight from the input frame's providers through its pumps to the output
     * frame's receivers. Returns false when the lane does not fit, before anything is held. The
     * grant is the least of pump throughput, source supply and output demand; it is held on
     * sources, served to receivers, and the accepted part is charged to sources and split over
     * pumps.
     */
    private boolean trySimple() {
        FluidNetwork.FluidGather input = simpleInput();
        if (input == null) return false;
        FluidNetwork.FluidGather output = input == frames[0] ? frames[1] : frames[0];
        clearPumps();
        simpleGroups[0] = 0;
        simpleSources(input.providers[lane]);
        simpleGroups[1] = sourceCount;
        for (int t = 0; t < 5; t++) {
            simpleSources(input.bufferProviders[lane][t]);
            simpleGroups[t + 2] = sourceCount;
        }
        // width sums each pump's usable throughput.
        long width = 0L;
        for (int t = 0; t < 5; t++) {
            Distribution.Bucket<FluidHandler> bucket = input.receivers[lane][t];
            if (bucket == null) continue;
            for (int i = 0; i < bucket.size(); i++) {
                if (bucket.amount(i) <= 0L) continue;
                // The cast holds because simpleInput admitted only pumps here.
                FluidForwarder pump = (FluidForwarder) bucket.endpoint(i);
                int index = pump(pump, 0, t);
                long amount = pump.beginForwarding(fluid, lane, pump.output().ordinal());
                pumpBegun[index] = amount > 0L;
                // Capacity is the lesser of what the pump begins forwarding and what the bucket
                // still asks: 120 begun against 80 asked gives 80.
                amount = Math.min(amount, bucket.amount(i));
                simplePumpCapacity[index] = amount;
                pumpBuckets[index] = bucket;
                pumpBucketIndex[index] = i;
                // Reject rather than overflow the long sum of capacities.
                if (Long.MAX_VALUE - width < amount) return rejectSimple();
                width += amount;
            }
        }
        bridge.set(0L);
        for (int i = 0; i < sourceCount; i++) bridge.add(sourceLeft[i]);
        // funded is the pump width clipped to total source supply; scarce means the pumps cannot
        // all run full.
        long funded = Math.min(width, bridge.limit());
        boolean scarce = funded < width;
        int count = 0;
        // Refused pumps have zero throughput; excluding them before the exact
        // per-conduit share lets usable siblings remain completely equal.
        for (int i = 0; i < output.incomingCount; i++) {
            int index = forwarders.getInt(output.incoming[i]);
            if (index >= 0 && simplePumpCapacity[index] > 0L) simplePumpOrder[count++] = index;
        }
        // Every usable pump must feed the output frame, or the lane falls back to the graph path.
        int eligible = 0;
        for (int i = 0; i < pumpCount; i++) if (simplePumpCapacity[i] > 0L) eligible++;
        if (count != eligible) return rejectSimple();
        // Under scarcity, equal shares require every pump to have the same capacity and priority.
        if (scarce) {
            int first = simplePumpOrder[0];
            for (int i = 1; i < count; i++) {
                int index = simplePumpOrder[i];
                if (simplePumpCapacity[index] != simplePumpCapacity[first] || pumpPriority[index] != pumpPriority[first])
                    return rejectSimple();
            }
        }
        simpleWeight.set(0L);
        bridge.set(0L);
        boolean bufferSupply = false;
        for (int t = 0; t < 5; t++) {
            Distribution.Bucket<FluidHandler> ordinary = output.receivers[lane][t];
            if (ordinary != null) simpleWeight.add(ordinary.total);
            Distribution.Bucket<FluidHandler> buffered = output.bufferReceivers[lane][t];
            if (buffered != null) bridge.add(buffered.total);
            Distribution.Bucket<FluidHandler> donors = output.bufferProviders[lane][t];
            bufferSupply |= donors != null && !donors.total.isZero();
        }
        // If the output frame also has buffered providers, its ordinary demand alone must fit
        // within the funded amount.
        if (bufferSupply && simpleWeight.compareTo(simpleBudget.set(funded)) > 0) return rejectSimple();
        simpleWeight.add(bridge);
        Distribution.Bucket<FluidHandler> own = output.providers[lane];
        // If the output frame has its own supply, its whole demand must fit within the funded
        // amount.
        if (own != null && !own.total.isZero() && simpleWeight.compareTo(simpleBudget.set(funded)) > 0) return rejectSimple();
        long grant = Math.min(funded, simpleWeight.limit());
        // Under scarcity the grant must divide evenly: with 3 pumps, 240 gives 80 each, while 250
        // is rejected.
        if (scarce && grant % count != 0L) return rejectSimple();
        // Nothing to move: close the begun pumps and count the lane as done.
        if (grant == 0L) {
            finishPumps();
            return true;
        }
        // Sources are held for the whole grant before any receiver is served.
        reserveSimple(input, grant);
        // Serve the output's receivers directly from the granted amount.
        output.currentLane = lane;
        simpleBudget.set(grant);
        credited.set(0L);
        // Ordinary receivers are served with their rotating cursors and buffered receivers without
        // one; credited collects what they accepted.
        Distribution.serveTiersRemaining(output.receivers[lane], simpleBudget, credited, output.receiverCursors, lane * 5, output);
        Distribution.serveTiersRemaining(output.bufferReceivers[lane], simpleBudget, credited, null, 0, output);
        long accepted = credited.limit();
        paySimple(input, accepted);
        // Pump shares start at the output frame's import cursor, wrapped into the pump count.
        int cursor = Distribution.normalizedCursor(output.providerCursors[36 + lane], count);
        // On refusal, rotate the export cursors as if the whole grant had gone through.
        if (accepted < grant) {
            long planned = grant;
            simpleWeight.set(width);
            for (int step = 0; step < count; step++) {
                int index = simplePumpOrder[(cursor + step) % count];
                long capacity = simplePumpCapacity[index];
                // Each step offers the still-unassigned amount against the weight of the pumps not
                // yet visited, then removes its own capacity from that weight.
                long amount = Distribution.weightedShare(simpleBudget.set(planned), capacity, simpleWeight, Math.min(capacity, planned));
                simpleWeight.subtract(capacity);
                planned -= amount;
                if (amount > 0L) input.receiverRotations |= 1L << lane * 5 + pumpPriority[index];
            }
        }
        // Split the accepted amount across the pumps and settle each one.
        long remaining = accepted;
        // The accepted amount is split the same way, in cursor order; the assert below requires
        // nothing to be left after the last pump.
        simpleWeight.set(width);
        for (int step = 0; step < count; step++) {
            int index = simplePumpOrder[(cursor + step) % count];
            long capacity = simplePumpCapacity[index];
            long amount = Distribution.weightedShare(simpleBudget.set(remaining), capacity, simpleWeight, Math.min(capacity, remaining));
            simpleWeight.subtract(capacity);
            remaining -= amount;
            if (amount > 0L) {
                Distribution.Bucket<FluidHandler> bucket = pumpBuckets[index];
                int position = pumpBucketIndex[index];
                // Debit the input frame's bucket entry that listed this pump.
                bucket.amount(position, bucket.amount(position) - amount);
                input.receiverRotations |= 1L << lane * 5 + pumpPriority[index];
            }
            // Every usable pump is finished here, with zero if it got nothing, and unmarked so
            // finishPumps skips it.
            pumps[index].finishForwarding(amount);
            pumpBegun[index] = false;
        }
        assert remaining == 0L;
        // Both frames are metered by the accepted amount.
        FluidNetwork.meter(input.net, accepted);
        FluidNetwork.meter(output.net, accepted);
        if (accepted > 0L) {
            // The output frame's import cursor rotates and wraps over the number of usable pumps.
            output.providerRotations |= 1L << 36 + lane;
            output.importPopulation[lane] = count;
        }
        // Releases every source hold taken in reserveSimple.
        finishPumps();
        releaseReservations();
        return true;
    }

    /**
     * Leaves the simple path before any source is held. Each begun pump is finished with zero,
     * because pump() left its edge at -1, and endpoint slots are cleared for the graph path.
     */
    private boolean rejectSimple() {
        finishPumps();
        clearEndpoints();
        return false;
    }

    /**
     * Appends one source slot per bucket entry without merging identities; supply is clamped to
     * the bucket amount, to the tracked supply and to zero.
     */
    private void simpleSources(Distribution.@Nullable Bucket<FluidHandler> bucket) {
        if (bucket == null) return;
        for (int i = 0; i < bucket.size(); i++) {
            int index = sourceCount++;
            growSources();
            FluidHandler handler = bucket.endpoint(i);
            sourceHandlers[index] = handler;
            sourceLeft[index] = Math.max(0L, Math.min(bucket.amount(i), FluidNetwork.trackedSupply(handler, fluid, components, lane)));
            simpleSourceBuckets[index] = bucket;
            simpleSourceIndices[index] = i;
        }
    }

    /**
     * Holds amount on sources group by group, own providers first and then buffered tiers 0 to 4,
     * taking no more from a group than its total supply. Within a group, shares start at the
     * group's provider cursor and weigh each source's supply against the group's unvisited supply.
     */
    private void reserveSimple(FluidNetwork.FluidGather input, long amount) {
        for (int group = 0; group <= 5 && amount > 0L; group++) {
            int begin = simpleGroups[group];
            int count = simpleGroups[group + 1] - begin;
            // Cursor row: own providers use lane, buffered tier g - 1 uses 6 + lane * 5 + g - 1.
            // Lane 0, group 2 is row 7.
            int row = group == 0 ? lane : 6 + lane * 5 + group - 1;
            int cursor = Distribution.normalizedCursor(input.providerCursors[row], count);
            simpleWeight.set(0L);
            for (int i = begin; i < begin + count; i++) simpleWeight.add(sourceLeft[i]);
            long reserved = Math.min(amount, simpleWeight.limit());
            long remaining = reserved;
            for (int step = 0; step < count; step++) {
                int index = begin + (cursor + step) % count;
                long available = sourceLeft[index];
                long share = Distribution.weightedShare(simpleBudget.set(remaining), available, simpleWeight, Math.min(available, remaining));
                simpleWeight.subtract(available);
                sourceHeld[index] = share;
                FluidNetwork.hold(sourceHandlers[index], fluid, share);
                remaining -= share;
            }
            amount -= reserved;
        }
        assert amount == 0L;
    }

    /**
     * Charges amount, which is at most the grant, with the same group order, cursors and weights
     * as reserveSimple. Neither method changes sourceLeft, so both compute identical weights and
     * each share stays within what was held.
     */
    private void paySimple(FluidNetwork.FluidGather input, long amount) {
        for (int group = 0; group <= 5 && amount > 0L; group++) {
            int begin = simpleGroups[group];
            int count = simpleGroups[group + 1] - begin;
            int row = group == 0 ? lane : 6 + lane * 5 + group - 1;
            int cursor = Distribution.normalizedCursor(input.providerCursors[row], count);
            simpleWeight.set(0L);
            for (int i = begin; i < begin + count; i++) simpleWeight.add(sourceLeft[i]);
            long charged = Math.min(amount, simpleWeight.limit());
            long remaining = charged;
            for (int step = 0; step < count; step++) {
                int index = begin + (cursor + step) % count;
                long available = sourceLeft[index];
                long share = Distribution.weightedShare(simpleBudget.set(remaining), available, simpleWeight, Math.min(available, remaining));
                simpleWeight.subtract(available);
                if (share <= 0L) continue;
                assert share <= sourceHeld[index];
                sourceHandlers[index].useUpFluid(fluid, components, lane, share);
                FluidNetwork.supplied(sourceHandlers[index], fluid, lane, share);
                Distribution.Bucket<FluidHandler> bucket = simpleSourceBuckets[index];
                int position = simpleSourceIndices[index];
                bucket.amount(position, bucket.amount(position) - share);
                remaining -= share;
            }
            // A group's provider cursor rotates only if that group paid something.
            if (charged > 0L) input.providerRotations |= 1L << row;
            amount -= charged;
        }
        assert amount == 0L;
    }

    /**
     * Forgets every pump slot and reference; pumpBegun is left as is, so begun pumps must be
     * finished before this runs.
     */
    private void clearPumps() {
        forwarders.clear();
        Arrays.fill(pumps, 0, pumpCount, null);
        Arrays.fill(pumpBuckets, 0, pumpCount, null);
        Arrays.fill(pumpFrames, 0, pumpCount, null);
        Arrays.fill(pumpTargets, 0, pumpCount, null);
        pumpCount = 0;
    }

    /**
     * Adds an edge for each supplying bucket entry. Buffered providers enter the ordinary vertex
     * at PRIO - tier; own providers enter the own vertex at OWN. If a source appears twice in one
     * pass, its first edge moves to start at a new split vertex, fed from vertex 0 by one edge
     * carrying sourceLeft, so all its edges together stay within that supply.
     */
    private void providers(FluidNetwork.FluidGather frame, Distribution.@Nullable Bucket<FluidHandler> bucket, boolean buffered, int tier) {
        if (bucket == null) return;
        for (int i = 0; i < bucket.size(); i++) {
            FluidHandler handler = bucket.endpoint(i);
            long amount = Math.min(bucket.amount(i), FluidNetwork.trackedSupply(handler, fluid, components, lane));
            if (amount <= 0L) continue;
            FluidHandler identity = FluidNetwork.endpointIdentity(handler, fluid);
            int index = sources.getInt(identity);
            if (index < 0) {
                index = sourceCount++;
                growSources();
                sources.put(identity, index);
                sourceHandlers[index] = handler;
                // The first sighting in a lane records the full tracked supply; later entries are
                // clipped to what remains.
                sourceLeft[index] = FluidNetwork.trackedSupply(handler, fluid, components, lane);
                sourcePass[index] = 0;
                sourceBuffered[index] = buffered;
                sourceDeferred[index] = false;
            }
            // Deferred sources get no edges until some pass credits fluid.
            if (sourceDeferred[index]) continue;
            sourceBuffered[index] |= buffered;
            amount = Math.min(amount, sourceLeft[index]);
            if (amount <= 0L) continue;
            int target = buffered ? frame.ordinaryVertex : frame.ownVertex;
            int edge;
            if (sourcePass[index] != pass) {
                sourcePass[index] = pass;
                sourceVertex[index] = 0;
                edge = edge(0, target, amount, 0, buffered ? PRIO - tier : OWN);
                sourceEdge[index] = edge;
            } else {
                if (sourceVertex[index] == 0) {
                    int vertex = plan.vertex();
                    plan.from[sourceEdge[index]] = vertex;
                    sourceEdge[index] = edge(0, vertex, sourceLeft[index], 0, 0);
                    sourceVertex[index] = vertex;
                }
                edge = edge(sourceVertex[index], target, amount, 0, buffered ? PRIO - tier : OWN);
            }
            bind(edge, bucket, i, frame);
        }
    }

    /**
     * Ordinary receivers draw from the ordinary vertex, buffered receivers from the own vertex.
     */
    private void receivers(FluidNetwork.FluidGather frame, Distribution.@Nullable Bucket<FluidHandler> bucket, boolean buffered, int tier) {
        receiversFrom(frame, bucket, buffered ? frame.ownVertex : frame.ordinaryVertex, tier);
    }

    /**
     * Links each bucket entry that still asks for fluid to source. Pumps are registered with
     * source as their input vertex, and their entry is kept for buildPump; other handlers get a
     * receiver edge bound to the entry.
     */
    private void receiversFrom(FluidNetwork.FluidGather frame, Distribution.@Nullable Bucket<FluidHandler> bucket, int source, int tier) {
        if (bucket == null) return;
        for (int i = 0; i < bucket.size(); i++) {
            FluidHandler handler = bucket.endpoint(i);
            long amount = bucket.amount(i);
            if (amount <= 0L) continue;
            if (handler instanceof FluidForwarder pump) {
                int index = pump(pump, source, tier);
                pumpBuckets[index] = bucket;
                pumpBucketIndex[index] = i;
                pumpFrames[index] = frame;
            } else {
                int index = receiver(handler);
                if (index >= 0) {
                    int edge = receive(index, source, amount, tier);
                    bind(edge, bucket, i, frame);
                }
            }
        }
    }

    /**
     * Returns the receiver's slot, or -1 once its remaining demand in this lane is zero, as after
     * a refusal. Remaining demand only falls within a lane, as the least of every tracked-demand
     * reading, less payments. A slot first used in this pass starts with no edge.
     */
    private int receiver(FluidHandler handler) {
        FluidHandler identity = FluidNetwork.endpointIdentity(handler, fluid);
        int index = receivers.getInt(identity);
        if (index < 0) {
            index = receiverCount++;
            growReceivers();
            receivers.put(identity, index);
            receiverHandlers[index] = handler;
            receiverLeft[index] = FluidNetwork.trackedDemand(handler, fluid, components, lane);
            receiverPass[index] = 0;
        }
        receiverLeft[index] = Math.min(receiverLeft[index], FluidNetwork.trackedDemand(handler, fluid, components, lane));
        if (receiverLeft[index] <= 0L) return -1;
        if (receiverPass[index] != pass) {
            receiverPass[index] = pass;
            receiverVertex[index] = 1;
            receiverEdge[index] = -1;
        }
        return index;
    }

    /**
     * Adds an edge from source toward the receiver, capped by its remaining demand. The first edge
     * goes straight to vertex 1. On a second edge, the first is redirected to a new merge vertex
     * that reaches vertex 1 through one edge of remaining demand, so all its edges together stay
     * within that demand.
     */
    private int receive(int index, int source, long amount, int tier) {
        amount = Math.min(amount, receiverLeft[index]);
        if (receiverEdge[index] < 0) return receiverEdge[index] = edge(source, 1, amount, tier, 0);
        if (receiverVertex[index] == 1) {
            int vertex = plan.vertex();
            plan.to[receiverEdge[index]] = vertex;
            receiverEdge[index] = edge(vertex, 1, receiverLeft[index], 0, 0);
            receiverVertex[index] = vertex;
        }
        return edge(source, receiverVertex[index], amount, tier, 0);
    }

    /**
     * Returns the pump's slot; on first sight it registers the pump with the given input vertex
     * and priority, and later calls keep those first values.
     */
    private int pump(FluidForwarder pump, int input, int priority) {
        int index = forwarders.getInt(pump);
        if (index >= 0) return index;
        index = pumpCount++;
        growPumps();
        forwarders.put(pump, index);
        pumps[index] = pump;
        pumpInput[index] = input;
        pumpPriority[index] = priority;
        pumpEdge[index] = -1;
        pumpBegun[index] = false;
        pumpBuckets[index] = null;
        pumpFrames[index] = null;
        pumpTargets[index] = null;
        return index;
    }

    /**
     * Begins forwarding and adds the pump's edge with capacity equal to the amount begun. The edge
     * goes to the output frame's own vertex at IMPORT when that frame is in the region; otherwise
     * to a directly attached pump's input vertex, or to a receiver.
     */
    private void buildPump(int index) {
        FluidForwarder pump = pumps[index];
        Direction out = pump.output();
        long amount = pump.beginForwarding(fluid, lane, out.ordinal());
        // Nothing begun means no edge and no begun flag.
        if (amount <= 0L) return;
        pumpBegun[index] = true;
        FluidNetwork.FluidGather output = adjacent(pump, true);
        int edge;
        if (output != null && output.region == region) {
            edge = edge(pumpInput[index], output.ownVertex, amount, pumpPriority[index], IMPORT);
            pumpTargets[index] = output;
        } else {
            FluidHandler handler = pump.directOutput(fluid);
            // From here on the pump is begun; returning without an edge leaves pumpEdge at -1, so
            // finishPumps closes it with zero.
            if (handler == null || (handler.receivingPressureMask(fluid, components) & 1 << lane) == 0) return;
            if (handler instanceof FluidForwarder next) {
                int child = forwarders.getInt(next);
                if (child < 0) {
                    int vertex = plan.vertex();
                    // A chained pump not seen before gets a fresh input vertex and its own
                    // priority; it is appended past the caller's loop index, so it is built later
                    // in the same loop.
                    child = pump(next, vertex, next.getFluidPriority().ordinal());
                }
                edge = edge(pumpInput[index], pumpInput[child], amount, pumpPriority[index], 0);
            } else {
                int recipient = receiver(handler);
                if (recipient < 0) return;
                edge = receive(recipient, pumpInput[index], amount, pumpPriority[index]);
            }
        }
        pumpEdge[index] = edge;
        plan.route(edge);
        Distribution.Bucket<FluidHandler> bucket = pumpBuckets[index];
        if (bucket != null) {
            int position = pumpBucketIndex[index];
            // The edge may not carry more than the bucket entry that listed the pump still asks.
            plan.capacity[edge] = Math.min(plan.capacity[edge], bucket.amount(position));
            bind(edge, bucket, position, pumpFrames[index]);
        }
    }

    /**
     * Adds an edge to the plan and resets its binding, meter and paid values, because these arrays
     * keep values from earlier passes. The arrays double when the new edge index reaches their
     * length.
     */
    private int edge(int from, int to, long amount, int outTier, int inTier) {
        int edge = plan.edge(from, to, amount, outTier, inTier);
        if (edge == bindings.length) {
            bindings = Arrays.copyOf(bindings, edge * 2);
            bindingIndex = Arrays.copyOf(bindingIndex, edge * 2);
            meters = Arrays.copyOf(meters, edge * 2);
        }
        bindings[edge] = null;
        meters[edge] = null;
        plan.paid[edge] = 0L;
        return edge;
    }

    private void bind(int edge, Distribution.Bucket<FluidHandler> bucket, int index, FluidNetwork.@Nullable FluidGather meter) {
        bindings[edge] = bucket;
        bindingIndex[edge] = index;
        meters[edge] = meter;
    }

    /**
     * Closes each begun pump with the amount paid on its edge, or zero when it has none.
     */
    private void finishPumps() {
        for (int i = 0; i < pumpCount; i++) {
            if (!pumpBegun[i]) continue;
            int edge = pumpEdge[i];
            pumps[i].finishForwarding(edge < 0 ? 0L : plan.paid[edge]);
            pumpBegun[i] = false;
        }
    }

    /**
     * Sets the rotation bit for the frame's import row (36 + lane, or 42 + lane for the cyclic
     * vertex) and records that vertex's import in-count, so the cursor wraps over it.
     */
    private void imported(FluidNetwork.FluidGather frame, int edge) {
        boolean cyclic = plan.to[edge] == frame.cyclicVertex;
        frame.providerRotations |= 1L << (cyclic ? 42 : 36) + lane;
        frame.importPopulation[(cyclic ? 6 : 0) + lane] = plan.inCount(cyclic ? frame.cyclicVertex : frame.ownVertex, IMPORT);
    }

    /**
     * Applies the rotations gathered during the lane: each set bit moves that row's cursor on by
     * one and wraps at the row's size, so cursor 2 of a 3-entry row becomes 0.
     */
    private void advanceCursors() {
        for (int f = 0; f < frameCount; f++) {
            FluidNetwork.FluidGather frame = frames[f];
            while (frame.receiverRotations != 0L) {
                int row = Long.numberOfTrailingZeros(frame.receiverRotations);
                frame.receiverRotations &= frame.receiverRotations - 1L;
                int count = frame.receivers[row / 5][row % 5].size();
                // Receiver row r is lane r / 5, tier r % 5.
                frame.receiverCursors[row] = (Distribution.normalizedCursor(frame.receiverCursors[row], count) + 1) % count;
            }
            while (frame.providerRotations != 0L) {
                int row = Long.numberOfTrailingZeros(frame.providerRotations);
                frame.providerRotations &= frame.providerRotations - 1L;
                int count;
                // Provider rows from 36 up are import rows sized by importPopulation; rows below 6
                // are own providers; row 14 is lane 1, tier 3 of the buffered providers.
                if (row >= 36) count = frame.importPopulation[row - 36];
                else if (row < 6) count = frame.providers[row].size();
                else count = frame.bufferProviders[(row - 6) / 5][(row - 6) % 5].size();
                frame.providerCursors[row] = (Distribution.normalizedCursor(frame.providerCursors[row], count) + 1) % count;
            }
        }
    }

    /**
     * Drops source and receiver handler references and resets counts, deferrals and identity maps;
     * other slot arrays are overwritten when their slots are reused.
     */
    private void clearEndpoints() {
        Arrays.fill(sourceHandlers, 0, sourceCount, null);
        Arrays.fill(simpleSourceBuckets, 0, sourceCount, null);
        Arrays.fill(receiverHandlers, 0, receiverCount, null);
        receiverCount = 0;
        sourceCount = 0;
        deferredCount = 0;
        sources.clear();
        receivers.clear();
    }

    /**
     * Defers the source whose supply edge is this edge in the current pass; an edge that matches
     * no such source is an error.
     */
    private void deferOrigin(int edge) {
        for (int i = 0; i < sourceCount; i++) {
            if (sourcePass[i] != pass || sourceEdge[i] != edge) continue;
            sourceDeferred[i] = true;
            deferredCount++;
            return;
        }
        throw new IllegalStateException("A blocked fluid origin must belong to the current reservation pass");
    }

    /**
     * Releases every hold still recorded, for sources and receivers, and zeroes the records so a
     * second call releases nothing.
     */
    private void releaseReservations() {
        for (int i = 0; i < sourceCount; i++) {
            if (sourceHeld[i] <= 0L) continue;
            FluidNetwork.release(sourceHandlers[i], fluid, sourceHeld[i]);
            sourceHeld[i] = 0L;
        }
        for (int i = 0; i < receiverCount; i++) {
            if (receiverHeld[i] <= 0L) continue;
            FluidNetwork.releaseDemand(receiverHandlers[i], fluid, receiverHeld[i]);
            receiverHeld[i] = 0L;
        }
    }

    /**
     * Runs after the count is raised and doubles every parallel source array once the count
     * exceeds the length: count 17 with length 16 grows them all to 32.
     */
    private void growSources() {
        if (sourceCount <= sourceHandlers.length) return;
        int size = sourceHandlers.length * 2;
        sourceHandlers = Arrays.copyOf(sourceHandlers, size);
        sourceLeft = Arrays.copyOf(sourceLeft, size);
        sourceHeld = Arrays.copyOf(sourceHeld, size);
        simpleSourceBuckets = Arrays.copyOf(simpleSourceBuckets, size);
        simpleSourceIndices = Arrays.copyOf(simpleSourceIndices, size);
        sourceVertex = Arrays.copyOf(sourceVertex, size);
        sourceEdge = Arrays.copyOf(sourceEdge, size);
        sourcePass = Arrays.copyOf(sourcePass, size);
        sourceBuffered = Arrays.copyOf(sourceBuffered, size);
        sourceDeferred = Arrays.copyOf(sourceDeferred, size);
    }

    /**
     * Same growth rule for the receiver arrays.
     */
    private void growReceivers() {
        if (receiverCount <= receiverHandlers.length) return;
        int size = receiverHandlers.length * 2;
        receiverHandlers = Arrays.copyOf(receiverHandlers, size);
        receiverLeft = Arrays.copyOf(receiverLeft, size);
        receiverHeld = Arrays.copyOf(receiverHeld, size);
        receiverVertex = Arrays.copyOf(receiverVertex, size);
        receiverEdge = Arrays.copyOf(receiverEdge, size);
        receiverPass = Arrays.copyOf(receiverPass, size);
    }

    /**
     * Same growth rule for the pump arrays, including the simple-path ones.
     */
    private void growPumps() {
        if (pumpCount <= pumps.length) return;
        int size = pumps.length * 2;
        pumps = Arrays.copyOf(pumps, size);
        pumpInput = Arrays.copyOf(pumpInput, size);
        pumpPriority = Arrays.copyOf(pumpPriority, size);
        pumpEdge = Arrays.copyOf(pumpEdge, size);
        pumpBegun = Arrays.copyOf(pumpBegun, size);
        pumpBuckets = Arrays.copyOf(pumpBuckets, size);
        pumpBucketIndex = Arrays.copyOf(pumpBucketIndex, size);
        pumpFrames = Arrays.copyOf(pumpFrames, size);
        pumpTargets = Arrays.copyOf(pumpTargets, size);
        simplePumpCapacity = Arrays.copyOf(simplePumpCapacity, size);
        simplePumpOrder = Arrays.copyOf(simplePumpOrder, size);
    }
}
