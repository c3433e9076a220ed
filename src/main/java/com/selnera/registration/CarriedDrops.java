package com.selnera.registration;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Drops;
import dev.golem.core.registry.Loot;

/**
 * The loot tables of container blocks — the same template with two settings: a {@code cell} guard
 * so only the core block yields the container drop, and whether the drop must survive an explosion.
 */
public final class CarriedDrops {

    /** Drops the container on every break of the core block. */
    public static final Loot ALWAYS = (ns, path) -> table(ns, path, false);

    /** Drops the container only if it survives the explosion that broke it. */
    public static final Loot SURVIVING = (ns, path) -> table(ns, path, true);

    private CarriedDrops() {}

    private static void table(String ns, String path, boolean surviving) {
        JsonObject table = Drops.container(ns, path, "minecraft:custom_data", "minecraft:custom_name");

        // Only the block state with cell=false yields the container drop.
        JsonObject core = new JsonObject();
        // The property value is the string "false", matching how block-state conditions compare
        // property values.
        core.addProperty("cell", "false");

        JsonObject guard = new JsonObject();
        guard.addProperty("condition", "minecraft:block_state_property");
        // The guard names this same block, so the drop applies only to the block whose table this
        // is.
        guard.addProperty("block", ns + ":" + path);
        guard.add("properties", core);

        JsonArray conditions = new JsonArray();
        conditions.add(guard);
        if (surviving) {
            JsonObject survives = new JsonObject();
            survives.addProperty("condition", "minecraft:survives_explosion");
            conditions.add(survives);
        }
        // The first pool receives the condition list, replacing any conditions it had; the
        // block-state guard is listed before the explosion check.
        table.getAsJsonArray("pools").get(0).getAsJsonObject().add("conditions", conditions);
    }
}
