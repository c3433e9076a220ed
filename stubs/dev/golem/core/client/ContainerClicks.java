// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ContainerClicks, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

/** Slot clicks the client makes in its open menu, the same on every host. */
public final class ContainerClicks {
    private ContainerClicks() {}

    public enum Action { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }

    /** Clicks the slot of the player's open menu if it is the menu named; the game mode's wire does nothing. */
    public static void send(MultiPlayerGameMode gameMode, int containerId, int slot, int button, Action action, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId) menu.clicked(slot, button, ContainerInput.valueOf(action.name()), player);
    }
}
