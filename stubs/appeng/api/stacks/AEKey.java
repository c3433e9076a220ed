// Stand-in for AE2: appeng.api.stacks.AEKey, which no registry serves. Only what the mod calls.
package appeng.api.stacks;

public class AEKey {}
