// Stand-in for Minecraft: net.minecraft.client.Minecraft, which no registry serves. Only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable Screen screen;
    public @Nullable MultiPlayerGameMode gameMode;
    public @Nullable HitResult hitResult;
    public @Nullable Entity cameraEntity;
    public @Nullable Overlay overlay;
    public @Nullable IntegratedServer singleplayerServer;
    public @Nullable ClientPacketListener connection;
    public @Nullable ResourceManager resourceManager;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private final ModelManager modelManager = new ModelManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderTarget mainRenderTarget = new RenderTarget(true);
    private final Thread thread = Thread.currentThread();
    private boolean paused;
    private boolean windowActive = true;
    private boolean running = true;
    private long frameTimeNs;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory);
        instance = this;
    }

    public static Minecraft getInstance() {
        // Creates an instance rooted at the working directory when none exists, unlike the game,
        // where this only returns the instance set up at startup and never builds one.
        if (instance == null) new Minecraft(new File("."));
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        // A null screen with no level loaded leaves no screen open here, unlike the game, which
        // opens the title screen in that case.
        if (this.screen != null && this.screen != screen) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
    }

    public @Nullable Overlay getOverlay() {
        return this.overlay;
    }

    public Window getWindow() {
        return this.window;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return this.singleplayerServer != null;
    }

    public @Nullable ClientPacketListener getConnection() {
        return this.connection;
    }

    public @Nullable Entity getCameraEntity() {
        return this.cameraEntity != null ? this.cameraEntity : this.player;
    }

    public void setCameraEntity(@Nullable Entity entity) {
        this.cameraEntity = entity;
    }

    public RenderTarget getMainRenderTarget() {
        return this.mainRenderTarget;
    }

    public @Nullable ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public CompletableFuture<Void> reloadResourcePacks() {
        // Returns an already completed future and reloads nothing, unlike the game, which reloads
        // the resource packs and completes the future only when that work ends.
        return CompletableFuture.completedFuture(null);
    }

    public LanguageManager getLanguageManager() {
        return this.languageManager;
    }

    public ModelManager getModelManager() {
        return this.modelManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isWindowActive() {
        return this.windowActive;
    }

    public void setWindowActive(boolean active) {
        this.windowActive = active;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == this.thread;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void stop() {
        this.running = false;
    }

    /** The stand-in draws no frames between ticks, so each frame lies on a tick. */
    public DeltaTracker getDeltaTracker() {
        return DeltaTracker.ZERO;
    }

    public long getFrameTimeNs() {
        return this.frameTimeNs;
    }

    public void setFrameTimeNs(long frameTimeNs) {
        this.frameTimeNs = frameTimeNs;
    }
}
