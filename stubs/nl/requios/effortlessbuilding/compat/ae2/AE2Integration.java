// Stand-in for nl.requios (another mod): nl.requios.effortlessbuilding.compat.ae2.AE2Integration, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.compat.ae2;

public class AE2Integration {}
