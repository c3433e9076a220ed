/*
 * Forwards mod events to script events and turns material requests from startup scripts into
 * registered materials. declare() runs once, and the first startup-load callback attaches
 * forwarding listeners that repost each mod event only when its script event is active. The same
 * callback posts a fresh HbmScriptRegistry to scripts and queues what it returns. Startup loading
 * and registered() can happen in either order: both take the class lock, and whichever comes
 * second drains the queue through applyPending(), which adds each request on its own so one bad
 * entry does not stop the rest.
 */
package com.selnera.api.script;

import com.selnera.Constants;
import com.selnera.api.environment.Environment;
import com.selnera.api.event.HbmEvents;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;

import dev.golem.core.script.ScriptEvent;
import dev.golem.core.script.Scripts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerLevel;

/**
 * The HBM {@code "HBMEvents"} script group. {@link #declare()} binds the {@code HBM} script API and hooks the end of
 * startup script loading. Materials requested by startup scripts are collected then and only added to
 * {@link com.selnera.inventory.material.Mats} once {@link #registered()} has been called.
 */
public final class HbmScripts {
    private HbmScripts() {}

    /**
     * The "HBMEvents" group.
     */
    public static final Scripts.Group EVENTS = Scripts.group("HBMEvents");

    public record NuclearBlast(ServerLevel level, double x, double z, float radius) {}

    public static final ScriptEvent<NuclearBlast> NUCLEAR_BLAST = EVENTS.server("nuclearBlast", NuclearBlast.class);
    public static final ScriptEvent<HbmEvents.Explosion> EXPLOSION = EVENTS.server("explosion", HbmEvents.Explosion.class);
    public static final ScriptEvent<HbmEvents.BombDetonated> BOMB_DETONATED =
            EVENTS.server("bombDetonated", HbmEvents.BombDetonated.class);
    public static final ScriptEvent<HbmEvents.MissileLaunched> MISSILE_LAUNCHED =
            EVENTS.server("missileLaunched", HbmEvents.MissileLaunched.class);
    public static final ScriptEvent<HbmEvents.MissileImpact> MISSILE_IMPACT =
            EVENTS.server("missileImpact", HbmEvents.MissileImpact.class);
    public static final ScriptEvent<HbmEvents.MachineRecipeCompleted> MACHINE_RECIPE_COMPLETED =
            EVENTS.server("machineRecipeCompleted", HbmEvents.MachineRecipeCompleted.class);
    public static final ScriptEvent<HbmEvents.EntityIrradiated> ENTITY_IRRADIATED =
            EVENTS.server("entityIrradiated", HbmEvents.EntityIrradiated.class);

    /** Startup event through which scripts request new materials. */
    public static final ScriptEvent<HbmScriptRegistry> REGISTRY =
            EVENTS.startup("registry", HbmScriptRegistry.class);

    /**
     * Guards declare() with compareAndSet, so only one caller binds the API and hooks startup even
     * when several threads race.
     */
    private static final AtomicBoolean DECLARED = new AtomicBoolean();
    /**
     * Holds closed registry requests until registered() has run; it is read and written only while
     * holding the HbmScripts.class monitor.
     */
    private static final List<HbmScriptRegistry.Material> PENDING = new ArrayList<>();
    /**
     * Flipped once by registered(), and only ever accessed inside blocks synchronized on
     * HbmScripts.class.
     */
    private static boolean registered;

    /** Script-added material ids start here. */
    static final int SCRIPT_MATERIAL_IDS = 0x1000000;

    public static void declare() {
        if (!DECLARED.compareAndSet(false, true)) return;
        Scripts.binding("HBM", () -> HbmScriptApi.INSTANCE);
        Scripts.onStartupScriptsLoaded(HbmScripts::startupScriptsLoaded);
    }

    /**
     * Marks the static materials as registered and adds any materials that startup scripts have already requested.
     */
    public static void registered() {
        // This shares a lock with startupScriptsLoaded, so a batch queued at the same moment is
        // applied by exactly one of the two paths.
        synchronized (HbmScripts.class) {
            registered = true;
            applyPending();
        }
    }

    private static void startupScriptsLoaded() {
        // Listeners are attached here, when startup scripts have loaded, rather than in declare().
        forward();
        HbmScriptRegistry registry = new HbmScriptRegistry();
        // Scripts add their requests to the registry while the event is posted, and the list
        // returned by close() is what gets queued.
        REGISTRY.post(registry);
        List<HbmScriptRegistry.Material> requested = registry.close();
        synchronized (HbmScripts.class) {
            PENDING.addAll(requested);
            // If static materials are already in place, the batch is applied now; otherwise it
            // waits in PENDING for registered().
            if (registered) applyPending();
        }
    }

    private static void forward() {
        Environment.NUCLEAR_BLAST.register((level, x, z, radius) -> {
            if (NUCLEAR_BLAST.active()) NUCLEAR_BLAST.post(new NuclearBlast(level, x, z, radius));
        });
        HbmEvents.EXPLOSION.register(event -> { if (EXPLOSION.active()) EXPLOSION.post(event); });
        HbmEvents.BOMB_DETONATED.register(event -> {
            if (BOMB_DETONATED.active()) BOMB_DETONATED.post(event);
        });
        HbmEvents.MISSILE_LAUNCHED.register(event -> {
            if (MISSILE_LAUNCHED.active()) MISSILE_LAUNCHED.post(event);
        });
        HbmEvents.MISSILE_IMPACT.register(event -> {
            if (MISSILE_IMPACT.active()) MISSILE_IMPACT.post(event);
        });
        HbmEvents.MACHINE_RECIPE_COMPLETED.register(event -> {
            if (MACHINE_RECIPE_COMPLETED.active()) MACHINE_RECIPE_COMPLETED.post(event);
        });
        HbmEvents.ENTITY_IRRADIATED.register(event -> {
            if (ENTITY_IRRADIATED.active()) ENTITY_IRRADIATED.post(event);
        });
    }

    private static void applyPending() {
        // An empty queue returns early, so no "Added 0" line is logged.
        if (PENDING.isEmpty()) return;
        int added = 0;
        for (HbmScriptRegistry.Material request : PENDING) {
            // A failing request is logged with its name, is not counted in added, and does not
            // stop the requests after it.
            try {
                add(request);
                added++;
            } catch (RuntimeException e) {
                Constants.LOG.error("[HBM] Script material '{}' skipped: {}", request.name, e.getMessage());
            }
        }
        // Cleared after the loop, so failed requests are dropped rather than retried on a later
        // drain.
        PENDING.clear();
        Constants.LOG.info("[HBM] Added {} material(s) from startup scripts", added);
    }

    private static void add(HbmScriptRegistry.Material request) {
        // Name clashes and bad smeltsInto targets both throw before Mats.register, so a rejected
        // request registers nothing.
        if (Mats.byName(request.name) != null) throw new IllegalArgumentException("the name is taken");
        NTMMaterial smeltsInto = null;
        if (request.smeltsInto != null) {
            smeltsInto = Mats.byName(request.smeltsInto);
            if (smeltsInto == null) {
                throw new IllegalArgumentException("smeltsInto names no material: " + request.smeltsInto);
            }
        }
        NTMMaterial material = Mats.register(runtimeId(request.name), request.name)
                .colors(request.solidColorLight, request.solidColorDark, request.moltenColor)
                .smelting(request.smelting);
        // The display name and the smelting conversion are optional and are applied only when the
        // request supplies them.
        if (request.displayName != null) material.displayName(request.displayName);
        if (smeltsInto != null) material.conv(smeltsInto, request.convIn, request.convOut);
    }

    /** The id is derived from the name's hash above {@link #SCRIPT_MATERIAL_IDS}, stepping past ids already taken. */
    static int runtimeId(String name) {
        // floorMod keeps the offset in 0..1048575 even for negative hashes, e.g. hash -1 gives
        // 1048575 and id 16777216 + 1048575 = 17825791.
        int id = SCRIPT_MATERIAL_IDS + Math.floorMod(name.hashCode(), 1 << 20);
        while (Mats.matById.containsKey(id)) id++;
        return id;
    }
}
