package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModItems;
import com.selnera.items.ModZirnoxItems;
import com.selnera.lib.Library;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemZirnoxRod extends CompatItem {

    private final ZirnoxFuel fuel;

    public ItemZirnoxRod(Properties props, ZirnoxFuel fuel) {
        super(props);
        this.fuel = fuel;
    }

    public ZirnoxFuel fuel() {
        return fuel;
    }

    /** Behaviour from the {@link ReactorDataMaps#ZIRNOX_FUEL} datamap when present, else code-derived from the {@link ZirnoxFuel} enum. */
    public ReactorDataMaps.ZirnoxFuel stats() {
        ReactorDataMaps.ZirnoxFuel fromData = ReactorDataMaps.ZIRNOX_FUEL.get(this);
        if (fromData != null) return fromData;
        return codeStats();
    }

    /** The reactor behaviour derived from the {@link ZirnoxFuel} enum — the fallback for a fuel without datamap entry. */
    public ReactorDataMaps.ZirnoxFuel codeStats() {
        // Two fuels do not deplete into their own depleted rod. TH232 turns into the active
        // thorium rod and LITHIUM into the tritium rod, while every other fuel uses its depleted
        // counterpart.
        String into = fuel == ZirnoxFuel.TH232 ? key(ModZirnoxItems.active(ZirnoxFuel.THORIUM))
                : fuel == ZirnoxFuel.LITHIUM ? key(ModItems.rod_zirnox_tritium.get())
                : key(ModZirnoxItems.depleted(fuel));
        // The waste entry is set only for fuels that have a depleted form, and it stays empty
        // otherwise.
        Optional<String> waste = ModZirnoxItems.hasDepleted(fuel) ? Optional.of(key(ModZirnoxItems.waste(fuel))) : Optional.empty();
        return new ReactorDataMaps.ZirnoxFuel(fuel.maxLife, fuel.heat, fuel.breeding, fuel.baseRadiation,
                fuel.depletedRadiation, into, waste);
    }

    private static String key(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    /** Life units used up so far; fully spent at stats().maxLife(). */
    public int getLife(ItemStack stack) {
        return ModDataComponents.zirnoxLife(stack);
    }

    public void setLife(ItemStack stack, int life) {
        // Negative life is stored as 0, so the bar never shows on a rod that has been set back
        // below fresh.
        ModDataComponents.zirnoxLife(stack, Math.max(0, life));
    }

    /** Show a depletion bar whenever the rod has lost any life. */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return getLife(stack) > 0;
    }

    /** 0..13 matching vanilla item-bar geometry; full at fresh life, empty at depletion. */
    @Override
    public int getBarWidth(ItemStack stack) {
        int width = 13;
        // Life above maxLife is clamped so the fraction stays between 0 and 1. If maxLife is 0,
        // the division gives infinity or NaN, and the clamp and rounding give 0 for infinity.
        float frac = 1.0f - Math.min(1.0f, (float) getLife(stack) / stats().maxLife());
        return Math.max(0, Math.round(width * frac));
    }

    /** Green (0x53C653). */
    @Override
    public int getBarColor(ItemStack stack) {
        return 0x53C653;
    }

    /** Depletion, heat and lifetime. */
    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip,
                                          TooltipFlag flag) {
        ReactorDataMaps.ZirnoxFuel fuel = stats();
        // Truncation rather than rounding keeps three decimals of a percentage. For life 1234 of
        // 100000, the raw value 1234.0 is cast to an int and then divided by 1000, giving 1.234%.
        double dep = (int) ((double) getLife(stack) / fuel.maxLife() * 100_000.0) / 1000.0;
        tooltip.add(Component.translatable("trait.rbmk.depletion", dep + "%").withStyle(ChatFormatting.YELLOW));

        String key = fuel.breeding() ? "desc.item.zirnoxBreedingRod" : "desc.item.zirnoxRod";
        String life = Library.getShortNumber(fuel.maxLife());
        tooltip.add(Component.translatable(key + ".0"));
        if (fuel.breeding()) {
            tooltip.add(Component.translatable(key + ".1"));        // breeders show no heat
        } else {
            tooltip.add(Component.translatable(key + ".1", fuel.heat()));
        }
        tooltip.add(Component.translatable(key + ".2", life));
    }
}
