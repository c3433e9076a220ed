package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.items.ModIngredientItems.PlateFuelType;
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

    /**
     * The PWR fuels: the flat version's plate fuels. Each burns by its plate's reaction curve and
     * reactivity as the research reactor burns the plate, gives 2 TU for each unit of reaction as it
     * does there, and lasts its plate's lifetime.
     */
    public enum EnumPWRFuel {
        U233(PlateFuelType.U233),
        U235(PlateFuelType.U235),
        MOX(PlateFuelType.MOX),
        PU239(PlateFuelType.PU239),
        SA326(PlateFuelType.SA326),
        RA226BE(PlateFuelType.RA226BE),
        PU238BE(PlateFuelType.PU238BE);

        public static final EnumPWRFuel[] VALUES = values();

        /** The id suffix of the fuel's rods. */
        public final String id = name().toLowerCase(Locale.ROOT);
        public final double heat;
        public final Function function;
        public final double yield;

        EnumPWRFuel(PlateFuelType plate) {
            this(2D, curve(plate.function, plate.reactivity), plate.lifeTime);
        }

        EnumPWRFuel(double heat, Function function, double yield) {
            this.heat = heat;
            this.function = function;
            this.yield = yield;
        }

        /** The research reactor's response of a plate to the flux x, as an expression. */
        private static Function curve(ItemPlateFuel.FunctionEnum curve, int reactivity) {
            return new Function(switch (curve) {
                case LOGARITHM -> "log(x + 1) * 0.5 * " + reactivity;
                case SQUARE_ROOT -> "sqrt(x) * " + reactivity + " / 10";
                case NEGATIVE_QUADRATIC -> "x - (x * x / 10000) / 100 * " + reactivity;
                case LINEAR -> "x / 100 * " + reactivity;
                case PASSIVE -> String.valueOf(reactivity);
            });
        }
    }
}
