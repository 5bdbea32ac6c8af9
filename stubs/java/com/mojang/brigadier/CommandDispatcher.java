// Stand-in for Brigadier's CommandDispatcher: parses a command line through literal and argument
// nodes, honouring each node's requirement, and runs the command of the last node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier's dispatcher does not strip a leading slash; Minecraft's command manager does
        // that before dispatching.
        StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.expect(' ');
            }
            ArgumentBuilder<S, ?> next = null;
            int start = reader.getCursor();
            // Children are tried in registration order and the first that parses wins. Brigadier
            // instead prefers a matching literal and otherwise tries every argument child, keeping
            // the best parse.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    if (child instanceof LiteralArgumentBuilder<?> literal) {
                        if (!reader.readUnquotedString().equals(literal.getLiteral())) {
                            continue;
                        }
                    } else {
                        RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) child;
                        arguments.put(argument.getName(), argument.getType().parse(reader));
                    }
                    if (reader.canRead() && reader.peek() != ' ') {
                        continue;
                    }
                } catch (CommandSyntaxException e) {
                    continue;
                }
                next = child;
                break;
            }
            if (next == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown or incomplete command, see below for error: " + reader.getRemaining());
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
