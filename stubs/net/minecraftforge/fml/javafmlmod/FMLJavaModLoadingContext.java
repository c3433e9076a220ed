// Stand-in for Forge: net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, which no registry serves. Only what the mod calls.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {}
