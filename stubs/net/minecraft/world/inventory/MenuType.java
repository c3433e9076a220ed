// Stand-in for Minecraft: net.minecraft.world.inventory.MenuType, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> implements FeatureElement {
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3", ChestMenu::threeRows);

    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> constructor) {
        return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.MENU, net.minecraft.resources.Identifier.withDefaultNamespace(name),
                new MenuType<>(constructor, net.minecraft.world.flag.FeatureFlags.VANILLA_SET));
    }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    /** NeoForge: the client's side of the menu, built from the extra data the opening carried. */
    public T create(int containerId, Inventory inventory, net.minecraft.network.@org.jspecify.annotations.Nullable RegistryFriendlyByteBuf data) {
        return constructor instanceof net.neoforged.neoforge.network.IContainerFactory<T> factory ? factory.create(containerId, inventory, data)
                : constructor.create(containerId, inventory);
    }

    @Override
    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
