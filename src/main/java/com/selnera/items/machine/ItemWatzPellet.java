package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModWatzItems;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

public class ItemWatzPellet extends CompatItem {

    public final EnumWatzType type;
    public final boolean depleted;

    public ItemWatzPellet(Properties props, EnumWatzType type, boolean depleted) {
        super(props);
        this.type = type;
        this.depleted = depleted;
    }

    /** The pellet's reactor behaviour: the data-driven {@link ReactorDataMaps#WATZ_PELLET} entry, else code-derived. */
    public static ReactorDataMaps.@Nullable WatzPellet stats(Item item) {
        // A depleted pellet has no data-driven entry of its own, so the lookup is keyed by the
        // fresh item it resolves to. A null here means the item is not a WatzPellet.
        Item fresh = freshOf(item);
        if (fresh == null) return null;
        ReactorDataMaps.WatzPellet fromData = ReactorDataMaps.WATZ_PELLET.get(fresh);
        if (fromData != null) return fromData;
        return codeStats(item);
    }

    /** The reactor behaviour derived from EnumWatzType, used when no data-driven WatzPellet value applies. */
    public static ReactorDataMaps.@Nullable WatzPellet codeStats(Item item) {
        Item fresh = freshOf(item);
        if (fresh == null) return null;
        // The cast holds because freshOf returns either the item itself, which is already an
        // ItemWatzPellet, or a registered pellet item.
        EnumWatzType t = ((ItemWatzPellet) fresh).type;
        return new ReactorDataMaps.WatzPellet(t.colorLight, t.colorDark, t.passive, t.heatEmission,
                t.mudContent, Optional.ofNullable(t.burnFunc),
                Optional.ofNullable(t.heatDiv), Optional.ofNullable(t.absorbFunc),
                5E08, BuiltInRegistries.ITEM.getKey(ModWatzItems.depleted(t)).toString());
    }

    /** The fresh WatzPellet item this registered pellet is. A depleted pellet resolves to its fresh counterpart
     *  through the WatzPellet.depleted link. */
    public static @Nullable Item freshOf(Item item) {
        if (!(item instanceof ItemWatzPellet self)) return null;
        if (!self.depleted) return item;
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        // The search is linear over every data entry, and the first entry whose depleted id
        // matches wins, so two entries naming the same depleted item resolve to whichever comes
        // first.
        for (Map.Entry<String, ReactorDataMaps.WatzPellet> entry : ReactorDataMaps.WATZ_PELLET.byId().entrySet()) {
            if (entry.getValue().depleted().equals(id)) return ReactorDataMaps.itemOf(entry.getKey());
        }
        // No data-driven entry for this pellet — fall back to the code mapping.
        return ModWatzItems.fresh(self.type);
    }

    /** Fresh yield capacity: the data-driven yield when present, else the code default. */
    private double yieldOf() {
        ReactorDataMaps.WatzPellet cfg = stats(this);
        return cfg == null ? 5E08 : cfg.yield();
    }

    /** A fresh pellet of this type, its remaining yield the full capacity. */
    public ItemStack make() {
        ItemStack stack = new ItemStack(this);
        setYield(stack, yieldOf());
        return stack;
    }

    public static double getYield(ItemStack stack) {
        if (!(stack.getItem() instanceof ItemWatzPellet pellet)) return 0;
        // A stack that has never had a yield written reads as full capacity, so its enrichment is
        // 1.0 and no bar is shown.
        return ModDataComponents.WATZ_YIELD.getOr(stack, pellet.yieldOf());
    }

    /** Sets the remaining yield. */
    public static void setYield(ItemStack stack, double yield) {
        ModDataComponents.WATZ_YIELD.set(stack, yield);
    }

    /** Remaining yield as a fraction of the pellet's fresh capacity (yieldOf): 1 = full, 0 = spent. */
    public static double getEnrichment(ItemStack stack) {
        if (!(stack.getItem() instanceof ItemWatzPellet pellet)) return 0;
        // If yieldOf ever returned 0, this would divide by zero and give NaN or infinity. With the
        // 5E08 fallback that cannot happen unless the data sets a yield of 0.
        return getYield(stack) / pellet.yieldOf();
    }

    /** Remaining-yield bar: 13 when full, 0 when spent. Shown only on a fresh pellet that has burnt some yield. */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return !this.depleted && getEnrichment(stack) < 1.0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Enrichment times 13 is rounded to a pixel width, so 0.5 gives 6.5, which rounds to 7.
        // The max keeps a negative yield from giving a negative width.
        return Math.max(0, Math.round((float) getEnrichment(stack) * 13));
    }

    /** The pellet's color, data-driven with the type's light color as fallback. */
    @Override
    public int getBarColor(ItemStack stack) {
        ReactorDataMaps.WatzPellet cfg = stats(this);
        return cfg == null ? type.colorLight : cfg.color();
    }

    /** Depletion read-out and stats of a fresh pellet; a depleted pellet shows nothing. */
    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip,
                                          TooltipFlag flag) {
        if (this.depleted) return;
        ReactorDataMaps.WatzPellet s = stats(this);
        if (s == null) return;
        // Depletion is shown as one minus enrichment. At 0.25 enrichment that is 75.0%. Locale.US
        // forces a dot as the decimal separator.
        tooltip.add(Component.literal("Depletion: " + String.format(Locale.US, "%.1f", (1 - getEnrichment(stack)) * 100) + "%")
                .withStyle(ChatFormatting.GREEN));
        // Only a positive passive rate is treated as self-igniting, so zero or a negative value
        // prints neither line.
        if (s.passive() > 0) {
            tooltip.add(gold("Base fission rate: ", String.valueOf(s.passive())));
            tooltip.add(Component.literal("Self-igniting!").withStyle(ChatFormatting.RED));
        }
        if (s.heat() > 0) tooltip.add(gold("Heat per flux: ", s.heat() + " TU"));
        if (s.burn().isPresent()) {
            tooltip.add(gold("Reaction function: ", s.burn().get().getLabelForFuel()));
            tooltip.add(gold("Fuel type: ", s.burn().get().getDangerFromFuel()));
        }
        if (s.heatDiv().isPresent()) tooltip.add(gold("Thermal multiplier: ", s.heatDiv().get().getLabelForFuel() + " TU⁻¹"));
        if (s.absorb().isPresent()) tooltip.add(gold("Flux capture: ", s.absorb().get().getLabelForFuel()));
    }

    /** A gold label over a white value — the stat read-out's line style. */
    private static Component gold(String label, String value) {
        return Component.literal(label).withStyle(ChatFormatting.GOLD)
                .append(Component.literal(value).withStyle(ChatFormatting.WHITE));
    }
}
