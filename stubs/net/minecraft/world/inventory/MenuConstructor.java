// Stand-in for Minecraft: net.minecraft.world.inventory.MenuConstructor, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor {
    @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
