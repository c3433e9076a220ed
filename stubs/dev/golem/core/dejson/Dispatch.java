// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Dispatch, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A blockstate dispatch: variant keys ("facing=north,open=true", "" for all) to placements over the base model. */
public final class Dispatch {
    final Set<String> properties;
    final Map<String, List<Placement>> variants;

    Dispatch(Set<String> properties, Map<String, List<Placement>> variants) {
        this.properties = properties;
        this.variants = variants;
    }

    /** The blockstate json for the base model id. */
    JsonObject toJson(String base) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, List<Placement>> e : variants.entrySet()) {
            out.add(e.getKey(), Variant.toJson(e.getValue().stream().map(p -> p.at(base)).toArray(Variant[]::new)));
        }
        JsonObject json = new JsonObject();
        json.add("variants", out);
        return json;
    }

    static Dispatch single(String property, Map<String, Placement> byValue) {
        Map<String, List<Placement>> v = new LinkedHashMap<>();
        byValue.forEach((value, p) -> v.put(property + "=" + value, List.of(p)));
        return new Dispatch(Set.of(property), v);
    }
}
