// Stand-in for Minecraft: net.minecraft.client.gui.screens.MenuScreens, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.jspecify.annotations.Nullable;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type,
            ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> @Nullable ScreenConstructor<T, ?> getConstructor(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
            Component title) {
        create(type, minecraft, containerId, title, null);
    }

    /** NeoForge: the menu is built from the extra data its opening carried. */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
            Component title, @Nullable RegistryFriendlyByteBuf data) {
        ScreenConstructor<T, ?> constructor = getConstructor(type);
        // An unregistered menu type is skipped silently here, whereas Minecraft logs a warning
        // that it failed to create the screen.
        if (constructor != null && minecraft.player != null) {
            constructor.fromPacket(title, type, minecraft, containerId, data);
        }
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId) {
            fromPacket(title, type, minecraft, containerId, null);
        }

        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId, @Nullable RegistryFriendlyByteBuf data) {
            T menu = type.create(containerId, minecraft.player.getInventory(), data);
            U screen = this.create(menu, minecraft.player.getInventory(), title);
            minecraft.player.containerMenu = menu;
            minecraft.setScreen(screen);
        }

        U create(T menu, Inventory inventory, Component title);
    }
}
