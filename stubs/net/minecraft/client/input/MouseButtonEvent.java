// Stand-in for Minecraft: net.minecraft.client.input.MouseButtonEvent, which no registry serves. Only what the mod calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() {
        return this.buttonInfo.button();
    }

    public int modifiers() {
        return this.buttonInfo.modifiers();
    }
}
