/*
 * Marks one data component type, read and written as its registry id, as consumed by a recipe
 * input. Matching never rejects a stack, and claims answers true only for that one type.
 */
package com.selnera.inventory.recipes.ingredient;

import com.selnera.registration.Registrar;
import com.selnera.registration.RegistryHandle;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public record ConsumedComponentPredicate(DataComponentType<?> component) implements ComponentStatePredicate {

    public static final Codec<ConsumedComponentPredicate> CODEC = BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec()
            .xmap(ConsumedComponentPredicate::new, ConsumedComponentPredicate::component);

    public static RegistryHandle<DataComponentPredicate.Type<ConsumedComponentPredicate>> TYPE;

    public static void register() {
        // Must run before TYPE is read, since TYPE stays null until then.
        TYPE = Registrar.registerDataComponentPredicate("consume_component", CODEC);
    }

    @Override
    public boolean matches(DataComponentGetter components) {
        // Always true, so this predicate never filters stacks; its only effect comes through
        // claims.
        return true;
    }

    @Override
    public boolean claims(DataComponentType<?> type, ItemStack stack) {
        return type == component;
    }
}
