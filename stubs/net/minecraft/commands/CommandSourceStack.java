// Stand-in for Minecraft's command source: here only the server console runs commands.
package net.minecraft.commands;

public class CommandSourceStack {
}
