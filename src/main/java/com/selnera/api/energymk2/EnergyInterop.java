/*
 * Groups the native sides of a cable graph by the foreign energy nodes they share. For each group
 * it builds one MixedEnergyPlan: it samples every side and every foreign node into snapshots and
 * links each native/foreign face pair with two capacity-limited edges in a MixedEnergyFlow. Supply
 * is then allocated in up to three passes: ordinary demand, a reserve pass bounded by native
 * export allowances, and storage balancing across priority tiers when nothing was left unmet.
 * plan() deactivates the old plans and unbinds their bridges, then binds each side's bridge to its
 * new plan and native index. The plan and index of each foreign identity are kept for the next
 * rebuild, and per-identity Transit records carry in-transit energy across rebuilds.
 */
package com.selnera.api.energymk2;

import com.selnera.uninos.ConnectionPriority;
import com.selnera.uninos.graph.Distribution;
import com.selnera.uninos.graph.LevelNodeGraph;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

/// Builds and drives one equation for every foreign boundary in an otherwise standard CableData graph.
final class EnergyInterop {

    /**
     * Number of priority tiers; consume and storageDebit walk tiers upward from 0, while the
     * storage passes walk down from PRIO - 1.
     */
    private static final int PRIO = ConnectionPriority.VALUES.length;
    /**
     * Every foreign STORAGE node is entered as a buffer at the LOW ordinal.
     */
    private static final int STORAGE_TIER = ConnectionPriority.LOW.ordinal();

    /**
     * Reuses the graph's distributor when it is already an EnergyInterop, so repeated calls on one
     * graph share one instance and its transit and previous-plan state.
     */
    static EnergyInterop of(LevelNodeGraph<CableData> graph) {
        if (graph.distributor instanceof EnergyInterop interop) return interop;
        EnergyInterop interop = new EnergyInterop();
        graph.distributor = interop;
        return interop;
    }

    /**
     * Scales an FE amount by heRatio into flow units and saturates instead of overflowing; with a
     * ratio of 4, 10 becomes 40, and anything above Long.MAX_VALUE / 4 becomes Long.MAX_VALUE.
     */
    private static long numerator(long fe) {
        long ratio = EnergyConversion.heRatio();
        return fe > Long.MAX_VALUE / ratio ? Long.MAX_VALUE : fe * ratio;
    }

    /**
     * Energy counted as pushed into one pass-through foreign node but not yet passed on, kept
     * across rebuilds.
     */
    private static final class Transit {

        long owned;
    }

    /**
     * Keyed by identity reference; plan() drops entries whose identity no longer appears in any
     * plan.
     */
    private final Reference2ObjectOpenHashMap<Object, Transit> transits = new Reference2ObjectOpenHashMap<>();

    /**
     * Plan each foreign identity belonged to at the last plan() call; sample() reads last tick's
     * consumption from it.
     */
    private Reference2ObjectOpenHashMap<Object, MixedEnergyPlan> previousPlan = new Reference2ObjectOpenHashMap<>();

    /**
     * Position of each identity in its previous plan's foreign array, or -1 when unknown.
     */
    private Reference2IntOpenHashMap<Object> previousIndex = new Reference2IntOpenHashMap<>();

    /**
     * Every bridge bound by plan() or planAlone(); the next plan() unbinds all of them before
     * rebinding.
     */
    private final ArrayList<ForeignEnergyBridge> bound = new ArrayList<>();

    private final ArrayList<MixedEnergyPlan> plans = new ArrayList<>();

    private EnergyInterop() {
        // The -1 default lets getInt report an identity that was in no previous plan.
        this.previousIndex.defaultReturnValue(-1);
    }

    /**
     * Order matters: Builder.sample reads previousPlan and previousIndex, so the new maps are
     * filled on the side and swapped in only after every component has been built.
     */
    void plan(List<? extends Side> sides) {
        for (MixedEnergyPlan plan : this.plans) plan.active = false;
        this.plans.clear();
        for (ForeignEnergyBridge bridge : this.bound) bridge.unbind();
        this.bound.clear();
        // New maps filled during this rebuild; the old ones stay readable until the swap at the
        // end.
        Reference2ObjectOpenHashMap<Object, MixedEnergyPlan> nextPlan = new Reference2ObjectOpenHashMap<>();
        Reference2IntOpenHashMap<Object> nextIndex = new Reference2IntOpenHashMap<>();
        nextIndex.defaultReturnValue(-1);
        // Foreign FE resources shared by networks are ONE hardware constraint. Independent packet settlement for
        // two such networks would otherwise double-spend the same finite output limit or storage buffer.
        for (List<Side> component : components(sides)) {
            MixedEnergyPlan plan = new Builder(component).build();
            this.plans.add(plan);
            // Records each foreign identity with its plan and its index j, matching plan.foreign,
            // so the next rebuild can read consumedFe for that identity.
            for (int j = 0; j < plan.foreign.length; j++) {
                nextPlan.put(plan.foreign[j], plan);
                nextIndex.put(plan.foreign[j], j);
            }
            // The bind index i is the side's position in the component, which is also its native
            // snapshot index in the plan.
            for (int i = 0; i < component.size(); i++) {
                ForeignEnergyBridge bridge = component.get(i).bridge();
                bridge.bind(plan, i);
                this.bound.add(bridge);
            }
        }
        // Transit records survive only for identities that are still planned; a node that
        // reappears later starts again from zero through computeIfAbsent.
        this.transits.keySet().retainAll(nextIndex.keySet());
        this.previousPlan = nextPlan;
        this.previousIndex = nextIndex;
    }

    /**
     * Union-find over side indices: two sides join when any of their planned faces share a foreign
     * identity. owner remembers the first side to list each identity. Groups keep the order of
     * their first member through the linked map. For example, if A and C both touch X and B
     * touches only Y, the result is [A, C] then [B]. Sides without faces stay as singletons.
     */
    private static List<List<Side>> components(List<? extends Side> sides) {
        int[] parent = new int[sides.size()];
        for (int i = 0; i < parent.length; i++) parent[i] = i;
        Reference2IntOpenHashMap<Object> owner = new Reference2IntOpenHashMap<>();
        owner.defaultReturnValue(-1);
        for (int i = 0; i < sides.size(); i++) {
            Side side = sides.get(i);
            for (int f = 0; f < side.plannedFaces(); f++) {
                // putIfAbsent returns the -1 default when the identity is new; otherwise it
                // returns the side that claimed it first.
                int other = owner.putIfAbsent(side.plannedFace(f).identity(), i);
                if (other >= 0) parent[root(parent, i)] = root(parent, other);
            }
        }
        Int2ObjectLinkedOpenHashMap<List<Side>> groups = new Int2ObjectLinkedOpenHashMap<>();
        for (int i = 0; i < sides.size(); i++) {
            groups.computeIfAbsent(root(parent, i), ignored -> new ArrayList<>()).add(sides.get(i));
        }
        return new ArrayList<>(groups.values());
    }

    private static int root(int[] parent, int i) {
        while (parent[i] != i) i = parent[i] = parent[parent[i]];
        return i;
    }

    /**
     * Builds and binds a one-side plan without touching plans or the previous maps. The bridge is
     * added to bound so the next plan() call unbinds it.
     */
    void planAlone(Side side) {
        MixedEnergyPlan plan = new Builder(List.of(side)).build();
        ForeignEnergyBridge bridge = side.bridge();
        bridge.bind(plan, 0);
        this.bound.add(bridge);
    }

    /**
     * Sum capped at Long.MAX_VALUE for non-negative operands, so Long.MAX_VALUE - 5 plus 10 gives
     * Long.MAX_VALUE.
     */
    private static long saturated(long a, long b) {
        return Long.MAX_VALUE - a < b ? Long.MAX_VALUE : a + b;
    }

    /**
     * Packed position of the neighbouring block across face.side from face.posKey.
     */
    private static long ntmPos(ForeignEnergyEndpoint face) {
        return BlockPos.offset(face.posKey, face.side);
    }

    /**
     * A native participant in a plan. It supplies its bridge, fills its own snapshot, reports how
     * much it may export given the foreign demand in HE, and lists its planned foreign faces.
     */
    interface Side {

        ForeignEnergyBridge bridge();

        void sample(MixedEnergySnapshot snapshot);

        long normalExportAllowance(long foreignHe);

        int plannedFaces();

        ForeignEnergyEndpoint plannedFace(int index);
    }

    /**
     * Inner class so that sample() can read the enclosing instance's previous maps and transits.
     * The constructor indexes faces into edges, and build() samples the snapshots and solves the
     * flow.
     */
    private final class Builder {

        final List<? extends Side> sides;
        /**
         * Snapshot and flow-node indices below natives are sides; foreign node j is index natives
         * + j.
         */
        final int natives;
        /**
         * Maps a foreign identity to its index j.
         */
        final Reference2IntOpenHashMap<Object> index = new Reference2IntOpenHashMap<>();
        final List<ForeignEnergyNode> foreign = new ArrayList<>();
        /**
         * First face seen for each node; its store is read when sampling storage.
         */
        final List<ForeignEnergyEndpoint> firstFace = new ArrayList<>();
        /**
         * Neighbour positions of every face that touches node j; passed to otherAcceptors.
         */
        final List<LongOpenHashSet> ntmPositions = new ArrayList<>();
        /**
         * Input and output limits summed over all faces of node j, saturating.
         */
        final LongArrayList input = new LongArrayList();
        final LongArrayList output = new LongArrayList();
        /**
         * nativeOf, foreignOf and faces are parallel lists indexed by edge e, one entry per
         * planned face.
         */
        final IntArrayList nativeOf = new IntArrayList();
        final IntArrayList foreignOf = new IntArrayList();
        final List<ForeignEnergyEndpoint> faces = new ArrayList<>();
        final List<MixedEnergySnapshot> snapshots = new ArrayList<>();

        /**
         * A repeated identity reuses its j, so faces from several sides into one node add up. For
         * example, two faces into X with toward limits 100 and 50 give input[j] = 150 and two
         * separate edges.
         */
        Builder(List<? extends Side> sides) {
            this.sides = sides;
            this.natives = sides.size();
            this.index.defaultReturnValue(-1);
            for (int i = 0; i < this.natives; i++) {
                Side side = sides.get(i);
                for (int f = 0; f < side.plannedFaces(); f++) {
                    ForeignEnergyEndpoint face = side.plannedFace(f);
                    Object identity = face.identity();
                    int j = this.index.getInt(identity);
                    if (j < 0) {
                        j = this.foreign.size();
                        this.index.put(identity, j);
                        this.foreign.add(face.node);
                        this.firstFace.add(face);
                        this.ntmPositions.add(new LongOpenHashSet());
                        this.input.add(0L);
                        this.output.add(0L);
                    }
                    this.input.set(j, saturated(this.input.getLong(j), face.node.towardLimitFe(face.probedInput)));
                    this.output.set(j, saturated(this.output.getLong(j), face.node.fromLimitFe(face.probedOutput)));
                    this.ntmPositions.get(j).add(ntmPos(face));
                    this.nativeOf.add(i);
                    this.foreignOf.add(j);
                    this.faces.add(face);
                }
            }
        }

        MixedEnergyPlan build() {
            for (Side side : this.sides) {
                MixedEnergySnapshot snapshot = new MixedEnergySnapshot();
                side.sample(snapshot);
                this.snapshots.add(snapshot);
            }
            // Foreign snapshots follow the native ones, so snapshot index natives + j is foreign
            // node j.
            for (int j = 0; j < this.foreign.size(); j++) this.snapshots.add(this.sample(j));

            int count = this.snapshots.size();
            // One flow node per snapshot.
            MixedEnergyFlow flow = new MixedEnergyFlow(count);
            int edges = this.faces.size();
            int[] toEdges = new int[edges];
            int[] fromEdges = new int[edges];
            for (int e = 0; e < edges; e++) {
                ForeignEnergyEndpoint face = this.faces.get(e);
                int i = this.nativeOf.getInt(e);
                int j = this.natives + this.foreignOf.getInt(e);
                // Two separate foreign edges may individually own this range, but both
                // must not commit it. The solver coordinates them inside one MCF.
                toEdges[e] = flow.link(i, j, numerator(face.node.towardLimitFe(face.probedInput)));
                // Reverse edge from the foreign node back to the side, capped by that face's
                // output limit in flow units.
                fromEdges[e] = flow.link(j, i, numerator(face.node.fromLimitFe(face.probedOutput)));
            }

            long[] localReserve = new long[this.natives];
            long[] reserveUsed = new long[this.natives];
            this.allocate(flow, localReserve, reserveUsed);
            flow.removeCirculation();

            // The plan gets its own copies rather than this builder's mutable working lists.
            Object[] identities = new Object[this.foreign.size()];
            // Identities in j order; plan() indexes them into previousIndex in this same order.
            for (int j = 0; j < identities.length; j++) identities[j] = this.foreign.get(j).identity();
            MixedEnergyPlan plan = new MixedEnergyPlan(this.natives, identities, this.nativeOf.toIntArray(), this.foreignOf.toIntArray());
            System.arraycopy(localReserve, 0, plan.localReserve, 0, this.natives);
            System.arraycopy(reserveUsed, 0, plan.reserveExports, 0, this.natives);
            for (int e = 0; e < edges; e++) {
                ForeignEnergyEndpoint face = this.faces.get(e);
                // Each edge is registered under the side's position with face.side and under the
                // neighbour's position with the opposite direction, so it can be looked up from
                // either block.
                plan.port(face.posKey, face.side, e);
                plan.port(ntmPos(face), face.side.getOpposite(), e);
                // Slot true holds the solved flow from side to foreign node; slot false holds the
                // flow back.
                plan.quota(MixedEnergyPlan.slot(e, true), flow.flow(toEdges[e]));
                plan.quota(MixedEnergyPlan.slot(e, false), flow.flow(fromEdges[e]));
                face.plan(plan, e);
            }
            return plan;
        }

        /**
         * Covers three cases. A STORAGE node becomes one buffer. A node reporting a non-negative
         * demand is plain supply and demand. Any other node is treated as pass-through, with its
         * supply and demand estimated from last tick's consumption and its Transit record.
         */
        private MixedEnergySnapshot sample(int j) {
            ForeignEnergyNode node = this.foreign.get(j);
            MixedEnergySnapshot snapshot = new MixedEnergySnapshot();
            if (node.kind() == ForeignEnergyNode.Kind.STORAGE) {
                EnergyHandler store = this.firstFace.get(j).store;
                long stock = store.getAmountAsLong();
                // Taking the larger of stock and capacity keeps capacity - stock non-negative if
                // the reported stock exceeds capacity.
                long capacity = Math.max(stock, store.getCapacityAsLong());
                long in = Math.min(this.input.getLong(j), node.inputLimitFe());
                long out = Math.min(this.output.getLong(j), node.outputLimitFe());
                // Input is capped by free room and output by stock. For example, stock 300,
                // capacity 1000 and in 400 accept 400; out is capped at 300.
                snapshot.bufferFe(stock, capacity, Math.min(in, capacity - stock), Math.min(out, stock), STORAGE_TIER);
                return snapshot;
            }
            long stock = node.stockFe();
            long demand = node.demandFe();
            if (demand >= 0L) {
                snapshot.sourceFe(stock);
                snapshot.demandFe(demand);
                return snapshot;
            }
            Object identity = node.identity();
            MixedEnergyPlan previous = EnergyInterop.this.previousPlan.get(identity);
            int last = EnergyInterop.this.previousIndex.getInt(identity);
            // Read from the identity's old plan at its old index; both are zero for an identity
            // that was in no previous plan.
            long pushed = previous != null ? previous.consumedFe(last, true) : 0L;
            long received = previous != null ? previous.consumedFe(last, false) : 0L;
            // Energy pushed last tick but not yet delivered onward stays counted as in transit
            // and is held back from this tick's supply.
            long delivered = Math.max(0L, node.emittedFe() - received);
            Transit transit = EnergyInterop.this.transits.computeIfAbsent(identity, ignored -> new Transit());
            // owned = owned + pushed - delivered, floored at 0 and capped at stock. For example,
            // owned 20, pushed 100, delivered 70 and stock 200 give 50; with stock 30 it becomes
            // 30.
            transit.owned = Math.clamp(Math.max(0L, saturated(transit.owned, pushed) - delivered), 0L, stock);
            // Hungry only when the node passed on at least its whole stock and otherAcceptors
            // reports true for the neighbour positions.
            boolean hungry = stock <= delivered && node.otherAcceptors(this.ntmPositions.get(j));
            // Energy this network still owns inside the node is not offered back as supply.
            snapshot.sourceFe(stock - transit.owned);
            // When not hungry, demand covers only deliveries beyond what is already owned; for
            // example, delivered 70 and owned 50 give 20.
            snapshot.demandFe(hungry ? Math.max(delivered, node.capacityFe() - stock) : Math.max(0L, delivered - transit.owned));
            return snapshot;
        }

        /**
         * Runs up to three passes on the same flow, which lowers supplies and wants in place to
         * what stays unserved. The first pass settles debt and local demand, then each snapshot
         * offers its net surplus or asks for its net shortfall. The reserve pass lets sides export
         * up to their allowance to foreign wants still open. Storage balancing runs only if no
         * want stayed open and no reserve was used.
         */
        private void allocate(MixedEnergyFlow flow, long[] localReserve, long[] reserveUsed) {
            int count = this.snapshots.size();
            long[] supplies = new long[count];
            long[] wants = new long[count];
            long[] ordinary = new long[count];
            long[] offered = new long[count];
            Distribution.Total total = new Distribution.Total();
            for (int i = 0; i < count; i++) {
                MixedEnergySnapshot snapshot = this.snapshots.get(i);
                // Outstanding debt is repaid first from ordinary supply, the remainder from buffers.
                long paid = Math.min(snapshot.debt, snapshot.ordinary.limit());
                snapshot.ordinary.subtract(paid);
                // Any debt left after ordinary supply is drawn from buffers by tier.
                this.consume(snapshot, snapshot.debt - paid);
                // The part of demand that ordinary supply cannot cover, taken from the snapshot's
                // own buffers once the offers below are computed.
                long localBuffer = Math.max(0L, snapshot.demand.difference(snapshot.ordinary));
                total.set(snapshot.ordinary).add(this.bufferSupply(snapshot));
                // For example, ordinary 100, buffer supply 50 and demand 120 give supply 30, want
                // 0, ordinary surplus 0 and localBuffer 20.
                supplies[i] = Math.max(0L, total.difference(snapshot.demand));
                wants[i] = Math.max(0L, snapshot.demand.difference(total));
                ordinary[i] = Math.max(0L, snapshot.ordinary.difference(snapshot.demand));
                this.consume(snapshot, localBuffer);
                offered[i] = supplies[i];
            }
            flow.allocate(supplies, wants);
            boolean unmet = false;
            long[] primaryUsed = new long[count];
            Distribution.Total foreignDemand = new Distribution.Total();
            for (int i = 0; i < count; i++) {
                // What this snapshot actually exported in the first pass.
                long used = offered[i] - supplies[i];
                primaryUsed[i] = used;
                // Exports come from ordinary surplus first; the rest is debited from buffers.
                long own = Math.min(ordinary[i], used);
                ordinary[i] -= own;
                this.consume(this.snapshots.get(i), used - own);
                unmet |= wants[i] > 0L;
                // A side's local reserve is its demand in HE rounded up; foreign demands are
                // summed to size the reserve pass.
                if (i < this.natives) localReserve[i] = MixedEnergyPlan.toHeCeil(this.snapshots.get(i).demand.limit());
                else foreignDemand.add(this.snapshots.get(i).demand);
            }
            long[] reserveSupply = new long[count];
            // Keeps only the foreign wants still open after the first pass, because native wants
            // are zeroed below.
            long[] reserveWants = wants.clone();
            long foreignHe = MixedEnergyPlan.toHeCeil(foreignDemand.limit());
            for (int i = 0; i < this.natives; i++) {
                long allowance = this.sides.get(i).normalExportAllowance(foreignHe);
                // The allowance is scaled by feRatio, minus what the side already exported, so the
                // two passes together never exceed it.
                Distribution.Total scaled = new Distribution.Total().set(allowance).scale(EnergyConversion.feRatio(), 1L);
                reserveSupply[i] = Math.max(0L, scaled.difference(new Distribution.Total().set(primaryUsed[i])));
                reserveWants[i] = 0L;
            }
            long[] reserveBefore = reserveSupply.clone();
            flow.allocate(reserveSupply, reserveWants);
            for (int i = 0; i < this.natives; i++) {
                long amount = reserveBefore[i] - reserveSupply[i];
                // Reserve use is recorded in HE rounded up, and any use stops storage balancing.
                reserveUsed[i] = MixedEnergyPlan.toHeCeil(amount);
                unmet |= amount > 0L;
            }
            if (!unmet) this.storage(flow, ordinary);
        }

        /**
         * Each buffer can give at most the smaller of its stock and its output limit.
         */
        private Distribution.Total bufferSupply(MixedEnergySnapshot snapshot) {
            Distribution.Total result = new Distribution.Total();
            for (int i = 0; i < snapshot.buffers; i++) result.add(Math.min(snapshot.stock[i], snapshot.output[i]));
            return result;
        }

        /**
         * Draws amount from buffers tier by tier from 0 upward. Within a tier each buffer takes a
         * share weighted by its output limit, and the weight shrinks after each share, so later
         * shares are computed against what remains.
         */
        private void consume(MixedEnergySnapshot snapshot, long amount) {
            Distribution.Total left = new Distribution.Total().set(amount);
            Distribution.Total weight = new Distribution.Total();
            for (int tier = 0; tier < PRIO && !left.isZero(); tier++) {
                weight.set(0L);
                for (int i = 0; i < snapshot.buffers; i++) if (snapshot.tier[i] == tier) weight.add(snapshot.output[i]);
                for (int i = 0; i < snapshot.buffers && !left.isZero(); i++) {
                    if (snapshot.tier[i] != tier) continue;
                    long available = snapshot.output[i];
                    long used = Distribution.weightedShare(left, available, weight, available);
                    weight.subtract(available);
                    snapshot.debit(i, used);
                    left.subtract(used);
                }
            }
        }

        /**
         * In the first stage, all ordinary surplus plus buffer stock is assigned to tiers from
         * highest to lowest, each tier taking at most its capacity. For example, energy 1500 with
         * capacities 1000 and 2000 gives targets of 1000 and 500. Within a tier, targets are split
         * by capacity. In the second stage, flow moves energy, quantum by quantum, from buffers
         * above target to buffers below target, tier by tier.
         */
        private void storage(MixedEnergyFlow flow, long[] ordinary) {
            Distribution.Total energy = new Distribution.Total();
            Distribution.Total scratch = new Distribution.Total();
            for (int i = 0; i < this.snapshots.size(); i++) {
                energy.add(ordinary[i]);
                MixedEnergySnapshot snapshot = this.snapshots.get(i);
                for (int b = 0; b < snapshot.buffers; b++) energy.add(snapshot.stock(b, scratch));
            }
            for (int tier = PRIO - 1; tier >= 0; tier--) {
                Distribution.Total capacity = new Distribution.Total();
                for (MixedEnergySnapshot snapshot : this.snapshots) {
                    for (int b = 0; b < snapshot.buffers; b++) {
                        if (snapshot.tier[b] == tier) capacity.add(snapshot.capacity(b, scratch));
                    }
                }
                if (capacity.isZero()) continue;
                Distribution.Total tierEnergy = new Distribution.Total().setMin(energy, capacity);
                energy.subtract(tierEnergy);
                for (MixedEnergySnapshot snapshot : this.snapshots) {
                    for (int b = 0; b < snapshot.buffers; b++) {
                        if (snapshot.tier[b] != tier) continue;
                        // Buffers without an exact capacity use the long weighted share; otherwise
                        // the exact Total is kept in targetExact.
                        if (snapshot.capacityExact[b] == null) {
                            snapshot.target[b] = Distribution.weightedShare(tierEnergy, snapshot.capacity[b], capacity, snapshot.capacity[b]);
                        } else {
                            Distribution.Total target = new Distribution.Total().proportional(tierEnergy, snapshot.capacityExact[b], capacity);
                            snapshot.targetExact[b] = target;
                            snapshot.target[b] = target.limit();
                        }
                    }
                }
            }
            // multiplyExact throws rather than wrapping if the quantum overflows.
            long quantum = Math.multiplyExact(EnergyConversion.feQuantum(), EnergyConversion.heRatio());
            Distribution.Total stored = new Distribution.Total();
            Distribution.Total target = new Distribution.Total();
            for (int tier = PRIO - 1; tier >= 0; tier--) {
                long[] supplies = ordinary.clone();
                long[] wants = new long[this.snapshots.size()];
                for (int i = 0; i < this.snapshots.size(); i++) {
                    MixedEnergySnapshot snapshot = this.snapshots.get(i);
                    for (int b = 0; b < snapshot.buffers; b++) {
                        Distribution.Total have = snapshot.stock(b, stored);
                        Distribution.Total goal = snapshot.target(b, target);
                        if (snapshot.tier[b] == tier) wants[i] = saturated(wants[i], Math.min(Math.max(0L, goal.difference(have)), snapshot.input[b]));
                        // Buffers at this tier or below may give their excess over target, so
                        // higher tiers fill first from lower ones.
                        if (snapshot.tier[b] <= tier) supplies[i] = saturated(supplies[i], Math.min(Math.max(0L, have.difference(goal)), snapshot.output[b]));
                    }
                    // Both sides are rounded down to whole quanta; with a quantum of 8, 45 becomes
                    // 40.
                    supplies[i] -= supplies[i] % quantum;
                    wants[i] -= wants[i] % quantum;
                }
                long[] before = supplies.clone();
                long[] wanted = wants.clone();
                flow.allocate(supplies, wants, quantum);
                for (int i = 0; i < ordinary.length; i++) {
                    long spent = before[i] - supplies[i];
                    // Spent energy comes from ordinary surplus first; the rest is debited from
                    // buffers up to this tier.
                    long own = Math.min(ordinary[i], spent);
                    ordinary[i] -= own;
                    this.storageDebit(this.snapshots.get(i), spent - own, tier);
                    // The amount received is credited to this tier's buffers below target.
                    this.storageCredit(this.snapshots.get(i), wanted[i] - wants[i], tier);
                }
            }
        }

        /**
         * Debits from buffers up to maximumTier, lowest tier first. Each buffer gives at most its
         * output limit and its stock above target, shared by weight as in consume. Any amount left
         * over throws an IllegalStateException.
         */
        private void storageDebit(MixedEnergySnapshot snapshot, long amount, int maximumTier) {
            Distribution.Total left = new Distribution.Total().set(amount);
            Distribution.Total weight = new Distribution.Total();
            Distribution.Total stock = new Distribution.Total();
            Distribution.Total target = new Distribution.Total();
            for (int tier = 0; tier <= maximumTier && !left.isZero(); tier++) {
                weight.set(0L);
                for (int b = 0; b < snapshot.buffers; b++) if (snapshot.tier[b] == tier) {
                    weight.add(Math.min(snapshot.output[b], Math.max(0L, snapshot.stock(b, stock).difference(snapshot.target(b, target)))));
                }
                for (int b = 0; b < snapshot.buffers && !left.isZero(); b++) {
                    if (snapshot.tier[b] != tier) continue;
                    long available = Math.min(snapshot.output[b], Math.max(0L, snapshot.stock(b, stock).difference(snapshot.target(b, target))));
                    long used = Distribution.weightedShare(left, available, weight, available);
                    weight.subtract(available);
                    snapshot.debit(b, used);
                    left.subtract(used);
                }
            }
            if (!left.isZero()) throw new IllegalStateException("Storage allocation has no paying buffer");
        }

        /**
         * Credits only buffers at the given tier, each limited by its input and its room below
         * target. Any amount left over throws an IllegalStateException.
         */
        private void storageCredit(MixedEnergySnapshot snapshot, long amount, int tier) {
            Distribution.Total left = new Distribution.Total().set(amount);
            Distribution.Total weight = new Distribution.Total();
            Distribution.Total stock = new Distribution.Total();
            Distribution.Total target = new Distribution.Total();
            for (int b = 0; b < snapshot.buffers; b++) if (snapshot.tier[b] == tier) {
                weight.add(Math.min(snapshot.input[b], Math.max(0L, snapshot.target(b, target).difference(snapshot.stock(b, stock)))));
            }
            for (int b = 0; b < snapshot.buffers && !left.isZero(); b++) {
                if (snapshot.tier[b] != tier) continue;
                long room = Math.min(snapshot.input[b], Math.max(0L, snapshot.target(b, target).difference(snapshot.stock(b, stock))));
                long accepted = Distribution.weightedShare(left, room, weight, room);
                weight.subtract(room);
                snapshot.credit(b, accepted);
                left.subtract(accepted);
            }
            if (!left.isZero()) throw new IllegalStateException("Storage allocation has no receiving buffer");
        }
    }
}
