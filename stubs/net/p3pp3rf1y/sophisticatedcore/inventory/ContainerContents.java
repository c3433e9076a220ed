// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.inventory;

public class ContainerContents {
    public static class PartitionerData {}
    public static class UpgradeData {}
}
