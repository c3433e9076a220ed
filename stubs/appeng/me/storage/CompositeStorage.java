// Stand-in for AE2: appeng.me.storage.CompositeStorage, which no registry serves. Only what the mod calls.
package appeng.me.storage;

public class CompositeStorage {}
