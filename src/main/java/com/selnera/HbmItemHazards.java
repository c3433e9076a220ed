/*
 * Marks hazardous items by registry id and applies their effects to players. Six static tables map
 * item ids to hazards; four of them carry a number: explosion power in two tables, burn seconds in
 * one and blindness ticks in one. The tooltip handler adds one coloured warning line for each
 * table that holds the hovered item. The server-side tick handler scans the player's main
 * inventory every tick and applies heat, blindness and explosions from the same tables. Both
 * handlers look items up through the id helper, so table keys must be full namespace:path ids.
 */
package com.selnera;

import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hbm")
public final class HbmItemHazards {
    /**
     * Explosion power used when the holder is burning. An id may sit in several tables;
     * fleija_propellant, for example, also blinds.
     */
    private static final Map<String, Float> EXPLOSIVE = Map.ofEntries(
            Map.entry("minecraft:gunpowder", 1.0F), Map.entry("minecraft:tnt", 4.0F),
            Map.entry("hbm:ball_dynamite", 2.0F), Map.entry("hbm:stick_tnt", 1.5F),
            Map.entry("hbm:stick_semtex", 2.5F), Map.entry("hbm:stick_c4", 2.5F),
            Map.entry("hbm:cordite", 2.0F), Map.entry("hbm:ballistite", 1.0F),
            Map.entry("hbm:boy_propellant", 2.0F), Map.entry("hbm:fleija_propellant", 8.0F),
            Map.entry("hbm:solinium_propellant", 10.0F));
    /**
     * Explosion power used instead when the holder is in water or rain. Powder caesium is also in
     * HOT, so it burns a dry holder and explodes on a wet one.
     */
    private static final Map<String, Float> HYDROACTIVE = Map.ofEntries(
            Map.entry("hbm:powder_sodium", 1.0F), Map.entry("hbm:powder_caesium", 1.0F),
            Map.entry("hbm:crystal_lithium", 1.0F));
    /**
     * Burn time in seconds; the tick handler multiplies it by 20, so 5 keeps the holder burning
     * for at least 100 ticks.
     */
    private static final Map<String, Integer> HOT = Map.ofEntries(
            Map.entry("hbm:nuclear_waste_short", 5), Map.entry("hbm:nuclear_waste_short_tiny", 5),
            Map.entry("hbm:debris_graphite", 5), Map.entry("hbm:debris_fuel", 5),
            Map.entry("hbm:billet_flashlead", 7), Map.entry("hbm:powder_caesium", 3),
            Map.entry("hbm:crystal_phosphorus", 2), Map.entry("hbm:pwr_fuel_hot", 5));
    /**
     * Blindness duration in ticks, re-applied on every server tick while the item stays in the
     * main inventory.
     */
    private static final Map<String, Integer> BLINDING = Map.ofEntries(
            Map.entry("hbm:cell_sas3", 60), Map.entry("hbm:fleija_propellant", 50),
            Map.entry("hbm:solinium_core", 45), Map.entry("hbm:ingot_schrabidium_fuel", 5),
            Map.entry("hbm:billet_schrabidium_fuel", 3), Map.entry("hbm:nugget_schrabidium_fuel", 1));
    /**
     * These two sets only produce tooltip warnings here; the tick handler does not read them.
     */
    private static final Set<String> ASBESTOS = Set.of("hbm:brick_asbestos", "hbm:tile_lab_broken",
            "hbm:powder_coltan_ore", "hbm:powder_asbestos", "hbm:ingot_asbestos", "hbm:asbestos_sheet",
            "hbm:ore_asbestos", "hbm:ore_asbestos_deepslate");
    private static final Set<String> COAL_DUST = Set.of("hbm:powder_coal", "hbm:powder_coal_tiny",
            "hbm:powder_lignite");
    private HbmItemHazards() {
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // Lines are appended in a fixed order, so an item found in several tables gets one line
        // per table, with the hydroactive line first.
        String id = id(event.getItemStack());
        if (HYDROACTIVE.containsKey(id)) {
            event.getToolTip().add(Component.literal("[Гидроактивно: взрывается при контакте с водой]")
                    .withStyle(ChatFormatting.RED));
        }
        if (EXPLOSIVE.containsKey(id)) {
            event.getToolTip().add(Component.literal("[Взрывоопасно: воспламеняется от огня]")
                    .withStyle(ChatFormatting.RED));
        }
        if (HOT.containsKey(id)) {
            event.getToolTip().add(Component.literal("[Горячо: поджигает владельца]")
                    .withStyle(ChatFormatting.GOLD));
        }
        if (BLINDING.containsKey(id)) {
            event.getToolTip().add(Component.literal("[Ослепляющее излучение]").withStyle(ChatFormatting.DARK_AQUA));
        }
        if (ASBESTOS.contains(id)) {
            event.getToolTip().add(Component.literal("[Асбестовая пыль: требуется защита дыхания]")
                    .withStyle(ChatFormatting.WHITE));
        }
        if (COAL_DUST.contains(id)) {
            event.getToolTip().add(Component.literal("[Угольная пыль: опасность для лёгких]")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Returns early on the client, so inventory and world changes come only from the server.
        if (player.level().isClientSide) {
            return;
        }
        // Wetness and burning are sampled once per tick and shared by every stack checked in the
        // loop.
        boolean wet = player.isInWaterOrRain();
        boolean burning = player.isOnFire();
        for (ItemStack stack : player.getInventory().items) {
            if (stack.isEmpty()) {
                continue;
            }
            String id = id(stack);
            Integer heat = HOT.get(id);
            if (heat != null && !wet) {
                // Math.max only ever raises the fire timer, so a longer burn already running is
                // kept; a wet holder skips this step entirely.
                player.setRemainingFireTicks(Math.max(player.getRemainingFireTicks(), heat * 20));
            }
            Integer blindness = BLINDING.get(id);
            if (blindness != null) {
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, blindness, 0));
            }
            // Water takes priority: a wet player triggers the hydroactive power first. The
            // explosive table is used only when that lookup is null and the player is burning; for
            // example, a wet, burning player carrying TNT gets power 4.
            Float power = wet ? HYDROACTIVE.get(id) : null;
            if (power == null && burning) {
                power = EXPLOSIVE.get(id);
            }
            if (power != null) {
                // The whole stack is emptied, not just one item, before a TNT-style blast with no
                // source entity at the player's eye height.
                stack.setCount(0);
                player.level().explode(null, player.getX(), player.getEyeY(), player.getZ(),
                        power, Level.ExplosionInteraction.TNT);
                // Returning ends the scan, so at most one stack explodes per player per tick;
                // other stacks wait for later ticks if the conditions persist.
                return;
            }
        }
    }

    private static String id(ItemStack stack) {
        // Yields the registry key as namespace:path, the same form the table keys use.
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key.toString();
    }
}
