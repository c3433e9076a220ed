/*
 * Plays one looping jetpack sound per player while that player's thrust is above 0.001. LOOPS maps
 * player UUIDs to their loops. tick starts a new loop when none exists or the previous one has
 * stopped, and removes it when the state, the thrust or the local player is missing. Each Loop
 * also stops itself in its own tick, so the map can hold a stopped loop until tick or clear
 * replaces it.
 */
package com.selnera.client.jetpack;

import com.selnera.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class JetpackSound {

    private static final Map<UUID, Loop> LOOPS = new HashMap<>();

    private JetpackSound() {
    }

    public static void clear(UUID id) {
        if (id == null) {
            return;
        }
        Loop l = LOOPS.remove(id);
        if (l != null) {
            l.finish();
        }
    }

    public static void clearAll() {
        for (Loop l : LOOPS.values()) {
            l.finish();
        }
        LOOPS.clear();
    }

    /**
     * The 0.001 threshold matches the one Loop.tick uses to stop itself.
     */
    public static void tick(Player player, JetpackClientBridge.State state) {
        if (state == null || state.thrust() <= 0.001F || Minecraft.getInstance().player == null) {
            end(player);
            return;
        }
        Loop loop = LOOPS.get(player.getUUID());
        // A stopped loop is replaced with a new instance and played again, rather than reused.
        if (loop == null || loop.isStopped()) {
            loop = new Loop(player);
            LOOPS.put(player.getUUID(), loop);
            Minecraft.getInstance().getSoundManager().play(loop);
        }
    }

    private static void end(Player player) {
        if (player != null) {
            clear(player.getUUID());
        }
    }

    private static final class Loop extends AbstractTickableSoundInstance {
        private final Player player;

        private Loop(Player player) {
            super(ModSounds.JETPACK.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
            this.player = player;
            // A looping sound with zero delay repeats without a gap until it is stopped.
            this.looping = true;
            this.delay = 0;
        }

        @Override
        public void tick() {
            JetpackClientBridge.State state = JetpackClientBridge.state(player);
            if (player.isRemoved() || state == null || state.thrust() <= 0.001F) {
                stop();
                return;
            }
            // The sound's position follows the player on every tick.
            x = player.getX();
            y = player.getY();
            z = player.getZ();
            // Volume grows logarithmically with thrust
            volume = (float) Math.log(state.thrust() * 30.0F + 1.0F) * 0.25F;
        }

        private void finish() {
            stop();
        }
    }
}
