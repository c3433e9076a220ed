// Stand-in for nl.requios (another mod): nl.requios.effortlessbuilding.utilities.InventoryHelper, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.utilities;

public class InventoryHelper {}
