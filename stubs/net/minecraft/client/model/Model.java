// Stand-in for Minecraft: net.minecraft.client.model.Model, which no registry serves. Only what the mod calls.
package net.minecraft.client.model;

public class Model {
    public static class Simple {}
}
