// Stand-in for NeoForge: net.neoforged.neoforge.transfer.transaction.SnapshotJournal, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.transaction;

public class SnapshotJournal<T> {}
