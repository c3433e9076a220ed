package com.selnera.client;

import dev.golem.core.client.ClientTicks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * The client's game clock, kept from running backwards: a time packet or a lag spike can set a
 * level's game time back a little, and animations driven by it would jump. Each level keeps the
 * highest time seen (its floors), and {@link #gameTime} never reads below them.
 */
public final class ClientGameTime {

    private ClientGameTime() {}

    /** The highest game and day time a level has shown so far. */
    public static final class Floors {
        private long gameTime = Long.MIN_VALUE;
        private long dayTime = Long.MIN_VALUE;

        /** Raises the floors to the level's current times. */
        public void observe(long gameTime, long dayTime) {
            this.gameTime = Math.max(this.gameTime, gameTime);
            this.dayTime = Math.max(this.dayTime, dayTime);
        }

        public long gameTime(long current) {
            return Math.max(current, gameTime);
        }

        public long dayTime(long current) {
            return Math.max(current, dayTime);
        }
    }

    /** Raises the current level's floors at the end of every client tick. */
    public static void install() {
        ClientTicks.onEndTick(() -> {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) level.hbm$clockFloors().observe(level.getGameTime(), level.getDayTime());
        });
    }

    /** The level's game time, never less than it was before. */
    public static long gameTime(ClientLevel level) {
        return level.hbm$clockFloors().gameTime(level.getGameTime());
    }
}
