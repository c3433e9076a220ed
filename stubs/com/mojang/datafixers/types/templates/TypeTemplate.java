// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.types.templates.TypeTemplate, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.types.templates;

/** How a type is built; every type here is one opaque remainder. */
public final class TypeTemplate {
    public static final TypeTemplate REMAINDER = new TypeTemplate("remainder");

    private final String name;

    public TypeTemplate(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
