// Stand-in for Minecraft: net.minecraft.core.Direction, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class Direction {
    public static class Axis {}
    public static class AxisDirection {}
    public static class Plane {}
}
