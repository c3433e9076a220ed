package com.selnera.api.energymk2;

import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Per-level {@link SavedData} that keeps the conserved power of foreign energy bridges across
 * saves. Each entry is keyed by the position of a cable node in the bridge's network and is
 * written only while the bridge actually holds a non-zero state.
 */
public final class PowerTransitLedger extends SavedData {

    /**
     * Every amount must be zero or more, so a save holding a negative value fails to decode
     * instead of restoring a negative pool.
     */
    private record Entry(long anchor, long injected, long owed, long heToFe, long feToHe) {
        Entry {
            if (injected < 0 || owed < 0 || heToFe < 0 || feToHe < 0) {
                throw new IllegalArgumentException("Negative conserved power at " + anchor);
            }
        }
    }

    private static final Codec<Entry> ENTRY = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("anchor").forGetter(Entry::anchor),
            Codec.LONG.fieldOf("injected").forGetter(Entry::injected),
            Codec.LONG.fieldOf("owed").forGetter(Entry::owed),
            Codec.LONG.fieldOf("he_to_fe").forGetter(Entry::heToFe),
            Codec.LONG.fieldOf("fe_to_he").forGetter(Entry::feToHe))
            .apply(i, Entry::new));

    /**
     * The list holds untouched pending entries first, then one entry for each live bridge that has
     * a non-zero state.
     */
    static final Codec<PowerTransitLedger> CODEC = RecordCodecBuilder.create(i -> i.group(
            ENTRY.listOf().fieldOf("pools").forGetter(PowerTransitLedger::entries))
            .apply(i, PowerTransitLedger::new));

    public static final SavedDataType<PowerTransitLedger> TYPE = new SavedDataType<>(
            RegistryUtil.id("power_transit"), PowerTransitLedger::new, CODEC, null);

    /** Entries read from disk, awaiting a bridge on their anchor's network. */
    private final Long2ObjectOpenHashMap<Entry> pending = new Long2ObjectOpenHashMap<>();
    /** Bridges bound to a live network this session, mapped to that network. */
    private final Reference2ObjectOpenHashMap<ForeignEnergyBridge, NodeNetwork<CableData>> live = new Reference2ObjectOpenHashMap<>();
    private boolean restored;

    private PowerTransitLedger() { }

    private PowerTransitLedger(List<Entry> entries) {
        for (Entry entry : entries) {
            // Two entries on one anchor would silently overwrite each other in the map, so
            // decoding rejects the whole save.
            if (this.pending.put(entry.anchor, entry) != null) {
                throw new IllegalArgumentException("Duplicate power transit anchor: " + entry.anchor);
            }
        }
    }

    static PowerTransitLedger get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Restores the bridge of every network holding a pending entry and drops entries whose anchor
     * is no longer part of any network. Runs only once per ledger.
     */
    void restore(ServerLevel level, LevelNodeGraph<CableData> graph) {
        // The flag is set before the loop, so a restore that re-enters through the bridge code
        // cannot run the loop a second time.
        if (this.restored) return;
        this.restored = true;
        // Each pass either restores the first pending anchor's network or drops a stale anchor.
        while (!this.pending.isEmpty()) {
            // The loop ends only if restoreBridge leads to bind removing this anchor; if no bridge
            // binds to the network, the same anchor is picked again and the loop never ends.
            long anchor = this.pending.keySet().iterator().nextLong();
            NodeNetwork<CableData> net = graph.networkAt(anchor);
            if (net == null) {
                // anchor is not part of any network anymore; discard the entry
                this.pending.remove(anchor);
                // Dropping an entry changes what gets saved, so the ledger has to be written
                // again.
                this.setDirty();
                continue;
            }
            PowerNetwork.restoreBridge(level, graph, net);
        }
    }

    /** Binds a bridge to its network and hands it every pending entry anchored in that network. */
    void bind(LevelNodeGraph<CableData> graph, NodeNetwork<CableData> net, ForeignEnergyBridge bridge) {
        this.live.put(bridge, net);
        bridge.ledger = this;
        // One bridge may take several pending entries when anchors from older networks now sit in
        // one merged network; restoreConserved is called once for each.
        for (var it = this.pending.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (graph.networkAt(entry.anchor) != net) continue;
            bridge.restoreConserved(entry.injected, entry.owed, entry.heToFe, entry.feToHe);
            it.remove();
            this.setDirty();
        }
    }

    /**
     * Used when a bridge's network is replaced; the next save anchors the bridge to a node of the
     * new network.
     */
    void move(ForeignEnergyBridge bridge, NodeNetwork<CableData> net) {
        this.live.put(bridge, net);
        this.setDirty();
    }

    void retire(ForeignEnergyBridge bridge) {
        this.live.remove(bridge);
        this.setDirty();
    }

    private List<Entry> entries() {
        var out = new ArrayList<>(this.pending.values());
        for (var it = this.live.reference2ObjectEntrySet().iterator(); it.hasNext(); ) {
            var entry = it.next();
            NodeNetwork<CableData> net = entry.getValue();
            ForeignEnergyBridge bridge = entry.getKey();
            // A network with no nodes offers no anchor position, so its bridge is dropped from the
            // live map and its state is not saved.
            if (net.nodes.isEmpty()) {
                it.remove();
                continue;
            }
            var snapshot = bridge.snapshot();
            if (snapshot.injected() == 0 && snapshot.owed() == 0 && snapshot.heToFeCarry() == 0 && snapshot.feToHeCarry() == 0) {
                continue;
            }
            // The anchor is whichever node the set's iterator gives first, so it can differ from
            // one save to the next.
            out.add(new Entry(net.nodes.iterator().next().posKey,
                    snapshot.injected(),
                    snapshot.owed(),
                    snapshot.heToFeCarry(),
                    snapshot.feToHeCarry()));
        }
        return out;
    }
}
