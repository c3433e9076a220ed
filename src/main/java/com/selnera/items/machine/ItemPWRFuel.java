package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.items.ModPwrItems;
import com.selnera.util.Function;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A fresh PWR fuel rod; its behaviour is the {@link ReactorDataMaps#PWR_FUEL} entry when present,
 * else its {@link EnumPWRFuel}'s.
 */
public class ItemPWRFuel extends CompatItem {

    public final EnumPWRFuel fuel;

    public ItemPWRFuel(Properties properties, EnumPWRFuel fuel) {
        super(properties);
        this.fuel = fuel;
    }

    public ReactorDataMaps.PWRFuel stats() {
        ReactorDataMaps.PWRFuel fromData = ReactorDataMaps.PWR_FUEL.get(this);
        return fromData != null ? fromData : new ReactorDataMaps.PWRFuel(fuel.heat, fuel.function, fuel.yield,
                BuiltInRegistries.ITEM.getKey(ModPwrItems.hot(fuel)).toString(),
                BuiltInRegistries.ITEM.getKey(ModPwrItems.depleted(fuel)).toString());
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        ReactorDataMaps.PWRFuel s = stats();
        tooltip.add(Component.literal("Heat per flux: " + s.heat() + " TU").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Reaction function: " + s.function().getLabelForFuel()).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Fuel type: " + s.function().getDangerFromFuel()).withStyle(ChatFormatting.GOLD));
    }

    /** The PWR fuels; the tree names none yet, so all come from data. */
    public enum EnumPWRFuel {
        ;

        public static final EnumPWRFuel[] VALUES = values();

        /** The id suffix of the fuel's rods. */
        public final String id = name().toLowerCase(Locale.ROOT);
        public final double heat;
        public final Function function;
        public final double yield;

        EnumPWRFuel(double heat, Function function, double yield) {
            this.heat = heat;
            this.function = function;
            this.yield = yield;
        }
    }
}
