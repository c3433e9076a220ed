// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.schemas.Schema, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.schemas;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.types.templates.TypeTemplate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The types of saved data at one data version. */
public class Schema {
    private final int versionKey;
    private final Schema parent;
    private final Map<String, Type<?>> types = new HashMap<>();

    public Schema(int versionKey, Schema parent) {
        this.versionKey = versionKey;
        this.parent = parent;
        registerTypes(this, registerEntities(this), registerBlockEntities(this));
    }

    public void registerTypes(Schema schema, Map<String, Supplier<TypeTemplate>> entityTypes, Map<String, Supplier<TypeTemplate>> blockEntityTypes) {
        if (parent != null) parent.types.forEach(types::putIfAbsent);
    }

    public Map<String, Supplier<TypeTemplate>> registerEntities(Schema schema) { return parent == null ? Map.of() : parent.registerEntities(schema); }

    public Map<String, Supplier<TypeTemplate>> registerBlockEntities(Schema schema) { return parent == null ? Map.of() : parent.registerBlockEntities(schema); }

    /**
     * In this stub the recursive flag is ignored and the template supplier is called at once,
     * while DataFixerUpper keeps the supplier and records recursive types for later type building.
     */
    public void registerType(boolean recursive, DSL.TypeReference type, Supplier<TypeTemplate> template) {
        types.put(type.typeName(), new Type<>(type, template.get()));
    }

    /** The type a reference names here (or in the parent schemas). */
    public Type<?> getType(DSL.TypeReference type) {
        Type<?> found = types.get(type.typeName());
        if (found == null && parent != null) return parent.getType(type);
        if (found == null) throw new IllegalArgumentException("Unknown type: " + type.typeName());
        return found;
    }

    public TypeTemplate id(String name) {
        Type<?> found = types.get(name);
        return found != null ? found.template() : DSL.remainder();
    }

    public Schema getParent() { return parent; }

    public int getVersionKey() { return versionKey; }
}
