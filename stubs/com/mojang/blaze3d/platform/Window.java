// Stand-in for Minecraft: com.mojang.blaze3d.platform.Window, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.platform;

public class Window {
    private long handle;
    /**
     * The size here changes only through setSize, while Minecraft's Window reads it from the GLFW
     * framebuffer and updates it when the window is resized.
     */
    private int width = 854;
    private int height = 480;
    private int guiScale = 2;

    public long handle() {
        return this.handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScale() {
        return this.guiScale;
    }

    public void setGuiScale(int guiScale) {
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil((double) this.width / this.guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil((double) this.height / this.guiScale);
    }
}
