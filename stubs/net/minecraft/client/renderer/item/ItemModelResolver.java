// Stand-in for Minecraft: net.minecraft.client.renderer.item.ItemModelResolver, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {}
