/*
 * Maps each missile item to a loaded Wavefront mesh, a cutout surface and a draw scale, filling
 * the table on the first call to get or meshes. build sets the flag and then calls put once per
 * item. put loads a model file only the first time its name appears, so items that name the same
 * .obj share one mesh object. Both maps and the flag are static and shared by every caller.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.items.ModMissileItems;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Surface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * Missile item -> (mesh, surface, scale), built lazily on first use.
 */
public final class MissileModels {

    private MissileModels() {}

    /**
     * scale is the per-item multiplier passed to put: 1.5 for the strong group and the N2 entry,
     * 1.0 for every other entry.
     */
    public record MissileModel(WavefrontObj model, Surface surface, float scale) {}

    /**
     * Keyed by item; if the same item were put twice, the later entry would replace the earlier
     * one.
     */
    private static final Map<Item, MissileModel> MODELS = new HashMap<>();
    /** Model file -> loaded mesh, shared between items that use the same model. */
    private static final Map<String, WavefrontObj> MESHES = new LinkedHashMap<>();
    /**
     * Set to true at the start of build, and the maps are never cleared, so later calls skip
     * straight to the lookup.
     */
    private static boolean built = false;

    /**
     * Returns null for any item that build does not register.
     */
    public static @Nullable MissileModel get(Item item) {
        if (!built) build();
        return MODELS.get(item);
    }

    /**
     * The values follow the order in which model files were first put, because MESHES is a
     * LinkedHashMap: nine meshes (micro, v2, abm, strong, huge, atlas, n2_body, stealth, shuttle)
     * for 29 items.
     */
    public static Collection<WavefrontObj> meshes() {
        if (!built) build();
        return MESHES.values();
    }

    private static void build() {
        built = true;
        // micro
        put(ModMissileItems.missile_micro.get(), "missile_micro.obj", "missile_micro.png", 1.0f);
        put(ModMissileItems.missile_taint.get(), "missile_micro.obj", "missile_micro_taint.png", 1.0f);
        put(ModMissileItems.missile_bhole.get(), "missile_micro.obj", "missile_micro_bhole.png", 1.0f);
        put(ModMissileItems.missile_schrabidium.get(), "missile_micro.obj", "missile_micro_schrab.png", 1.0f);
        put(ModMissileItems.missile_emp.get(), "missile_micro.obj", "missile_micro_emp.png", 1.0f);
        put(ModMissileItems.missile_test.get(), "missile_micro.obj", "missile_test.png", 1.0f);
        // V2
        put(ModMissileItems.missile_generic.get(), "missile_v2.obj", "missile_v2.png", 1.0f);
        put(ModMissileItems.missile_incendiary.get(), "missile_v2.obj", "missile_v2_inc.png", 1.0f);
        put(ModMissileItems.missile_cluster.get(), "missile_v2.obj", "missile_v2_cl.png", 1.0f);
        put(ModMissileItems.missile_buster.get(), "missile_v2.obj", "missile_v2_bu.png", 1.0f);
        put(ModMissileItems.missile_decoy.get(), "missile_v2.obj", "missile_v2_decoy.png", 1.0f);
        put(ModMissileItems.missile_anti_ballistic.get(), "missile_abm.obj", "missile_abm.png", 1.0f);
        // strong, ×1.5
        put(ModMissileItems.missile_strong.get(), "missile_strong.obj", "missile_strong.png", 1.5f);
        put(ModMissileItems.missile_incendiary_strong.get(), "missile_strong.obj", "missile_strong_inc.png", 1.5f);
        put(ModMissileItems.missile_cluster_strong.get(), "missile_strong.obj", "missile_strong_cl.png", 1.5f);
        put(ModMissileItems.missile_buster_strong.get(), "missile_strong.obj", "missile_strong_bu.png", 1.5f);
        put(ModMissileItems.missile_emp_strong.get(), "missile_strong.obj", "missile_strong_emp.png", 1.5f);
        // huge
        put(ModMissileItems.missile_burst.get(), "missile_huge.obj", "missile_huge.png", 1.0f);
        put(ModMissileItems.missile_inferno.get(), "missile_huge.obj", "missile_huge_inc.png", 1.0f);
        put(ModMissileItems.missile_rain.get(), "missile_huge.obj", "missile_huge_cl.png", 1.0f);
        put(ModMissileItems.missile_drill.get(), "missile_huge.obj", "missile_huge_bu.png", 1.0f);
        // atlas
        put(ModMissileItems.missile_nuclear.get(), "missile_atlas.obj", "missile_atlas_nuclear.png", 1.0f);
        put(ModMissileItems.missile_nuclear_cluster.get(), "missile_atlas.obj", "missile_atlas_thermo.png", 1.0f);
        put(ModMissileItems.missile_volcano.get(), "missile_atlas.obj", "missile_atlas_tectonic.png", 1.0f);
        put(ModMissileItems.missile_doomsday.get(), "missile_atlas.obj", "missile_atlas_doomsday.png", 1.0f);
        put(ModMissileItems.missile_doomsday_rusted.get(), "missile_atlas.obj", "missile_atlas_doomsday_weathered.png", 1.0f);
        // others
        put(ModMissileItems.missile_n2.get(), "missile_n2_body.obj", "missile_n2.png", 1.5f);
        put(ModMissileItems.missile_stealth.get(), "missile_stealth.obj", "missile_stealth.png", 1.0f);
        put(ModMissileItems.missile_shuttle.get(), "missile_shuttle.obj", "missile_shuttle.png", 1.0f);
    }

    private static void put(Item item, String model, String texture, float scale) {
        // computeIfAbsent loads each file once. The second put that names missile_micro.obj reuses
        // the mesh from the first, so all six micro items share one WavefrontObj.
        WavefrontObj mesh = MESHES.computeIfAbsent(model,
                path -> WavefrontObj.load(Ids.of("hbm", "models/missiles/" + path)));
        // Each item gets its own Surface, even when two items use the same model file. The path is
        // the prefix plus the file name, e.g. hbm:textures/models/missiles/missile_v2_cl.png.
        MODELS.put(item, new MissileModel(mesh,
                Surface.cutout("hbm:textures/models/missiles/" + texture), scale));
    }
}
