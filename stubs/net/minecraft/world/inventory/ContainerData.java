// Stand-in for Minecraft: net.minecraft.world.inventory.ContainerData, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
