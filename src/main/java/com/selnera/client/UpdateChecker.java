/*
 * Keeps a list of projects, the built-in one plus any addon registrations, and checks each one
 * once against its remote endpoint. The check sends the current game version, the loader name and
 * the installed mod version. Each check runs on a background pool thread and stores any release it
 * finds in the project's volatile field. On the client thread, tick picks that release up, clears
 * it and posts a chat message with a clickable link. Registration has to happen before a
 * successful start.
 */
package com.selnera.client;

import com.selnera.Constants;
import com.selnera.config.ConfigSchema;
import com.selnera.config.HbmConfig;
import com.selnera.config.InteractionConfig;
import com.selnera.util.CurseForgeUpdates;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Util;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.data.loading.DatagenModLoader;

import org.jspecify.annotations.Nullable;

/**
 * Client-side update checker.
 */
public final class UpdateChecker {
    /**
     * Mutable so that register can append addon projects.
     */
    private static final List<Project> PROJECTS = new ArrayList<>(List.of(
            new Project("hbm", "NTM NEXT", 1699386)));
    private static boolean started;

    private UpdateChecker() {}

    /**
     * Addons must call this before {@link #start()}.
     */
    public static void register(String modId, String name, int projectId) {
        // Projects added after the checks launch would never be checked, so registration is
        // refused.
        if (started) throw new IllegalStateException("Update checker registration is closed");
        PROJECTS.add(new Project(modId, name, projectId));
    }

    public static void start() {
        if (started || DatagenModLoader.isRunningDataGen()
                || !HbmConfig.STORE.get(ConfigSchema.CHECK_FOR_UPDATES)) {
            return;
        }
        // Set only after the guards pass, so a start skipped for datagen or a disabled config
        // leaves registration open.
        started = true;
        String minecraft = SharedConstants.getCurrentVersion().name();
        String loader = "NeoForge";
        for (Project project : PROJECTS) {
            String modId = project.modId;
            // Each registered modId must belong to a loaded mod; otherwise orElseThrow aborts
            // start here, before any later projects are submitted.
            String installed = ModList.get().getModContainerById(modId).orElseThrow()
                    .getModInfo().getVersion().toString();
            // The network call runs off the client thread; its result goes back only through the
            // volatile field.
            Util.nonCriticalIoPool().execute(() -> {
                try {
                    project.update = CurseForgeUpdates.check(project.endpoint, minecraft, loader, installed);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                    Constants.LOG.warn("{} update check interrupted", project.name, e);
                } catch (Exception e) {
                    Constants.LOG.warn("Could not check {} updates through CFWidget", project.name, e);
                }
            });
        }
    }

    public static void tick() {
        if (!InteractionConfig.checkForUpdates) return;
        Minecraft client = Minecraft.getInstance();
        // Results stay in their fields until a player exists, so they get announced in game rather
        // than lost.
        if (client.player == null) return;

        for (Project project : PROJECTS) {
            CurseForgeUpdates.Release available = project.update;
            if (available == null) continue;
            // Cleared before sending, so each release found is announced once.
            project.update = null;
            client.gui.chatListener().handleSystemMessage(
                    Component.translatable("chat.hbm.update_available",
                            project.name, available.version(),
                            link(Component.translatable("chat.hbm.here"), available.url())),
                    false);
        }
    }

    /**
     * Styles the label yellow and underlined, with a click that opens the given URI.
     */
    public static MutableComponent link(MutableComponent label, java.net.URI url) {
        return label.withStyle(style -> style.withColor(ChatFormatting.YELLOW).withUnderlined(true)
                .withClickEvent(new ClickEvent.OpenUrl(url)));
    }

    private static final class Project {
        private final String modId;
        private final String name;
        private final java.net.URI endpoint;
        /**
         * Volatile so the pool thread's write is seen by tick on the client thread; null means
         * there is nothing to announce.
         */
        private volatile CurseForgeUpdates.@Nullable Release update;

        private Project(String modId, String name, int projectId) {
            this.modId = modId;
            this.name = name;
            // Appends the numeric project id to the API base address.
            endpoint = java.net.URI.create("https://api.cfwidget.com/" + projectId);
        }
    }
}
