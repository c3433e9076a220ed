// Stand-in for Minecraft: net.minecraft.world.inventory.SimpleContainerData, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
    private final int[] values;

    public SimpleContainerData(int count) { this.values = new int[count]; }

    @Override
    public int get(int index) { return values[index]; }

    @Override
    public void set(int index, int value) { values[index] = value; }

    @Override
    public int getCount() { return values.length; }
}
