// Stand-in for Minecraft: net.minecraft.world.phys.shapes.Shapes, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

public class Shapes {
    public static class DoubleLineConsumer {}
}
