// Stand-in for REI: me.shedaniel.rei.api.common.display.DisplaySerializer, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.display;

/** Writes and reads displays of one kind (synced from the server). */
public interface DisplaySerializer<D> {}
