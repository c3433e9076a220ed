// Stand-in for Minecraft: net.minecraft.world.item.component.ItemAttributeModifiers, which no registry serves. Only what the host and the library's items use.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** The attribute modifiers an item gives its holder while it is in a slot (a sword's damage in the main hand). */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {}

    /** The attribute's value, {@code base} with this item's modifiers for it in the slot applied. */
    public double compute(Holder<Attribute> attribute, double base, EquipmentSlot slot) {
        double added = base;
        for (Entry e : modifiers) {
            if (e.attribute().equals(attribute) && e.slot() == slot && e.modifier().operation() == AttributeModifier.Operation.ADD_VALUE)
                added += e.modifier().amount();
        }
        double value = added;
        for (Entry e : modifiers) {
            if (!e.attribute().equals(attribute) || e.slot() != slot) continue;
            if (e.modifier().operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += added * e.modifier().amount();
            else if (e.modifier().operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1.0 + e.modifier().amount();
        }
        return value;
    }
}
