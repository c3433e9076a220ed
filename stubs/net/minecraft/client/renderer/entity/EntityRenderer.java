// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T, U> {}
