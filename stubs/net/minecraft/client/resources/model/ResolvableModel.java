// Stand-in for Minecraft: net.minecraft.client.resources.model.ResolvableModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

public class ResolvableModel {
    public static class Resolver {}
}
