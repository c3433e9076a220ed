// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.Menus, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/**
 * Menu types whose client side is built from a block position or a hand, and the openings that send them: the
 * position or hand is the opening's extra data, so each opening carries its own.
 */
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

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithPos(PosFactory<T> factory) {
        return IMenuTypeExtension.create((id, inventory, data) -> factory.create(id, inventory, data.readBlockPos()));
    }

    public static <T extends AbstractContainerMenu> MenuType<T> typeWithHand(HandFactory<T> factory) {
        return IMenuTypeExtension.create((id, inventory, data) -> factory.create(id, inventory, data.readEnum(InteractionHand.class)));
    }

    /** Opens the provider's menu for the player and sends the position its client side is built at. */
    public static void openWithPos(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        player.openMenu(provider, data -> data.writeBlockPos(pos));
    }

    /** Opens the provider's menu for the player and sends the hand its client side is built for. */
    public static void openWithHand(ServerPlayer player, MenuProvider provider, InteractionHand hand) {
        player.openMenu(provider, data -> data.writeEnum(hand));
    }
}
