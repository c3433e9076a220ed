// Stand-in for NeoForge: net.neoforged.fml.loading.FMLLoader, which no registry serves. Only what the mod calls.
package net.neoforged.fml.loading;

public class FMLLoader {}
