// Stand-in for Minecraft's CommandSourceStack: who runs a command, at what permission level, and where its messages go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
	private final ServerLevel level;
	private final int permission;
	private final Consumer<String> output;

	public CommandSourceStack(ServerLevel level, int permission, Consumer<String> output) {
		this.level = level;
		this.permission = permission;
		this.output = output;
	}

	public boolean m_6761_(int level) {
		return permission >= level;
	}

	public ServerLevel m_81372_() {
		return level;
	}

	public void m_288197_(Supplier<Component> message, boolean tellOps) {
		// tellOps is ignored and the message only goes to the output, where Minecraft also tells
		// operators.
		output.accept(message.get().getString());
	}

	public void m_81352_(Component message) {
		output.accept(message.getString());
	}
}
