/*
 * A hand-held radiation meter item whose right-click, on the server only, reads exposure, dose and
 * protection from HbmRadiation and prints them as colored chat lines. The Mode chosen at
 * construction decides whether the full geiger readout or the short dosimeter readout is sent.
 */
package com.selnera;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HbmRadiationMeterItem extends Item {
    public enum Mode {
        GEIGER,
        DOSIMETER
    }

    private final Mode mode;

    public HbmRadiationMeterItem(Properties properties, Mode mode) {
        super(properties);
        this.mode = mode;
    }

    // Geiger counter reports world, total, dose and protection; the dosimeter
    // only a capped total reading.
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client side sends nothing, yet the result is still sidedSuccess so both sides report
        // the use as handled.
        if (!level.isClientSide) {
            float world = HbmRadiation.getWorldExposureRate(player);
            float inventory = HbmRadiation.getInventoryExposureRate(player);
            float dose = HbmRadiation.getDose(player);
            // Protection comes as a fraction; multiplying by 100 gives the percent, so 0.35 prints
            // as 35.0%.
            float protection = HbmRadiation.getProtection(player) * 100.0F;

            if (mode == Mode.GEIGER) {
                player.sendSystemMessage(Component.literal("===== ☢ СЧЁТЧИК ГЕЙГЕРА ☢ =====").withStyle(ChatFormatting.GOLD));
                line(player, "Текущий уровень радиации в чанке:", world, " RAD/s", radColor(world));
                line(player, "Общее радиационное заражение среды:", world + inventory, " RAD/s", radColor(world + inventory));
                line(player, "Уровень радиоактивного заражения игрока:", dose, " RAD", doseColor(dose));
                player.sendSystemMessage(Component.literal("Защищённость игрока: ").withStyle(ChatFormatting.YELLOW)
                        .append(Component.literal(String.format("%.1f%%", protection))
                                .withStyle(protection > 0.0F ? ChatFormatting.GREEN : ChatFormatting.WHITE)));
            } else {
                player.sendSystemMessage(Component.literal("===== ☢ ДОЗИМЕТР ☢ =====").withStyle(ChatFormatting.GOLD));
                // The displayed value is capped at 3.6, but the color uses the uncapped sum, so a
                // 50 RAD/s area reads 3.6 in red.
                line(player, "Общее радиационное заражение среды:", Math.min(world + inventory, 3.6F), " RAD/s", radColor(world + inventory));
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Formats the value to one decimal after a yellow label, e.g. 12.345 with " RAD/s" becomes
     * "12.3 RAD/s".
     */
    private static void line(Player p, String name, float value, String unit, ChatFormatting color) {
        p.sendSystemMessage(Component.literal(name + " ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(String.format("%.1f%s", value, unit)).withStyle(color)));
    }

    /**
     * Rate bands: exactly 0 is green, below 1 yellow, below 10 gold, below 100 red, below 1000
     * dark red, anything higher dark gray.
     */
    private static ChatFormatting radColor(float r) {
        return r == 0.0F ? ChatFormatting.GREEN : r < 1.0F ? ChatFormatting.YELLOW : r < 10.0F
                ? ChatFormatting.GOLD : r < 100.0F ? ChatFormatting.RED : r < 1000.0F ? ChatFormatting.DARK_RED : ChatFormatting.DARK_GRAY;
    }

    /**
     * Dose bands step every 200, so 350 is yellow, 999 is dark red, and 1000 and above is dark
     * gray.
     */
    private static ChatFormatting doseColor(float d) {
        return d < 200.0F ? ChatFormatting.GREEN : d < 400.0F ? ChatFormatting.YELLOW : d < 600.0F
                ? ChatFormatting.GOLD : d < 800.0F ? ChatFormatting.RED : d < 1000.0F ? ChatFormatting.DARK_RED : ChatFormatting.DARK_GRAY;
    }
}
