// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

public class BackpackStorage {}
