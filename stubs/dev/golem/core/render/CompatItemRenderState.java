// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatItemRenderState, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** An item stack drawn inside another renderer. */
public class CompatItemRenderState {
    private ItemStack stack = ItemStack.EMPTY;

    public void extract(@Nullable Level level, ItemStack stack, ItemDisplayContext context) {
        this.stack = stack.copy();
    }

    public void clear() {
        stack = ItemStack.EMPTY;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /** Whether the item draws as a block rather than a flat sprite. */
    public boolean isGui3d() {
        return stack.getItem() instanceof BlockItem;
    }
}
