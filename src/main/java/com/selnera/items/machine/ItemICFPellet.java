package com.selnera.items.machine;

import com.selnera.items.ModIcfItems;
import com.mojang.serialization.Codec;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An ICF fuel pellet: two fuels, optionally muon-catalysed, burnt down in the ICF until its
 * depletion reaches the maximum.
 */
public class ItemICFPellet extends CompatItem {

    /** The depletion at which a pellet is spent. */
    public static final long MAX_DEPLETION = 50_000_000L;

    public ItemICFPellet(Properties properties) {
        super(properties);
    }

    /** A fresh pellet of the two fuels, tinted in their mixed colour. */
    public static ItemStack setup(EnumICFFuel type1, EnumICFFuel type2, boolean muon) {
        ItemStack stack = new ItemStack(ModIcfItems.icf_pellet.get());
        ModIcfItems.PELLET_TYPE1.set(stack, type1.name());
        ModIcfItems.PELLET_TYPE2.set(stack, type2.name());
        ModIcfItems.PELLET_MUON.set(stack, muon);
        ModelData.setColor(stack, mix(type1.color, type2.color));
        return stack;
    }

    private static int mix(int a, int b) {
        return (((a >> 16 & 255) + (b >> 16 & 255)) / 2) << 16 | (((a >> 8 & 255) + (b >> 8 & 255)) / 2) << 8 | ((a & 255) + (b & 255)) / 2;
    }

    public static EnumICFFuel getType(ItemStack stack, boolean first) {
        return EnumICFFuel.byName((first ? ModIcfItems.PELLET_TYPE1 : ModIcfItems.PELLET_TYPE2).getOr(stack, ""));
    }

    public static boolean hasMuon(ItemStack stack) {
        return ModIcfItems.PELLET_MUON.getOr(stack, false);
    }

    public static long getDepletion(ItemStack stack) {
        return ModIcfItems.PELLET_DEPLETION.getOr(stack, 0L);
    }

    public static void setDepletion(ItemStack stack, long depletion) {
        ModIcfItems.PELLET_DEPLETION.set(stack, depletion);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return getDepletion(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return Math.round(13F * (1F - Math.min(1F, (float) getDepletion(stack) / MAX_DEPLETION)));
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Fuels: " + getType(stack, true).displayName() + " / " + getType(stack, false).displayName())
                .withStyle(ChatFormatting.YELLOW));
        if (hasMuon(stack)) tooltip.add(Component.literal("Muon catalysed").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.literal(String.format(Locale.US, "Depletion: %.1f%%", 100D * getDepletion(stack) / MAX_DEPLETION))
                .withStyle(ChatFormatting.GRAY));
    }

    /** The fuels an ICF pellet can hold, each with the colour it tints the pellet. */
    public enum EnumICFFuel {
        DEUTERIUM, TRITIUM, HELIUM3, HELIUM4, LITHIUM, BERYLLIUM, OXYGEN, SODIUM, CHLORINE, CALCIUM;

        /** Names fuels in lower case, e.g. "deuterium"; reads either case. */
        public static final Codec<EnumICFFuel> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)),
                fuel -> fuel.name().toLowerCase(Locale.ROOT));

        /** The tint a fuel gives the pellet: hues spread over the fuels. */
        public final int color = net.minecraft.util.Mth.hsvToRgb(ordinal() / 10F, 0.6F, 0.9F);

        public String displayName() {
            return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
        }

        /** The named fuel, DEUTERIUM for a name none has. */
        public static EnumICFFuel byName(String name) {
            for (EnumICFFuel fuel : values()) if (fuel.name().equals(name)) return fuel;
            return DEUTERIUM;
        }
    }
}
