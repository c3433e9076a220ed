// Stand-in for AE2: appeng.api.config.Settings, which no registry serves. Only what the mod calls.
package appeng.api.config;

public class Settings {}
