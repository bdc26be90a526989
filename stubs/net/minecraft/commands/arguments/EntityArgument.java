// Stand-in for Minecraft's EntityArgument: a player named in a command.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class EntityArgument implements ArgumentType<String> {
	public static EntityArgument m_91466_() {
		return new EntityArgument();
	}

	@Override
	public String parse(String word) {
		// Keeps the word as a plain player name; Minecraft parses it as an entity selector such as
		// @p.
		return word;
	}

	public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		String wanted = context.getArgument(name, String.class);
		for (Player player : context.getSource().m_81372_().m_6907_())
			if (player.m_7755_().getString().equals(wanted))
				return (ServerPlayer) player;
		throw new CommandSyntaxException("No player was found");
	}
}
