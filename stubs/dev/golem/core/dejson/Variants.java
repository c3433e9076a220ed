// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Variants, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The common blockstate dispatches. */
public final class Variants {
    private static final String[] HORIZONTAL = {"north", "east", "south", "west"};

    private Variants() {}

    /** One variant for every state. */
    public static Dispatch simple() { return new Dispatch(Set.of(), Map.of("", List.of(Placement.NONE))); }

    public static Dispatch of(Set<String> properties, Map<String, List<Placement>> variants) {
        return new Dispatch(properties, new LinkedHashMap<>(variants));
    }

    /** Every value of the property uses the base model unturned. */
    public static Dispatch uniform(String property, String... values) {
        Map<String, Placement> v = new LinkedHashMap<>();
        for (String value : values) v.put(value, Placement.NONE);
        return Dispatch.single(property, v);
    }

    public static Dispatch uniformRange(String property, int from, int to) {
        Map<String, Placement> v = new LinkedHashMap<>();
        for (int i = from; i <= to; i++) v.put(String.valueOf(i), Placement.NONE);
        return Dispatch.single(property, v);
    }

    /** Alternating value and model suffix. */
    public static Dispatch select(String property, String... valueThenSuffix) {
        Map<String, Placement> v = new LinkedHashMap<>();
        for (int i = 0; i + 1 < valueThenSuffix.length; i += 2) v.put(valueThenSuffix[i], Placement.model(valueThenSuffix[i + 1]));
        return Dispatch.single(property, v);
    }

    /** false: the base model; true: the suffixed one. */
    public static Dispatch flag(String property, String suffix) { return select(property, "false", "", "true", suffix); }

    /** A random pick among the models _0 to _{count-1}. */
    public static Dispatch pool(int count) {
        List<Placement> pool = new ArrayList<>();
        for (int i = 0; i < count; i++) pool.add(Placement.model("_" + i));
        return new Dispatch(Set.of(), Map.of("", pool));
    }

    /** Horizontal facing, the model facing north. */
    public static Dispatch facing() {
        Map<String, Placement> v = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) v.put(HORIZONTAL[i], Placement.rotated(0, i * 90, false));
        return Dispatch.single("facing", v);
    }

    /** All six facings, the model facing north. */
    public static Dispatch facingAll() {
        Map<String, Placement> v = new LinkedHashMap<>();
        v.put("down", Placement.rotated(90, 0, false));
        v.put("up", Placement.rotated(270, 0, false));
        for (int i = 0; i < 4; i++) v.put(HORIZONTAL[i], Placement.rotated(0, i * 90, false));
        return Dispatch.single("facing", v);
    }

    /** All six facings, the model facing up. */
    public static Dispatch facingUp() {
        Map<String, Placement> v = new LinkedHashMap<>();
        v.put("down", Placement.rotated(180, 0, false));
        v.put("up", Placement.NONE);
        for (int i = 0; i < 4; i++) v.put(HORIZONTAL[i], Placement.rotated(90, i * 90, false));
        return Dispatch.single("facing", v);
    }

    public static Dispatch axis() {
        return Dispatch.single("axis", Map.of("x", Placement.rotated(90, 90, false), "y", Placement.NONE, "z", Placement.rotated(90, 0, false)));
    }

    /** Slab types over the models base, _top and _double. */
    public static Dispatch slab() { return select("type", "bottom", "", "top", "_top", "double", "_double"); }

    /** Stairs over the models base, _inner and _outer, turned as the vanilla stairs are. */
    public static Dispatch stairs() {
        String[] facings = {"east", "south", "west", "north"};
        String[] shapes = {"straight", "inner_left", "inner_right", "outer_left", "outer_right"};
        Map<String, List<Placement>> v = new LinkedHashMap<>();
        for (int f = 0; f < 4; f++) {
            for (String half : new String[]{"bottom", "top"}) {
                for (String shape : shapes) {
                    boolean top = half.equals("top");
                    int turn = shape.endsWith("left") && !top ? -90 : shape.endsWith("right") && top ? 90 : 0;
                    int x = top ? 180 : 0;
                    int y = Math.floorMod(f * 90 + turn, 360);
                    String suffix = shape.startsWith("inner") ? "_inner" : shape.startsWith("outer") ? "_outer" : "";
                    v.put("facing=" + facings[f] + ",half=" + half + ",shape=" + shape,
                            List.of(new Placement(suffix, x, y, x != 0 || y != 0)));
                }
            }
        }
        return new Dispatch(Set.of("facing", "half", "shape"), v);
    }

    /** Every combination of the parts: keys joined, placements added. */
    public static Dispatch product(Dispatch... parts) {
        Map<String, List<Placement>> out = new LinkedHashMap<>(Map.of("", List.of(Placement.NONE)));
        Set<String> properties = new LinkedHashSet<>();
        for (Dispatch part : parts) {
            properties.addAll(part.properties);
            Map<String, List<Placement>> next = new LinkedHashMap<>();
            out.forEach((key, left) -> part.variants.forEach((k, right) -> {
                List<Placement> both = new ArrayList<>();
                for (Placement a : left) for (Placement b : right) both.add(a.plus(b));
                next.put(key.isEmpty() ? k : k.isEmpty() ? key : key + "," + k, both);
            }));
            out = next;
        }
        return new Dispatch(properties, out);
    }
}
