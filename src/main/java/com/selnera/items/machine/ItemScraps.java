package com.selnera.items.machine;

import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

/**
 * The scraps item. Besides the registry's material stacks ({@link ScrapsItem}) it takes and gives
 * those of the {@link Mats} table, matched to the registry's materials by name.
 */
public class ItemScraps extends CompatItem implements ScrapsItem {

    public ItemScraps(Properties properties) {
        super(properties);
    }

    /** Solid scraps of the material stack; empty where the material is not registered. */
    public static ItemStack create(Mats.MaterialStack stack) {
        return create(stack, false);
    }

    public static ItemStack create(Mats.MaterialStack stack, boolean liquid) {
        Material material = MaterialRegistry.byName(stack.material.name);
        return material == null ? ItemStack.EMPTY : ScrapsItem.create(new MaterialStack(material, stack.amount), liquid);
    }

    /** The scraps' contents as a {@link Mats} stack, null where there are none or the material has no entry. */
    public static Mats.@Nullable MaterialStack getMats(ItemStack stack) {
        MaterialStack mats = ScrapsItem.getMats(stack);
        NTMMaterial material = mats == null ? null : Mats.byName(mats.material.name());
        return material == null ? null : new Mats.MaterialStack(material, mats.amount);
    }

    @Override
    public Component getName(ItemStack stack) {
        Material material = ScrapsItem.material(stack);
        if (material == null) return super.getName(stack);
        return Component.translatable(ScrapsItem.isLiquid(stack) ? "item.hbm.scraps.liquid" : "item.hbm.scraps", material.displayName());
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        MaterialStack mats = ScrapsItem.getMats(stack);
        if (mats != null) tooltip.add(Component.literal(mats.amount + " units").withStyle(ChatFormatting.GRAY));
    }
}
