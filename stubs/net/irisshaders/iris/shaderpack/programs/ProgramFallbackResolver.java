// Stand-in for Iris: net.irisshaders.iris.shaderpack.programs.ProgramFallbackResolver, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.programs;

import net.irisshaders.iris.shaderpack.loading.ProgramId;

import org.jspecify.annotations.Nullable;

/** Finds the program a pack uses for an id, following the fallbacks of ids it lacks. */
public class ProgramFallbackResolver {
    private final ProgramSet programs;

    public ProgramFallbackResolver(ProgramSet programs) {
        this.programs = programs;
    }

    public @Nullable ProgramSource resolveNullable(@Nullable ProgramId id) {
        for (ProgramId current = id; current != null; current = current.getFallback()) {
            ProgramSource source = programs.get(current);
            if (source != null) return source;
        }
        return null;
    }
}
