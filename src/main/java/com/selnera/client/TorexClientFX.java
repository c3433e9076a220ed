package com.selnera.client;

import com.selnera.entity.effect.EntityNukeTorex;

import dev.engine_room.flywheel.api.lod.LodSurface;
import dev.engine_room.flywheel.api.lod.LodTerrain;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** What a nuclear blast does to the local player's view while its cloud is simulated on the client. */
public final class TorexClientFX {
    /** Blasts whose flash the player has already seen. */
    private static final Set<EntityNukeTorex> FLASHED = Collections.newSetFromMap(new WeakHashMap<>());

    private TorexClientFX() {}

    /** Whites the screen out once a blast, for a player within 100 blocks a scale point of it. */
    public static void hudFlash(EntityNukeTorex torex) {
        Player player = Minecraft.getInstance().player;
        if (player == null || FLASHED.contains(torex)) return;
        if (player.distanceTo(torex) < 100.0 * torex.getScaleVal()) {
            NukeScreenEffects.flashTimestamp = System.currentTimeMillis();
            FLASHED.add(torex);
        }
    }

    public static void skyFlash(Level level) {
        TorexClientEffects.skyFlash(level);
    }

    /** Shakes the view once, when the shock front (as fast as the blast's sound) reaches the player. */
    public static void shockwaveArrival(EntityNukeTorex torex) {
        Player player = Minecraft.getInstance().player;
        if (player == null || torex.didShake) return;
        if (player.distanceTo(torex) < (torex.tickCount * 1.5 + 1.0) * 1.5) {
            NukeScreenEffects.shakeTimestamp = System.currentTimeMillis();
            torex.didShake = true;
        }
    }

    /**
     * Gives the blast the far-terrain surface around ({@code minX}, {@code minZ}) for its cloud to
     * settle on; with no far terrain drawn there is none.
     */
    public static void lodSurface(EntityNukeTorex torex, int minX, int minZ) {
        if (LodTerrain.distance() <= 0 && torex.lodSurface.getNow(null) != null)
            torex.lodSurface = CompletableFuture.<LodSurface>completedFuture(null);
    }
}
