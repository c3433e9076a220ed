// Stand-in for punchy.config (another mod): punchy.config.PunchyConfig, which no registry serves. Only what the mod calls.
package punchy.config;

public class PunchyConfig {}
