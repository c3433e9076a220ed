/*
 * Links radiating items and blocks to the world radiation map. Dropped item entities that
 * contaminate the world add their emission, multiplied by stack size and an enclosure factor, to
 * their chunk every 20 ticks of the entity's age. Each server level runs the spread-and-decay
 * update once every 20 game ticks. Block item tooltips show the emission of the block once placed
 * and its shielding resistance.
 */
package com.selnera;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "hbm")
public final class HbmWorldRadiationEvents {
    private HbmWorldRadiationEvents() {}

    @SubscribeEvent
    public static void entityTick(EntityTickEvent.Post event) {
        // The interval uses the item entity's own age, so drops are checked at staggered ticks
        // rather than all together.
        if (!(event.getEntity() instanceof ItemEntity item) || !(item.level() instanceof ServerLevel level) || item.tickCount % 20 != 0) return;
        ItemStack stack = item.getItem();
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        // Only the registry path is used, without the namespace.
        if (!HbmRadiation.contaminatesWorld(id)) return; float emission = HbmRadiation.getItemEmission(id) * stack.getCount();
        if (emission > 0F) HbmWorldRadiation.get(level).add(item.getBlockX(), item.getBlockZ(), emission * HbmRadiationShielding.enclosure(level, item.blockPosition()));
    }

    @SubscribeEvent
    public static void levelTick(LevelTickEvent.Post event) {
        // Game time divisible by 20 means one update per second at the normal tick rate.
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % 20L != 0) return; HbmWorldRadiation.get(level).update(level);
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        if (!(event.getItemStack().getItem() instanceof BlockItem blockItem)) return; String blockId = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock()).getPath();
        float installedEmission = HbmRadiation.getWorldBlockEmission(blockId);
        // Emission of 100 or more is shown in dark red, and lower values in yellow.
        if (installedEmission > 0F) event.getToolTip().add(Component.literal(String.format("☢ После установки: %.3f RAD/s на близкой дистанции", installedEmission)).withStyle(installedEmission >= 100F ? ChatFormatting.DARK_RED : ChatFormatting.YELLOW));
        float resistance = HbmRadiationShielding.resistance(blockItem.getBlock()); if (resistance <= 0F) return;
        // The layer reduction is 1 - 1/(1 + r) as a percentage: a resistance of 1 gives 50% and a
        // resistance of 3 gives 75%.
        float reduction = 100F * (1F - 1F / (1F + resistance));
        event.getToolTip().add(Component.literal(String.format("☢ Сопротивление радиации: %.1f (ослабление слоя: %.1f%%)", resistance, reduction)).withStyle(ChatFormatting.AQUA));
    }
}
