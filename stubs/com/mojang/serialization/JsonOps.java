// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.JsonOps, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

/** Values as Gson JSON elements. */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps(false);
    public static final JsonOps COMPRESSED = new JsonOps(true);

    private final boolean compressed;

    protected JsonOps(boolean compressed) { this.compressed = compressed; }

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (input instanceof JsonObject) return convertMap(outOps, input);
        if (input instanceof JsonArray) return convertList(outOps, input);
        if (input instanceof JsonNull) return outOps.empty();
        JsonPrimitive p = input.getAsJsonPrimitive();
        if (p.isString()) return outOps.createString(p.getAsString());
        if (p.isBoolean()) return outOps.createBoolean(p.getAsBoolean());
        Number n = p.getAsNumber();
        double d = n.doubleValue();
        // A number counts as whole only if its text has no '.', so "2.0" becomes a double, and
        // every non-whole value ends as a double. The library's JsonOps tests the exact decimal
        // instead: 2.0 gives a byte, and a value that a float holds exactly gives a float. Whole
        // values beyond the long range also wrap here in longValue(), where the library falls back
        // to a floating value.
        if (d == Math.floor(d) && !p.getAsString().contains(".")) {
            long l = n.longValue();
            if ((byte) l == l) return outOps.createByte((byte) l);
            if ((short) l == l) return outOps.createShort((short) l);
            if ((int) l == l) return outOps.createInt((int) l);
            return outOps.createLong(l);
        }
        return outOps.createDouble(d);
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
            if (compressed && p.isString()) {
                try { return DataResult.success(Integer.parseInt(p.getAsString())); } catch (NumberFormatException e) { return DataResult.error(() -> "Not a number: " + e + " " + input); }
            }
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override public JsonElement createNumeric(Number number) { return new JsonPrimitive(number); }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
            if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && (p.isString() || p.isNumber() && compressed)) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<JsonElement> mergeToList(JsonElement list, JsonElement value) {
        if (!(list instanceof JsonArray) && list != empty()) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        JsonArray result = new JsonArray();
        if (list instanceof JsonArray a) result.addAll(a);
        result.add(value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<JsonElement> mergeToList(JsonElement list, java.util.List<JsonElement> values) {
        if (!(list instanceof JsonArray) && list != empty()) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        JsonArray result = new JsonArray();
        if (list instanceof JsonArray a) result.addAll(a);
        values.forEach(result::add);
        return DataResult.success(result);
    }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, MapLike<JsonElement> values) {
        if (!(map instanceof JsonObject) && map != empty()) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        JsonObject result = new JsonObject();
        if (map instanceof JsonObject o) o.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        java.util.List<JsonElement> badKeys = new java.util.ArrayList<>();
        values.entries().forEach(p -> {
            if (p.getFirst() instanceof JsonPrimitive k && (k.isString() || compressed)) result.add(k.getAsString(), p.getSecond());
            else badKeys.add(p.getFirst());
        });
        return badKeys.isEmpty() ? DataResult.success(result) : DataResult.error(() -> "some keys are not strings: " + badKeys, result);
    }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        if (!(map instanceof JsonObject) && map != empty()) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof JsonPrimitive k) || !k.isString() && !compressed) return DataResult.error(() -> "key is not a string: " + key, map);
        JsonObject result = new JsonObject();
        if (map instanceof JsonObject o) o.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        result.add(key.getAsString(), value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
        return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue() instanceof JsonNull ? null : e.getValue())));
    }

    @Override
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
        JsonObject result = new JsonObject();
        map.forEach(p -> result.add(p.getFirst().getAsString(), p.getSecond()));
        return result;
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (input instanceof JsonArray a) return DataResult.success(a.asList().stream().map(e -> e instanceof JsonNull ? null : e));
        return DataResult.error(() -> "Not a json array: " + input);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> input) {
        JsonArray result = new JsonArray();
        input.forEach(result::add);
        return result;
    }

    @Override
    public JsonElement remove(JsonElement input, String key) {
        if (input instanceof JsonObject o) {
            JsonObject result = new JsonObject();
            o.entrySet().stream().filter(e -> !e.getKey().equals(key)).forEach(e -> result.add(e.getKey(), e.getValue()));
            return result;
        }
        return input;
    }

    @Override public String toString() { return compressed ? "JSON (compressed)" : "JSON"; }
}
