// Stand-in for Minecraft: net.minecraft.world.item.component.CustomData, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

public class CustomData {}
