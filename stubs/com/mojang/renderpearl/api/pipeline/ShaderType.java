// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.ShaderType, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

import net.minecraft.resources.Identifier;

public enum ShaderType {
    VERTEX("vertex", ".vsh"),
    FRAGMENT("fragment", ".fsh");

    private final String name;
    private final String extension;

    ShaderType(String name, String extension) {
        this.name = name;
        this.extension = extension;
    }

    public String getName() {
        return this.name;
    }

    public IdConverter idConverter() {
        return new IdConverter("shaders", this.extension);
    }

    public record IdConverter(String prefix, String extension) {
        public Identifier idToFile(Identifier id) {
            return Identifier.fromNamespaceAndPath(id.getNamespace(), this.prefix + "/" + id.getPath() + this.extension);
        }
    }
}
