// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Models, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.render.display.DisplaySlot;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Model shapes: each builds the model json stored under the base id it is given. */
public final class Models {
    private Models() {}

    public static Shape parented(String parent, Slots slots) {
        return base -> {
            JsonObject model = new JsonObject();
            model.addProperty("parent", parent);
            JsonObject textures = slots.toJson();
            if (textures.size() > 0) model.add("textures", textures);
            return Map.of(base, model);
        };
    }

    /** An item sprite from layers, bottom first. */
    public static Shape generated(String... layers) {
        Slots slots = Slots.EMPTY;
        for (int i = 0; i < layers.length; i++) slots = slots.and("layer" + i, layers[i]);
        return parented("minecraft:item/generated", slots);
    }

    public static Shape handheld(String texture) { return parented("minecraft:item/handheld", Slots.of("layer0", texture)); }

    /** A model that only points at the given parent. */
    public static Shape blockItem(String parent) { return parented(parent, Slots.EMPTY); }

    public static Shape cubeAll(String texture) { return parented("minecraft:block/cube_all", Slots.of("all", texture)); }

    public static Shape cubeBottomTop(String down, String side, String up) {
        return parented("minecraft:block/cube_bottom_top", Slots.of("bottom", down, "side", side, "top", up));
    }

    public static Shape column(String end, String side) { return parented("minecraft:block/cube_column", Slots.of("end", end, "side", side)); }

    public static Shape orientable(String front, String side, String top) {
        return parented("minecraft:block/orientable", Slots.of("front", front, "side", side, "top", top));
    }

    public static Shape cross(String texture) { return parented("minecraft:block/cross", Slots.of("cross", texture)); }

    public static Shape stairsAll(String texture) {
        Slots s = Slots.of("bottom", texture, "side", texture, "top", texture);
        return group().and("", parented("minecraft:block/stairs", s)).and("_inner", parented("minecraft:block/inner_stairs", s))
                .and("_outer", parented("minecraft:block/outer_stairs", s));
    }

    public static Shape slabAll(String texture) {
        Slots s = Slots.of("bottom", texture, "side", texture, "top", texture);
        return group().and("", parented("minecraft:block/slab", s)).and("_top", parented("minecraft:block/slab_top", s))
                .and("_double", cubeAll(texture));
    }

    public static Shape renderType(String type, Shape shape) { return edit(shape, m -> m.addProperty("render_type", type)); }

    public static Shape guiLight(String light, Shape shape) { return edit(shape, m -> m.addProperty("gui_light", light)); }

    /** Display transforms per slot, each matrix split into rotation (degrees), translation (pixels) and scale. */
    public static Shape display(Map<DisplaySlot, Matrix4f> poses, Shape shape) {
        return edit(shape, m -> {
            JsonObject display = new JsonObject();
            poses.forEach((slot, pose) -> {
                Vector3f t = pose.getTranslation(new Vector3f()).mul(16f);
                Vector3f s = pose.getScale(new Vector3f());
                Vector3f r = pose.getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
                JsonObject entry = new JsonObject();
                entry.add("rotation", vec((float) Math.toDegrees(r.x), (float) Math.toDegrees(r.y), (float) Math.toDegrees(r.z)));
                entry.add("translation", vec(t.x, t.y, t.z));
                entry.add("scale", vec(s.x, s.y, s.z));
                display.add(slot.toString().toLowerCase(Locale.ROOT), entry);
            });
            m.add("display", display);
        });
    }

    public static Group group() { return new Group(new LinkedHashMap<>()); }

    private static Shape edit(Shape shape, java.util.function.Consumer<JsonObject> change) {
        return base -> {
            Map<String, JsonObject> out = shape.build(base);
            out.values().forEach(change);
            return out;
        };
    }

    private static JsonArray vec(float x, float y, float z) {
        JsonArray a = new JsonArray();
        a.add(x);
        a.add(y);
        a.add(z);
        return a;
    }

    /** Several shapes under one base, each stored under the base id plus its suffix. */
    public static final class Group implements Shape {
        private final Map<String, Shape> parts;

        private Group(Map<String, Shape> parts) { this.parts = parts; }

        public Group and(String suffix, Shape shape) {
            Map<String, Shape> next = new LinkedHashMap<>(parts);
            next.put(suffix, shape);
            return new Group(next);
        }

        @Override
        public Map<String, JsonObject> build(String base) {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            parts.forEach((suffix, shape) -> out.putAll(shape.build(base + suffix)));
            return out;
        }
    }
}
