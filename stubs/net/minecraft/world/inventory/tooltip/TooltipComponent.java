// Stand-in for Minecraft: net.minecraft.world.inventory.tooltip.TooltipComponent, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
