// Stand-in for REI: me.shedaniel.rei.forge.REIPluginClient, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.forge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class REI constructs as a plugin on NeoForge. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface REIPluginClient {}
