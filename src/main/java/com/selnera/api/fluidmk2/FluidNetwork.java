package com.selnera.api.fluidmk2;

import com.selnera.capability.ForeignFluidReceiver;
import com.selnera.capability.NtmCapabilities;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.uninos.INetworkProvider;
import com.selnera.uninos.PortNet;
import com.selnera.uninos.PortNode;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.uninos.PortNodes;
import com.selnera.uninos.graph.BufferPool;
import com.selnera.uninos.graph.Distribution;
import com.selnera.uninos.graph.EdgeFaces;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.GraphSegment;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.uninos.graph.PhysicalGraph;
import com.selnera.uninos.networkproviders.FluidNetProvider;

import dev.golem.core.fluid.FluidView;
import dev.golem.core.platform.Lifecycle;

import it.unimi.dsi.fastutil.objects.Reference2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jspecify.annotations.Nullable;

/**
 * Per-tick fluid distribution over the duct graph and the port networks built on it:
 * gathers providers and receivers per pressure level and hands them to the fluid bus.
 */
public final class FluidNetwork {

    private FluidNetwork() {}

    public static void init() {
        Lifecycle.onServerTick(FluidNetwork::onServerTick);
    }

    private static void onServerTick(final MinecraftServer server) {
        for (final ServerLevel level : server.getAllLevels()) distributeAll(level);
    }

    // === LEDGER REDISTRIBUTION =======================================================================

    /**
     * The full fluid round for a level: every fluid type carried by a duct network or
     * declared by a port network gets its port nets built and rounded.
     */
    public static void distributeAll(final ServerLevel level) {
        final LevelNodeGraph<DuctData> graph = FluidGraph.get(level);
        final Collection<INetworkProvider> portTypes = PortNodes.types(level);
        // Nothing is gathered or cleared when the level has neither duct nodes nor port networks,
        // so duct trackers keep last tick's value until one appears.
        if (graph.nodeCount() == 0 && portTypes.isEmpty()) return;
        // pending graph changes are applied before any transfer reads them
        graph.applyCompiledSwaps();
        // A linked map keeps types in first-seen order, so port nets are built and rounded in a
        // stable order from tick to tick.
        final Reference2ObjectLinkedOpenHashMap<FluidType, List<NodeNetwork<DuctData>>> byType = new Reference2ObjectLinkedOpenHashMap<>();
        for (final NodeNetwork<DuctData> net : graph.networks()) {
            net.tracker = 0; // zeroed unconditionally — last tick's readout clears even if idled
            for (final FluidType type : typesOf(net))
                byType.computeIfAbsent(type, k -> new ArrayList<>()).add(net);
        }
        // types declared by port networks get an entry too, so their port nets are rounded
        // even when no duct network carries that type
        for (final INetworkProvider type : portTypes)
            if (type instanceof final FluidNetProvider fluid)
                byType.computeIfAbsent(fluid.type, k -> new ArrayList<>());
        // One face cache is shared by every type this tick, so each duct net is probed once
        // however many types it carries.
        final Reference2ObjectOpenHashMap<NodeNetwork<DuctData>, ReferenceOpenHashSet<GraphNode<DuctData>>> faces = new Reference2ObjectOpenHashMap<>();
        // per type: build that type's port nets, then round over each of them
        byType.forEach((type, nets) -> {
            // Only duct nodes whose data carries this type join its port nets; a multi-type duct
            // net can sit in several port nets, one per type.
            for (final PortNet<DuctData> net : PortNodes.roundNets(level, graph, () -> nets, FluidNetProvider.of(type), data -> data.carries(type)))
                round(level, graph, net, type, faces);
        });
    }

    /** The round for a single duct network, once for every type it carries. */
    public static void distribute(final ServerLevel level, final LevelNodeGraph<DuctData> graph, final NodeNetwork<DuctData> net) {
        final FluidType[] types = typesOf(net);
        if (types.length == 0) return;
        // zero up front (see distributeAll) so an every-type skip still reads 0 this tick
        net.tracker = 0;
        final Reference2ObjectOpenHashMap<NodeNetwork<DuctData>, ReferenceOpenHashSet<GraphNode<DuctData>>> faces = new Reference2ObjectOpenHashMap<>();
        for (final FluidType type : types)
            for (final PortNet<DuctData> portNet : PortNodes.nets(level, graph, List.of(net), FluidNetProvider.of(type), data -> data.carries(type)))
                if (portNet.nets.contains(net)) round(level, graph, portNet, type, faces);
    }

    /** One port net's round for {@code type}: gathers the users on every active face of its
     *  duct nets and on its ports, transfers per pressure level and books the moved amount
     *  on the tracker of every duct net it covers. */
    private static void round(final ServerLevel level, final LevelNodeGraph<DuctData> graph, final PortNet<DuctData> net, final FluidType type,
            final Reference2ObjectOpenHashMap<NodeNetwork<DuctData>, ReferenceOpenHashSet<GraphNode<DuctData>>> faceCache) {
        // A port net with no duct nets keeps its own Gather; otherwise the first duct net's Gather
        // is reused, so rounds sharing it must clear it first.
        final Gather g = net.nets.isEmpty() ? gatherOf(net) : gatherOf(net.nets.get(0));
        g.clear();
        for (final NodeNetwork<DuctData> n : net.nets) {
            final FluidType[] carried = typesOf(n);
            ReferenceOpenHashSet<GraphNode<DuctData>> nodes = faceCache.get(n);
            // drainProbes runs once per duct net per call; later types and port nets reuse its
            // node set.
            if (nodes == null) faceCache.put(n, nodes = graph.drainProbes(n, level, FACE_PROBE));
            for (final GraphNode<DuctData> node : nodes) {
                final EdgeFaces ef = node.ef;
                if (ef == null) continue;
                // Ordinals 0 to 5 are the neighbour faces in Direction order; 6 is the cell
                // itself.
                for (int d = 0; d <= 6; d++) {
                    if ((ef.activeMask & (1 << d)) == 0) continue;
                    final BlockPos at = neighbourOf(node.posKey, d);
                    // Unloaded chunks are skipped without marking the face stale, so a face
                    // survives its neighbour being unloaded.
                    if (!resident(level, at)) continue;
                    final BlockEntity be = userAt(level, at, d, type);
                    // Foreign handlers are asked for only when no fluid user answers the face, so
                    // a fluid user always wins over a foreign view of the same block.
                    final FluidView foreign = be == null ? foreignAt(level, at, d) : null;
                    if (foreign != null) {
                        g.offerForeign(net, foreign, type);
                        continue;
                    }
                    if (be == null) {
                        // the face is only stale if no carried type has a user there
                        if (carried.length == 1 || userAtAny(level, at, d, carried) == null) graph.markFaceStale(n, node, ef, d);
                        continue;
                    }
                    // The side is the one on the user facing back at the duct; the cell itself
                    // reports UNKNOWN.
                    final ForgeDirection side = d == 6 ? ForgeDirection.UNKNOWN : ForgeDirection.getOrientation(DIRS[d].getOpposite());
                    final IFluidUserMK2 resolved = IFluidMultiUserMK2.resolve(be, at, d == 6 ? null : DIRS[d].getOpposite());
                    // Users that belong to a port are left to the port loop below, so they are not
                    // charged twice.
                    if (resolved != null && !PortNodes.isPorted(level, resolved, false)) g.offer(net, resolved, type, side);
                }
            }
        }
        // users exposed through the net's ports
        for (final PortNode port : net.ports) {
            for (final Object o : port.providers) g.offerPort(net, o, type, true);
            for (final Object o : port.receivers) g.offerPort(net, o, type, false);
        }
        // fluid available before the transfer, for the tracker
        long before = 0;
        for (final Object o : net.providerEntries) {
            final int[] range = ((IFluidProviderMK2) o).getProvidingPressureRange(type);
            // The range is read unclamped here, unlike in Gather, so this sum can include
            // pressures outside 0 to PRESSURES - 1.
            for (int p = range[0]; p <= range[1]; p++)
                before += ((IFluidProviderMK2) o).getFluidAvailable(type, p);
        }
        // cursors owned by the net: one slot per pressure, and per priority for receivers
        final int[] receiverCursors = net.receiverCursors(PRESSURES * PRIORITIES);
        final int[] providerCursors = net.providerCursors(PRESSURES);
        for (int p = 0; p < PRESSURES; p++) {
            // A pressure with no supply or no providers is skipped, so its cursors keep their
            // place for the next tick.
            if (g.supply[p] <= 0 || g.providers[p].isEmpty()) continue;
            FluidBus.transfer(type, p, g.supply[p], g.providers[p], g.receivers[p], g.demand[p], //
                receiverCursors, p * PRIORITIES, providerCursors, p);
        }
        long after = 0;
        for (final Object o : net.providerEntries)
            for (int p = 0; p < PRESSURES; p++)
                after += ((IFluidProviderMK2) o).getFluidAvailable(type, p);
        // before - after is the fluid taken from providers; a net with no providers or no
        // receivers books 0 even if provider stock changed.
        net.tracker = net.providerEntries.isEmpty() || net.receiverEntries.isEmpty() ? 0 : before - after;
        // every duct net the port net covers books the whole amount
        for (final NodeNetwork<DuctData> n : net.nets) {
            // Each covered duct net adds the full amount, so a multi-type duct net sums across its
            // types, and two duct nets in one port net both show the whole transfer.
            n.tracker += net.tracker;
            n.portNet = net;
        }
    }

    private static boolean resident(final ServerLevel level, final BlockPos pos) {
        // getChunkNow only returns chunks already loaded, so this check never loads one; a block
        // position shifted right by 4 gives its chunk coordinate.
        return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    // === PROBES ==========================================================================

    /** Graph-net drain probe: a neighbour face is present if a user there accepts any of the
     * cell's carried types, or if a foreign fluid handler sits there. */
    private static final LevelNodeGraph.FaceProbe<DuctData> FACE_PROBE = (level, graph, cellPos, faces, faceOrdinal) -> {
        final DuctData data = graph.dataAt(cellPos);
        if (data == null || data.isNone()) return LevelNodeGraph.Probe.ABSENT;
        final BlockPos neighbour = neighbourOf(cellPos, faceOrdinal);
        if (!resident(level, neighbour)) return LevelNodeGraph.Probe.ABSENT;
        for (final FluidType type : data.types()) {
            // Any carried type with a user keeps the face present; round() then narrows by type.
            if (userAt(level, neighbour, faceOrdinal, type) != null) return LevelNodeGraph.Probe.PRESENT;
        }
        return foreignAt(level, neighbour, faceOrdinal) != null ? LevelNodeGraph.Probe.PRESENT : LevelNodeGraph.Probe.ABSENT;
    };

    /**
     * The fluid user at {@code pos} that accepts {@code type} on the face looking back across
     * {@code faceOrdinal}; ordinal 6 means the cell itself, with no face.
     * {@code null}: no such user.
     */
    private static @Nullable BlockEntity userAt(final ServerLevel level, final BlockPos pos, final int faceOrdinal, final FluidType type) {
        return userAtFace(level, pos, faceOrdinal == 6 ? null : DIRS[faceOrdinal].getOpposite(), type);
    }

    /** {@link #userAt} with the Direction/null shape {@link EndpointRegistry#resolve} speaks. */
    public static @Nullable BlockEntity userAtFace(final ServerLevel level, final BlockPos pos, final @Nullable Direction face, final FluidType type) {
        final BlockEntity declared = EndpointRegistry.of(level)
            .resolve(level, pos.asLong(), face, FLUID);
        if (accepts(declared, type, face)) return declared;
        // a block entity that is a fluid user answers for itself
        final BlockEntity be = level.getBlockEntity(pos);
        // A block entity that is itself a fluid user decides alone; connector resolution is never
        // tried for it, even if it refuses this type.
        if (be instanceof IFluidUserMK2) return accepts(be, type, face) ? be : null;
        // without a face there is no connector block to ask
        if (face == null) return null;
        final BlockState state = level.getBlockState(pos);
        final ForgeDirection side = ForgeDirection.getOrientation(face);

        // a connector block resolves to its machine core only if it connects for this type on this face
        if (state.getBlock() instanceof final IFluidConnectorBlockMK2 connector
            && !connector.canConnect(type, level, pos.getX(), pos.getY(), pos.getZ(), side)) return null;
        // Only connector blocks lead on to a machine core; any other block without a user gives
        // null.
        if (!(state.getBlock() instanceof IFluidConnectorBlockMK2)) return null;
        final BlockEntity core = MachineCore.at(level, pos, state);
        return core instanceof IFluidUserMK2 ? core : null;
    }

    /** A fluid user that is not a pipe and, when a face is given, connects for {@code type} on it. */
    private static boolean accepts(final @Nullable BlockEntity be, final FluidType type, final @Nullable Direction face) {
        return be instanceof IFluidUserMK2 user && !(be instanceof IFluidPipeMK2)
            && (face == null || user.canConnect(type, ForgeDirection.getOrientation(face)));
    }

    /**
     * The first fluid user on the neighbour face that accepts any of {@code types},
     * or {@code null} if none does.
     */
    private static @Nullable BlockEntity userAtAny(
        final ServerLevel level, final BlockPos pos, final int faceOrdinal, final FluidType[] types) {
        for (final FluidType type : types) {
            final BlockEntity be = userAt(level, pos, faceOrdinal, type);
            if (be != null) return be;
        }
        return null;
    }

    /**
     * The foreign fluid handler on the neighbour face, if any; the cell itself (ordinal 6) has none.
     */
    private static @Nullable FluidView foreignAt(final ServerLevel level, final BlockPos pos, final int faceOrdinal) {
        if (faceOrdinal == 6) return null;
        return ForeignFluidReceiver.viewAt(level, pos, DIRS[faceOrdinal].getOpposite());
    }

    // === NET WALK =============================================================

    private static final FluidType[] NO_TYPES = new FluidType[0];

    /**
     * The carried types of a net, cached on its attachment: the first node, then segment, whose
     * data is smoke-capable wins; otherwise the first node's or segment's data, unless it carries none.
     */
    private static FluidType[] typesOf(final NodeNetwork<DuctData> net) {
        // Types are cached for the net's lifetime; a net whose data later changes keeps the cached
        // array.
        if (net.attachment instanceof final FluidType[] cached) return cached;
        FluidType[] types = NO_TYPES;
        DuctData first = null;
        for (final GraphNode<DuctData> node : net.nodes) {
            if (node.data.isSmokeAny()) {
                types = node.data.types();
                break;
            }
            if (first == null) first = node.data;
        }
        // Nodes are searched before segments; a smoke-capable segment wins only if no node is
        // smoke-capable.
        if (types == NO_TYPES) {
            for (final GraphSegment<DuctData> segment : net.segments) {
                if (segment.data.isSmokeAny()) {
                    types = segment.data.types();
                    break;
                }
                if (first == null) first = segment.data;
            }
        }
        // NO_TYPES is compared by identity, so a net with no data, or whose first data is none,
        // caches the shared empty array.
        if (types == NO_TYPES && first != null && !first.isNone()) types = first.types();
        net.attachment = types;
        return types;
    }

    /** The reusable round state, cached on the network's {@code fluidGather} slot. */
    private static Gather gatherOf(final NodeNetwork<DuctData> net) {
        if (net.fluidGather == null) net.fluidGather = new Gather();
        return (Gather) net.fluidGather;
    }

    private static Gather gatherOf(final PortNet<DuctData> net) {
        if (net.fluidGather == null) net.fluidGather = new Gather();
        return (Gather) net.fluidGather;
    }

    private static final Direction[] DIRS = Direction.values();
    private static final int PRIORITIES = ConnectionPriority.VALUES.length;
    /**
     * Pressures run 0 to HIGHEST_VALID_PRESSURE inclusive, six levels with the value 5.
     */
    private static final int PRESSURES = IFluidUserMK2.HIGHEST_VALID_PRESSURE + 1;

    /** The endpoint registry channel used for fluid lookups. */
    private static final int FLUID = 12;

    private static BlockPos neighbourOf(final long cellPos, final int faceOrdinal) {
        final BlockPos cell = BlockPos.of(cellPos);
        return faceOrdinal == 6 ? cell : cell.relative(DIRS[faceOrdinal]);
    }

    /**
     * Per-round buckets by pressure level (and priority for receivers), reused across rounds.
     * The {@code seen} sets keep each user from entering a bucket twice in one round.
     */
    private static final class Gather {

        final List<Distribution.Share<IFluidProviderMK2>>[] providers = new List[PRESSURES];
        final List<Distribution.Share<IFluidReceiverMK2>>[][] receivers = new List[PRESSURES][PRIORITIES];
        final long[] supply = new long[PRESSURES];
        final long[][] demand = new long[PRESSURES][PRIORITIES];
        final ReferenceOpenHashSet<IFluidUserMK2> seenProviding = new ReferenceOpenHashSet<>();
        final ReferenceOpenHashSet<IFluidUserMK2> seenReceiving = new ReferenceOpenHashSet<>();
        /** foreign handlers already offered this round, by identity — one offer per handler across its faces. */
        final ReferenceOpenHashSet<Object> seenForeign = new ReferenceOpenHashSet<>();

        {
            for (int i = 0; i < PRESSURES; i++) {
                providers[i] = new ArrayList<>();
                for (int p = 0; p < PRIORITIES; p++) receivers[i][p] = new ArrayList<>();
            }
        }

        void offer(final PortNet<?> net, final IFluidUserMK2 user, final FluidType type, final ForgeDirection dir) {
            if (!user.isLoaded()) return;
            final IFluidDirectionalMK2 directional = user instanceof final IFluidDirectionalMK2 d ? d : null;
            if (user instanceof final IFluidProviderMK2 provider && (directional == null || directional.providesOn(dir))
                && !seenProviding.contains(user) && supplies(provider, type)) {
                seenProviding.add(user);
                net.providerEntries.add(user);
                final int[] range = provider.getProvidingPressureRange(type);
                // Ranges are clamped to 0 to PRESSURES - 1, so an out-of-range provider range adds
                // nothing at those pressures.
                for (int p = Math.max(0, range[0]); p <= Math.min(range[1], PRESSURES - 1); p++) {
                    // Each share is capped by both stock and speed, e.g. 500 available at speed
                    // 100 offers 100.
                    final long available = Math.min(provider.getFluidAvailable(type, p), provider.getProviderSpeed(type, p));
                    if (available > 0) {
                        providers[p].add(new Distribution.Share<>(provider, available));
                        supply[p] += available;
                    }
                }
            }
            if (user instanceof final IFluidReceiverMK2 receiver && (directional == null || directional.receivesOn(dir))
                && !seenReceiving.contains(user) && demands(receiver, type)) {
                seenReceiving.add(user);
                net.receiverEntries.add(user);
                final int[] range = receiver.getReceivingPressureRange(type);
                final int tier = receiver.getFluidPriority().ordinal();
                for (int p = Math.max(0, range[0]); p <= Math.min(range[1], PRESSURES - 1); p++) {
                    final long required = Math.min(receiver.getDemand(type, p), receiver.getReceiverSpeed(type, p));
                    if (required > 0) {
                        receivers[p][tier].add(new Distribution.Share<>(receiver, required));
                        demand[p][tier] += required;
                    }
                }
            }
        }

        void offerForeign(final PortNet<?> net, final FluidView view, final FluidType type) {
            // Only pressure 0 is offered to foreign handlers, and one handler seen through several
            // faces is offered once.
            if (!seenForeign.add(view.handlerIdentity())) return;
            final ForeignFluidReceiver receiver = ForeignFluidReceiver.of(view);
            final long required = receiver.getDemand(type, 0);
            if (required <= 0) return;
            net.receiverEntries.add(receiver); // tracker'd, harmless: foreign providers never enter
            receivers[0][receiver.getFluidPriority().ordinal()].add(new Distribution.Share<>(receiver, required));
            demand[0][receiver.getFluidPriority().ordinal()] += required;
        }

        /** A port member: provide/demand is charged without the directional face check of {@link #offer}. */
        void offerPort(final PortNet<?> net, final Object o, final FluidType type, final boolean provide) {
            if (!(o instanceof final IFluidUserMK2 user) || !user.isLoaded()) return;
            if (provide) {
                // Adding to providerEntries first means a user already entered through a face is
                // not charged again as a port member.
                if (!(user instanceof final IFluidProviderMK2 provider) || !net.providerEntries.add(user) || !seenProviding.add(user)) return;
                final int[] range = provider.getProvidingPressureRange(type);
                for (int p = Math.max(0, range[0]); p <= Math.min(range[1], IFluidUserMK2.HIGHEST_VALID_PRESSURE); p++) {
                    final long available = Math.min(provider.getFluidAvailable(type, p), provider.getProviderSpeed(type, p));
                    if (available > 0) {
                        providers[p].add(new Distribution.Share<>(provider, available));
                        supply[p] += available;
                    }
                }
            } else {
                if (!(user instanceof final IFluidReceiverMK2 receiver) || !net.receiverEntries.add(user) || !seenReceiving.add(user)) return;
                final int[] range = receiver.getReceivingPressureRange(type);
                final int tier = receiver.getFluidPriority().ordinal();
                for (int p = Math.max(0, range[0]); p <= Math.min(range[1], IFluidUserMK2.HIGHEST_VALID_PRESSURE); p++) {
                    final long required = Math.min(receiver.getDemand(type, p), receiver.getReceiverSpeed(type, p));
                    if (required > 0) {
                        receivers[p][tier].add(new Distribution.Share<>(receiver, required));
                        demand[p][tier] += required;
                    }
                }
            }
        }

        /** Does {@code provider} have any {@code type} to offer within its valid pressure range? */
        private static boolean supplies(final IFluidProviderMK2 provider, final FluidType type) {
            final int[] range = provider.getProvidingPressureRange(type);
            for (int p = Math.max(0, range[0]), last = Math.min(range[1], IFluidUserMK2.HIGHEST_VALID_PRESSURE); p <= last; p++)
                if (Math.min(provider.getFluidAvailable(type, p), provider.getProviderSpeed(type, p)) > 0) return true;
            return false;
        }

        /** Symmetric to {@link #supplies}: does {@code receiver} WANT {@code type}? */
        private static boolean demands(final IFluidReceiverMK2 receiver, final FluidType type) {
            final int[] range = receiver.getReceivingPressureRange(type);
            for (int p = Math.max(0, range[0]), last = Math.min(range[1], IFluidUserMK2.HIGHEST_VALID_PRESSURE); p <= last; p++)
                if (Math.min(receiver.getDemand(type, p), receiver.getReceiverSpeed(type, p)) > 0) return true;
            return false;
        }

        /**
         * Must run before every round, since the Gather is shared by rounds for every type and
         * port net of its owner.
         */
        void clear() {
            seenProviding.clear();
            seenReceiving.clear();
            seenForeign.clear();
            for (int p = 0; p < PRESSURES; p++) {
                providers[p].clear();
                supply[p] = 0;
                for (int t = 0; t < PRIORITIES; t++) {
                    receivers[p][t].clear();
                    demand[p][t] = 0;
                }
            }
        }
    }

    // === PIPE GRAPH ROUNDS ===========================================================================

    /** Pressure lanes of the pipe rounds, and receiver priority tiers. */
    private static final int LANES = IFluidUserMK2.HIGHEST_VALID_PRESSURE + 1;
    private static final int TIERS = PRIORITIES;

    /** Reusable regional rounds; one still running (re-entered through a handler) is not reused. */
    private static final List<FluidRegionalRound> ROUNDS = new ArrayList<>();

    /** What each endpoint (by identity) gave, took, or has reserved during this tick's rounds. */
    private static final Reference2LongOpenHashMap<FluidHandler> SUPPLIED = new Reference2LongOpenHashMap<>();
    private static final Reference2LongOpenHashMap<FluidHandler> RECEIVED = new Reference2LongOpenHashMap<>();
    private static final Reference2LongOpenHashMap<FluidHandler> HELD = new Reference2LongOpenHashMap<>();
    private static final Reference2LongOpenHashMap<FluidHandler> HELD_DEMAND = new Reference2LongOpenHashMap<>();
    /** The first endpoint registered for each foreign store this tick. */
    private static final Reference2ObjectOpenHashMap<Object, ForeignFluidEndpoint> FOREIGN = new Reference2ObjectOpenHashMap<>();
    private static @Nullable ServerLevel bookLevel;
    private static long bookTick = Long.MIN_VALUE;

    /** A face of a pipe is present when a fluid endpoint of the pipe's fluid sits behind it. */
    private static final LevelNodeGraph.FaceProbe<PipeData> PIPE_PROBE = (level, graph, cellPos, faces, face) -> {
        PipeData data = graph.dataAt(cellPos);
        if (data == null) return LevelNodeGraph.Probe.ABSENT;
        if (face == 6) return LevelNodeGraph.Probe.PRESENT;
        BlockPos at = neighbourOf(cellPos, face);
        if (!resident(level, at)) return LevelNodeGraph.Probe.ABSENT;
        return PhysicalGraph.fluidEndpoint(level, at, level.getBlockState(at), DIRS[face].getOpposite(), data.fluid())
                ? LevelNodeGraph.Probe.PRESENT : LevelNodeGraph.Probe.ABSENT;
    };

    /** The round of every network of a pipe graph: each one's fluid, plain and with every component patch on offer. */
    public static void tick(final ServerLevel level, final LevelNodeGraph<PipeData> graph) {
        book(level);
        final List<NodeNetwork<PipeData>> nets = new ArrayList<>(graph.networks());
        for (final NodeNetwork<PipeData> net : nets) net.tracker = 0;
        for (final NodeNetwork<PipeData> net : nets) {
            if (net.nodes.isEmpty()) continue;
            final Fluid fluid = net.nodes.iterator().next().data.fluid();
            final FluidGather plain = prepare(level, graph, net, fluid, DataComponentPatch.EMPTY);
            run(level, graph, plain, fluid, DataComponentPatch.EMPTY);
            for (final DataComponentPatch patch : plain.patches) run(level, graph, prepare(level, graph, net, fluid, patch), fluid, patch);
        }
    }

    private static void run(final ServerLevel level, final LevelNodeGraph<PipeData> graph, final FluidGather frame, final Fluid fluid, final DataComponentPatch components) {
        if (frame.processed || frame.serving || frame.activeLanes == 0) return;
        FluidRegionalRound round = null;
        for (final FluidRegionalRound free : ROUNDS) if (!free.inUse) { round = free; break; }
        if (round == null) ROUNDS.add(round = new FluidRegionalRound());
        round.run(level, graph, frame, fluid, components, -1, 0L);
    }

    /** Starts a new tick's bookkeeping when the level or the tick changed. */
    private static void book(final ServerLevel level) {
        if (bookLevel == level && bookTick == level.getGameTime()) return;
        bookLevel = level;
        bookTick = level.getGameTime();
        SUPPLIED.clear();
        RECEIVED.clear();
        HELD.clear();
        HELD_DEMAND.clear();
        FOREIGN.clear();
    }

    /** The network's frame for the fluid and patch, gathered once per tick. */
    @SuppressWarnings("unchecked")
    static FluidGather prepare(final ServerLevel level, final LevelNodeGraph<PipeData> graph, final NodeNetwork<PipeData> net,
            final Fluid fluid, final DataComponentPatch components) {
        book(level);
        if (!(net.fluidGather instanceof Map)) net.fluidGather = new HashMap<DataComponentPatch, FluidGather>();
        final Map<DataComponentPatch, FluidGather> frames = (Map<DataComponentPatch, FluidGather>) net.fluidGather;
        final FluidGather frame = frames.computeIfAbsent(components, c -> new FluidGather(net, fluid, c));
        if (frame.tick != level.getGameTime() || frame.fluid != fluid) frame.gather(level, graph, fluid);
        return frame;
    }

    /** Endpoints over the same foreign store count as one. */
    static FluidHandler endpointIdentity(final FluidHandler handler, final Fluid fluid) {
        return handler instanceof final ForeignFluidEndpoint foreign ? FOREIGN.getOrDefault(foreign.store, foreign) : handler;
    }

    /** Records a foreign endpoint, so later endpoints over its store resolve to it. */
    static void registerForeign(final ForeignFluidEndpoint view, final LevelNodeGraph<PipeData> graph, final Fluid fluid, final long pos) {
        FOREIGN.putIfAbsent(view.store, view);
    }

    /** What the handler can still give at the lane this tick, less what is held. */
    static long trackedSupply(final FluidHandler handler, final Fluid fluid, final DataComponentPatch components, final int lane) {
        final FluidHandler id = endpointIdentity(handler, fluid);
        final long speed = handler.getProviderSpeed(fluid, lane) - SUPPLIED.getLong(id);
        return Math.max(0L, Math.min(handler.getFluidAvailable(fluid, components, lane), speed) - HELD.getLong(id));
    }

    /** What the handler can still take at the lane this tick, less what is held for it. */
    static long trackedDemand(final FluidHandler handler, final Fluid fluid, final DataComponentPatch components, final int lane) {
        final FluidHandler id = endpointIdentity(handler, fluid);
        final long speed = handler.getReceiverSpeed(fluid, lane) - RECEIVED.getLong(id);
        return Math.max(0L, Math.min(handler.getDemand(fluid, components, lane), speed) - HELD_DEMAND.getLong(id));
    }

    static void hold(final FluidHandler handler, final Fluid fluid, final long amount) {
        if (amount > 0L) HELD.addTo(endpointIdentity(handler, fluid), amount);
    }

    static void release(final FluidHandler handler, final Fluid fluid, final long amount) {
        if (amount > 0L) HELD.addTo(endpointIdentity(handler, fluid), -amount);
    }

    /** Reserves room in a receiver; nothing is held for an empty offer. */
    static boolean holdDemand(final FluidHandler handler, final Fluid fluid, final int lane, final long amount) {
        if (amount <= 0L) return false;
        HELD_DEMAND.addTo(endpointIdentity(handler, fluid), amount);
        return true;
    }

    static void releaseDemand(final FluidHandler handler, final Fluid fluid, final long amount) {
        if (amount > 0L) HELD_DEMAND.addTo(endpointIdentity(handler, fluid), -amount);
    }

    static void supplied(final FluidHandler handler, final Fluid fluid, final int lane, final long amount) {
        if (amount > 0L) SUPPLIED.addTo(endpointIdentity(handler, fluid), amount);
    }

    static void received(final FluidHandler handler, final Fluid fluid, final int lane, final long amount) {
        if (amount > 0L) RECEIVED.addTo(endpointIdentity(handler, fluid), amount);
    }

    /** Books moved fluid on the network's throughput. */
    static void meter(final NodeNetwork<PipeData> net, final long amount) {
        net.tracker += amount;
    }

    /**
     * One pipe network's endpoints for one fluid and patch, by lane (pressure) and tier, as the
     * regional round plans over them; also the round's per-frame state and its cursors, which
     * persist across ticks.
     */
    static final class FluidGather implements Distribution.Sink<FluidHandler> {

        final NodeNetwork<PipeData> net;
        Fluid fluid;
        final DataComponentPatch components;
        long tick = Long.MIN_VALUE;

        /** Other patches of the fluid on offer here (gathered for the plain frame only). */
        final List<DataComponentPatch> patches = new ArrayList<>();

        final Distribution.Bucket<FluidHandler>[] providers = buckets();
        final Distribution.Bucket<FluidHandler>[][] bufferProviders = new Distribution.Bucket[LANES][];
        final Distribution.Bucket<FluidHandler>[][] receivers = new Distribution.Bucket[LANES][];
        final Distribution.Bucket<FluidHandler>[][] bufferReceivers = new Distribution.Bucket[LANES][];
        final BufferPool<FluidHandler>[] pools = new BufferPool[LANES];
        /** Buffers already in each lane's pool. */
        private final ReferenceOpenHashSet<FluidHandler>[] pooled = new ReferenceOpenHashSet[LANES];
        private final LanePort[] ports = new LanePort[LANES];

        /** Rows: lane * 5 + tier. */
        final int[] receiverCursors = new int[LANES * TIERS];
        /** Rows: 0-5 own providers, 6 + lane * 5 + tier buffers, 36 + lane imports, 42 + lane cyclic imports. */
        final int[] providerCursors = new int[48];
        final int[] importPopulation = new int[2 * LANES];
        long receiverRotations, providerRotations;

        FluidForwarder[] incoming = new FluidForwarder[2], outgoing = new FluidForwarder[2];
        int incomingCount, outgoingCount;
        ForeignFluidEndpoint[] foreignViews = new ForeignFluidEndpoint[2];
        long[] foreignViewPositions = new long[2];
        int foreignViewCount;

        long region;
        boolean serving, processed;
        int activeLanes, processedLanes, poolLanes, pooledLanes;
        int ownVertex, ordinaryVertex, cyclicVertex;
        int currentLane;
        final Distribution.Total work = new Distribution.Total();

        FluidGather(final NodeNetwork<PipeData> net, final Fluid fluid, final DataComponentPatch components) {
            this.net = net;
            this.fluid = fluid;
            this.components = components;
            for (int lane = 0; lane < LANES; lane++) {
                bufferProviders[lane] = buckets();
                receivers[lane] = buckets();
                bufferReceivers[lane] = buckets();
                pools[lane] = new BufferPool<>();
                pooled[lane] = new ReferenceOpenHashSet<>();
            }
        }

        @SuppressWarnings("unchecked")
        private static Distribution.Bucket<FluidHandler>[] buckets() {
            final Distribution.Bucket<FluidHandler>[] buckets = new Distribution.Bucket[Math.max(LANES, TIERS)];
            for (int i = 0; i < buckets.length; i++) buckets[i] = new Distribution.Bucket<>();
            return buckets;
        }

        /** Collects the endpoints on the network's faces for this tick. */
        void gather(final ServerLevel level, final LevelNodeGraph<PipeData> graph, final Fluid fluid) {
            this.fluid = fluid;
            tick = level.getGameTime();
            patches.clear();
            for (int lane = 0; lane < LANES; lane++) {
                providers[lane].clear();
                pools[lane].clear();
                for (int t = 0; t < TIERS; t++) {
                    bufferProviders[lane][t].clear();
                    receivers[lane][t].clear();
                    bufferReceivers[lane][t].clear();
                }
            }
            Arrays.fill(incoming, null);
            Arrays.fill(outgoing, null);
            Arrays.fill(foreignViews, null);
            incomingCount = outgoingCount = foreignViewCount = 0;
            processed = false;
            processedLanes = pooledLanes = activeLanes = poolLanes = 0;
            receiverRotations = providerRotations = 0L;
            final ReferenceOpenHashSet<FluidHandler> seenProviders = new ReferenceOpenHashSet<>(), seenReceivers = new ReferenceOpenHashSet<>();
            for (final ReferenceOpenHashSet<FluidHandler> lanePool : pooled) lanePool.clear();
            final Reference2ObjectOpenHashMap<Object, ForeignFluidEndpoint> foreign = new Reference2ObjectOpenHashMap<>();
            for (final GraphNode<PipeData> node : graph.drainProbes(net, level, PIPE_PROBE)) {
                final EdgeFaces ef = node.ef;
                if (ef == null) continue;
                final BlockPos cell = BlockPos.of(node.posKey);
                for (int d = 0; d <= 6; d++) {
                    if ((ef.activeMask & 1 << d) == 0) continue;
                    final BlockPos at = neighbourOf(node.posKey, d);
                    if (!resident(level, at)) continue;
                    final Direction side = d == 6 ? null : DIRS[d].getOpposite();
                    final FluidFace face = FluidFace.of(side, fluid);
                    final FluidHandler provider = FluidCaps.PROVIDER == null ? null : FluidCaps.PROVIDER.getCapability(level, at, null, null, face);
                    final FluidHandler receiver = FluidCaps.RECEIVER == null ? null : FluidCaps.RECEIVER.getCapability(level, at, null, null, face);
                    if (provider == null && receiver == null) {
                        final ResourceHandler<FluidResource> store = side == null || NtmCapabilities.ownsFluidExposure(level.getBlockState(at)) ? null
                                : Capabilities.Fluid.BLOCK.getCapability(level, at, null, null, side);
                        if (store == null) {
                            graph.markFaceStale(net, node, ef, d);
                            continue;
                        }
                        ForeignFluidEndpoint view = foreign.get(store);
                        if (view == null) {
                            foreign.put(store, view = new ForeignFluidEndpoint(store));
                            addForeignView(view, at.asLong());
                        }
                        if (seenProviders.add(view)) offerProvider(view);
                        if (seenReceivers.add(view)) offerReceiver(view);
                        continue;
                    }
                    final FluidForwarder pump = provider instanceof final FluidForwarder p ? p : receiver instanceof final FluidForwarder r ? r : null;
                    if (pump != null) {
                        if (pump.getBlockPos().relative(pump.output()).equals(cell)) {
                            if (!contains(incoming, incomingCount, pump)) incoming = append(incoming, incomingCount++, pump);
                        } else if (pump.getBlockPos().relative(pump.output().getOpposite()).equals(cell)) {
                            if (!contains(outgoing, outgoingCount, pump)) outgoing = append(outgoing, outgoingCount++, pump);
                            if (receiver != null && seenReceivers.add(receiver)) offerReceiver(receiver);
                        }
                        continue;
                    }
                    if (provider != null && seenProviders.add(provider)) offerProvider(provider);
                    if (receiver != null && seenReceivers.add(receiver)) offerReceiver(receiver);
                }
            }
            for (int lane = 0; lane < LANES; lane++) {
                boolean supply = !providers[lane].total.isZero();
                for (int t = 0; t < TIERS; t++) supply |= !bufferProviders[lane][t].total.isZero();
                if (supply || incomingCount > 0) activeLanes |= 1 << lane;
                if (pools[lane].size() > 1) poolLanes |= 1 << lane;
            }
        }

        private void offerProvider(final FluidHandler handler) {
            if (components.isEmpty()) handler.providedComponents(fluid, patch -> { if (!patch.isEmpty() && !patches.contains(patch)) patches.add(patch); });
            final int mask = handler.providingPressureMask(fluid, components);
            final int tier = handler.getFluidPriority().ordinal();
            for (int lane = 0; lane < LANES; lane++) {
                if ((mask & 1 << lane) == 0) continue;
                final long amount = Math.min(handler.getFluidAvailable(fluid, components, lane), handler.getProviderSpeed(fluid, lane));
                if (amount <= 0L) continue;
                if (handler.bufferedEndpoint()) {
                    bufferProviders[lane][tier].add(handler, amount);
                    pool(handler, lane, tier);
                } else {
                    providers[lane].add(handler, amount);
                }
            }
        }

        private void offerReceiver(final FluidHandler handler) {
            final int mask = handler.receivingPressureMask(fluid, components);
            final int tier = handler.getFluidPriority().ordinal();
            for (int lane = 0; lane < LANES; lane++) {
                if ((mask & 1 << lane) == 0) continue;
                final long amount = Math.min(handler.getDemand(fluid, components, lane), handler.getReceiverSpeed(fluid, lane));
                if (amount <= 0L) continue;
                if (handler.bufferedEndpoint()) {
                    bufferReceivers[lane][tier].add(handler, amount);
                    pool(handler, lane, tier);
                } else {
                    receivers[lane][tier].add(handler, amount);
                }
            }
        }

        private void pool(final FluidHandler handler, final int lane, final int tier) {
            if (pooled[lane].add(handler)) pools[lane].add(handler, tier);
        }

        private void addForeignView(final ForeignFluidEndpoint view, final long pos) {
            if (foreignViewCount == foreignViews.length) {
                foreignViews = Arrays.copyOf(foreignViews, foreignViewCount * 2);
                foreignViewPositions = Arrays.copyOf(foreignViewPositions, foreignViewCount * 2);
            }
            foreignViews[foreignViewCount] = view;
            foreignViewPositions[foreignViewCount++] = pos;
        }

        private static boolean contains(final FluidForwarder[] pumps, final int count, final FluidForwarder pump) {
            for (int i = 0; i < count; i++) if (pumps[i] == pump) return true;
            return false;
        }

        private static FluidForwarder[] append(FluidForwarder[] pumps, final int index, final FluidForwarder pump) {
            if (index == pumps.length) pumps = Arrays.copyOf(pumps, index * 2);
            pumps[index] = pump;
            return pumps;
        }

        /** The lane's view of this frame's buffers, for the pool exchange. */
        LanePort lanePort(final Fluid fluid, final int lane) {
            LanePort port = ports[lane];
            if (port == null || port.fluid != fluid) ports[lane] = port = new LanePort(fluid, components, lane);
            return port;
        }

        /** Hands fluid to a receiver of the current lane; returns what it took. */
        @Override
        public long serve(final FluidHandler receiver, final long amount) {
            final long accepted = amount - receiver.transferFluid(fluid, components, currentLane, amount);
            received(receiver, fluid, currentLane, accepted);
            return accepted;
        }
    }

    /** One lane of one fluid and patch, as the buffer pool reads and moves it. */
    static final class LanePort implements BufferPool.Port<FluidHandler> {
        final Fluid fluid;
        final DataComponentPatch components;
        final int lane;
        /** Set while a pool exchange runs over this port. */
        boolean scoped;

        LanePort(final Fluid fluid, final DataComponentPatch components, final int lane) {
            this.fluid = fluid;
            this.components = components;
            this.lane = lane;
        }

        @Override
        public long stock(final FluidHandler buffer) {
            return buffer.getFluidAvailable(fluid, components, lane);
        }

        @Override
        public long room(final FluidHandler buffer) {
            return buffer.getDemand(fluid, components, lane);
        }

        @Override
        public long move(final FluidHandler from, final FluidHandler to, final long amount) {
            final long offer = Math.min(amount, Math.min(stock(from), room(to)));
            if (offer <= 0L) return 0L;
            final long accepted = offer - to.transferFluid(fluid, components, lane, offer);
            if (accepted > 0L) from.useUpFluid(fluid, components, lane, accepted);
            return accepted;
        }
    }
}
