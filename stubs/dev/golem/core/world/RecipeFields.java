// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.RecipeFields, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;

import org.jspecify.annotations.Nullable;

/** The schema of a recipe table's rows: its fields in order, each with a kind, a json shape and flags. Each change gives a new value. */
public final class RecipeFields {
    private final List<Field> fields;

    private RecipeFields(List<Field> fields) { this.fields = List.copyOf(fields); }

    public static RecipeFields of() { return new RecipeFields(List.of()); }

    public static Field field(String name, Kind kind) { return new Field(name, kind, null, false, false, List.of(), Role.DEFAULT); }

    public RecipeFields add(Field field) {
        List<Field> next = new ArrayList<>(fields);
        next.add(field);
        return new RecipeFields(next);
    }

    public RecipeFields addAll(RecipeFields more) {
        List<Field> next = new ArrayList<>(fields);
        next.addAll(more.fields);
        return new RecipeFields(next);
    }

    public enum Kind { INT, LONG, DOUBLE, BOOLEAN, STRING, ID, JSON, ITEM_IN, ITEM_OUT, FLUID_IN, FLUID_OUT }

    /** DEFAULT takes the role from the kind (an input or an output); OTHER is neither. */
    public enum Role { DEFAULT, OTHER }

    /** How a field's value is written to json and read back; read gives null for a node it does not accept. */
    public interface Shape {
        JsonElement write(@Nullable Object value);

        @Nullable Object read(@Nullable JsonElement node);
    }

    /** An item input: an item or tag id and a count. */
    public record ItemIn(String id, boolean tag, int count) {}

    /** An item output; chance is null for a sure one. */
    public record ItemOut(String id, int count, @Nullable Float chance) {}

    public record FluidAmount(String id, int amount) {}

    public record Field(String name, Kind kind, @Nullable Shape shape, boolean isList, boolean isOptional, List<String> aliases, Role role) {
        public Field list() { return new Field(name, kind, shape, true, isOptional, aliases, role); }

        public Field optional() { return new Field(name, kind, shape, isList, true, aliases, role); }

        public Field shape(Shape shape) { return new Field(name, kind, shape, isList, isOptional, aliases, role); }

        public Field role(Role role) { return new Field(name, kind, shape, isList, isOptional, aliases, role); }

        /** Another name the field is read under. */
        public Field alias(String alias) {
            List<String> next = new ArrayList<>(aliases);
            next.add(alias);
            return new Field(name, kind, shape, isList, isOptional, List.copyOf(next), role);
        }
    }
}
