// Stand-in for REI: me.shedaniel.rei.forge.REIPluginCommon, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.forge;

public @interface REIPluginCommon {}
