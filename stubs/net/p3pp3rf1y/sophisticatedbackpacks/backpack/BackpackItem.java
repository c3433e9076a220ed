// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

public class BackpackItem {}
