// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Preset, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

/** A reusable bundle of declarations applied to a {@link Registrar.Handle}. */
@FunctionalInterface
public interface Preset {

    void applyTo(Registrar.Handle<?> handle);

    /** This bundle, then {@code next}. */
    default Preset and(Preset next) {
        return handle -> {
            applyTo(handle);
            next.applyTo(handle);
        };
    }
}
