/*
 * Carries a falling multiblock entity's core position, member positions and optional carried NBT
 * from the server to clients. send builds the payload on the server and sends it to players
 * tracking the entity's block position. The codec writes the entity id, the core position, a
 * length-prefixed array of longs, then a presence flag and the tag, and the decoder must read them
 * back in that exact order. handleClient looks the entity up by id and passes the data on only
 * when it is an EntityFallingMultiblock.
 */
package com.selnera.packet;

import com.selnera.entity.item.EntityFallingMultiblock;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public record FallingMultiblockPayload(int entityId, long corePos, long[] members,
                                       @Nullable CompoundTag carried) implements GolemPayload {

    public static final GolemCodec<FallingMultiblockPayload> CODEC = GolemCodec.of(
            FallingMultiblockPayload.class,
            Ids.of("hbm", "falling_multiblock"),
            (v, buf) -> {
                buf.writeVarInt(v.entityId);
                buf.writeLong(v.corePos);
                // The count goes first so the decoder can size the array before reading it; an
                // empty array writes just 0 and no longs.
                buf.writeVarInt(v.members.length);
                for (long m : v.members) buf.writeLong(m);
                // The presence flag lets a null tag round-trip as null without writing any NBT.
                buf.writeBoolean(v.carried != null);
                if (v.carried != null) buf.writeNbt(v.carried);
            },
            buf -> {
                int entityId = buf.readVarInt();
                long corePos = buf.readLong();
                long[] members = new long[buf.readVarInt()];
                for (int i = 0; i < members.length; i++) members[i] = buf.readLong();
                CompoundTag carried = buf.readBoolean() ? buf.readNbt() : null;
                return new FallingMultiblockPayload(entityId, corePos, members, carried);
            }
    );

    public static void send(EntityFallingMultiblock entity, long corePos, long[] members,
                             @Nullable CompoundTag carried) {
        // On a client-side level this returns without sending anything.
        if (!(entity.level() instanceof ServerLevel level)) return;
        GolemNetwork.sendToTracking(level, entity.blockPosition(), CODEC,
                new FallingMultiblockPayload(entity.getId(), corePos, members, carried));
    }

    /** Populates the members and carried state on the client-side entity. */
    public static void handleClient(Level level, FallingMultiblockPayload p) {
        // The entity may not exist on this client yet, or the id may belong to another type; in
        // both cases the payload is ignored.
        Entity e = level.getEntity(p.entityId);
        if (e instanceof EntityFallingMultiblock fm)
            fm.setMembersFromNetwork(p.members, p.corePos, p.carried);
    }

    @Override public Identifier id() { return CODEC.id(); }
}
