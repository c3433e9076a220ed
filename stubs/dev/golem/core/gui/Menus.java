// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.Menus, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Menu types whose client side is built from a block position or a hand, and the openings that send them. */
public final class Menus {
    private Menus() {}

    @FunctionalInterface
    public interface PosFactory<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory, BlockPos pos);
    }

    @FunctionalInterface
    public interface HandFactory<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory, InteractionHand hand);
    }

    /** What was sent with the last menu opened for each player (by name, the same on server and client). */
    private static final Map<String, Object> SENT = new ConcurrentHashMap<>();

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithPos(PosFactory<T> factory) {
        return new MenuType<>((id, inventory) -> factory.create(id, inventory, sent(inventory, BlockPos.class)), FeatureFlags.DEFAULT_FLAGS);
    }

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithHand(HandFactory<T> factory) {
        return new MenuType<>((id, inventory) -> factory.create(id, inventory, sent(inventory, InteractionHand.class)), FeatureFlags.DEFAULT_FLAGS);
    }

    /** Opens the provider's menu for the player and sends the position its client side is built at. */
    public static void openWithPos(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        SENT.put(player.getScoreboardName(), pos.immutable());
        player.openMenu(provider);
    }

    /** Opens the provider's menu for the player and sends the hand its client side is built for. */
    public static void openWithHand(ServerPlayer player, MenuProvider provider, InteractionHand hand) {
        SENT.put(player.getScoreboardName(), hand);
        player.openMenu(provider);
    }

    private static <D> D sent(Inventory inventory, Class<D> type) {
        Object data = SENT.get(inventory.player.getScoreboardName());
        if (!type.isInstance(data))
            throw new IllegalStateException("no " + type.getSimpleName() + " was sent for " + inventory.player.getScoreboardName() + "'s menu");
        return type.cast(data);
    }
}
