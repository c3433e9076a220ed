// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.CompatContainerMenu, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;

import org.jspecify.annotations.Nullable;

/** A menu with one click hook on every host: {@link #handleClick} may take a click over before the host handles it. */
public abstract class CompatContainerMenu extends AbstractContainerMenu {
    /** The kinds of slot click, the same on every host. */
    public enum ClickAction { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }

    protected CompatContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (!handleClick(slotId, button, ClickAction.valueOf(input.name()), player)) super.clicked(slotId, button, input, player);
    }

    /** True when the click was handled here and the host must not handle it. */
    protected boolean handleClick(int slotId, int button, ClickAction action, Player player) {
        return false;
    }
}
