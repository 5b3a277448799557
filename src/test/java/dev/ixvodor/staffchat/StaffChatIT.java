/*
 * Runs the built jar on each host in a child JVM and checks the exact transcript. run copies the
 * jar into a fresh plugins folder, starts the host with the classpath from target/hosts.classpath,
 * writes the typed lines to its stdin and returns everything it printed, where each message a
 * player gets shows as "[name] text". When write is called first, it puts JSON files in the
 * plugin's folder before the host starts. One test also serves HTTP locally to catch the webhook
 * post.
 */
package dev.ixvodor.staffchat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// The built jar on each stand-in host, typed to as a user does; the Spigot server is named lobby, as is the proxy players' server
class StaffChatIT {

    static final String SPIGOT = "stubs.SpigotServer";
    static final String ON = "[alice] §8[§2Staff§aChat§8] §aYou have enabled ";
    static final String OFF = "[alice] §8[§2Staff§aChat§8] §cYou have disabled ";

    @Retention(RetentionPolicy.RUNTIME)
    @ParameterizedTest
    @ValueSource(strings = {SPIGOT, "stubs.BungeeProxy"})
    @interface OnBothHosts { }

    @TempDir
    Path folder;

    // Starts the host in the server folder, types the lines (on Spigot "join NAME SERVER" loses SERVER) and answers what it printed
    String run(String host, String... typed) throws Exception {
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(Path.of("target/StaffChat.jar"), folder.resolve("plugins/StaffChat.jar"));
        // Errors go to the test's own stderr, so stack traces never enter the compared output.
        Process process = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-cp", Files.readString(Path.of("target/hosts.classpath")), host, "lobby")
                .directory(folder.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing stdin ends the host's read loop, so the process can exit and readAllBytes below
        // can return.
        try(OutputStream in = process.getOutputStream()) {
            for(String line : typed) {
                // For example, "join alice lobby staff" is sent to Spigot as "join alice staff";
                // other lines pass through as typed.
                in.write(((host.equals(SPIGOT) ? line.replaceFirst("^(join \\S+) \\S+", "$1") : line) + "\n").getBytes(UTF_8));
            }
        }
        return new String(process.getInputStream().readAllBytes(), UTF_8);
    }

    void write(String file, String json) throws Exception {
        Files.createDirectories(folder.resolve("plugins/StaffChat"));
        // The quotes are swapped so the JSON can be written inline with single quotes, which means
        // no value here may hold a quote.
        Files.writeString(folder.resolve("plugins/StaffChat/" + file), json.replace('\'', '"'));
    }

    @OnBothHosts
    void startWritesTheDefaultsAndRegistersEachCommandAndAlias(String host) throws Exception {
        String lines = run(host, "join alice lobby mantic.staffchat.staff mantic.staffchat.mod mantic.staffchat.admin mantic.staffchat.owner",
                "alice /sc", "alice /staffchat", "alice /staffc", "alice /mc", "alice /modchat", "alice /modc",
                "alice /ac", "alice /adminchat", "alice /adminc", "alice /OC", "alice /ownerchat", "alice /ownerc");
        // Each toggle answer holds the prefix end once, so twelve commands, given by name, by
        // alias or by an uppercase label like /OC, give a count of twelve.
        assertEquals(12, lines.split("Chat§8] ").length - 1, lines);
        // /OC turns Owner chat on, /ownerchat turns it off, and /ownerc turns it on again.
        assertTrue(lines.endsWith(OFF + "Owner chat!\n" + ON + "Owner chat!\n"));
        assertTrue(Files.readString(folder.resolve("plugins/StaffChat/chats.json")).contains("\"&6&l[OC] &7({Server}) &b{Player}: &e{Message}\""));
        assertTrue(Files.readString(folder.resolve("plugins/StaffChat/config.json")).contains("\"loginWithStaffChatOnAutomatically\": false"));
    }

    @OnBothHosts
    void toggleEnablesDisablesAndSwitchesChatsForHoldersOfThePermissionOnly(String host) throws Exception {
        // Trace: alice's three /sc enable, disable and enable again, and /mc switches to Mod chat,
        // so hi goes out in its format. Bob lacks the permission, and the console is refused as
        // not a player.
        assertEquals(ON + "Staff chat!\n" + OFF + "Staff chat!\n" + ON + "Staff chat!\n" + ON + "Mod chat!\n[alice] §b§l[MC] §7(lobby) §balice: §ehi\n"
                + "[bob] §cYou do not have permission to run this command\n[console] §cOnly players can use this command\n",
                run(host, "join alice lobby mantic.staffchat.staff mantic.staffchat.mod", "join bob lobby",
                        "alice /sc", "alice /sc", "alice /sc", "alice /mc", "alice hi", "bob /sc", "console /sc"));
    }

    @OnBothHosts
    void emptyPrefixAndNoPermissionMessageAreLeftOut(String host) throws Exception {
        write("config.json", "{'prefix': '', 'noPermissionMessage': ''}");
        // The empty strings drop the prefix from alice's answer and leave bob's refusal with no
        // line at all.
        assertEquals("[alice] §aYou have enabled Staff chat!\n", run(host, "join alice lobby mantic.staffchat.staff", "join bob lobby", "alice /sc", "bob /sc"));
    }

    @OnBothHosts
    void staffChatReachesOnlyHoldersOfThePermissionUntilTheyLoseIt(String host) throws Exception {
        // The $1 and the backslash check that the message is inserted literally and not read as a
        // regex replacement.
        String line = " §a§l[SC] §7(lobby) §balice: §ehello $1 \\ there\n";
        // Rejoining alice with no permissions replaces her player, so her next line goes out as
        // public chat to all three.
        assertEquals(ON + "Staff chat!\n[alice]" + line + "[bob]" + line + "[alice] <alice> hi\n[bob] <alice> hi\n[carol] <alice> hi\n",
                run(host, "join alice lobby mantic.staffchat.staff", "join bob lobby mantic.staffchat.staff", "join carol lobby", "alice /sc",
                        "alice hello $1 \\ there", "join alice lobby", "alice hi"));
    }

    @OnBothHosts
    void joinTogglesTheDefaultChatForHoldersOfItsPermission(String host) throws Exception {
        write("config.json", "{'loginWithStaffChatOnAutomatically': true}");
        // Alice joins already in Staff chat and gets no toggle message, while bob, without the
        // permission, chats publicly.
        assertEquals("[alice] §a§l[SC] §7(lobby) §balice: §ehello\n[alice] <bob> hi\n[bob] <bob> hi\n",
                run(host, "join alice lobby mantic.staffchat.staff", "join bob lobby", "alice hello", "bob hi"));
    }

    @Test
    void proxyStaffChatCrossesServersAndCommandsStillRun() throws Exception {
        String line = " §a§l[SC] §7(lobby) §balice: §ehello\n";
        // Carol on survival gets alice's staff line from lobby and dave there gets none; after
        // that, alice's public line reaches lobby players only.
        assertEquals(ON + "Staff chat!\n[alice]" + line + "[carol]" + line + OFF + "Staff chat!\n[alice] <alice> public\n",
                run("stubs.BungeeProxy", "join alice lobby mantic.staffchat.staff", "join carol survival mantic.staffchat.staff", "join dave survival",
                        "alice /sc", "alice hello", "alice /sc", "alice public"));
    }

    @OnBothHosts
    void chatsJsonGivesTheCommandsFormatsAndWebhooks(String host) throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer webhook = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        webhook.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        webhook.start();
        // The placeholders are written as {player}, {MESSAGE} and {Player} to show that case does
        // not matter. Build has an empty url, and only one post is expected.
        write("chats.json", "{'chats': [{'name': 'Staff', 'command': 'sc', 'aliases': [], 'permission': 'staff', 'format': '&c[SC] {player}: {MESSAGE}', 'url': 'http://127.0.0.1:"
                + webhook.getAddress().getPort() + "/hook'}, {'name': 'Build', 'command': 'bc', 'aliases': ['buildchat'], 'permission': 'build', 'format': '&d{Player}: {Message}', 'url': ''}]}");
        assertEquals(ON + "Build chat!\n[alice] §dalice: hi\n[bob] §dalice: hi\n" + ON + "Staff chat!\n[alice] §c[SC] alice: say \"hi\" \\o/\n",
                run(host, "join alice lobby staff build", "join bob lobby build", "alice /buildchat", "alice hi", "alice /sc", "alice say \"hi\" \\o/"));
        webhook.stop(0);
        assertEquals(1, bodies.size(), bodies.toString());
        JsonObject embed = JsonParser.parseString(bodies.get(0)).getAsJsonObject().getAsJsonArray("embeds").get(0).getAsJsonObject();
        // Colour codes are stripped from the description, and its quote and backslash survive the
        // JSON round trip.
        assertEquals("[SC] alice: say \"hi\" \\o/", embed.get("description").getAsString());
        assertEquals(0x00FFFF, embed.get("color").getAsInt());
    }

}
