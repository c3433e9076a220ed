// Stand-in for AE2: appeng.api.networking.security.IActionSource, which no registry serves. Only what the mod calls.
package appeng.api.networking.security;

/** Who or what performs a storage operation. */
public interface IActionSource {}
