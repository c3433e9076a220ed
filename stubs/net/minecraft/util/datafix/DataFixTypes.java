// Stand-in for Minecraft: net.minecraft.util.datafix.DataFixTypes, which no registry serves. Only what the mod calls.
package net.minecraft.util.datafix;

/** The kinds of saved data that data fixers upgrade. */
public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, HOTBAR, OPTIONS, STRUCTURE, STATS, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_FORCED_CHUNKS, SAVED_DATA_MAP_DATA,
    SAVED_DATA_MAP_INDEX, SAVED_DATA_RAIDS, SAVED_DATA_RANDOM_SEQUENCES, SAVED_DATA_SCOREBOARD, SAVED_DATA_STRUCTURE_FEATURE_INDICES, ADVANCEMENTS, POI_CHUNK,
    WORLD_GEN_SETTINGS, ENTITY_CHUNK
}
