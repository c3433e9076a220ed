// Stand-in for NeoForge: net.neoforged.neoforge.data.loading.DatagenModLoader, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.data.loading;

public class DatagenModLoader {}
