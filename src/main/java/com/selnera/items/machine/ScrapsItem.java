package com.selnera.items.machine;

import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModMachineItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Scraps: an amount of one registered material, solid or still molten, as the foundry and the
 * crucible give and take it. The scraps item ({@link ItemScraps}) is one.
 */
public interface ScrapsItem {

    /** Solid scraps of the material stack. */
    static ItemStack create(MaterialStack stack) {
        return create(stack, false);
    }

    /** Scraps of the material stack, molten or solid. */
    static ItemStack create(MaterialStack stack, boolean liquid) {
        ItemStack scraps = new ItemStack(ModMachineItems.scraps.get());
        ModDataComponents.SCRAP.set(scraps, new ScrapData(stack.material.id(), stack.amount, liquid));
        return scraps;
    }

    /** The material and amount the stack holds, null for anything that is no scraps or holds none. */
    static @Nullable MaterialStack getMats(ItemStack stack) {
        ScrapData data = data(stack);
        Material material = data == null ? null : MaterialRegistry.byId(data.material());
        return material == null ? null : new MaterialStack(material, data.amount());
    }

    static @Nullable Material material(ItemStack stack) {
        ScrapData data = data(stack);
        return data == null ? null : MaterialRegistry.byId(data.material());
    }

    static boolean isLiquid(ItemStack stack) {
        ScrapData data = data(stack);
        return data != null && data.liquid();
    }

    private static @Nullable ScrapData data(ItemStack stack) {
        return stack.getItem() instanceof ScrapsItem ? ModDataComponents.SCRAP.get(stack).orElse(null) : null;
    }

    /** What a scraps stack holds: the material by id, its amount and whether it is molten. */
    record ScrapData(int material, int amount, boolean liquid) {
        public static final Codec<ScrapData> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("material").forGetter(ScrapData::material),
                Codec.INT.fieldOf("amount").forGetter(ScrapData::amount),
                Codec.BOOL.optionalFieldOf("liquid", false).forGetter(ScrapData::liquid)
        ).apply(i, ScrapData::new));
    }
}
