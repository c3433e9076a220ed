// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.AttributeModifier, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public boolean is(Identifier id) { return this.id.equals(id); }

    public enum Operation {
        ADD_VALUE("add_value"), ADD_MULTIPLIED_BASE("add_multiplied_base"), ADD_MULTIPLIED_TOTAL("add_multiplied_total");

        private final String name;

        Operation(String name) { this.name = name; }

        public String getSerializedName() { return name; }
    }
}
