package com.selnera.blockentity.network;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.util.ChunkUtil;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import it.unimi.dsi.fastutil.longs.LongAVLTreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the wire hosts: pylons, connectors and substations. The wires themselves are remote
 * links of the node graphs; a host keeps the positions it is wired to, sorted, as sync unit 0 so
 * clients can draw the wires between the hosts' mounts.
 */
public abstract class PylonBaseBlockEntity extends MachineBlockEntity implements SyncUnitSchema {

    private static final long[] NO_LINKS = new long[0];

    /** Positions of the hosts wired to this one, as packed block positions. */
    public long[] links = NO_LINKS;

    protected PylonBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    /** Only hosts of the same family can be wired together. */
    public abstract int wireFamily();

    /** Where wires attach, relative to the block's lower corner. */
    public abstract Vec3[] wireMounts();

    /** The longest wire this host takes, in blocks. */
    public abstract double wireReach();

    /** The point wire reach is measured from: the first mount. */
    protected Vec3 wireCenter() {
        return Vec3.atLowerCornerOf(getBlockPos()).add(wireMounts()[0]);
    }

    /** Whether a wire from this host reaches {@code other}'s reach point. */
    public boolean reaches(PylonBaseBlockEntity other) {
        return other.wireFamily() == wireFamily()
                && wireCenter().distanceTo(other.wireCenter()) <= Math.min(wireReach(), other.wireReach());
    }

    @Override
    public void onGraphLoad(ServerLevel server) {
        refreshLinks(server);
    }

    /** Reads the host's links again from the loaded graphs and sends them when they changed. */
    public void refreshLinks(ServerLevel level) {
        long key = getBlockPos().asLong();
        LongAVLTreeSet found = new LongAVLTreeSet();
        LevelNodeGraph.visitKinds(kind -> {
            LevelNodeGraph<?> graph = kind.loaded(level);
            GraphNode<?> node = graph == null ? null : graph.getNode(key);
            if (node != null && node.hasRemoteLinks()) found.addAll(node.remoteLinks);
        });
        long[] next = found.isEmpty() ? NO_LINKS : found.toLongArray();
        if (Arrays.equals(next, links)) return;
        links = next;
        syncUnitsChanged(3, 1L);
        networkPackNTTracking();
    }

    /** Refreshes the host at {@code host} when it is loaded. */
    public static void refreshLoadedEndpoint(ServerLevel level, long host) {
        if (ChunkUtil.blockEntityIfLoaded(level, BlockPos.of(host)) instanceof PylonBaseBlockEntity pylon) pylon.refreshLinks(level);
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        buffer.writeInt(links.length);
        for (long link : links) buffer.writeLong(link);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        long[] read = new long[buffer.readInt()];
        for (int i = 0; i < read.length; i++) read[i] = buffer.readLong();
        links = read;
    }
}
