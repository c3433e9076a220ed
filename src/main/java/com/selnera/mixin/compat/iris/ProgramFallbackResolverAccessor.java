/*
 * Mixin accessor interface for reading the ProgramSet held by an Iris ProgramFallbackResolver.
 */
package com.selnera.mixin.compat.iris;

import net.irisshaders.iris.shaderpack.programs.ProgramFallbackResolver;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/// Exposes the resolver's `programs` field.
@Mixin(ProgramFallbackResolver.class)
public interface ProgramFallbackResolverAccessor {
  /**
   * Callers cast a resolver to this interface to call it, and Mixin generates the body that
   * returns the field.
   */
  @Accessor("programs") ProgramSet hbm$programs();
}
