// Stand-in for Forge: net.minecraftforge.fml.loading.FMLEnvironment, which no registry serves. Only what the mod calls.
package net.minecraftforge.fml.loading;

public class FMLEnvironment {}
