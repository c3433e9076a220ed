// Stand-in for WorldEdit: com.sk89q.worldedit.function.operation.Operations, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.function.operation;

/** Runs operations to completion (the mod's bulk mixin wraps its methods). */
public final class Operations {
    private Operations() {}
}
