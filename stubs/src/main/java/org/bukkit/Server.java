// Stand-in for a Bukkit server, not the real one: a plain console server that loads plug-in jars
// and plays the players' part from console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    /** The server's own commands, sent to each joining player before the plug-ins' commands. */
    private static final List<String> SERVER_COMMANDS = List.of("help", "list", "msg", "pl", "plugins", "ver", "version", "about",
            "bukkit:pl", "bukkit:plugins", "bukkit:ver", "bukkit:version", "bukkit:about");

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
        new File("plugins").mkdir();
    }

    /** Loads the plug-in jars named, then runs console lines from standard input until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    /** Enables the plug-in whose plugin.yml and classes the loader holds, with its commands. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        String main = (String) JavaPlugin.description(loader).get("main");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
        plugins.add(plugin);
        plugin.commands.forEach((name, command) -> {
            commands.put(name, command);
            commands.put(plugin.name.toLowerCase(Locale.ROOT) + ":" + name, command);
        });
        plugin.onEnable();
    }

    /** Runs a console line: join NAME [PERMISSION ...], type NAME /COMMAND, tab NAME /COMMAND, or a console command. */
    public void console(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ", 3);
        Player player = players.get(words.length > 1 ? words[1] : "");
        switch (words[0]) {
            case "join":
                List<String> permissions = Arrays.asList(line.split(" "));
                player = new Player(words[1], Set.copyOf(permissions.subList(2, permissions.size())), out);
                players.put(words[1], player);
                Set<String> sent = new LinkedHashSet<>(SERVER_COMMANDS);
                sent.addAll(commands.keySet());
                pluginManager.callEvent(new PlayerCommandSendEvent(player, sent));
                out.println(words[1] + " can see: " + String.join(", ", sent));
                break;
            case "type":
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words[2]);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    out.println(words[1] + " issued server command: " + words[2]);
                    dispatch(player, words[2].substring(1));
                }
                break;
            case "tab":
                String[] typed = words[2].substring(1).split(" ", -1);
                Command command = commands.get(typed[0].toLowerCase(Locale.ROOT));
                List<String> completions = command == null || command.completer == null ? List.of()
                        : command.completer.onTabComplete(player, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
                out.println(words[1] + " can complete: " + String.join(", ", completions));
                break;
            default:
                dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] typed = commandLine.split(" ");
        Command command = commands.get(typed[0].toLowerCase(Locale.ROOT));
        if (command != null && command.executor != null) {
            // The executor's boolean result is ignored here, whereas Bukkit sends the command's
            // plugin.yml usage message when an executor returns false.
            command.executor.onCommand(sender, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
        } else if (sender == console) {
            out.println("Unknown command");
        }
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
