// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Attributes, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.lang.reflect.Field;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.jspecify.annotations.Nullable;

/** Transient attribute modifiers by string id ("ns:path"), and raised attribute caps. */
public final class Attributes {
    private Attributes() {}

    public enum Op {
        ADD(AttributeModifier.Operation.ADD_VALUE), MULTIPLY_BASE(AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        final AttributeModifier.Operation vanilla;

        Op(AttributeModifier.Operation vanilla) { this.vanilla = vanilla; }
    }

    /** Adds or replaces the modifier under the id. */
    public static void setTransient(@Nullable AttributeInstance attribute, String id, double amount, Op op) {
        if (attribute != null) attribute.addOrUpdateTransientModifier(new AttributeModifier(Identifier.parse(id), amount, op.vanilla));
    }

    public static void removeTransient(@Nullable AttributeInstance attribute, String id) {
        if (attribute != null) attribute.removeModifier(Identifier.parse(id));
    }

    public static boolean has(@Nullable AttributeInstance attribute, String id) {
        return attribute != null && attribute.hasModifier(Identifier.parse(id));
    }

    /** Lifts the attribute's upper bound to at least max (the host keeps it in a final field, as the library's access widener opens it). */
    public static void raiseMax(Holder<Attribute> attribute, double max) {
        if (!(attribute.value() instanceof RangedAttribute ranged) || ranged.getMaxValue() >= max) return;
        try {
            Field field = RangedAttribute.class.getDeclaredField("maxValue");
            field.setAccessible(true);
            field.setDouble(ranged, max);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot raise the cap of " + attribute.getRegisteredName(), e);
        }
    }
}
