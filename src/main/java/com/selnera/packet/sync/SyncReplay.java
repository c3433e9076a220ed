/*
 * Turns recorded sync bodies into vanilla block-entity data packets. units and blob apply the same
 * revision rules as the live handlers, then packet resolves the registry type and stores a
 * one-byte flag plus the remaining body bytes as a byte array under a per-kind key in a
 * CompoundTag.
 */
package com.selnera.packet.sync;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SyncReplay {

    private SyncReplay() {}

    public static ClientboundBlockEntityDataPacket units(
        BlockPos pos,
        int type,
        long revision,
        long base,
        ByteBuf body
    ) {
        validate(type, revision, base, "machine unit");
        return packet(pos, type, base, "hbmSyncFrame", body);
    }

    public static ClientboundBlockEntityDataPacket blob(
        BlockPos pos,
        int type,
        long revision,
        long base,
        ByteBuf body
    ) {
        validate(type, revision, base, "blob");
        return packet(pos, type, base, "hbmSyncBlob", body);
    }

    private static void validate(int type, long revision, long base, String name) {
        // Rejects a negative type, a non-positive revision, a negative base or a base not below
        // revision.
        if (type < 0 || revision <= 0 || base < 0 || base >= revision)
            throw new DecoderException("Invalid recorded " + name + " revision");
    }

    private static ClientboundBlockEntityDataPacket packet(
        BlockPos pos,
        int type,
        long base,
        String key,
        ByteBuf body
    ) {
        BlockEntityType<?> entityType = BuiltInRegistries.BLOCK_ENTITY_TYPE.byId(type);
        // The round-trip check also rejects an id that byId maps to some entry whose own id
        // differs from type.
        if (entityType == null || BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(entityType) != type)
            throw new DecoderException("Unknown recorded block-entity type " + type);

        // One extra byte for the flag; Math.addExact throws ArithmeticException instead of
        // overflowing.
        byte[] frame = new byte[Math.addExact(body.readableBytes(), 1)];
        // The flag is 1 only for base 0; revision itself is only validated and not stored in the
        // frame.
        frame[0] = (byte)(base == 0 ? 1 : 0);
        // Reads every remaining body byte after the flag, advancing the body's reader index to its
        // end.
        body.readBytes(frame, 1, frame.length - 1);

        CompoundTag root = new CompoundTag();
        root.putByteArray(key, frame);
        return new ClientboundBlockEntityDataPacket(pos, entityType, root);
    }
}
