// Stand-in for AE2: appeng.me.storage.NetworkStorage, which no registry serves. Only what the mod calls.
package appeng.me.storage;

public class NetworkStorage {}
