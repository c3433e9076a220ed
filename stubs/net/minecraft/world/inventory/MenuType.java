// Stand-in for Minecraft: net.minecraft.world.inventory.MenuType, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

public class MenuType<T> {
    public static class MenuSupplier<T> {}
}
