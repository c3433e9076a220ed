/*
 * Picks a tint for a dye-like item by asking the chemical dye item for the stack's dye type, then
 * the crayon item, and uses black when both give null; the colour is always forced fully opaque.
 * One stateless instance with a field-free unit codec serves every stack.
 */
package com.selnera.client;

import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemChemicalDye.EnumChemDye;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Tints a chemical dye or crayon by its {@link EnumChemDye} colour, falling back to black when the
 * stack resolves to neither.
 */
public final class ChemicalDyeTintSource implements ItemTintSource {

    public static final ChemicalDyeTintSource INSTANCE = new ChemicalDyeTintSource();
    public static final MapCodec<ChemicalDyeTintSource> MAP_CODEC = MapCodec.unit(INSTANCE);

    private ChemicalDyeTintSource() {}

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        EnumChemDye dye = ModItems.CHEMICAL_DYE.typeOf(stack);
        // The crayon lookup runs only when the chemical dye lookup gives null, so a stack the dye
        // item recognises never reaches it.
        if (dye == null) dye = ModItems.CRAYON.typeOf(stack);
        // The black fallback keeps a null dye from being dereferenced.
        return ARGB.opaque(dye == null ? EnumChemDye.BLACK.rgb : dye.rgb);
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return MAP_CODEC;
    }
}
