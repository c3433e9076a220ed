// Stand-in for WorldEdit: com.sk89q.worldedit.function.operation.Operation, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.function.operation;

/** A task WorldEdit runs in steps (a copy, a fill, ...). */
public interface Operation {}
