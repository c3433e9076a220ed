// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.upgrades.infinity.InfinityInventoryPart, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.upgrades.infinity;

public class InfinityInventoryPart {}
