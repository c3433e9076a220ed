// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.init;

public class ModCoreDataComponents {}
