// Stand-in for Minecraft's GameProfileArgumentType (intermediary class_2191): a player name,
// resolved against the players the server knows (those who have joined it).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public class class_2191 implements ArgumentType<String> {
    public static class_2191 method_9329() {
        return new class_2191();
    }

    /**
     * Returns one profile; Minecraft can return several when a selector matches many players.
     */
    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        GameProfile profile = context.getSource().method_9211().method_3760().knownProfiles.get(playerName.toLowerCase(java.util.Locale.ROOT));
        if (profile == null) {
            throw new CommandSyntaxException("Unknown player");
        }
        return List.of(profile);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String playerName = reader.readUnquotedString();
        if (playerName.isEmpty()) {
            throw new CommandSyntaxException("Expected a player name");
        }
        return playerName;
    }
}
