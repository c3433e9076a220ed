package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A research reactor fuel plate: its lifetime, the function its reaction follows and its
 * reactivity, from the {@link ReactorDataMaps#PLATE_FUEL} entry when present.
 */
public class ItemPlateFuel extends CompatItem {

    private final int lifeTime;
    private final FunctionEnum function;
    private final int reactivity;

    public ItemPlateFuel(Properties properties, int lifeTime, FunctionEnum function, int reactivity) {
        super(properties);
        this.lifeTime = lifeTime;
        this.function = function;
        this.reactivity = reactivity;
    }

    public ReactorDataMaps.PlateFuel stats() {
        ReactorDataMaps.PlateFuel fromData = ReactorDataMaps.PLATE_FUEL.get(this);
        return fromData != null ? fromData : new ReactorDataMaps.PlateFuel(lifeTime, function, reactivity);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        ReactorDataMaps.PlateFuel s = stats();
        tooltip.add(Component.literal("Reaction function: " + s.function().label).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Reactivity: " + s.reactivity()).withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("Lifetime: " + s.lifeTime()).withStyle(ChatFormatting.YELLOW));
    }

    /** How a plate's reaction grows with the flux it gets. */
    public enum FunctionEnum {
        LOGARITHM, SQUARE_ROOT, NEGATIVE_QUADRATIC, LINEAR, PASSIVE;

        /** The name shown in tooltips. */
        public final String label = name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
    }
}
