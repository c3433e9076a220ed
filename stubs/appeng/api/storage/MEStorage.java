// Stand-in for AE2: appeng.api.storage.MEStorage, which no registry serves. Only what the mod calls.
package appeng.api.storage;

public interface MEStorage {}
