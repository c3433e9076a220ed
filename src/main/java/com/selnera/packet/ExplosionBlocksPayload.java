package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.world.SubLevels;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Server → client explosion event.
 *
 * <p>Carries the explosion center, its size and the destroyed blocks as
 * per-block offsets relative to that center (1 byte per axis).
 */
public record ExplosionBlocksPayload(
        double x, double y, double z,   // explosion center (sent as floats)
        float size,                     // explosion size
        List<BlockPos> blocks           // destroyed blocks, encoded as deltas from center in *blocks* (3 bytes each)
) implements GolemPayload {

    /** Broadcast radius for explosions. Players further than this won't receive. */
    public static final double RANGE = 250.0;

    /** Cap on the number of destroyed blocks sent in one payload. */
    private static final int MAX_BLOCKS = 349504;

    public static final GolemCodec<ExplosionBlocksPayload> CODEC = GolemCodec.of(
            ExplosionBlocksPayload.class,
            Ids.of("hbm", "explosion_blocks"),
            (msg, buf) -> {
                // The centre is narrowed to float on the wire, so the decoded centre may differ
                // slightly from the server's double.
                buf.writeFloat((float) msg.x);
                buf.writeFloat((float) msg.y);
                buf.writeFloat((float) msg.z);
                buf.writeFloat(msg.size);
                buf.writeInt(msg.blocks.size());
                // Both sides truncate the float-narrowed centre toward zero with the same cast, so the
                // deltas written here match the base the reader adds back.
                int ix = (int) (float) msg.x, iy = (int) (float) msg.y, iz = (int) (float) msg.z;
                for (BlockPos b : msg.blocks) {
                    // writeByte keeps only the low 8 bits and readByte sign-extends, so each delta
                    // must lie in -128..127; for example a block 130 away arrives as -126.
                    buf.writeByte(b.getX() - ix);
                    buf.writeByte(b.getY() - iy);
                    buf.writeByte(b.getZ() - iz);
                }
            },
            buf -> {
                double x = buf.readFloat(), y = buf.readFloat(), z = buf.readFloat();
                float size = buf.readFloat();
                // The count comes first so the reader knows how many 3-byte triples follow.
                int n = buf.readInt();
                List<BlockPos> blocks = new ArrayList<>(n);
                int ix = (int) x, iy = (int) y, iz = (int) z;
                for (int i = 0; i < n; i++) {
                    blocks.add(new BlockPos(buf.readByte() + ix, buf.readByte() + iy, buf.readByte() + iz));
                }
                return new ExplosionBlocksPayload(x, y, z, size, blocks);
            });

    /**
     * Broadcast to players within {@link #RANGE} blocks of the explosion center.
     * Caps the destroyed-block list to {@link #MAX_BLOCKS}.
     */
    public static void send(ServerLevel level, double x, double y, double z,
                            float size, List<BlockPos> blocks) {
        // Beyond the cap the list is truncated and later blocks are never sent; subList is a view
        // of the caller's list.
        List<BlockPos> sent = blocks.size() > MAX_BLOCKS ? blocks.subList(0, MAX_BLOCKS) : blocks;
        ExplosionBlocksPayload payload = new ExplosionBlocksPayload(x, y, z, size, sent);
        Vec3 centre = new Vec3(x, y, z);
        for (ServerPlayer player : level.players()) {
            // Squared distances are compared to avoid a square root; RANGE 250 gives 62500.
            if (SubLevels.distanceSq(level, centre, player.position()) <= RANGE * RANGE) {
                GolemNetwork.sendToPlayer(player, CODEC, payload);
            }
        }
    }

    @Override public Identifier id() { return CODEC.id(); }
}
