// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.ViewerPlugin, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * A mod's content for recipe viewers (JEI, REI), stage by stage; {@code JeiViewer} and the REI
 * plugins hand each stage to the running viewer.
 */
public interface ViewerPlugin {

    default void ingredients(Ingredients reg) {}

    default void hidden(Ingredients reg) {}

    default void categories(Categories reg) {}

    default void recipes(Recipes reg) {}

    default void clickAreas(ClickAreas reg) {}

    default void transfers(Transfers reg) {}

    default void stations(Stations reg) {}

    /** Once the viewer runs, with the recipes it gathered from the game. */
    default void runtime(Runtime r) {}

    /** Stacks listed in, or hidden from, the viewer's ingredient list. */
    interface Ingredients {
        void addItemStacks(List<ItemStack> stacks);
    }

    interface Categories {
        void add(ViewerCategory<?>... categories);
    }

    interface Recipes {
        <T> void add(ViewerType<T> type, Collection<? extends T> recipes);
    }

    /** Areas of a screen that open the recipes of the given types. */
    interface ClickAreas {
        void add(Class<?> screen, int x, int y, int width, int height, ViewerType<?>... types);
    }

    /** Which menu slots a viewer fills when a recipe is moved into a menu. */
    interface Transfers {
        /** Recipe slots {@code firstRecipeSlot}.. and inventory slots {@code firstInventorySlot}... */
        <M extends AbstractContainerMenu> void add(Class<M> menu, MenuType<M> menuType, ViewerType<?> type,
                int firstRecipeSlot, int recipeSlots, int firstInventorySlot, int inventorySlots);

        /** The listed recipe slots, for the recipes {@code applies} accepts. */
        <M extends AbstractContainerMenu, R> void addSelective(Class<M> menu, MenuType<M> menuType, ViewerType<R> type,
                int[] recipeSlots, int firstInventorySlot, int inventorySlots, Predicate<R> applies);

        /** An action in place of moving items. */
        <M extends AbstractContainerMenu, R> void addAction(Class<M> menu, MenuType<M> menuType, ViewerType<R> type,
                TransferAction<M, R> action);
    }

    /** The running viewer. */
    interface Runtime {
        /** The viewer's name, such as {@code JEI}. */
        String viewer();

        /** The smelting recipes the viewer lists. */
        List<RecipeHolder<?>> smeltingRecipes();

        <T> void addRecipes(ViewerType<T> type, Collection<? extends T> recipes);
    }

    /** The items shown as able to make a type's recipes. */
    interface Stations {
        void add(ViewerType<?> type, ItemStack... stations);

        /** Stations of the viewer's own smelting category. */
        void addSmelting(ItemStack... stations);
    }
}
