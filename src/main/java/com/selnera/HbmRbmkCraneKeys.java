/*
 * Binds five client keys for steering an RBMK crane and, on each client tick, turns their state
 * into HbmRbmkCraneKeyPayload packets aimed at the nearest crane console block entity. The outer
 * class registers the mappings on the mod bus. The nested Tick class listens on the game bus: it
 * reads the keys, looks for a console in a small box around the player and sends action codes.
 * Load presses are sent once per click, while held direction keys repeat at most once every 20
 * game ticks, tracked through one shared static timestamp.
 */
package com.selnera;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "hbm", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class HbmRbmkCraneKeys {
    private static final String CATEGORY = "key.categories.hbm";
    private static final KeyMapping UP = key("up", GLFW.GLFW_KEY_UP);
    private static final KeyMapping DOWN = key("down", GLFW.GLFW_KEY_DOWN);
    private static final KeyMapping LEFT = key("left", GLFW.GLFW_KEY_LEFT);
    private static final KeyMapping RIGHT = key("right", GLFW.GLFW_KEY_RIGHT);
    private static final KeyMapping LOAD = key("load", GLFW.GLFW_KEY_ENTER);

    private HbmRbmkCraneKeys() {
    }

    private static KeyMapping key(String id, int keyCode) {
        // The translation key becomes key.hbm.crane_<id>, for example key.hbm.crane_up, and all
        // five share one category.
        return new KeyMapping("key.hbm.crane_" + id, InputConstants.Type.KEYSYM, keyCode, CATEGORY);
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(UP);
        event.register(DOWN);
        event.register(LEFT);
        event.register(RIGHT);
        event.register(LOAD);
    }

    @EventBusSubscriber(modid = "hbm", value = Dist.CLIENT)
    public static final class Tick {
        /**
         * Game time of the last move burst; Long.MIN_VALUE means no burst since the keys were
         * released, so the next press sends at once.
         */
        private static long lastMoveTick = Long.MIN_VALUE;

        private Tick() {
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level == null || minecraft.player == null || minecraft.screen != null) {
                // Resetting while a screen is open or no world is loaded makes the first move
                // after returning fire immediately.
                lastMoveTick = Long.MIN_VALUE;
                return;
            }
            boolean move = UP.isDown() || DOWN.isDown() || LEFT.isDown() || RIGHT.isDown();
            // consumeClick takes one queued press per tick, so holding Enter does not resend load
            // every tick.
            boolean load = LOAD.consumeClick();
            if (!move && !load) {
                lastMoveTick = Long.MIN_VALUE;
                return;
            }
            BlockPos console = nearestCrane(minecraft);
            if (console == null) {
                // With no console in range, the consumed load click is dropped and lastMoveTick is
                // left unchanged.
                return;
            }
            // Actions: 4-7 move the crane up/down/left/right, 8 loads
            if (load) {
                send(console, 8);
            }
            long now = minecraft.level.getGameTime();
            // The sentinel is tested first because now - Long.MIN_VALUE would overflow. With
            // lastMoveTick at 100, a held key sends again at game time 120 but not at 119.
            if (move && (lastMoveTick == Long.MIN_VALUE || now - lastMoveTick >= 20L)) {
                // Opposing keys held together cancel each other out, while up plus left sends both
                // 4 and 6 in the same tick.
                if (UP.isDown() && !DOWN.isDown()) {
                    send(console, 4);
                }
                if (DOWN.isDown() && !UP.isDown()) {
                    send(console, 5);
                }
                if (LEFT.isDown() && !RIGHT.isDown()) {
                    send(console, 6);
                }
                if (RIGHT.isDown() && !LEFT.isDown()) {
                    send(console, 7);
                }
                lastMoveTick = now;
            }
        }

        private static BlockPos nearestCrane(Minecraft minecraft) {
            BlockPos origin = minecraft.player.blockPosition();
            BlockPos best = null;
            // A squared-distance cap of 16 means a console's centre must be closer than 4 blocks;
            // on a tie the first one found is kept.
            double bestDistance = 16.0D;
            // Scans a 9x5x9 box, 405 positions, on every tick that a key is active.
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-4, -2, -4), origin.offset(4, 2, 4))) {
                if (!(minecraft.level.getBlockEntity(pos) instanceof HbmRbmkCraneConsoleBlockEntity)) {
                    continue;
                }
                double distance = minecraft.player.distanceToSqr(pos.getCenter());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    // betweenClosed reuses one mutable position, so the winner is copied before
                    // the loop moves it.
                    best = pos.immutable();
                }
            }
            return best;
        }

        private static void send(BlockPos pos, int action) {
            PacketDistributor.sendToServer(new HbmRbmkCraneKeyPayload(pos, action));
        }
    }
}
