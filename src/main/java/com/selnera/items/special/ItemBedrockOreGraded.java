/*
 * Names each item from its grade and ore type: a grade translation that takes the type's
 * translated name as its argument.
 */
package com.selnera.items.special;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Bedrock ore of one type at one stage of processing. */
public class ItemBedrockOreGraded extends ItemCustomLore {

    public final Grade grade;
    public final BedrockOreType type;

    public ItemBedrockOreGraded(Properties properties, Grade grade, BedrockOreType type) {
        super(properties);
        this.grade = grade;
        this.type = type;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Locale.ROOT keeps the key the same under any default locale, so PRIMARY_ROASTED gives
        // "item.hbm.bedrock_ore.grade.primary_roasted"; the type name falls back to displayName,
        // such as "Heavy Metals" for the "heavy" suffix.
        return Component.translatable("item.hbm.bedrock_ore.grade." + grade.name().toLowerCase(java.util.Locale.ROOT),
                Component.translatableWithFallback("item.bedrock_ore.type." + type.suffix + ".name", type.displayName));
    }

    /** The processing stages, in the order the processing chain reaches them. */
    public enum Grade {
        /**
         * Renaming a constant changes its translation key, since getName builds the key from
         * name().
         */
        BASE, BASE_ROASTED, BASE_WASHED,
        PRIMARY, PRIMARY_ROASTED, PRIMARY_SULFURIC, PRIMARY_NOSULFURIC, PRIMARY_SOLVENT, PRIMARY_NOSOLVENT,
        PRIMARY_RAD, PRIMARY_NORAD, PRIMARY_FIRST, PRIMARY_SECOND,
        CRUMBS,
        SULFURIC_BYPRODUCT, SULFURIC_ROASTED, SULFURIC_ARC, SULFURIC_WASHED,
        SOLVENT_BYPRODUCT, SOLVENT_ROASTED, SOLVENT_ARC, SOLVENT_WASHED,
        RAD_BYPRODUCT, RAD_ROASTED, RAD_ARC, RAD_WASHED
    }
}
