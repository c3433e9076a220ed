// Stand-in for NeoForge: net.neoforged.neoforge.transfer.StacksResourceHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer;

public class StacksResourceHandler<T, U> {}
