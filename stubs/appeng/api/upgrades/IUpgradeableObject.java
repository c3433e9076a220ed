// Stand-in for AE2: appeng.api.upgrades.IUpgradeableObject, which no registry serves. Only what the mod calls.
package appeng.api.upgrades;

public class IUpgradeableObject {}
