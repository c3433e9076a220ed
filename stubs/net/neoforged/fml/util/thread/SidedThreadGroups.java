// Stand-in for NeoForge: net.neoforged.fml.util.thread.SidedThreadGroups, which no registry serves. Only what the mod calls.
package net.neoforged.fml.util.thread;

public class SidedThreadGroups {}
