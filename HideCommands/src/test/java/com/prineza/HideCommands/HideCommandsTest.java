/*
 * Drives the HideCommands plug-in end to end by feeding console lines to one Server per test and
 * checking the text that server, players and plug-in print into a shared buffer. Each test first
 * removes config.yml. run then optionally writes a config, enables the plug-in from the test class
 * path and plays join, type, tab or console lines. lines(start) picks printed lines out by prefix.
 * Because the plug-in is enabled only once per test, tests that edit the file after run check
 * behaviour at a later join, with no reload command in between.
 */
package com.prineza.HideCommands;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server, enabled from the class path, in target/server. */
class HideCommandsTest {

    /**
     * Relative to the working directory, matching the plugins/<name>/config.yml path that
     * JavaPlugin builds for the plug-in's data folder, so the test reads and writes the very file
     * the plug-in uses.
     */
    private static final Path CONFIG = Path.of("plugins/HideCommands/config.yml");
    /**
     * What a join prints when nothing is hidden: the server's own commands in their fixed order,
     * then the plug-in's command under its plain and its name-prefixed key. The order matters
     * because assertions compare the joined string.
     */
    private static final String FULL_LIST = "help, list, msg, pl, plugins, ver, version, about, bukkit:pl, bukkit:plugins, "
            + "bukkit:ver, bukkit:version, bukkit:about, hidecommands, hidecommands:hidecommands";
    /**
     * Help text common to every sender; senders with the reload permission (admin, console) get an
     * extra reload line after it, which tests append themselves.
     */
    private static final String HELP = "  §7--- §2HideCommands §7---\n§f/§2hidecommands <command>\n§f/§2hidecommands help §f\n";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh buffer and server, and
     * the Server constructor points Bukkit at it.
     */
    private final Server server = new Server(new PrintStream(output, true, UTF_8));

    @BeforeEach
    void clearDataFolder() throws Exception {
        // The file goes first because deleteIfExists on a directory only succeeds when it is
        // empty; any other file left in the folder would make the second call throw.
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(CONFIG.getParent());
    }

    /** Writes config.yml unless it is null, enables the plug-in and runs the console lines. */
    private String run(String config, String... lines) throws Exception {
        // Null leaves the file absent so the plug-in writes its bundled config on enable.
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        // load calls onEnable, so the config has to be on disk before this line.
        server.load(getClass().getClassLoader());
        for (String line : lines) {
            server.console(line);
        }
        // The whole output so far, including what the enable printed.
        return output.toString(UTF_8);
    }

    private List<String> lines(String start) {
        // Prefix match on whole printed lines: lines("alice") keeps "alice can see: ..." and
        // "alice issued ..." but not "[alice] ..." replies.
        return output.toString(UTF_8).lines().filter(line -> line.startsWith(start)).toList();
    }

    @Test
    void enableWritesTheBundledConfig() throws Exception {
        String out = run(null);
        assertTrue(Files.readString(CONFIG).contains("usage: blacklist"));
        assertTrue(out.contains("§a[HideCommands] config.yml has been loaded.\n§a[HideCommands] Finished loading successfully.\n"
                + "§b[HideCommands] Blacklist is enabled"));
    }

    @Test
    void enableUpgradesAnOlderConfig() throws Exception {
        // A version 1.0 file with no misc section; the asserts expect the user's values kept and
        // the missing section and new version added.
        run("usage: whitelist\nglobal:\n- spawn\nconfig-version: 1.0\n");
        String config = Files.readString(CONFIG);
        assertTrue(config.contains("usage: whitelist\nglobal:\n- spawn\n"));
        assertTrue(config.contains("misc:\n  enable-security: true"));
        assertTrue(config.contains("config-version: 1.1"));
    }

    @Test
    void blacklistHidesGlobalAndGroupCommands() throws Exception {
        // The bundled blacklist hides the plug-in queries from alice. The example group hides msg
        // as well for eve, and bypass shows bob everything.
        run(null, "join alice", "join eve hidecommands.group.example", "join bob hidecommands.bypass");
        assertEquals(List.of("alice can see: help, list, msg, hidecommands, hidecommands:hidecommands"), lines("alice"));
        assertEquals(List.of("eve can see: help, list, hidecommands, hidecommands:hidecommands"), lines("eve"));
        assertEquals(List.of("bob can see: " + FULL_LIST), lines("bob"));
    }

    @Test
    void whitelistSendsOnlyGlobalAndHeldGroupCommands() throws Exception {
        // Under a whitelist, even the plug-in's own command is hidden unless listed.
        run("usage: whitelist\nglobal:\n- help\ngroups:\n  staff:\n  - list\n", "join alice", "join eve hidecommands.group.staff");
        assertEquals(List.of("alice can see: help"), lines("alice"));
        assertEquals(List.of("eve can see: help, list"), lines("eve"));
    }

    @Test
    void securityBlocksTypedPluginQueries() throws Exception {
        // Blocking ignores case and arguments ("/PL", "/pl x") but matches the whole command word,
        // so "/plan x" passes. Bypass and hidecommands.* are both exempt, and a Player here
        // matches permission strings exactly.
        String out = run(null, "join alice", "type alice /pl", "type alice /PL", "type alice /pl x", "type alice /plan x",
                "join bob hidecommands.bypass", "type bob /pl", "join eve hidecommands.*", "type eve /pl");
        assertEquals(List.of("[alice] §7/pl has been disabled by the owner", "[alice] §7/PL has been disabled by the owner",
                "[alice] §7/pl x has been disabled by the owner"), lines("[alice]"));
        // Cancelled commands print no "issued" line, so only the /plan attempt shows up here.
        assertEquals(List.of("alice issued server command: /plan x"), lines("alice issued"));
        assertTrue(out.contains("bob issued server command: /pl\n"));
        assertTrue(out.contains("eve issued server command: /pl\n"));
    }

    @Test
    void hidecommandsAnswersHelpAndReload() throws Exception {
        // The last line has no join/type/tab word, so it runs as a console command, and the
        // console holds every permission.
        String out = run(null, "join admin hidecommands.*", "type admin /hidecommands", "join alice", "type alice /hidecommands",
                "type alice /hidecommands help", "type alice /hidecommands reload", "join bob hidecommands.reload",
                "type bob /hidecommands reload", "hidecommands");
        assertTrue(out.contains("[admin] " + HELP + "§f/§2hidecommands reload §f\n"));
        // alice lacks the reload permission, so an empty line follows HELP where admin's reload
        // line would be.
        assertTrue(out.contains("[alice] " + HELP + "\n"));
        // HELP is sent as one message with embedded newlines, so only its first line gets the
        // "[alice] " prefix, and that line starts with spaces; the filter therefore keeps just the
        // usage and no-permission replies.
        assertEquals(List.of("[alice] §a/hidecommands <command>", "[alice] §c[HideCommands] No permissions for this command."),
                lines("[alice] §"));
        assertTrue(out.contains("[bob] §c[HideCommands] Configs reloaded.\n"));
        // Console messages print with no prefix, hence the match on a bare newline before HELP.
        assertTrue(out.contains("\n" + HELP + "§f/§2hidecommands reload §f\n"));
    }

    @Test
    void tabCompletesTheFirstArgument() throws Exception {
        // A trailing space yields an empty last argument, because the tab split keeps empty
        // strings. "help " gives two arguments, for which the completer offers nothing.
        run(null, "join bob hidecommands.reload", "join alice", "tab bob /hidecommands r", "tab alice /hidecommands r",
                "tab bob /hidecommands ", "tab alice /hidecommands ", "tab alice /hidecommands help ");
        assertEquals(List.of("bob can complete: reload", "bob can complete: help, reload"), lines("bob can complete"));
        // For alice, "r" matches nothing because reload is only offered with the reload
        // permission, and an empty completion list prints as an empty string after the colon.
        assertEquals(List.of("alice can complete: ", "alice can complete: help", "alice can complete: "), lines("alice can complete"));
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
        run(null);
        server.stop();
        // stop runs onDisable, whose message must be the last thing printed.
        assertTrue(output.toString(UTF_8).endsWith("§c[HideCommands] has been unloaded.\n"));
    }

    @Test
    void disabledPluginFiltersNothingAndLeavesTheCommandUnhandled() throws Exception {
        // With the plug-in disabled, nothing is hidden, and /hidecommands prints nothing after the
        // issued line.
        String out = run("enabled: false\n", "join alice", "type alice /hidecommands");
        assertTrue(out.contains("§c[HideCommands] Plugin is disabled"));
        assertEquals(List.of("alice can see: " + FULL_LIST), lines("alice can see"));
        assertTrue(out.endsWith("alice issued server command: /hidecommands\n"));
    }

    @Test
    void wrongUsageAtEnableRegistersNothing() throws Exception {
        // The enable-time message quotes 'usage'. With a wrong usage, no command is hidden at
        // join.
        String out = run("usage: none\n", "join alice");
        assertTrue(out.contains("§c[HideCommands] ERROR : Config 'usage' wrongly defined should be either whitelist or blacklist."));
        assertEquals(List.of("alice can see: " + FULL_LIST), lines("alice can see"));
    }

    @Test
    void wrongUsageEditedAfterEnableReachesConsoleAndPlayer() throws Exception {
        run(null);
        Files.writeString(CONFIG, "usage: none\n");
        server.console("join alice");
        // Unlike the enable-time message, this one has no quotes around usage; it goes both to the
        // console and to the joining player.
        String error = "§c[HideCommands] ERROR : Config usage wrongly defined should be either whitelist or blacklist.";
        assertEquals(List.of(error), lines(error));
        assertEquals(List.of("[alice] " + error), lines("[alice]"));
        assertEquals(List.of("alice can see: " + FULL_LIST), lines("alice can see"));
    }

    @Test
    void configEditsApplyAtTheNextJoinWithNestedGroups() throws Exception {
        run(null);
        // Group names nest as dotted permissions: staff.mod gets the mod list, while holding only
        // the parent staff group gives none of it.
        Files.writeString(CONFIG, "usage: whitelist\nglobal:\n- help\ngroups:\n  staff:\n    mod:\n    - list\n");
        server.console("join alice hidecommands.group.staff.mod");
        server.console("join eve hidecommands.group.staff");
        assertEquals(List.of("alice can see: help, list"), lines("alice"));
        assertEquals(List.of("eve can see: help"), lines("eve"));
    }

    @Test
    void securityOffLetsPluginQueriesPass() throws Exception {
        // With security off, a typed /pl is not cancelled and reaches the server as usual.
        String out = run("misc:\n  enable-security: false\n", "join alice", "type alice /pl");
        assertTrue(out.endsWith("alice issued server command: /pl\n"));
    }
}
