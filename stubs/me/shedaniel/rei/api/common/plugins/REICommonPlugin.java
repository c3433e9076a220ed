// Stand-in for REI: me.shedaniel.rei.api.common.plugins.REICommonPlugin, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.plugins;

public interface REICommonPlugin {}
