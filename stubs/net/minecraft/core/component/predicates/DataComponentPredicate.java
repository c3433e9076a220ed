// Stand-in for Minecraft: net.minecraft.core.component.predicates.DataComponentPredicate, which no registry serves. Only what the mod calls.
package net.minecraft.core.component.predicates;

import com.mojang.serialization.Codec;
import net.minecraft.core.component.DataComponentGetter;

/** A test of a stack's components (beyond exact equality). */
public interface DataComponentPredicate {
    boolean matches(DataComponentGetter components);

    /** A kind of predicate, with its codec; registered by name. */
    interface Type<T extends DataComponentPredicate> {
        Codec<T> codec();
    }

    record ConcreteType<T extends DataComponentPredicate>(Codec<T> codec) implements Type<T> {}

    /** One predicate with its kind. */
    record Single<T extends DataComponentPredicate>(Type<T> type, T predicate) {}
}
