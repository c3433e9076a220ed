package com.selnera.client.render;

import com.selnera.client.render.armor.ArmorRenderer;
import com.selnera.client.render.armor.ArmorRenderers;
import com.selnera.items.armor.IWornModel;
import com.selnera.items.gear.ArmorFSB;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Which head pieces are drawn by a custom model of their own ({@link ArmorRenderer}) rather than by the plain
 * armour sheet: full-set armour with a model name and worn-model pieces such as goggles and hats. Instanced
 * fast paths that can only draw the sheet must hand such wearers to the layered renderer.
 */
public final class ArmorHeadRenderer {

    private ArmorHeadRenderer() {}

    /** Whether the stack, worn on the head, is drawn by a custom model. */
    public static boolean draws(ItemStack stack) {
        return renderer(stack) != null;
    }

    /** The custom model the stack is drawn with, or null when it shows the plain sheet (or nothing). */
    public static @Nullable ArmorRenderer renderer(ItemStack stack) {
        if (stack.isEmpty()) return null;
        return ArmorRenderers.get(modelName(stack));
    }

    /**
     * The model name of a piece: a full-set piece's own name, inferred from its id for the sets that declare
     * none ({@code bj_*}, {@code dns_*}), or a worn-model piece's key.
     */
    static @Nullable String modelName(ItemStack stack) {
        if (stack.getItem() instanceof ArmorFSB piece) {
            String name = piece.armorModel();
            if (name != null) return name;
            String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
            if (path.startsWith("bj_")) return "bj";
            if (path.startsWith("dns_")) return "dns";
            return null;
        }
        if (stack.getItem() instanceof IWornModel worn) return worn.wornModel();
        return null;
    }
}
