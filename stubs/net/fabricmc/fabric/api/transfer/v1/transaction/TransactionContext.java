// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public class TransactionContext {}
