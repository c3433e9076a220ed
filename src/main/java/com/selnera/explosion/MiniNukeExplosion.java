/*
 * Describes one mini-nuke configuration and runs its whole detonation on a server level. detonate
 * works in a fixed order: optional cloud, sound, the explode game event for blasts without a
 * crater, shrapnel, a fire-setting crater without drops for non-safe mini-nukes, the entity
 * shockwave, and finally either a spawned large-nuke entity or the detonation report plus fallout.
 */
package com.selnera.explosion;

import com.selnera.api.explosion.NukeDetonations;
import com.selnera.data.ExplosionData;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.BlockMutatorFire;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.handler.radiation.RadiationSystemNT;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/** One mini-nuke detonation recipe. Invariants enforced by the compact constructor. */
public record MiniNukeExplosion(
    boolean miniNuke, boolean safe, float blastRadius, float killRadius, float radiation, boolean cloud, int shrapnel,
    int resolution) {

    /**
     * SAFE has no blast radius and no crater, only a 45-block shockwave and fallout at two thirds
     * strength; MEDIUM adds a radius-20 crater, a 55-block shockwave and full-strength fallout.
     */
    public static final MiniNukeExplosion SAFE = new MiniNukeExplosion(true, true, 0, 45, 2, true, 25, 64);
    public static final MiniNukeExplosion MEDIUM = new MiniNukeExplosion(true, false, 20, 55, 3, true, 25, 64);

    private static final float VOLUME = 15;

    public MiniNukeExplosion {
        if (blastRadius < 0 || killRadius < 0 || shrapnel < 0 || resolution < 2) {
            throw new IllegalArgumentException(
                "Malformed mini-nuke " + blastRadius + "/" + killRadius + ", "
                    + shrapnel + " shrapnel, resolution " + resolution
            );
        }
    }

    /** A full-size nuke in the same cloud-and-feedback rig. */
    public static MiniNukeExplosion high() {
        // miniNuke false sends detonate down the large-nuke branch, killRadius 0 skips the
        // shockwave and shrapnel 0 skips debris.
        return new MiniNukeExplosion(
            false,
            false,
            ExplosionData.FATMAN_RADIUS.get().intValue(),
            0,
            1,
            true,
            0,
            64
        );
    }

    public void detonate(final Level level, final double x, final double y, final double z) {
        // The cast fails on any level that is not a ServerLevel.
        final ServerLevel server = (ServerLevel) level;
        final Vec3 at = new Vec3(x, y, z);
        if (this.cloud) {
            MiniNukeAftermath.rollCloud(server, at, 0.5D);
        }
        MiniNukeAftermath.soundWithoutVibration(server, at, VOLUME, 1F);

        final boolean crater = this.miniNuke && !this.safe;
        // Only blasts without a crater emit the explode game event here.
        if (!crater) {
            server.gameEvent(null, GameEvent.EXPLODE, at);
        }
        if (this.shrapnel > 0) {
            BlastDebris.shrapnel(server, x, y, z, this.shrapnel);
        }
        if (crater) {
            new ComposableExplosion(server, x, y, z, this.blastRadius)
                .blockSelector(new AttenuatedRayBlockSelector(this.resolution))
                .blockProcessor(CellDestruction.noDrops().transform(new BlockMutatorFire()))
                .explode();
        }
        if (this.killRadius > 0) {
            NuclearShockwave.sweep(server, x, y, z, this.killRadius);
        }

        // Large nukes hand the blast to a spawned entity sized by blastRadius truncated to int,
        // and skip the report and fallout below.
        if (!this.miniNuke) {
            server.addFreshEntity(NukeExplosionMK5Entity.statFac(
                server, (int) this.blastRadius, x, y, z
            ));
            return;
        }

        NukeDetonations.detonated(server, x, z, this.blastRadius);
        // 50 / (ring + 1) is integer division (50, 25, 16, 12), then scaled by radiation / 3:
        // MEDIUM's 3 keeps those values, SAFE's 2 gives about 33.3, 16.7, 10.7 and 8.
        MiniNukeAftermath.forEachFalloutCell(at, (pos, ring) -> RadiationSystemNT.incrementRad(
            server,
            pos,
            (50 / (ring + 1)) * (this.radiation / 3F)
        ));
    }
}
