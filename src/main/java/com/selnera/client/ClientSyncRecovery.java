/*
 * Tracks tile-sync requests per client level in a map keyed by packed block position, with a bit
 * mask of outstanding parts for each. request adds entries or merges parts, received clears bits
 * and drops an entry once none remain, and tick expires old entries and resends requests that are
 * due. The counter is static, but each map belongs to its level through hbm$syncRecovery.
 */
package com.selnera.client;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.SyncRequestLayout;
import com.selnera.util.ChunkUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Requests fresh tile state from the server for positions whose sync packets could not be applied
 * yet. Requests are resent every 20 ticks while the matching block entity is loaded and dropped
 * after 200 ticks.
 */
public final class ClientSyncRecovery {
    /**
     * The counter advances on every tick() call, even with no level loaded, and all ages and
     * resend times are measured in these calls.
     */
    private static int tick;

    private final Long2ObjectOpenHashMap<Pending> pending = new Long2ObjectOpenHashMap<>();

    public static void request(Level level, BlockPos position, int typeId) {
        request(level, position, typeId, 1);
    }

    /**
     * parts is a bit mask. The same position and type ORs the bits in, so 1 then 2 gives 3. A
     * different type replaces the entry and restarts its age. next starts at 0, so a new entry is
     * due on the next tick.
     */
    public static void request(Level level, BlockPos position, int typeId, int parts) {
        Long2ObjectOpenHashMap<Pending> pending = ((ClientLevel) level).hbm$syncRecovery().pending;
        Pending existing = pending.get(position.asLong());
        if (existing != null && existing.type == typeId) {
            existing.parts |= parts;
            return;
        }
        pending.put(position.asLong(), new Pending(position, typeId, tick, parts));
    }

    /** Marks part 1 of the pending request at the position as received. */
    public static void received(BlockPos position) {
        received(position, 1);
    }

    /**
     * Clears the given bits from the entry. Parts 3 receiving 1 leaves 2 pending, and the entry is
     * removed once no bits remain.
     */
    public static void received(BlockPos position, int parts) {
        Long2ObjectOpenHashMap<Pending> pending = Minecraft.getInstance().level.hbm$syncRecovery().pending;
        Pending existing = pending.get(position.asLong());
        if (existing == null) return;
        existing.parts &= ~parts;
        if (existing.parts == 0) {
            pending.remove(position.asLong());
        }
    }

    public static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        tick++;
        if (level == null) return;

        Long2ObjectOpenHashMap<Pending> pending = level.hbm$syncRecovery().pending;
        if (pending.isEmpty()) return;
        ObjectIterator<Pending> iterator = pending.values().iterator();
        while (iterator.hasNext()) {
            Pending request = iterator.next();
            // Entries older than 200 calls are dropped whether or not a request was ever sent.
            if (tick - request.created > 200) {
                iterator.remove();
                continue;
            }
            if (tick < request.next) continue;

            BlockEntity entity = ChunkUtil.blockEntityIfLoaded(level, request.pos);
            // A request is resent only when a block entity of the recorded type is loaded at the
            // position. Otherwise next stays unchanged and the entry is checked again each tick
            // until it expires.
            if (entity != null && BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(entity.getType()) == request.type) {
                PacketWire.sendToServer(SyncRequestLayout.encode(request.pos));
                request.next = tick + 20;
            }
        }
    }

    private static final class Pending {
        final BlockPos pos;
        final int type;
        final int created;
        int next;
        int parts;

        Pending(BlockPos pos, int type, int now, int parts) {
            this.pos = pos;
            this.type = type;
            this.created = now;
            this.parts = parts;
        }
    }
}
