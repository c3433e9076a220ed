// Stand-in for Iris: net.irisshaders.iris.pipeline.programs.ShaderSupplier, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.programs;

import java.util.function.Supplier;

/** A program for a key, made when first asked for. */
public record ShaderSupplier(ShaderKey key, Supplier<ExtendedShader> shader) {
}
