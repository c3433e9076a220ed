/*
 * Wires the client side of the utility tools. It maps screen kinds to screens, attaches the lead
 * box and lemegeton menus to their screens, and exposes two item model properties that read static
 * state. It also registers two tool keys plus an end-of-tick handler. Each tick, that handler
 * sends key changes to the server. It also scans the inventory for coltan compasses, storing the
 * target and a one-second lease, then steps a damped spring that turns the needle into a frame
 * index. The "coltass" property reads that frame index, so it only changes once installKeybinds
 * has hooked the tick.
 */
package com.selnera.client;

import com.selnera.client.render.RenderInfoSystem;
import com.selnera.handler.ToolKeybinds;
import com.selnera.inventory.ModUtilityToolMenus;
import com.selnera.inventory.gui.GUIBookLore;
import com.selnera.inventory.gui.GUILeadBox;
import com.selnera.inventory.gui.GUILemegeton;
import com.selnera.inventory.gui.GUIScreenClayTablet;
import com.selnera.inventory.gui.GUIScreenFluid;
import com.selnera.inventory.gui.GUIScreenGuide;
import com.selnera.inventory.gui.GUIScreenHolotape;
import com.selnera.inventory.gui.GUIScreenPager;
import com.selnera.items.tool.ItemColtanCompass;
import com.selnera.items.tool.UtilityToolScreens;
import com.selnera.main.MainRegistry;
import com.selnera.packet.ToolKeyPayload;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.ItemModelProperties;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.net.GolemNetwork;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

/**
 * Client side of the utility tool kit: the screen opener, the lead box and lemegeton screens, the coltan compass and
 * polaroid model properties, and the tool keys whose held state is sent to the server.
 */
public final class UtilityToolClientRegistrations {

    /**
     * Passed as the id argument with the distance tooltip.
     */
    private static final int ID_COMPASS = 2;

    /**
     * Number of compass needle frames; the frame index stays in 0..31.
     */
    private static final int FRAMES = 32;

    /**
     * Indexed by key ordinal. Entries stay null until installKeybinds fills them, and tick treats
     * a null entry as not held.
     */
    private static final KeyMappings.Mapping[] KEYS = new KeyMappings.Mapping[ToolKeybinds.EnumToolKey.VALUES.length];
    /**
     * Last held state sent to the server, so a payload goes out only when a key changes.
     */
    private static final boolean[] LAST_STATE = new boolean[ToolKeybinds.EnumToolKey.VALUES.length];

    /**
     * A target of exactly (0, 0) is treated the same as having no target.
     */
    private static int lastX = 0;
    private static int lastZ = 0;
    /**
     * Wall-clock milliseconds until which the stored target is used.
     */
    private static long lease = 0;

    /**
     * Needle angle in radians. It is never wrapped, so it can grow beyond ±2π.
     */
    private static double currentAngle;
    /**
     * Angular velocity of the spring, carried from tick to tick.
     */
    private static double angleDelta;
    private static int frameCounter;

    private UtilityToolClientRegistrations() {
    }

    /**
     * Kinds not listed in the switch fall through to the empty default and open nothing.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        UtilityToolScreens.setClientOpener((kind, stack) -> {
            Minecraft mc = Minecraft.getInstance();
            switch(kind) {
                case PAGER -> mc.setScreen(new GUIScreenPager(stack));
                // The designator reuses the pager screen with its own title and texture.
                case RTTY_DESIGNATOR -> mc.setScreen(
                        new GUIScreenPager(stack, Component.translatable("container.rttyDesignator"), Ids.of("hbm", "textures/gui/machine/gui_rtty_designator.png")));
                case FLUID_MULTI -> mc.setScreen(new GUIScreenFluid());
                case GUIDE -> mc.setScreen(new GUIScreenGuide(stack));
                case BOOK_LORE -> mc.setScreen(new GUIBookLore(stack));
                case HOLOTAPE -> mc.setScreen(new GUIScreenHolotape());
                case CLAY_TABLET -> mc.setScreen(new GUIScreenClayTablet());
                default -> {
                }
            }
        });

        sink.register(ModUtilityToolMenus.LEAD_BOX.get(), (menu, inventory, title) -> new GUILeadBox(menu, inventory, title));
        sink.register(ModUtilityToolMenus.LEMEGETON.get(),
                (menu, inventory, title) -> new GUILemegeton(menu, inventory, title));
    }

    public static void installItemModelProperties() {
        // The stack is ignored, so every compass shows the same frame.
        ItemModelProperties.register("hbm", "coltass", stack -> frameCounter);
        // The stack is ignored here as well; the value comes only from the global counter.
        ItemModelProperties.register("hbm", "polaroid", stack -> MainRegistry.polaroidID - 1);
    }

    public static void installKeybinds() {
        KEYS[ToolKeybinds.EnumToolKey.TOOL_ALT.ordinal()] = KeyMappings.register("hbm", "key.hbm.copyToolAlt",
                GLFW.GLFW_KEY_LEFT_ALT, "hbm");
        KEYS[ToolKeybinds.EnumToolKey.TOOL_CTRL.ordinal()] = KeyMappings.register("hbm", "key.hbm.copyToolCtrl",
                GLFW.GLFW_KEY_LEFT_CONTROL, "hbm");
        // Without this call, neither key sync nor the compass animation ever runs.
        ClientTicks.onEndTick(UtilityToolClientRegistrations::tick);
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Clearing the states means any key still held after rejoining differs from the cleared
        // state and is sent again.
        if (player == null || mc.level == null) {
            Arrays.fill(LAST_STATE, false);
            updateCompass(null, 0, 0, 0, true);
            return;
        }

        for (int i = 0; i < KEYS.length; ++i) {
            boolean held = KEYS[i] != null && KEYS[i].isHeld();

            // Pressing a key sends one payload with held true, and releasing it sends one with
            // held false. No payloads are sent while the state is unchanged.
            if (held != LAST_STATE[i]) {
                LAST_STATE[i] = held;
                GolemNetwork.sendToServer(ToolKeyPayload.CODEC, new ToolKeyPayload(i, held));
            }
        }

        // Every slot is scanned. When several compasses have targets, the last one found
        // overwrites the earlier ones, and each shows its own tooltip.
        for (int i = 0; i < player.getInventory().getContainerSize(); ++i) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof ItemColtanCompass) {
                int[] target = ItemColtanCompass.target(stack);
                if (target != null) {
                    lastX = target[0];
                    lastZ = target[1];
                    // The lease is renewed on every tick a target is seen and lapses one second
                    // after the last one.
                    lease = System.currentTimeMillis() + 1000;

                    double ddx = player.getX() - lastX;
                    double ddz = player.getZ() - lastZ;
                    // Horizontal distance, truncated. For a player at (103, 204) and a target at
                    // (100, 200), this gives sqrt(9+16) = 5, shown as "5m".
                    int dist = (int) Math.sqrt(ddx * ddx + ddz * ddz);

                    RenderInfoSystem.displayTooltip(Component.literal(dist + "m"), 0, ID_COMPASS);
                }
            }
        }

        // Drop the compass target once its lease has lapsed so a stale one is not used.
        if (lease < System.currentTimeMillis()) {
            lastX = 0;
            lastZ = 0;
        }

        // With no target, the needle is sent spinning.
        if (lastX == 0 && lastZ == 0) {
            updateCompass(null, 0, 0, 0, true);
        } else {
            updateCompass(mc.level, player.getX(), player.getZ(), player.getYRot(), false);
        }
    }

    private static void updateCompass(Level world, double x, double z, double yaw, boolean reset) {
        double rotation;

        // The real heading is used only in the Overworld with a live lease. Otherwise each tick
        // picks a random target angle, which makes the needle wander.
        if (world != null && !reset && world.dimension() == Level.OVERWORLD && lease > System.currentTimeMillis()) {

            double dx = lastX - x;
            double dz = lastZ - z;
            yaw %= 360.0;
            // Example: with yaw 0 and the target straight along +x, dz is 0 and atan2 is 0, so
            // adjusted = -(-π/2) = π/2.
            double adjusted = -((yaw - 90.0) * Math.PI / 180.0 - Math.atan2(dz, dx));
            rotation = adjusted;

        } else {

            rotation = Math.random() * Math.PI * 2.0;
        }

        // Wrap the difference to the shortest arc, then apply the spring step.
        double diff = rotation - currentAngle;
        while (diff < -Math.PI) diff += Math.PI * 2.0;
        while (diff >= Math.PI) diff -= Math.PI * 2.0;

        // The clamp limits one tick's pull to at most 0.1 radians of added velocity.
        if (diff < -1.0) diff = -1.0;
        if (diff > 1.0) diff = 1.0;

        // This adds 10% of the gap to the velocity, then damps it by 0.8. Starting at rest at
        // angle 0 with rotation π/2: diff clamps to 1, delta becomes 0.1 and then 0.08, and the
        // angle becomes 0.08.
        angleDelta += diff * 0.1;
        angleDelta *= 0.8;
        currentAngle += angleDelta;

        // Example: an angle of π/2 gives (0.25 + 1) × 32 = 40, and 40 % 32 = 8. The +1 keeps small
        // negative angles positive. The loop below handles angles under -2π.
        int frame = (int) ((currentAngle / (Math.PI * 2.0) + 1.0) * FRAMES) % FRAMES;
        while (frame < 0) frame += FRAMES;

        frameCounter = frame;
    }
}
