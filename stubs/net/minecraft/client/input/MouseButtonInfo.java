// Stand-in for Minecraft: net.minecraft.client.input.MouseButtonInfo, which no registry serves. Only what the mod calls.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
