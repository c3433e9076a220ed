// Stand-in for Minecraft: net.minecraft.client.renderer.item.ItemModelResolver, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

import java.util.function.Function;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class ItemModelResolver {
    private final Function<ItemStack, @Nullable ItemModel> models;

    public ItemModelResolver(Function<ItemStack, @Nullable ItemModel> models) {
        this.models = models;
    }

    public void updateForTopItem(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        // The game also stores displayContext on the output here; this stub leaves it NONE after
        // clear, so layers submit with NONE.
        output.clear();
        if (!stack.isEmpty()) this.appendItemLayers(output, stack, displayContext, level, owner, seed);
    }

    public void appendItemLayers(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        ItemModel model = this.models.apply(stack);
        if (model != null) model.update(output, stack, this, displayContext, level, owner, seed);
    }
}
