// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Advancements, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Advancements (data/ns/advancement/id.json) and their criteria. */
public final class Advancements {
    private Advancements() {}

    public static Builder advancement(String ns, String id) { return new Builder(ns, id); }

    public static Criterion tick() { return new Criterion("minecraft:tick"); }

    public static Criterion impossible() { return new Criterion("minecraft:impossible"); }

    public static Criterion trigger(String id) { return new Criterion(id); }

    /** A player predicate: alternating equipment slot and item. */
    public static JsonObject equipment(String... slotThenItem) {
        JsonObject equipment = new JsonObject();
        for (int i = 0; i + 1 < slotThenItem.length; i += 2) equipment.add(slotThenItem[i], items(slotThenItem[i + 1]));
        JsonObject json = new JsonObject();
        json.add("equipment", equipment);
        return json;
    }

    /** A player predicate: the statistic of the type reaches at least min. */
    public static JsonObject stat(String type, String stat, int min) {
        JsonObject value = new JsonObject();
        value.addProperty("min", min);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("stat", stat);
        entry.add("value", value);
        JsonArray stats = new JsonArray();
        stats.add(entry);
        JsonObject player = new JsonObject();
        player.addProperty("type", "minecraft:player");
        player.add("stats", stats);
        JsonObject json = new JsonObject();
        json.add("type_specific", player);
        return json;
    }

    private static JsonObject items(String... ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(id);
        JsonObject json = new JsonObject();
        json.add("items", list);
        return json;
    }

    public static final class Criterion {
        private final JsonObject json = new JsonObject();
        private final JsonObject conditions = new JsonObject();

        private Criterion(String trigger) {
            json.addProperty("trigger", trigger);
            json.add("conditions", conditions);
        }

        public Criterion player(JsonObject predicate) { conditions.add("player", predicate); return this; }

        /** Any of the items. */
        public Criterion item(String... ids) { conditions.add("item", items(ids)); return this; }

        /** Any of the kinds the mod's trigger reports. */
        public Criterion kinds(String... kinds) {
            JsonArray list = new JsonArray();
            for (String k : kinds) list.add(k);
            conditions.add("kinds", list);
            return this;
        }

        JsonObject toJson() { return json.deepCopy(); }
    }

    public static final class Builder {
        private final String file;
        private final JsonObject json = new JsonObject();
        private final JsonObject display = new JsonObject();
        private final JsonObject icon = new JsonObject();
        private final JsonObject criteria = new JsonObject();

        private Builder(String ns, String id) {
            file = Data.file("data", ns + ":" + id, "advancement");
            display.add("icon", icon);
        }

        public Builder parent(String id) { json.addProperty("parent", id); return this; }

        public Builder icon(String item) { icon.addProperty("id", item); return this; }

        public Builder iconComponents(JsonObject components) { icon.add("components", components); return this; }

        public Builder title(String key) { display.add("title", translate(key)); return this; }

        public Builder description(String key) { display.add("description", translate(key)); return this; }

        public Builder background(String texture) { display.addProperty("background", texture); return this; }

        /** task, goal or challenge. */
        public Builder frame(String frame) { display.addProperty("frame", frame); return this; }

        public Builder toast(boolean show) { display.addProperty("show_toast", show); return this; }

        public Builder announce(boolean announce) { display.addProperty("announce_to_chat", announce); return this; }

        public Builder criterion(String name, Criterion criterion) { criteria.add(name, criterion.toJson()); return this; }

        public Builder experience(int points) {
            JsonObject rewards = new JsonObject();
            rewards.addProperty("experience", points);
            json.add("rewards", rewards);
            return this;
        }

        /** The items whose crafting the entry hints at. */
        public Builder craftedFrom(String... items) {
            JsonArray list = new JsonArray();
            for (String i : items) list.add(i);
            json.add("golem:crafted_from", list);
            return this;
        }

        public void register() {
            JsonObject out = json.deepCopy();
            out.add("display", display.deepCopy());
            out.add("criteria", criteria.deepCopy());
            Data.declare(file, out);
        }

        private static JsonObject translate(String key) {
            JsonObject json = new JsonObject();
            json.addProperty("translate", key);
            return json;
        }
    }
}
