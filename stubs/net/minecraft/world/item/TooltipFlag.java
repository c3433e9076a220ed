// Stand-in for Minecraft: net.minecraft.world.item.TooltipFlag, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
