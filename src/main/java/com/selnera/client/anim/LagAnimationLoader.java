/*
 * Parses a named animation JSON resource into an unmodifiable map from animation name to
 * BusAnimation, cached per name until invalidate clears the cache. Each animation object maps bus
 * names to curve groups. loadSequence turns one bus into a sequence of up to nine curves, addCurve
 * walks one axis's keyframe array, and loadKeyframe reads each entry, using the previous
 * keyframe's interpolation to decide which bezier handles are present. Per bus offsets come from
 * an optional top level offset object.
 */
package com.selnera.client.anim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.golem.core.Ids;
import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationKeyframe;
import dev.golem.core.render.anim.BusAnimationSequence;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Loads gun animation JSON from {@code assets/hbm/models/weapons/animations/<name>.json}
 * into the engine's {@link BusAnimation} / per-bus {@link BusAnimationSequence}
 * representation.
 */
public final class LagAnimationLoader {

    /**
     * Keyed by file name; only successful loads are stored, so a failed file is read again on the
     * next call.
     */
    private static final Map<String, Map<String, BusAnimation>> CACHE = new HashMap<>();

    private LagAnimationLoader() {
    }

    /** Default entry: the {@code lag} animations. */
    public static Map<String, BusAnimation> load() {
        return load("lag");
    }

    /**
     * Load the animation map for an arbitrary {@code animations/<name>.json} file
     * (keyed by animation name). Results are cached per name, so repeated lookups are cheap.
     */
    public static Map<String, BusAnimation> load(String name) {
        Map<String, BusAnimation> cached = CACHE.get(name);
        if (cached != null) return cached;
        Identifier id = Ids.of("hbm", "models/weapons/animations/" + name + ".json");
        // A missing resource, malformed JSON, a missing anim object or wrong element types all end
        // in the catch below as an IllegalStateException naming the resource id.
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().getResourceOrThrow(id).openAsReader()) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            Map<String, double[]> offsets = vectors(root, "offset");
            Map<String, BusAnimation> out = new HashMap<>();
            JsonObject animObj = root.getAsJsonObject("anim");
            for (Map.Entry<String, JsonElement> entry : animObj.entrySet()) {
                BusAnimation anim = new BusAnimation();
                for (Map.Entry<String, JsonElement> part : entry.getValue().getAsJsonObject().entrySet()) {
                    String busName = part.getKey();
                    JsonObject busObj = part.getValue().getAsJsonObject();
                    // Buses without an offset entry get a fresh zero vector rather than sharing
                    // one array.
                    double[] off = offsets.getOrDefault(busName, new double[]{0, 0, 0});
                    anim.addBus(busName, loadSequence(busObj, off));
                }
                out.put(entry.getKey(), anim);
            }
            // Map.copyOf makes the cached result unmodifiable, so callers cannot alter what later
            // lookups return.
            Map<String, BusAnimation> result = Map.copyOf(out);
            CACHE.put(name, result);
            return result;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Failed to load weapon animation " + id, e);
        }
    }

    /** Drop cached animations so the next load re-reads the JSON. */
    public static void invalidate() {
        CACHE.clear();
    }

    private static Map<String, double[]> vectors(JsonObject root, String key) {
        Map<String, double[]> result = new HashMap<>();
        // A missing offset object yields an empty map; each present entry must be an array of at
        // least three numbers, and only the first three are read.
        JsonObject vectors = root.has(key) ? root.getAsJsonObject(key) : null;
        if (vectors == null) return result;
        for (Map.Entry<String, JsonElement> e : vectors.entrySet()) {
            JsonArray arr = e.getValue().getAsJsonArray();
            result.put(e.getKey(), new double[]{arr.get(0).getAsDouble(), arr.get(1).getAsDouble(), arr.get(2).getAsDouble()});
        }
        return result;
    }

    private static BusAnimationSequence loadSequence(JsonObject json, double[] offset) {
        BusAnimationSequence sequence = new BusAnimationSequence();
        // Each of the nine channels is optional: the location, rotation_euler and scale groups map
        // their x, y and z arrays to the translate, rotate and scale dimensions.
        addCurve(sequence, json, "location", "x", BusAnimationSequence.Dimension.TX);
        addCurve(sequence, json, "location", "y", BusAnimationSequence.Dimension.TY);
        addCurve(sequence, json, "location", "z", BusAnimationSequence.Dimension.TZ);
        addCurve(sequence, json, "rotation_euler", "x", BusAnimationSequence.Dimension.RX);
        addCurve(sequence, json, "rotation_euler", "y", BusAnimationSequence.Dimension.RY);
        addCurve(sequence, json, "rotation_euler", "z", BusAnimationSequence.Dimension.RZ);
        addCurve(sequence, json, "scale", "x", BusAnimationSequence.Dimension.SX);
        addCurve(sequence, json, "scale", "y", BusAnimationSequence.Dimension.SY);
        addCurve(sequence, json, "scale", "z", BusAnimationSequence.Dimension.SZ);
        sequence.offset = offset;
        return sequence;
    }

    private static void addCurve(BusAnimationSequence sequence, JsonObject json, String group, String axis, BusAnimationSequence.Dimension dim) {
        if (!json.has(group)) return;
        JsonObject groupObj = json.getAsJsonObject(group);
        if (!groupObj.has(axis)) return;
        JsonArray arr = groupObj.getAsJsonArray(axis);
        // This is null for the first keyframe, so the first keyframe never reads left handles.
        BusAnimationKeyframe.IType prevType = null;
        for (JsonElement el : arr) {
            BusAnimationKeyframe kf = loadKeyframe(el, prevType);
            sequence.addKeyframe(dim, kf);
            // the previous keyframe's interpolation decides whether left handles are read
            prevType = kf.interpolationType;
        }
    }

    private static BusAnimationKeyframe loadKeyframe(JsonElement el, BusAnimationKeyframe.IType prev) {
        JsonArray arr = el.getAsJsonArray();
        // value: 0, duration: 1, optional interpolation type: 2, bezier handles from 4 on
        double value = arr.get(0).getAsDouble();
        int ticks = arr.get(1).getAsInt();
        BusAnimationKeyframe.IType type = BusAnimationKeyframe.IType.LINEAR;
        // Example: if the previous keyframe was bezier and this entry is [1.5, 10, "BEZIER", ...]
        // with ten elements, the left handles come from indices 4 and 5, index 6 is skipped, and
        // the right handles come from 7 and 8. If the previous keyframe was not bezier, the right
        // handles come from 4 and 5 and need only seven elements. Index 3 is not read.
        int i = 4;
        if (arr.size() >= 3) type = type(arr.get(2).getAsString());
        BusAnimationKeyframe kf = new BusAnimationKeyframe(value, ticks, type);
        if (prev == BusAnimationKeyframe.IType.BEZIER && arr.size() >= i + 3) {
            kf.leftX = arr.get(i++).getAsDouble();
            kf.leftY = arr.get(i++).getAsDouble();
            i++; // third left handle value is not used
        }
        if (type == BusAnimationKeyframe.IType.BEZIER && arr.size() >= i + 3) {
            kf.rightX = arr.get(i++).getAsDouble();
            kf.rightY = arr.get(i++).getAsDouble();
        }
        return kf;
    }

    /**
     * valueOf matches the exact constant name, so any unknown or differently cased name falls back
     * to LINEAR instead of failing the load.
     */
    private static BusAnimationKeyframe.IType type(String name) {
        try {
            return BusAnimationKeyframe.IType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return BusAnimationKeyframe.IType.LINEAR;
        }
    }
}
