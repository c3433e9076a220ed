/*
 * Side effects of a small nuclear blast: a mushroom-cloud packet for nearby clients, the explosion
 * sound, a low-intensity burst report, and radiation spread over a grid of chunk-sized cells
 * around the strike. Each method stands alone, and callers choose which to run and in what order.
 * Methods needing a ServerLevel do nothing on any other level, while both sound methods run on
 * whatever level they are given.
 */
package com.selnera.explosion;

import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.main.Polaroid;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MukeFullLayout;
import com.selnera.saveddata.satellites.RadiationBursts;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Cloud, sound and fallout shared by the mini-nukes. */
public final class MiniNukeAftermath {

    /**
     * Radius of the TargetPoint the cloud packet is sent to, centred on the unlifted strike point.
     */
    private static final double CLOUD_VIEW_RANGE = 250;

    /**
     * Offsets run from -2 to 2 on each axis: 25 cells, 21 after dropping the four corners, with
     * ring distances 0 (1 cell), 1 (4), 2 (8) and 3 (8).
     */
    private static final int FALLOUT_CHUNK_REACH = 2;

    private MiniNukeAftermath() {}

    public static boolean balefireFlash(final RandomSource random) {
        // True on a balefire day, otherwise on a 1-in-100 roll; because of the short-circuit, the
        // random source is drawn from only when it is not a balefire day.
        return Polaroid.isBalefireDay() || random.nextInt(100) == 0;
    }

    public static void cloud(final Level level, final Vec3 at, final double lift, final boolean balefire) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // lift raises only the encoded cloud position; recipients are still chosen around the
        // unlifted point.
        PacketWire.sendToAllAround(
            MukeFullLayout.encode(at.x, at.y + lift, at.z, balefire),
            new TargetPoint(server, at.x, at.y, at.z, CLOUD_VIEW_RANGE)
        );
    }

    /** Rolls the balefire flash and sends the cloud to whoever can see it. */
    public static void rollCloud(final Level level, final Vec3 at, final double lift) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        cloud(server, at, lift, balefireFlash(server.getRandom()));
    }

    public static void report(final Level level, final Vec3 at) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        RadiationBursts.report(server, RadiationBursts.Intensity.LOW, at.x, at.z);
    }

    public static void sound(final Level level, final Vec3 at, final float volume, final float pitch) {
        WorldSounds.play(
            level,
            null,
            at.x,
            at.y,
            at.z,
            ModSounds.GUN_MINI_NUKE_EXPLOSION.get(),
            SoundSource.BLOCKS,
            volume,
            pitch
        );
    }

    /** {@link #sound} played through the level directly instead of {@link WorldSounds}. */
    public static void soundWithoutVibration(final Level level, final Vec3 at, final float volume,
                                             final float pitch) {
        level.playSound(
            null,
            at.x,
            at.y,
            at.z,
            ModSounds.GUN_MINI_NUKE_EXPLOSION.get(),
            SoundSource.BLOCKS,
            volume,
            pitch
        );
    }

    /**
     * Walks the 5x5 grid of 16-block chunks around a strike, skipping corners,
     * handing each kept cell a fallout-column position and its manhattan ring
     * distance (0 = the center chunk cell).
     */
    public static void forEachFalloutCell(final Vec3 at, final FalloutCell cell) {
        for (int cx = -FALLOUT_CHUNK_REACH; cx <= FALLOUT_CHUNK_REACH; cx++) {
            for (int cz = -FALLOUT_CHUNK_REACH; cz <= FALLOUT_CHUNK_REACH; cz++) {
                final boolean corner = Math.abs(cx) == FALLOUT_CHUNK_REACH
                    && Math.abs(cz) == FALLOUT_CHUNK_REACH;
                if (corner) {
                    continue;
                }
                // cx << 4 steps in whole 16-block widths from the strike point, so cells are
                // offsets of it rather than snapped to chunk boundaries, and y stays at the strike
                // height.
                cell.deposit(
                    BlockPos.containing(at.x + (cx << 4), at.y, at.z + (cz << 4)),
                    Math.abs(cx) + Math.abs(cz)
                );
            }
        }
    }

    /** {@code strength} scales the center deposit; outer rings dilute by their ring distance. */
    public static void fallout(final Level level, final Vec3 at, final float strength) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        forEachFalloutCell(at, (pos, ring) -> {
            // 50F makes this float division: strength 1 gives 50 at ring 0, then 25, about 16.67
            // and 12.5 at ring 3; the last argument is emission * 1024 + 1, for example 51201 at
            // the center.
            final double emission = 50F / (ring + 1) * strength;
            RadiationSystemNT.incrementRad(server, pos, emission, emission * 1024 + 1);
        });
    }

    /** Per-ring visitor for {@link #forEachFalloutCell}. */
    @FunctionalInterface
    public interface FalloutCell {
        void deposit(BlockPos pos, int ring);
    }
}
