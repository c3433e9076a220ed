// Stand-in for WorldEdit: com.sk89q.worldedit.function.operation.Operation, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.function.operation;

public class Operation {}
