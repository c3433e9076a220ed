package com.selnera.items.block;

import com.selnera.items.LegacyMeta;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * Each item stands for one fixed variant of a shared block; variant and legacy meta are the same
 * number.
 */
public class ItemBlockDecoVariant extends CompatBlockItem implements LegacyMeta {

    /** Links each block to the item variants that place it. */
    public static final class Families {

        /** One block's family: the block plus its item variants in variant order. */
        private record Family(
                Supplier<? extends Block> block,
                List<? extends RegistryObject<? extends ItemBlockDecoVariant>> members) {
        }

        /**
         * The list is shared and may be touched from more than one thread, so every access is
         * synchronized on it.
         */
        private static final List<Family> FAMILIES = new ArrayList<>();

        private Families() {
        }

        /** Records the variant items of a block, in variant order. */
        public static void record(
                Supplier<? extends Block> block,
                List<? extends RegistryObject<? extends ItemBlockDecoVariant>> members) {
            synchronized (FAMILIES) {
                // A copy is stored so changing the caller's list later does not alter the family.
                FAMILIES.add(new Family(block, List.copyOf(members)));
            }
        }

        /**
         * The variant item of a block, with the variant wrapped around the family size;
         * the plain block item when the block has no recorded family.
         */
        static ItemStack stackOf(Block block, int variant) {
            synchronized (FAMILIES) {
                for (Family family : FAMILIES) {
                    // Blocks are matched by identity, and the first recorded family for a block
                    // wins.
                    if (family.block().get() != block) continue;
                    var members = family.members();
                    // floorMod wraps out-of-range numbers, so with 4 members variant 5 gives
                    // member 1 and variant -1 gives member 3.
                    return new ItemStack(members.get(Math.floorMod(variant, members.size())).get());
                }
            }
            // A block with no recorded family falls back to its plain item, and the variant is
            // ignored.
            return new ItemStack(block);
        }

    }

    /** The item a variant of the given block places as; the plain block outside a family. */
    public static ItemStack stackOf(Block block, int variant) {
        return Families.stackOf(block, variant);
    }

    /** The item stack for the given variant of this item's block. */
    public ItemStack of(int variant) {
        return stackOf(getBlock(), variant);
    }

    private final int variant;
    private final IntFunction<Component> name;
    private final IntFunction<List<Component>> tooltip;

    public ItemBlockDecoVariant(Block block,
                                Item.Properties properties,
                                int variant,
                                IntFunction<Component> name,
                                IntFunction<List<Component>> tooltip) {
        super(block, properties);
        this.variant = variant;
        this.name = name;
        this.tooltip = tooltip;
    }

    /** The variant this item stands for. */
    public int variant() {
        return variant;
    }

    public int variant(ItemStack stack) {
        // The stack is ignored; the variant comes from the item itself, not from stack data.
        return variant;
    }

    @Override
    public int legacyMeta() {
        return variant;
    }

    /** The name supplied for this variant. */
    public Component getName(ItemStack stack) {
        // The name depends only on this item's variant, not on any custom name on the stack.
        return name.apply(variant);
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                         List<Component> lines, TooltipFlag detail) {
        // A null tooltip function means this variant adds no lines.
        if (tooltip != null) {
            lines.addAll(tooltip.apply(variant));
        }
    }
}
