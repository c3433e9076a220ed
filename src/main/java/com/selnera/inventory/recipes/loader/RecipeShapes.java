/*
 * Converts recipe field values to and from JSON through a set of constant shapes, each pairing a
 * writer with a reader. Writers first normalise the value (an item input, item output, fluid
 * amount or plain string) with itemIn, itemOut or fluid, then throw IllegalArgumentException for
 * anything the shape cannot express, such as a tag, a count other than 1 or a chance. Readers
 * never throw on bad data: a wrong node kind, an unknown key or a non-integer count makes them
 * return null. The leading '#' is turned into the tag flag on reading by unhashed and put back on
 * writing by hashed. The class holds no mutable state, so the shapes can be used in any order.
 */
package com.selnera.inventory.recipes.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * The shapes recipe fields are read and written in. Most accept a full object and a bare-string shorthand;
 * a leading {@code #} marks a tag id.
 */
public final class RecipeShapes {

    /**
     * Only static shapes and helpers live here, so instances are never created.
     */
    private RecipeShapes() {}

    /**
     * Adapts two lambdas into a Shape. The read side maps a null node to null before delegating,
     * so no reader lambda ever receives null. The write side passes its value through unchanged.
     */
    private static dev.golem.core.world.RecipeFields.Shape shape(Function<Object, JsonElement> write,
                                                                  Function<JsonElement, Object> read) {
        return new dev.golem.core.world.RecipeFields.Shape() {
            public JsonElement write(@Nullable Object code) {
                return write.apply(code);
            }

            @Nullable public Object read(@Nullable JsonElement node) {
                return node == null ? null : read.apply(node);
            }
        };
    }

    /** An ingredient as {@code {"ingredient": id or #tag, "count": n}}; the count is left out at 1. */
    public static final dev.golem.core.world.RecipeFields.Shape INGREDIENT = shape(code -> {
        // A tag input "c:ingots" with count 3 writes as {"ingredient":"#c:ingots","count":3}. At
        // count 1 only the ingredient key is written.
        dev.golem.core.world.RecipeFields.ItemIn input = itemIn(code);
        JsonObject out = new JsonObject();
        out.addProperty("ingredient", hashed(input));
        if (input.count() != 1) out.addProperty("count", input.count());
        return out;
    }, node -> {
        // Any key besides ingredient and count makes the whole node unreadable, and so does a
        // missing or non-string ingredient.
        JsonObject object = object(node, Set.of("ingredient", "count"));
        if (object == null || !isString(object.get("ingredient"))) return null;
        String id = object.get("ingredient").getAsString();
        // This is null for a non-integer count such as 2.5, and the read then fails as a whole
        // rather than falling back to 1.
        Integer count = count(object);
        return count == null ? null : unhashed(id, count);
    });

    /** A single item or {@code #tag} input by id only, count 1. */
    public static final dev.golem.core.world.RecipeFields.Shape INGREDIENT_ID = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemIn input = itemIn(code);
        // A bare string cannot carry a count, so any count other than 1 is refused instead of
        // being lost.
        single(input.count(), "this input takes no count");
        return new JsonPrimitive(hashed(input));
    }, node -> isString(node) ? unhashed(node.getAsString(), 1) : null);

    /** A single input that must be an item id, count 1. */
    public static final dev.golem.core.world.RecipeFields.Shape ITEM_ID_IN = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemIn input = itemIn(code);
        // Tags are refused before the count check, so a tagged input with count 2 reports the tag
        // error.
        if (input.tag()) throw new IllegalArgumentException("this input takes an item, not the tag #" + input.id());
        single(input.count(), "this input takes no count");
        return new JsonPrimitive(input.id());
    }, node -> isString(node) && !node.getAsString().startsWith("#") ? new dev.golem.core.world.RecipeFields.ItemIn(node.getAsString(), false, 1) : null);

    /** A single input that must be a tag, count 1; the leading {@code #} is optional when read. */
    public static final dev.golem.core.world.RecipeFields.Shape TAG_ID_IN = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemIn input = itemIn(code);
        if (!input.tag()) throw new IllegalArgumentException("this input takes a tag, not the item " + input.id());
        single(input.count(), "this input takes no count");
        // The id is written without a leading '#', while the reader accepts it with or without
        // one.
        return new JsonPrimitive(input.id());
    }, node -> isString(node) ? new dev.golem.core.world.RecipeFields.ItemIn(strip(node.getAsString()), true, 1) : null);

    /** A counted item input (no tags): bare id at count 1, else {@code {"id","count"}}. */
    public static final dev.golem.core.world.RecipeFields.Shape ITEM_STACK_IN = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemIn input = itemIn(code);
        if (input.tag()) throw new IllegalArgumentException("this input takes an item, not the tag #" + input.id());
        // With alwaysObject false, count 1 gives the bare id and any other count gives
        // {"id","count"}.
        return stack(input.id(), input.count(), false);
    }, node -> {
        // Passing false means a chance key makes the node unreadable. A successful read becomes a
        // non-tag input with the same count.
        dev.golem.core.world.RecipeFields.ItemOut stack = readStack(node, false);
        return stack == null ? null : new dev.golem.core.world.RecipeFields.ItemIn(stack.id(), false, stack.count());
    });

    /** An ingredient slot in {@link #INGREDIENT} form. {@code ""} is the empty slot. */
    public static final dev.golem.core.world.RecipeFields.Shape SLOT = shape(code -> empty(code)
            ? new JsonPrimitive("") : INGREDIENT.write(code), node -> isString(node) ? null : INGREDIENT.read(node));

    /** A pedestal slot — {@code ""} is empty, a bare id is one item, {@code {"id","count"}} more. */
    public static final dev.golem.core.world.RecipeFields.Shape PEDESTAL_SLOT = shape(code -> {
        // Null, the empty string and an input with an empty id all write as the empty-slot marker.
        if (empty(code)) return new JsonPrimitive("");
        dev.golem.core.world.RecipeFields.ItemIn input = itemIn(code);
        // Unlike INGREDIENT, the object form uses the key "id", and a tag keeps its '#' in that
        // field.
        if (input.count() == 1) return new JsonPrimitive(hashed(input));
        JsonObject out = new JsonObject();
        out.addProperty("id", hashed(input));
        out.addProperty("count", input.count());
        return out;
    }, node -> {
        // The empty string reads as null, the same result as an unreadable node, so a caller
        // cannot tell the two apart.
        if (isString(node)) return node.getAsString().isEmpty() ? null : unhashed(node.getAsString(), 1);
        JsonObject object = object(node, Set.of("id", "count"));
        if (object == null || !isString(object.get("id"))) return null;
        Integer count = count(object);
        return count == null ? null : unhashed(object.get("id").getAsString(), count);
    });

    /** An output stack, shorthand when exactly {@code count} 1. */
    public static final dev.golem.core.world.RecipeFields.Shape STACK_OUT = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemOut output = itemOut(code);
        // Throws when a chance is set, since the stack form has no place for it.
        noChance(output);
        return stack(output.id(), output.count(), false);
    }, node -> readStack(node, false));

    /** An output stack given as a full {@code {"id","count"}} object even at count 1. */
    public static final dev.golem.core.world.RecipeFields.Shape STACK_OUT_OBJECT = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemOut output = itemOut(code);
        noChance(output);
        // With alwaysObject true, count 1 still gives an object, {"id":"x"}, with the count key
        // left out.
        return stack(output.id(), output.count(), true);
    }, node -> node.isJsonObject() ? readStack(node, false) : null);

    /** An output item by id only, count 1. */
    public static final dev.golem.core.world.RecipeFields.Shape ITEM_ID_OUT = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemOut output = itemOut(code);
        noChance(output);
        // Runs after noChance, so an output with both a chance and a count reports the chance.
        single(output.count(), "this output takes no count");
        return new JsonPrimitive(output.id());
    }, node -> isString(node) && !node.getAsString().startsWith("#") ? new dev.golem.core.world.RecipeFields.ItemOut(node.getAsString(), 1, null) : null);

    /** A counted output: bare id at {@code count}/{@code chance} defaults, else {id,count,chance}. Never the bare string at {@code count} > 1. */
    public static final dev.golem.core.world.RecipeFields.Shape OUTPUT = shape(code -> {
        dev.golem.core.world.RecipeFields.ItemOut output = itemOut(code);
        // An output with count 1 and chance 0.5 fails this test and is written as
        // {"id":...,"chance":0.5}.
        if (output.count() == 1 && output.chance() == null) return new JsonPrimitive(output.id());
        return chanceObject(output);
    }, node -> readStack(node, true));

    /** A counted output always in {@code {id,count,chance}} object form. */
    public static final dev.golem.core.world.RecipeFields.Shape CHANCE_OUTPUT_OBJECT = shape(code -> chanceObject(itemOut(code)),
            node -> node.isJsonObject() ? readStack(node, true) : null);

    /** A fluid + amount pair, never the bare string. */
    public static final dev.golem.core.world.RecipeFields.Shape FLUID_STACK = shape(code -> {
        // A bare string becomes amount 1000 here, and any other amount is still written as a full
        // object.
        dev.golem.core.world.RecipeFields.FluidAmount input = fluid(code);
        JsonObject out = new JsonObject();
        out.addProperty("type", input.id());
        out.addProperty("amount", input.amount());
        return out;
    }, node -> {
        // Pressure is an accepted key, so its value must be checked separately below.
        JsonObject object = object(node, Set.of("type", "amount", "pressure"));
        if (object == null || !isString(object.get("type")) || !isInt(object.get("amount"))) return null;
        // a "pressure" key is only accepted when it is 0
        if (object.has("pressure") && (!isInt(object.get("pressure")) || object.get("pressure").getAsInt() != 0))
            return null;
        // The amount has already passed isInt, so getAsInt does not truncate a fraction.
        return new dev.golem.core.world.RecipeFields.FluidAmount(object.get("type").getAsString(), object.get("amount").getAsInt());
    });

    /** A fluid taken whole (1000) by bare id. */
    public static final dev.golem.core.world.RecipeFields.Shape FLUID_ID = shape(code -> {
        dev.golem.core.world.RecipeFields.FluidAmount input = fluid(code);
        // Only the amount that fluid gives a bare id, 1000, can be written as a bare id, and any
        // other amount would be lost, so it is refused.
        if (input.amount() != 1000)
            throw new IllegalArgumentException("this fluid takes no amount (got " + input.amount() + ")");
        return new JsonPrimitive(input.id());
    }, node -> isString(node) ? new dev.golem.core.world.RecipeFields.FluidAmount(node.getAsString(), 1000) : null);

    // ---- value conversions for the write side ----

    private static dev.golem.core.world.RecipeFields.ItemIn itemIn(Object code) {
        // An input passes through unchanged, keeping its tag flag and count.
        if (code instanceof dev.golem.core.world.RecipeFields.ItemIn stack) return stack;
        // An output with a chance is not converted and falls through to the exception.
        if (code instanceof dev.golem.core.world.RecipeFields.ItemOut output && output.chance() == null)
            return new dev.golem.core.world.RecipeFields.ItemIn(output.id(), false, output.count());
        // The string is parsed with unhashed, so "#x" becomes a tag. The empty string and null
        // reach the exception.
        if (code instanceof String id && !id.isEmpty()) return unhashed(id, 1);
        throw new IllegalArgumentException("not an item input: " + code);
    }

    private static dev.golem.core.world.RecipeFields.ItemOut itemOut(Object code) {
        if (code instanceof dev.golem.core.world.RecipeFields.ItemOut output) return output;
        // Tag inputs are refused, because outputs have no tag form.
        if (code instanceof dev.golem.core.world.RecipeFields.ItemIn input && !input.tag())
            return new dev.golem.core.world.RecipeFields.ItemOut(input.id(), input.count(), null);
        // A '#'-prefixed string is refused for the same reason. A plain id becomes count 1 with no
        // chance.
        if (code instanceof String id && !id.isEmpty() && !id.startsWith("#"))
            return new dev.golem.core.world.RecipeFields.ItemOut(id, 1, null);
        throw new IllegalArgumentException("not an item output: " + code);
    }

    private static dev.golem.core.world.RecipeFields.FluidAmount fluid(Object code) {
        if (code instanceof dev.golem.core.world.RecipeFields.FluidAmount stack) return stack;
        // A bare fluid id gets the amount 1000, which is what FLUID_ID relies on.
        if (code instanceof String id && !id.isEmpty()) return new dev.golem.core.world.RecipeFields.FluidAmount(id, 1000);
        throw new IllegalArgumentException("not a fluid: " + code);
    }

    private static boolean empty(Object code) {
        // Because && binds tighter than ||, this reads as null, or an empty string, or an input
        // whose id is empty.
        return code == null || code instanceof String string && string.isEmpty() || code instanceof dev.golem.core.world.RecipeFields.ItemIn stack && stack.id().isEmpty();
    }

    private static String hashed(dev.golem.core.world.RecipeFields.ItemIn input) {
        // Puts the '#' back on tags, the inverse of unhashed.
        return input.tag() ? "#" + input.id() : input.id();
    }

    private static dev.golem.core.world.RecipeFields.ItemIn unhashed(String id, int count) {
        // "#c:ingots" with count 2 becomes id "c:ingots", tag true, count 2. Only one leading '#'
        // is removed.
        return id.startsWith("#") ? new dev.golem.core.world.RecipeFields.ItemIn(id.substring(1), true, count)
                : new dev.golem.core.world.RecipeFields.ItemIn(id, false, count);
    }

    private static String strip(String id) {
        // Removes at most one leading '#', so both "#x" and "x" give "x".
        return id.startsWith("#") ? id.substring(1) : id;
    }

    private static void single(int count, String why) {
        // The reason and the actual count both go into the message, for example "this input takes
        // no count (got 4)".
        if (count != 1) throw new IllegalArgumentException(why + " (got " + count + ")");
    }

    private static void noChance(dev.golem.core.world.RecipeFields.ItemOut output) {
        if (output.chance() != null)
            throw new IllegalArgumentException("this output takes no chance: " + output.id());
    }

    private static JsonElement stack(String id, int count, boolean alwaysObject) {
        // When alwaysObject is true and the count is 1, the result is {"id":id} with no count key.
        if (count == 1 && !alwaysObject) return new JsonPrimitive(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        if (count != 1) out.addProperty("count", count);
        return out;
    }

    private static JsonObject chanceObject(dev.golem.core.world.RecipeFields.ItemOut output) {
        // Count and chance are left out at their defaults of 1 and null. For a default output this
        // gives {"id":...}, which OUTPUT writes as a bare id instead.
        JsonObject out = new JsonObject();
        out.addProperty("id", output.id());
        if (output.count() != 1) out.addProperty("count", output.count());
        if (output.chance() != null) out.addProperty("chance", output.chance());
        return out;
    }

    /** A stack from {@code id} shorthand or {object}; {@code allowChance} for output stacks; rejects tags. */
    private static @Nullable dev.golem.core.world.RecipeFields.ItemOut readStack(JsonElement node, boolean allowChance) {
        // A bare string that is not a tag reads as count 1 with no chance. A tag string gives
        // null.
        if (isString(node)) return node.getAsString().startsWith("#") ? null : new dev.golem.core.world.RecipeFields.ItemOut(node.getAsString(), 1, null);
        // When chance is not allowed, a chance key makes object return null.
        JsonObject object = object(node, allowChance ? Set.of("id", "count", "chance") : Set.of("id", "count"));
        // Tag ids are refused in the object form too, matching the bare-string branch.
        if (object == null || !isString(object.get("id")) || object.get("id").getAsString().startsWith("#")) return null;
        Integer count = count(object);
        if (count == null) return null;
        Float chance = null;
        if (object.has("chance")) {
            // Only a JSON number is accepted, and its range is not checked. getAsFloat narrows it
            // to float.
            if (!object.get("chance").isJsonPrimitive() || !object.get("chance").getAsJsonPrimitive().isNumber()) return null;
            chance = object.get("chance").getAsFloat();
        }
        return new dev.golem.core.world.RecipeFields.ItemOut(object.get("id").getAsString(), count, chance);
    }

    private static @Nullable JsonObject object(JsonElement node, Set<String> keys) {
        // Strict key whitelist: one unknown or misspelled key rejects the whole node. Missing keys
        // are allowed here and checked by the callers.
        if (!node.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet())
            if (!keys.contains(entry.getKey())) return null;
        return node.getAsJsonObject();
    }

    /** {@code count}, 1 when absent; {@code null} when it is not an integer. */
    private static @Nullable Integer count(JsonObject object) {
        // An absent count defaults to 1. A present count must pass isInt, or the result is null.
        if (!object.has("count")) return 1;
        if (!isInt(object.get("count"))) return null;
        return object.get("count").getAsInt();
    }

    private static boolean isString(@Nullable JsonElement node) {
        // Numbers, booleans, objects and null are not strings here, so a numeric id is refused.
        return node != null && node.isJsonPrimitive() && node.getAsJsonPrimitive().isString();
    }

    private static boolean isInt(@Nullable JsonElement node) {
        if (node == null || !node.isJsonPrimitive() || !node.getAsJsonPrimitive().isNumber()) return false;
        // The check works on a double, so 3.0 counts as an integer while 3.5 and values beyond the
        // int range do not.
        double value = node.getAsDouble();
        return value == Math.rint(value) && Math.abs(value) <= Integer.MAX_VALUE;
    }
}
