// Stand-in for nl.requios (another mod): nl.requios.effortlessbuilding.utilities.UndoManager, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.utilities;

public class UndoManager {
    public static class BlockChange {}
    public static class UndoEntry {}
}
