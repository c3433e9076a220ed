package com.selnera.client;

import com.selnera.client.jetpack.JetpackClientBridge;
import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.ArmorFSBPowered;

import dev.golem.core.gui.GuiDraw;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * First-person armor HUD: the helmet's full-screen overlay and a horizontal
 * charge or fuel bar per worn powered piece or jetpack, stacked above the
 * left half of the hotbar.
 */
public final class ArmorHudOverlay {
    private ArmorHudOverlay() {}

    /** One charge bar per worn piece: feet, legs, chest, head (bottom to top). */
    private static final EquipmentSlot[] BAR_SLOTS = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    /** Bar geometry, starting at the hotbar's left edge. */
    private static final int BAR_WIDTH = 81;
    private static final int BAR_FIRST_Y = 53;
    private static final int BAR_SPACING = 4;
    private static final int BAR_TRACK_COLOR = 0xFF404040;

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || mc.options.hideGui) return;
        Player player = mc.player;

        // The helmet overlay needs only an FSB helmet, not a full set, and is drawn before the
        // creative check so creative players still see it.
        ArmorFSB fsbHelmet = player.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof ArmorFSB fsb ? fsb : null;
        boolean hasOverlay = fsbHelmet != null && fsbHelmet.overlay() != null;

        if (hasOverlay && mc.options.getCameraType().isFirstPerson()) {
            int w = mc.getWindow().getGuiScaledWidth();
            int h = mc.getWindow().getGuiScaledHeight();
            GuiDraw.blit(graphics, fsbHelmet.overlay(), 0, 0, 0, 0, w, h, 256, 256);
        }

        if (player.isCreative()) return;

        // jetpack wearers (gliders excepted) get the bars even without a full FSB set
        boolean directJetpack = JetpackClientVisuals.kind(player) != null
                && !JetpackClientVisuals.kind(player).equals("glider");
        // Bars need a full FSB set (charge ignored) or a non-glider jetpack; gliders alone show
        // nothing.
        if (!ArmorFSB.hasFSBArmorIgnoreCharge(player) && !directJetpack) return;

        List<Row> rows = new ArrayList<>();
        // Slot order fixes stacking: the first non-null row sits lowest, so empty slots collapse
        // and no gaps appear.
        for (EquipmentSlot slot : BAR_SLOTS) {
            Row row = barFor(player.getItemBySlot(slot));
            if (row != null) rows.add(row);
        }
        if (rows.isEmpty()) return;

        // rows above the left half of the hotbar, dropped lower when no armor points are shown
        int left = mc.getWindow().getGuiScaledWidth() / 2 - 91;
        int bottom = mc.getWindow().getGuiScaledHeight();
        // Without armor points the bar row sits 10 px lower, taking the space the armor icons
        // would use.
        int firstY = BAR_FIRST_Y - (player.getArmorValue() == 0 ? 10 : 0);

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Rows rise 4 px each; at armor > 0 row 0 is 53 px above the bottom edge, row 1 57 px.
            int y = bottom - firstY - BAR_SPACING * i;
            GuiDraw.fill(graphics, left, y - 1, left + BAR_WIDTH, y + 2, BAR_TRACK_COLOR); // 1px border + track
            // The track is 81 px wide with a 1 px left inset, so a full bar covers 80 px; e.g.
            // fill 0.5 rounds to 40 px.
            int fill = Math.round((BAR_WIDTH - 1) * row.fill);
            if (fill > 0) GuiDraw.fill(graphics, left + 1, y, left + 1 + fill, y + 1, row.color);
        }

        // the chestplate draws its own extra HUD elements
        ArmorFSB chest = ArmorFSB.chestplate(player);
        if (chest != null) chest.handleOverlay(graphics, player);
    }

    /** The bar row for one slot, or {@code null} when the worn piece carries no gauge. */
    private static Row barFor(ItemStack stack) {
        // powered armor: charge fraction, green
        if (stack.getItem() instanceof ArmorFSBPowered powered) {
            long max = powered.getMaxCharge(stack);
            // A zero or negative max charge reads as empty instead of dividing by zero; the result
            // is then clamped to 0..1.
            float fill = max <= 0 ? 0F : (float) powered.getCharge(stack) / max;
            return new Row(Math.max(0F, Math.min(1F, fill)), 0xFF00FF00);
        }

        // jetpacks: tank fill, colored by the carried fuel
        String kind = JetpackClientVisuals.path(stack);
        if (kind != null && kind.startsWith("jetpack_")) {
            JetpackClientBridge.Fuel fuel = JetpackClientBridge.fuel(stack);
            // A tank with no capacity shows no row at all rather than an empty bar.
            if (fuel != null && fuel.capacity() > 0) {
                float fill = Math.max(0F, Math.min(1F, (float) fuel.amount() / fuel.capacity()));
                return new Row(fill, JetpackClientVisuals.fuelColor(fuel.type()));
            }
        }
        return null;
    }

    /** One gauge row: fill fraction + ARGB fill color. */
    private record Row(float fill, int color) {}
}
