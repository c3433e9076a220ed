/*
 * A slotless menu tied to the item stack held in one of the player's hands. open acts only for a
 * server player: it builds the menu through a provider and writes the hand into the opening data
 * so the client can construct its copy with the same hand. current returns the player's menu for a
 * container id only if it is a HeldItemMenu of the expected type. Otherwise it returns null.
 */
package com.selnera.inventory.container;

import com.selnera.packet.ControlAuthority;
import com.selnera.registration.RegistryHandle;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class HeldItemMenu extends AbstractContainerMenu {

    public final InteractionHand hand;

    private final ItemStack stack;

    public HeldItemMenu(MenuType<?> type, int containerId, Inventory inventory, InteractionHand hand) {
        super(type, containerId);
        this.hand = hand;
        this.stack = inventory.player.getItemInHand(hand);
    }

    public static void open(Player player, InteractionHand hand, RegistryHandle<MenuType<HeldItemMenu>> type,
                            Component title) {
        if (player instanceof ServerPlayer serverPlayer) {
            MenuProvider provider = new SimpleMenuProvider(
                    (containerId, inventory, opener) -> new HeldItemMenu(type.get(), containerId, inventory, hand),
                    title);
            StreamCodec<? super RegistryFriendlyByteBuf, InteractionHand> codec = InteractionHand.STREAM_CODEC;
            serverPlayer.openMenu(provider, buf -> codec.encode(buf, hand));
        }
    }

    public static @Nullable HeldItemMenu current(ServerPlayer player, int containerId,
                                                 RegistryHandle<MenuType<HeldItemMenu>> type) {
        return ControlAuthority.openMenu(player, containerId) instanceof HeldItemMenu menu
                && menu.getType() == type.get() ? menu : null;
    }

    public ItemStack stack() {
        return stack;
    }

    @Override
    public boolean stillValid(Player player) {
        // The check compares by reference, so the menu becomes invalid once the hand holds a
        // different stack instance, such as after swapping items. A spectator can never keep the
        // menu open.
        return !player.isSpectator() && player.getItemInHand(hand) == stack;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots there is nothing to transfer, and returning the empty stack ends
        // shift-click handling.
        return ItemStack.EMPTY;
    }
}
