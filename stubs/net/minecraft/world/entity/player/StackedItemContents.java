// Stand-in for Minecraft: net.minecraft.world.entity.player.StackedItemContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

/** Counted items of stacks, matched against ingredients. */
public class StackedItemContents {
    private final StackedContents<Holder<Item>> raw = new StackedContents<>();

    public void accountStack(ItemStack stack, int count) {
        if (!stack.isEmpty()) raw.account(stack.typeHolder(), Math.min(count, stack.getCount()));
    }

    public void accountStack(ItemStack stack) { accountStack(stack, stack.getCount()); }

    public boolean canCraft(List<? extends StackedContents.IngredientInfo<Holder<Item>>> ingredients, StackedContents.@Nullable Output<Holder<Item>> output) {
        return raw.tryPick(ingredients, 1, output);
    }

    public void clear() { raw.clear(); }
}
