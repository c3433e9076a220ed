// Stand-in for Minecraft: net.minecraft.client.input.KeyEvent, which no registry serves. Only what the mod calls.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasShiftDown() {
        return (this.modifiers & 1) != 0;
    }

    public boolean hasControlDown() {
        return (this.modifiers & 2) != 0;
    }

    public boolean hasAltDown() {
        return (this.modifiers & 4) != 0;
    }
}
