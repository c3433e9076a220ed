package com.selnera.client;

import com.selnera.capability.NtmContracts;
import com.selnera.config.HudConfig;
import com.selnera.interfaces.EntityLookOverlayProvider;
import com.selnera.interfaces.ItemLookOverlayProvider;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * Draws the info card for whatever is under the crosshair: shadowed headings, an optional
 * title line, then one text line per row, anchored just right of the crosshair.
 */
public final class LookOverlayRenderer {

    // Both the probe item and the generic fallback fill ONE card - reused across frames so a
    // probed block costs no per-frame allocation.
    private static final LookOverlay CARD = new LookOverlay();

    /**
     * Static-only holder. Not instantiable.
     */
    private LookOverlayRenderer() {
    }

    /**
     * The card to draw this frame: built by the entity, the held probe item or the block under
     * the crosshair, or null when nothing should draw.
     */
    public static @Nullable LookOverlay compose(Minecraft mc) {
        // The whole card is gated on the diagnostic config option
        if (!HudConfig.doddRbmkDiagnostic) return null;

        // Without a level or player there is nothing to probe.
        if (mc.level == null || mc.player == null) return null;
        HitResult hit = mc.hitResult;
        if (hit == null) return null;
        Level level = mc.level;
        LookOverlay card = CARD;
        // Clears rows left over from the previous frame before anything refills the shared card.
        card.reset();
        if (hit.getType() == HitResult.Type.ENTITY) {
            // An entity that provides an overlay builds its own card
            if (!(((EntityHitResult) hit).getEntity() instanceof EntityLookOverlayProvider entity)) return null;
            entity.buildLookOverlay(level, card);
        } else if (hit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = ((BlockHitResult) hit).getBlockPos();
            // Records the looked-at position before any builder runs, so builders can read it from
            // the card.
            card.hit(pos);
            // A held probe item builds the card itself
            ItemStack held = mc.player.getMainHandItem();
            // A held probe item takes priority over the block's own provider, even when the block
            // has one.
            if (held.getItem() instanceof ItemLookOverlayProvider item) {
                item.buildLookOverlay(level, pos, held, mc.player, card);
            } else {
                // Generic fallback: any block implementing the overlay provider
                NtmContracts.Target<LookOverlayProvider> source = NtmContracts.LOOK_OVERLAY.target(level, pos);
                // The block has no overlay provider.
                if (source == null) return null;
                // Uses the position the contract resolved, which can differ from the hit position.
                source.handler().buildLookOverlay(level, source.pos(), card);
            }
        } else {
            // A MISS hit draws no card.
            return null;
        }
        // A builder that added nothing shows no card, rather than an empty one.
        return card.isEmpty() ? null : card;
    }

    /**
     * Draws headings and title at their own offsets from y. Rows start at y itself and step down
     * 10 pixels each.
     */
    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        LookOverlay card = compose(mc);
        if (card == null) return;
        Font font = mc.font;

        // Anchor just right of the crosshair, starting at the vertical middle
        int x = mc.getWindow().getGuiScaledWidth() / 2 + 8;
        int y = mc.getWindow().getGuiScaledHeight() / 2;

        // Headings: their own lines, drawn with an offset shadow
        List<LookOverlay.Heading> headings = card.headings();
        for (int i = 0; i < headings.size(); i++) {
            LookOverlay.Heading heading = headings.get(i);
            Component line = heading.text();
            // The shadow is drawn first, one pixel right and down, so the main text sits on top of
            // it.
            graphics.text(font, line, x + 1, y + heading.offset() + 1, ARGB.opaque(heading.shadowRgb()), false);
            graphics.text(font, line, x, y + heading.offset(), ARGB.opaque(heading.rgb()), false);
        }

        // Optional title line - its own line, not a row
        Component title = card.title();
        if (title != null) {
            graphics.text(font, title, x + 1, y + card.titleOffset() + 1, ARGB.opaque(card.titleShadowRgb()), false);
            graphics.text(font, title, x, y + card.titleOffset(), ARGB.opaque(card.titleRgb()), false);
        }

        boolean shadowed = card.shadowedRows();
        int rows = card.rowCount();
        for (int i = 0; i < rows; i++) {
            graphics.text(font, card.rowText(i), x, y, ARGB.opaque(card.rowRgb(i)), shadowed);
            // Rows advance by a fixed 10-pixel line height.
            y += 10;
        }
    }
}
