/*
 * Supplies an RTG pellet's heat, lifespan and depleted item, taking them from the RTG_PELLET data
 * map entry when one exists and otherwise from the values it was built with. The ticks of power a
 * stack has given are kept in a stack component. The life fraction, durability bar and tooltip all
 * compare that count with the lifespan of whichever stats apply, so a data entry changes all
 * three.
 */
package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.items.ModRtgContent;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An RTG fuel pellet: it gives off heat for its lifespan and, where RTG fuel decays, is used up and
 * replaced by its depleted pellet.
 */
public class ItemRTGPellet extends CompatItem {

    private final int heat;
    private final long lifespan;
    private final Supplier<Item> depleted;
    private final String displayName;

    /**
     * These values are used only when the item has no data map entry; the depleted supplier is not
     * called here, only when stats() builds its fallback.
     */
    public ItemRTGPellet(Properties properties, int heat, long lifespan, Supplier<Item> depleted, String displayName) {
        super(properties);
        this.heat = heat;
        this.lifespan = lifespan;
        this.depleted = depleted;
        this.displayName = displayName;
    }

    /** The pellet's behaviour: the {@link ReactorDataMaps#RTG_PELLET} entry when present, else its own. */
    public ReactorDataMaps.RTGPellet stats() {
        ReactorDataMaps.RTGPellet fromData = ReactorDataMaps.RTG_PELLET.get(this);
        // The fallback is built anew on each call and names the depleted item by its registry key.
        return fromData != null ? fromData : new ReactorDataMaps.RTGPellet(heat, Optional.empty(), lifespan,
                BuiltInRegistries.ITEM.getKey(depleted.get()).toString());
    }

    /** The ticks of power this stack has given so far. */
    public static long getDepletion(ItemStack stack) {
        // A stack with no recorded depletion counts as fresh, at 0 ticks.
        return ModRtgContent.PELLET_DEPLETION.getOr(stack, 0L);
    }

    public static void setDepletion(ItemStack stack, long depletion) {
        ModRtgContent.PELLET_DEPLETION.set(stack, depletion);
    }

    /** Remaining life as a fraction: 1 fresh, 0 spent. */
    public double getLifeFraction(ItemStack stack) {
        long life = stats().lifespan();
        // A lifespan of 0 or less reads as spent. With lifespan 1000 and depletion 250 this gives
        // 0.75. Depletion past the lifespan is clamped to 0 rather than going negative.
        return life <= 0 ? 0 : Math.max(0, 1D - (double) getDepletion(stack) / life);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatableWithFallback(getDescriptionId(), displayName);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar appears after the first recorded tick, even while the width still rounds to
        // full.
        return getDepletion(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales to the 13-wide bar: a fraction of 0.75 gives 9.75, which rounds to 10.
        return Math.round((float) getLifeFraction(stack) * 13);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Heat: " + stats().effectiveHeat() + " TU/t").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal(String.format(java.util.Locale.US, "Life: %.1f%%", getLifeFraction(stack) * 100)).withStyle(ChatFormatting.YELLOW));
    }
}
