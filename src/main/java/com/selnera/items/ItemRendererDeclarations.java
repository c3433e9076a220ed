package com.selnera.items;

import com.google.gson.JsonObject;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Models;

public final class ItemRendererDeclarations {
    private static final String NS = "hbm";

    private ItemRendererDeclarations() {}

    /** A handheld-sprite item whose item definition uses the custom renderer, with the flat model
     *  and sprite passed along. */
    public static void heldModel(String id, String sprite, String renderer, String frame) {
        // The sprite argument is a bare name placed under hbm:items/, while heldBlockIcon takes a
        // full texture path.
        Dejson.item(NS, id).models(Models.handheld(NS + ":items/" + sprite)).register();
        JsonObject model = custom(renderer, frame);
        model.addProperty("flat", NS + ":item/" + id);
        model.addProperty("sprite", NS + ":items/" + sprite);
        // The flat and sprite properties point the custom renderer at the ordinary model and
        // texture registered above.
        Dejson.itemDefinition(NS + ":item/" + id).add("model", model);
    }

    /** Like {@link #heldModel}, but with a generated model from a full texture path and the
     *  {@code weapon} frame. */
    public static void heldBlockIcon(String id, String texture, String renderer) {
        Dejson.item(NS, id).models(Models.generated(texture)).register();
        JsonObject model = custom(renderer, "weapon");
        model.addProperty("flat", NS + ":item/" + id);
        model.addProperty("sprite", texture);
        Dejson.itemDefinition(NS + ":item/" + id).add("model", model);
    }

    /** An item that shares the frame's context base model and renders through the custom renderer,
     *  marked {@code oversized_in_gui}. */
    public static void model(String id, String renderer, String frame) {
        // The shared base id is built from the frame, so every frame passed here needs a matching
        // _obj_context_base model.
        Dejson.item(NS, id).shares("hbm:item/" + frame + "_obj_context_base").register();
        Dejson.itemDefinition(NS + ":item/" + id).add("model", custom(renderer, frame));
        Dejson.itemDefinition(NS + ":item/" + id).addProperty("oversized_in_gui", true);
    }

    /** Sets the custom renderer on an item that registers its own model elsewhere. */
    public static void overSprite(String id, String sprite, String renderer, String frame) {
        // No item or model is registered here; the id must already be registered elsewhere, or the
        // definition refers to an item that does not exist.
        JsonObject model = custom(renderer, frame);
        model.addProperty("flat", NS + ":item/" + id);
        model.addProperty("sprite", NS + ":items/" + sprite);
        Dejson.itemDefinition(NS + ":item/" + id).add("model", model);
    }

    private static JsonObject custom(String renderer, String frame) {
        JsonObject model = new JsonObject();
        model.addProperty("type", "hbm:custom_item");
        model.addProperty("renderer", renderer);
        model.addProperty("frame", frame);
        return model;
    }

}
