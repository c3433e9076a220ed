// Stand-in for com.moulberry (another mod): com.moulberry.axiom.world_modification.DispatchTask, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.world_modification;

public class DispatchTask {
    public static class Block {}
}
