// Stand-in for JEI: mezz.jei.api.constants.VanillaTypes, which no registry serves. Only what the mod calls.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The ingredient types of the host's own objects. */
public final class VanillaTypes {
    private VanillaTypes() {}

    public static final IIngredientTypeWithSubtypes<Item, ItemStack> ITEM_STACK = new IIngredientTypeWithSubtypes<>() {
        @Override
        public Class<? extends ItemStack> getIngredientClass() {
            return ItemStack.class;
        }

        @Override
        public Item getBase(ItemStack stack) {
            return stack.getItem();
        }
    };
}
