// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.ViewerRegistry (what the viewer adapters hand the running viewer), which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import dev.golem.core.data.GolemComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The viewer content the adapters collected from {@link ViewerPlugin}s, as the running recipe viewer
 * reads it: categories and recipes by type, stations, click areas, transfers, listed and hidden
 * stacks, and the components that tell subtypes apart.
 */
public final class ViewerRegistry {

    /** A screen area that opens recipes. */
    public record ClickArea(Class<?> screen, int x, int y, int width, int height, List<ViewerType<?>> types) {}

    /** A transfer: recipe slots (or an action) of a menu for a type. */
    public record Transfer(Class<?> menu, MenuType<?> menuType, ViewerType<?> type, int[] recipeSlots,
                           int firstInventorySlot, int inventorySlots, Predicate<?> applies, TransferAction<?, ?> action) {}

    public final List<ItemStack> ingredients = new ArrayList<>();
    public final List<ItemStack> hidden = new ArrayList<>();
    public final Map<Identifier, ViewerCategory<?>> categories = new LinkedHashMap<>();
    public final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<Identifier, List<ItemStack>> stations = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final List<Transfer> transfers = new ArrayList<>();
    public final Map<Item, List<GolemComponent<?>>> subtypes = new LinkedHashMap<>();

    private static final Identifier SMELTING = Identifier.withDefaultNamespace("smelting");

    /** The content shared by every viewer of this game. */
    public static final ViewerRegistry INSTANCE = new ViewerRegistry();

    private ViewerRegistry() {}

    public ViewerPlugin.Ingredients ingredientSink() { return ingredients::addAll; }

    public ViewerPlugin.Ingredients hiddenSink() { return hidden::addAll; }

    public ViewerPlugin.Categories categorySink() {
        return added -> {
            for (ViewerCategory<?> c : added) categories.put(c.type().id(), c);
        };
    }

    public ViewerPlugin.Recipes recipeSink() {
        return new ViewerPlugin.Recipes() {
            @Override
            public <T> void add(ViewerType<T> type, Collection<? extends T> added) {
                recipes.computeIfAbsent(type.id(), k -> new ArrayList<>()).addAll(added);
            }
        };
    }

    public ViewerPlugin.ClickAreas clickAreaSink() {
        return (screen, x, y, w, h, types) -> clickAreas.add(new ClickArea(screen, x, y, w, h, List.of(types)));
    }

    public ViewerPlugin.Stations stationSink() {
        return new ViewerPlugin.Stations() {
            @Override
            public void add(ViewerType<?> type, ItemStack... added) {
                stations.computeIfAbsent(type.id(), k -> new ArrayList<>()).addAll(List.of(added));
            }

            @Override
            public void addSmelting(ItemStack... added) {
                stations.computeIfAbsent(SMELTING, k -> new ArrayList<>()).addAll(List.of(added));
            }
        };
    }

    public Subtypes subtypeSink() {
        return (item, components) -> subtypes.computeIfAbsent(item, k -> new ArrayList<>()).addAll(List.of(components));
    }

    /** The running viewer named {@code viewer}; its smelting recipes are those listed under {@code minecraft:smelting}. */
    public ViewerPlugin.Runtime runtime(String viewer) {
        return new ViewerPlugin.Runtime() {
            @Override
            public String viewer() {
                return viewer;
            }

            @Override
            @SuppressWarnings("unchecked")
            public List<RecipeHolder<?>> smeltingRecipes() {
                return List.copyOf((List<RecipeHolder<?>>) (List<?>) recipes.getOrDefault(SMELTING, List.of()));
            }

            @Override
            public <T> void addRecipes(ViewerType<T> type, Collection<? extends T> added) {
                recipeSink().add(type, added);
            }
        };
    }

    public ViewerPlugin.Transfers transferSink() {
        return new ViewerPlugin.Transfers() {
            @Override
            public <M extends AbstractContainerMenu> void add(Class<M> menu, MenuType<M> menuType, ViewerType<?> type,
                    int firstRecipeSlot, int recipeSlots, int firstInventorySlot, int inventorySlots) {
                int[] slots = new int[recipeSlots];
                for (int i = 0; i < recipeSlots; i++) slots[i] = firstRecipeSlot + i;
                transfers.add(new Transfer(menu, menuType, type, slots, firstInventorySlot, inventorySlots, r -> true, null));
            }

            @Override
            public <M extends AbstractContainerMenu, R> void addSelective(Class<M> menu, MenuType<M> menuType, ViewerType<R> type,
                    int[] recipeSlots, int firstInventorySlot, int inventorySlots, Predicate<R> applies) {
                transfers.add(new Transfer(menu, menuType, type, recipeSlots.clone(), firstInventorySlot, inventorySlots, applies, null));
            }

            @Override
            public <M extends AbstractContainerMenu, R> void addAction(Class<M> menu, MenuType<M> menuType, ViewerType<R> type,
                    TransferAction<M, R> action) {
                transfers.add(new Transfer(menu, menuType, type, new int[0], 0, 0, r -> true, action));
            }
        };
    }
}
