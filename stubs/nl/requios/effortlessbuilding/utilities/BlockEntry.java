// Stand-in for nl.requios (another mod): nl.requios.effortlessbuilding.utilities.BlockEntry, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.utilities;

public class BlockEntry {}
