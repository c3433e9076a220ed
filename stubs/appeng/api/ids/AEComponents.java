// Stand-in for AE2: appeng.api.ids.AEComponents, which no registry serves. Only what the mod calls.
package appeng.api.ids;

public class AEComponents {}
