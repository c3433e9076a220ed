// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.ModelData, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** What a stack hands its item model, kept in the stack's custom data. */
public final class ModelData {

    private ModelData() {}

    /** The tint colour the stack's model reads. */
    public static void setColor(ItemStack stack, int color) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("model_color", color));
    }

    /** Drops what the stack hands its item model, so it draws as a plain stack of its item. */
    public static void clear(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove("model_color"));
    }
}
