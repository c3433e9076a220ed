package com.selnera.explosion;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.blocks.ModBlocks;
import com.selnera.platform.Caps;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * A sphere of power loss over every machine a detonation reaches: zero the energy, and now and then
 * scrap the machine as well.
 */
public final class ElectromagneticPulse {

    private static final Direction[] FACES = Direction.values();

    private ElectromagneticPulse() {}

    /**
     * Kills the power of every machine within the squared distance {@code radius * radius / 2}
     * of {@code centre}, in loaded chunks only.
     */
    public static void sphere(Level level, BlockPos centre, int radius) {
        ServerLevel server = (ServerLevel) level;
        int reach = radius * radius / 2;
        int cx = centre.getX(), cy = centre.getY(), cz = centre.getZ();

        ArrayList<BlockPos> hit = new ArrayList<>();
        // Chunk range covers cx - radius to cx + radius - 1, shifted to chunk coordinates;
        // arithmetic shift floors negatives correctly.
        for (int chunkX = (cx - radius) >> 4; chunkX <= (cx + radius - 1) >> 4; chunkX++) {
            for (int chunkZ = (cz - radius) >> 4; chunkZ <= (cz + radius - 1) >> 4; chunkZ++) {
                // getChunkNow never loads chunks, so unloaded ones are skipped rather than
                // generated.
                LevelChunk chunk = server.getChunkSource().getChunkNow(chunkX, chunkZ);
                if (chunk == null) continue;

                // Gather first, then pulse: scrapping a machine replaces its block entity, which
                // would change the chunk's block entity set while it is being walked.
                hit.clear();
                for (BlockPos pos : chunk.getBlockEntitiesPos()) {
                    int dx = pos.getX() - cx, dy = pos.getY() - cy, dz = pos.getZ() - cz;
                    // Same squared bound as the conversion sphere: radius 10 reaches about 7.07
                    // blocks.
                    if (dx * dx + dy * dy + dz * dz < reach) hit.add(pos);
                }

                for (BlockPos pos : hit) {
                    // Looked up again, since scrapping an earlier position may have changed this
                    // chunk's block entities.
                    BlockEntity entity = chunk.getBlockEntity(pos);
                    if (entity != null) pulse(server, pos, entity);
                }
            }
        }
    }

    private static void pulse(ServerLevel level, BlockPos pos, BlockEntity entity) {
        RandomSource random = level.getRandom();

        if (entity instanceof EnergyHandler endpoint) {
            // Only signals a change when there was power to remove; the scrap roll below happens
            // either way.
            if (endpoint.getPower() != 0) {
                endpoint.setPower(0);
                endpoint.onEnergyChanged();
            }
            // One in five, regardless of how much was lost.
            if (random.nextInt(5) == 0) scrap(level, pos);
            return;
        }

        // Blocks without our own energy handler are only affected if they expose stored energy.
        if (!offersForeignEnergy(level, pos)) return;

        // Foreign stores are scrapped at two in five, and only when draining actually removed
        // energy.
        if (drainForeign(level, pos) && random.nextInt(5) <= 1) scrap(level, pos);
    }

    private static void scrap(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, ModBlocks.BLOCK_ELECTRICAL_SCRAP.get().defaultBlockState(), 3);
    }

    /** Whether any side of the block exposes a foreign energy store holding power. */
    private static boolean offersForeignEnergy(Level level, BlockPos pos) {
        for (Direction face : FACES) {
            net.neoforged.neoforge.transfer.energy.EnergyHandler store =
                    Capabilities.Energy.BLOCK.getCapability(level, pos, null, null, face);
            if (store != null && store.getAmountAsLong() > 0) return true;
        }
        return false;
    }

    /**
     * Whether the block stores power at all, either through our own handler or a foreign energy
     * capability on any side.
     */
    public static boolean holdsEnergy(Level level, BlockPos pos) {
        // Our own handler counts even with zero power; foreign ones count by capability presence,
        // not by amount.
        if (level.getBlockEntity(pos) instanceof EnergyHandler) return true;
        for (Direction face : FACES) {
            if (Capabilities.Energy.BLOCK.getCapability(level, pos, null, null, face) != null) return true;
        }
        return false;
    }

    /**
     * Empties every foreign energy store the block offers. Returns whether anything drained.
     */
    public static boolean drainForeign(Level level, BlockPos pos) {
        boolean drained = false;
        for (Direction face : FACES) {
            net.neoforged.neoforge.transfer.energy.EnergyHandler store =
                    Capabilities.Energy.BLOCK.getCapability(level, pos, null, null, face);
            if (store == null) continue;
            long stored = store.getAmountAsLong();
            // Asks to move everything stored in one step; a positive result counts as drained.
            if (Caps.transfer(store, stored, 1, false, false) > 0) drained = true;
        }
        return drained;
    }
}
