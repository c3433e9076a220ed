/*
 * Helmet armor for gas masks that keeps its filter in the stack's custom data as an id and a
 * remaining count. Static helpers read, install, clear and wear down that filter. protects is true
 * only for a mask with a non-empty id and a count above zero, and the protection checks, radiation
 * resistance and tooltip all build on it. A fresh default stack starts with no filter.
 */
package com.selnera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class HbmGasMaskItem extends ArmorItem {
    /**
     * Keys inside the stack's CUSTOM_DATA compound; every write changes only these keys and keeps
     * the other entries.
     */
    private static final String FILTER = "hbm_filter";
    private static final String FILTER_LEFT = "hbm_filter_left";
    /**
     * Radiation resistance of the mask body alone, returned unchanged when no working filter is
     * fitted.
     */
    private final float shellResistance;
    private final String shellText;

    public HbmGasMaskItem(Holder<ArmorMaterial> material, Item.Properties properties, float shellResistance, String shellText) {
        super(material, ArmorItem.Type.HELMET, properties.stacksTo(1));
        this.shellResistance = shellResistance;
        this.shellText = shellText;
    }

    @Override
    public ItemStack getDefaultInstance() {
        ItemStack stack = super.getDefaultInstance();
        clearFilter(stack);
        return stack;
    }

    public static String filter(ItemStack stack) {
        // Reads from a copy, and an absent component counts as empty, so a missing key gives an
        // empty id here and 0 in remaining.
        CustomData custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return custom.copyTag().getString(FILTER);
    }

    public static int remaining(ItemStack stack) {
        CustomData custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return custom.copyTag().getInt(FILTER_LEFT);
    }

    public static boolean protects(ItemStack stack) {
        return stack.getItem() instanceof HbmGasMaskItem && !filter(stack).isEmpty() && remaining(stack) > 0;
    }

    /**
     * Only the standard and combo filters stop fine particles.
     */
    public static boolean protectsFineParticles(ItemStack stack) {
        if (!protects(stack)) return false;
        String f = filter(stack);
        return f.equals("gas_mask_filter") || f.equals("gas_mask_filter_combo");
    }

    /**
     * Every filter except the rag filter counts for monoxide.
     */
    public static boolean protectsMonoxide(ItemStack stack) {
        if (!protects(stack)) return false;
        String f = filter(stack);
        return f.equals("gas_mask_filter") || f.equals("gas_mask_filter_combo")
                || f.equals("gas_mask_filter_mono") || f.equals("gas_mask_filter_piss");
    }

    public static void installFilter(ItemStack mask, String id, int capacity) {
        // The component gets an edited copy of the data rather than being changed in place.
        CompoundTag tag = mask.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putString(FILTER, id);
        tag.putInt(FILTER_LEFT, capacity);
        mask.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void clearFilter(ItemStack mask) {
        CompoundTag tag = mask.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.remove(FILTER);
        tag.remove(FILTER_LEFT);
        mask.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void damageFilter(ItemStack stack, int amount) {
        if (!protects(stack)) return;
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Each call takes off at least 1 and stops at 0: 3 left with 10 damage gives 0, and 5 left
        // with 0 damage gives 4. Once the count reaches 0, protects turns false and later calls do
        // nothing.
        tag.putInt(FILTER_LEFT, Math.max(0, tag.getInt(FILTER_LEFT) - Math.max(1, amount)));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public float radiationResistance(ItemStack stack) {
        if (!protects(stack)) return shellResistance;
        // The filter bonus adds to the body's resistance: combo 0.05, mono 0.025, standard 0.01.
        // Rag, piss and any other id add nothing.
        float filterResistance = switch (filter(stack)) {
            case "gas_mask_filter_mono" -> 0.025F;
            case "gas_mask_filter_combo" -> 0.05F;
            case "gas_mask_filter" -> 0.01F;
            default -> 0.0F;
        };
        return shellResistance + filterResistance;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        String id = filter(stack);
        int left = remaining(stack);
        if (id.isEmpty()) {
            tooltip.add(Component.literal("Фильтр не установлен").withStyle(ChatFormatting.RED));
        } else {
            tooltip.add(Component.literal("Установлен: " + HbmGasMaskFilterItem.displayName(id)).withStyle(ChatFormatting.AQUA));
            // The count turns red at 0, the point where the filter no longer protects.
            tooltip.add(Component.literal("Ресурс фильтра: " + left).withStyle(left > 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
            tooltip.add(Component.literal(HbmGasMaskFilterItem.protectionText(id)).withStyle(ChatFormatting.YELLOW));
        }
        tooltip.add(Component.literal(shellText).withStyle(ChatFormatting.GRAY));
        // Resistance works as a base-10 exponent, so the percentage is (1 - 10^-r)*100. For
        // example, r = 0.05 shows 10.9% and r = 1 shows 90.0%.
        float rad = (1.0F - (float) Math.pow(10.0, -radiationResistance(stack))) * 100.0F;
        tooltip.add(Component.literal(String.format("Защита от радиации: %.1f%%", rad)).withStyle(ChatFormatting.GREEN));
    }
}
