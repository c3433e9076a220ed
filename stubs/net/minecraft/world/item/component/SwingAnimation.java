// Stand-in for Minecraft: net.minecraft.world.item.component.SwingAnimation, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

public record SwingAnimation(int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation(6);
}
