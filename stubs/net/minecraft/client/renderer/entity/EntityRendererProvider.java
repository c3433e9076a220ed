// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRendererProvider, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider<T> {
    public static class Context {}
}
