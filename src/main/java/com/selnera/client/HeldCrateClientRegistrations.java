/*
 * Registers three held-container screen factories and two pipe anchor renderers. The first
 * registerScreens call also adds an end-of-tick listener. Each tick, that listener scans the local
 * player's whole inventory for wrenches that hold a stored wire start position. For each one it
 * shows the straight-line distance to that start as a tooltip through RenderInfoSystem, tagged
 * with a fixed id.
 */
package com.selnera.client;

import com.selnera.blocks.ModEnergyNetContent;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderInfoSystem;
import com.selnera.client.render.RenderPipeAnchor;
import com.selnera.inventory.ModHeldCrateMenus;
import com.selnera.inventory.gui.GUICartCrate;
import com.selnera.inventory.gui.GUICrateTungsten;
import com.selnera.inventory.gui.GUISafe;
import com.selnera.items.tool.ItemWrench;
import com.selnera.tileentity.ModFluidNetBlockEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Held crate and safe screens, pipe anchor renderers and the wrench wire-length readout tick.
 */
public final class HeldCrateClientRegistrations {
    private HeldCrateClientRegistrations() {
    }

    /**
     * This fixed id is passed to displayTooltip with every wrench readout, and all wrenches use
     * the same value.
     */
    private static final int ID_WRENCH = 13;
    /**
     * Guards registerScreens, so repeated calls add only one tick listener.
     */
    private static boolean ticking;

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModHeldCrateMenus.CRATE_HELD.get(),
                (menu, inv, title) -> new GUICartCrate(menu, inv, title));
        sink.register(ModHeldCrateMenus.CRATE_TUNGSTEN_HELD.get(),
                (menu, inv, title) -> new GUICrateTungsten(menu, inv, title));
        sink.register(ModHeldCrateMenus.SAFE_HELD.get(),
                (menu, inv, title) -> new GUISafe(menu, inv, title));

        // Register the tick listener only once.
        if (!ticking) {
            ticking = true;
            dev.golem.core.client.ClientTicks.onEndTick(HeldCrateClientRegistrations::tick);
        }
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // Pipe anchors, normal and exhaust variant
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.ANCHOR.get(),
                () -> new RenderPipeAnchor<>("pipe_anchor"));
        // The two anchor renderers differ only in the model name string given to the constructor.
        HbmBlockEntityRenderers.regGem(sink, ModFluidNetBlockEntities.ANCHOR_EXHAUST.get(),
                () -> new RenderPipeAnchor<>("pipe_anchor_exhaust"));
    }

    // Shows the distance from the player to the wire start stored on each wrench.
    private static void tick() {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!(stack.getItem() instanceof ItemWrench)) {
                continue;
            }
            // A wrench with no stored start gives an empty Optional, which becomes null here and
            // is skipped.
            BlockPos start = ModEnergyNetContent.WIRE_START.get(stack).orElse(null);
            if (start == null) {
                continue;
            }

            double dx = player.getX() - start.getX();
            double dy = player.getY() - start.getY();
            double dz = player.getZ() - start.getZ();
            // Example: with the player at (10, 64, 0) and the start at (7, 60, 0), dx is 3, dy is
            // 4 and dz is 0, so length is 5.0. The int cast truncates, so 5.9 would show as 5m.
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            RenderInfoSystem.displayTooltip(Component.literal(stack.getHoverName().getString() + ": " + (int) length + "m"),
                    0, ID_WRENCH);
        }
    }
}
