/*
 * Draws a title and text lines beside the crosshair for whatever the player looks at, while the
 * diagnostic client option is on and no screen is open or GUI hidden. The public render stops at
 * the first source that yields non-null data. An entity hit consults only the entity source, and a
 * block hit tries the block, then registered providers, then the main-hand item. The private
 * render lays out the title with an offset shadow and one line per entry, each of which may carry
 * its own colour.
 */
package com.selnera.client;

import com.selnera.config.ClientConfig;
import com.selnera.interfaces.IEntityLookOverlay;
import com.selnera.interfaces.IItemLookOverlay;
import com.selnera.interfaces.ILookOverlay;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Look-at overlay shown next to the crosshair. Only active when
 * {@link ClientConfig#DODD_RBMK_DIAGNOSTIC} is enabled.
 *
 * <p>The data comes from the looked-at entity, the looked-at block, a registered provider,
 * or the held item, in that order.
 */
public final class HbmLookOverlay {

    private HbmLookOverlay() {
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        if (mc.screen != null || mc.options.hideGui) return;
        if (!ClientConfig.DODD_RBMK_DIAGNOSTIC) return;
        HitResult hit = mc.hitResult;
        if (hit == null) return;

        // An entity hit never falls back to the block, provider or item sources, even when it
        // yields null.
        if (hit.getType() == HitResult.Type.ENTITY) {
            Entity target = ((EntityHitResult) hit).getEntity();
            ILookOverlay.Data data = IEntityLookOverlay.of(target, mc.player);
            if (data != null) render(graphics, data);
            return;
        }
        // Misses return here.
        if (hit.getType() != HitResult.Type.BLOCK) return;
        Level level = mc.level;
        BlockPos pos = ((BlockHitResult) hit).getBlockPos();
        Block block = level.getBlockState(pos).getBlock();
        // A block overlay that returns null falls through to the providers.
        if (block instanceof ILookOverlay overlay) {
            ILookOverlay.Data data = overlay.getLookOverlay(level, pos, mc.player);
            if (data != null) {
                render(graphics, data);
                return;
            }
        }
        ILookOverlay.Data provided = ILookOverlay.provided(level, pos, mc.player);
        if (provided != null) {
            render(graphics, provided);
            return;
        }
        // Only the main-hand item is asked, and only for block hits, with the hit position.
        ItemStack held = mc.player.getMainHandItem();
        if (held.getItem() instanceof IItemLookOverlay itemOverlay) {
            ILookOverlay.Data data = itemOverlay.getLookOverlay(level, pos, held, mc.player);
            if (data != null) {
                render(graphics, data);
            }
        }
    }

    private static void render(GuiGraphicsExtractor graphics, ILookOverlay.Data data) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        // Anchors 8 pixels right of screen centre. At a scaled size of 400 by 240, pX is 208 and
        // pZ is 120, the title sits at y 110, and lines start at y 120 and step down by 10.
        int pX = mc.getWindow().getGuiScaledWidth() / 2 + 8;
        int pZ = mc.getWindow().getGuiScaledHeight() / 2;

        // The title is drawn first in the background colour, offset one pixel down and right, then
        // drawn again on top in the title colour.
        GuiDraw.text(graphics, font, data.title(), pX + 1, pZ - 9, opaque(data.backgroundColor()), false);
        GuiDraw.text(graphics, font, data.title(), pX, pZ - 10, opaque(data.titleColor()), false);

        for (String line : data.lines()) {
            int color = 0xFFFFFF;
            // A line of the form "&[number&]text" sets that line's colour in decimal; for example,
            // "&[16711680&]Hot" draws "Hot" in 16711680. The last "&]" ends the prefix, and end >
            // 2 requires at least one character inside. If parsing fails the prefix is still
            // stripped and the default colour stays.
            if (line.startsWith("&[")) {
                int end = line.lastIndexOf("&]");
                if (end > 2) {
                    try {
                        color = Integer.parseInt(line.substring(2, end));
                    } catch (NumberFormatException ignored) {
                    }
                    line = line.substring(end + 2);
                }
            }
            GuiDraw.text(graphics, font, line, pX, pZ, opaque(color), true);
            pZ += 10;
        }
    }

    private static int opaque(int rgb) {
        // Forces full alpha; any alpha bits already in rgb are ORed in as well.
        return 0xFF000000 | rgb;
    }
}
