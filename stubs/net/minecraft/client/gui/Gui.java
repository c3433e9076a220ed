// Stand-in for Minecraft: net.minecraft.client.gui.Gui, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.chat.ChatListener;
import org.jspecify.annotations.Nullable;

public class Gui {
    private final Minecraft minecraft;
    public final Hud hud = new Hud();
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    private final ChatListener chatListener = new ChatListener();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public @Nullable Screen screen() {
        return this.minecraft.screen;
    }

    public void setScreen(@Nullable Screen screen) {
        this.minecraft.setScreen(screen);
    }

    public BossHealthOverlay getBossOverlay() {
        return this.bossOverlay;
    }

    public ChatListener chatListener() {
        return this.chatListener;
    }

    public void tick() {
        this.hud.tick();
    }
}
