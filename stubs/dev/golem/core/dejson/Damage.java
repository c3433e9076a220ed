// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Damage, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** Damage types (data/ns/damage_type/id.json) and their damage type tags. */
public final class Damage {
    private Damage() {}

    public static Type type(String id) { return new Type(id); }

    public static void declare(String ns, Type... types) {
        for (Type t : types) {
            JsonObject json = new JsonObject();
            json.addProperty("message_id", t.message);
            json.addProperty("scaling", t.scaling);
            json.addProperty("exhaustion", t.exhaustion);
            Data.declare(Data.file("data", ns + ":" + t.id, "damage_type"), json);
            for (String tag : t.tags) Tags.member("damage_type", tag.substring(0, tag.indexOf(':')), tag.substring(tag.indexOf(':') + 1), ns + ":" + t.id);
            if (t.projectile) Tags.member("damage_type", "minecraft", "is_projectile", ns + ":" + t.id);
        }
    }

    public static final class Type {
        private final String id;
        private String message;
        private String scaling = "never";
        private float exhaustion;
        private boolean projectile;
        private String[] tags = new String[0];

        private Type(String id) {
            this.id = id;
            this.message = id;
        }

        public Type message(String key) { message = key; return this; }

        public Type scaling(String scaling) { this.scaling = scaling; return this; }

        public Type exhaustion(double exhaustion) { this.exhaustion = (float) exhaustion; return this; }

        public Type projectile() { projectile = true; return this; }

        /** Damage type tags, "ns:path". */
        public Type tags(String... tags) { this.tags = tags.clone(); return this; }
    }
}
