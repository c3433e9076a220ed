/*
 * Builds the JSON for an hbm:machine_obj item model through chained calls on one instance. Most
 * setters write straight into the wrapped custom model. GUI transform steps and per-context
 * transforms are collected in two separate fields instead, and toJson attaches them at the end as
 * guiSteps and contextTransforms. Overlay passes are built as standalone Pass objects and
 * deep-copied into the model when passes is called, so later edits to a Pass do not reach a model
 * that already received it. Call toJson once every setter has run.
 */
package com.selnera.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.ItemModel;
import dev.golem.core.dejson.ItemModels;

/**
 * Fluent builder for {@code hbm:machine_obj} item models. Each method adds its JSON field
 * when used; unused fields are left out, so callers chain only what they need.
 */
public final class MachineObjModel implements ItemModel {

    /**
     * Holds every field except the GUI steps and the context transforms; its type id is fixed
     * here.
     */
    private final ItemModels.Custom model = ItemModels.custom("hbm:machine_obj");
    /**
     * Ordered list of single-key step objects, left null until the first gui*Step call so that
     * toJson can omit it.
     */
    private JsonArray guiSteps;
    /** Per-display-context transforms ({@code gui}/{@code ground}/{@code non_gui}); absent unless set. */
    private JsonObject contexts;

    /**
     * obj is always written, but texture only when non-null, which is how the one-argument of
     * leaves the texture field out.
     */
    private MachineObjModel(String obj, String texture) {
        model.with("obj", obj);
        if (texture != null) model.with("texture", texture);
    }

    public static MachineObjModel of(String obj, String texture) { return new MachineObjModel(obj, texture); }
    /**
     * Same as the two-argument form, with no texture field written.
     */
    public static MachineObjModel of(String obj) { return new MachineObjModel(obj, null); }

    // ---- scalars -------------------------------------------------------------
    public MachineObjModel scale(Number v) { model.with("scale", v); return this; }
    /**
     * Each scalar setter writes one numeric property under the key that matches its method name;
     * rotateX and rotateZ take degrees.
     */
    public MachineObjModel ty(Number v) { model.with("ty", v); return this; }
    public MachineObjModel yaw(Number v) { model.with("yaw", v); return this; }
    public MachineObjModel pitch(Number v) { model.with("pitch", v); return this; }
    public MachineObjModel guiScale(Number v) { model.with("guiScale", v); return this; }
    public MachineObjModel guiSpinSpeed(Number v) { model.with("guiSpinSpeed", v); return this; }
    public MachineObjModel guiYaw(Number v) { model.with("guiYaw", v); return this; }
    public MachineObjModel rotateX(Number degrees) { model.with("rotateX", degrees); return this; }
    public MachineObjModel rotateZ(Number degrees) { model.with("rotateZ", degrees); return this; }
    /**
     * Writes only true; the value false can be set only through flag("rawLegacyTransform", false).
     */
    public MachineObjModel rawLegacyTransform() { model.with("rawLegacyTransform", true); return this; }
    /** Disable face culling for the whole item model. */
    public MachineObjModel noCull() { model.with("noCull", true); return this; }
    /** Sets the {@code mtl} flag (render with the .mtl materials). */
    public MachineObjModel mtl() { model.with("mtl", true); return this; }
    /** Sets the {@code spin} flag. */
    public MachineObjModel spin() { model.with("spin", true); return this; }
    /** Escape hatch for a renderer flag with no dedicated wrapper method. */
    public MachineObjModel flag(String key, boolean value) { model.with(key, value); return this; }

    // ---- vec3 transforms -----------------------------------------------------
    public MachineObjModel itemTranslate(Number x, Number y, Number z) { model.numbers("itemTranslate", x, y, z); return this; }
    /**
     * The fixed vec3 setters store exactly three numbers as one array under their own key.
     */
    public MachineObjModel itemPreTranslate(Number x, Number y, Number z) { model.numbers("itemPreTranslate", x, y, z); return this; }
    public MachineObjModel guiTranslate(Number x, Number y, Number z) { model.numbers("guiTranslate", x, y, z); return this; }
    /**
     * Unlike the fixed vec3 setters, this accepts any count, so the array length is whatever the
     * caller passes.
     */
    public MachineObjModel translate(Number... xyz) { model.numbers("translate", xyz); return this; }

    // ---- part scoping --------------------------------------------------------
    public MachineObjModel parts(String... names) { model.strings("parts", names); return this; }
    /**
     * Part-scoping setters store the given group names as a string array under their key.
     */
    public MachineObjModel exclude(String... names) { model.strings("exclude", names); return this; }
    public MachineObjModel blackParts(String... names) { model.strings("blackParts", names); return this; }
    public MachineObjModel rotateParts(String... names) { model.strings("rotateParts", names); return this; }
    public MachineObjModel spinParts(String... names) { model.strings("spinParts", names); return this; }

    /**
     * Stored as its own three-number array, separate from the rotateParts name list.
     */
    public MachineObjModel rotatePivot(Number x, Number y, Number z) { model.numbers("rotatePivot", x, y, z); return this; }

    // GUI transform steps, kept in the order they are added.
    public MachineObjModel guiRotateStep(Number x, Number y, Number z) { return guiStep("rotate", x, y, z); }
    public MachineObjModel guiTranslateStep(Number x, Number y, Number z) { return guiStep("translate", x, y, z); }
    public MachineObjModel guiScaleStep(Number x, Number y, Number z) { return guiStep("scale", x, y, z); }
    public MachineObjModel guiSpinStep(Number x, Number y, Number z) { return guiStep("spin", x, y, z); }
    /**
     * Appends one object such as {"rotate":[x,y,z]} to guiSteps. Output order is call order, and a
     * repeated kind becomes a separate entry rather than replacing the earlier one.
     */
    private MachineObjModel guiStep(String kind, Number x, Number y, Number z) {
        // Created on first use so that a model with no GUI steps gets no guiSteps key.
        if (guiSteps == null) guiSteps = new JsonArray();
        JsonObject o = new JsonObject();
        o.add(kind, numbers(x, y, z));
        guiSteps.add(o);
        return this;
    }
    /** Pivot of the {@link #spin} transform. */
    public MachineObjModel spinPivot(Number x, Number y, Number z) { model.numbers("spinPivot", x, y, z); return this; }
    /** Second-texture overlay. */
    public MachineObjModel overlayTexture(String res) { model.with("overlayTexture", res); return this; }
    public MachineObjModel overlayParts(String... names) { model.strings("overlayParts", names); return this; }
    /** Named-clip animation. */
    public MachineObjModel animation(String name) { model.with("animation", name); return this; }
    /**
     * Stored as a plain string property alongside animation.
     */
    public MachineObjModel frame(String frame) { model.with("frame", frame); return this; }
    /** Per-part retexture — alternating group/texture pairs, e.g. {@code partTextures("Boden",
     *  "path", "Türen", "path")}. */
    public MachineObjModel partTextures(String... groupThenTexture) {
        // With an odd length, the last group would have no texture and the loop would read past
        // the end, so it is rejected up front. With zero arguments the check passes and an empty
        // object is written.
        if (groupThenTexture.length % 2 != 0) {
            throw new IllegalArgumentException("partTextures takes group/texture pairs");
        }
        JsonObject json = new JsonObject();
        // Steps by two: the even index is the group key and the next entry is its texture. A
        // repeated group keeps the last texture, because addProperty replaces the existing key;
        // for example, ("A","t1","A","t2") gives {"A":"t2"}.
        for (int i = 0; i < groupThenTexture.length; i += 2) {
            json.addProperty(groupThenTexture[i], groupThenTexture[i + 1]);
        }
        model.with("partTextures", json);
        return this;
    }

    /** Three-component vector — {@code xyz(2.5, 2.5, -2.5)}. */
    public static Number[] xyz(Number x, Number y, Number z) { return new Number[] { x, y, z }; }

    /** Rotation, translation, scale in the gui slot. */
    public MachineObjModel guiContext(Number[] rotation, Number[] translation, Number scale) {
        return context("gui", rotation, translation, scale);
    }
    /** One transform for both the held and the dropped case. */
    public MachineObjModel nonInvContext(Number[] rotation, Number[] translation, Number scale) {
        // Writes the same values under non_gui and under ground; each context call builds its own
        // object, so the two entries are distinct.
        context("non_gui", rotation, translation, scale);
        return context("ground", rotation, translation, scale);
    }
    /**
     * Builds {rotation, translation, scale} and stores it under key, replacing any earlier entry
     * for that key. The arrays take whatever length the caller's arrays have; xyz gives three.
     */
    private MachineObjModel context(String key, Number[] rotation, Number[] translation, Number scale) {
        JsonObject o = new JsonObject();
        o.add("rotation", numbers(rotation));
        o.add("translation", numbers(translation));
        o.addProperty("scale", scale);
        if (contexts == null) contexts = new JsonObject();
        contexts.add(key, o);
        return this;
    }

    /** Overlay passes; each pass is copied into the model json. */
    public MachineObjModel passes(Pass... passes) {
        // Deep copies detach the stored JSON from the Pass builders, so steps added to a Pass
        // after this call do not show up in the model.
        JsonArray array = new JsonArray();
        for (Pass pass : passes) array.add(pass.json.deepCopy());
        model.with("passes", array);
        return this;
    }

    public static Pass pass(String texture) { return new Pass(texture); }

    /**
     * Builder for one overlay pass. It owns its JSON object, and passes copies that object, so one
     * Pass can be handed to several models.
     */
    public static final class Pass {
        private final JsonObject json = new JsonObject();
        private JsonArray steps;
        private Pass(String texture) { json.addProperty("texture", texture); }
        public Pass obj(String batch) { json.addProperty("obj", batch); return this; }
        public Pass parts(String... names) {
            JsonArray a = new JsonArray();
            for (String name : names) a.add(name);
            json.add("parts", a);
            return this;
        }
        public Pass translate(Number x, Number y, Number z) { json.add("translate", numbers(x, y, z)); return this; }
        /**
         * Masks to the low 24 bits, which drops any alpha byte; for example, 0xFF00FF00 becomes
         * 0x00FF00, which is 65280.
         */
        public Pass tint(int rgb) { json.addProperty("tint", rgb & 0xFFFFFF); return this; }
        public Pass scale(Number s) { json.addProperty("scale", s); return this; }
        public Pass rotateStep(Number... v) { return step("rotate", v); }
        public Pass translateStep(Number... v) { return step("translate", v); }
        private Pass step(String kind, Number... v) {
            // Unlike guiSteps, this array is attached to json as soon as it is created, so each
            // later step lands in the pass JSON without a merge step.
            if (steps == null) { steps = new JsonArray(); json.add("steps", steps); }
            JsonObject o = new JsonObject();
            o.add(kind, numbers(v));
            steps.add(o);
            return this;
        }
    }

    /** The {@code hbm:machine_obj} model json. */
    public JsonObject toJson() {
        // contexts and guiSteps live outside model, so they reach the output only here, added as
        // deep copies.
        JsonObject json = model.toJson();
        if (contexts != null) json.add("contextTransforms", contexts.deepCopy());
        if (guiSteps != null) json.add("guiSteps", guiSteps.deepCopy());
        return json;
    }

    /**
     * Packs the values into a JSON number array in argument order.
     */
    private static JsonArray numbers(Number... values) {
        JsonArray array = new JsonArray();
        for (Number value : values) array.add(value);
        return array;
    }
}
