// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

public class ModDataComponents {}
