// Stand-in for REI: me.shedaniel.rei.api.common.util.EntryIngredients, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.util;

public class EntryIngredients {}
