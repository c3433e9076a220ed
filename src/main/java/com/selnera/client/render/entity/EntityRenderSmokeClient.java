package com.selnera.client.render.entity;

import com.selnera.Constants;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.platform.Platform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

/**
 * Scripted visual check of the entity renderers for development runs: with HBM_ENTITY_RENDER_SMOKE
 * set, once a world is joined it counts the mod's entities in view for a few seconds, captures the
 * screen and quits.
 */
public final class EntityRenderSmokeClient {

    /** Client ticks in a world before the capture, and before quitting. */
    private static final int CAPTURE = 100, QUIT = 140;

    private static int ticks;

    private EntityRenderSmokeClient() {
    }

    public static void register() {
        // Does nothing outside development or when the variable is unset, so normal play never
        // registers the tick hook.
        if (!Platform.isDevelopment() || System.getenv("HBM_ENTITY_RENDER_SMOKE") == null) {
            return;
        }
        ClientTicks.onEndTick(EntityRenderSmokeClient::tick);
    }

    private static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) {
            return;
        }
        ticks++;
        if (ticks == CAPTURE) {
            int seen = 0;
            for (Entity entity : minecraft.level.entitiesForRendering()) {
                if ("hbm".equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace())) seen++;
            }
            Constants.LOG.info("Entity render check: {} hbm entities in the level", seen);
            Screenshot.grab(minecraft.gameDirectory, minecraft.getMainRenderTarget(), component ->
                    Constants.LOG.info("Entity render capture: {}", component.getString()));
        }
        if (ticks == QUIT) {
            minecraft.stop();
        }
    }
}
