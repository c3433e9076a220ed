// Stand-in for AE2: appeng.menu.implementations.QuartzKnifeMenu, which no registry serves. Only what the mod calls.
package appeng.menu.implementations;

public class QuartzKnifeMenu {}
