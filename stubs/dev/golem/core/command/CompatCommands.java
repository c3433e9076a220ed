// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.command.CompatCommands, which no registry serves. Only what the mod calls.
package dev.golem.core.command;

public class CompatCommands {}
