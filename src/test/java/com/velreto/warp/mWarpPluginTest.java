/*
 * Drives the plugin through the Server class, typing commands as the player would and reading what
 * they print from a captured System.out. Each test gets an empty temporary directory, so warps.yml
 * and mysql.yml are absent unless a test writes them first. The checks cover writing default
 * settings, reading hand-edited files, each command and its error messages, /reloadwarps, the
 * timed save and the save on stop.
 */
package com.velreto.warp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through the stand-in server, as a player types it.
 */
class mWarpPluginTest
  {
   @TempDir
   File directory;
   final ByteArrayOutputStream output = new ByteArrayOutputStream();
   final PrintStream standardOutput = System.out;
   
   @BeforeEach
   void capture()
    {
     // Everything the plugin and the server print lands in output until release puts the console
     // back.
     System.setOut(new PrintStream(output, true));
    }
   
   @AfterEach
   void release()
    {
     System.setOut(standardOutput);
    }
   
   File file(final String name)
    {
     return new File(directory, "plugins/mWarp/" + name);
    }
   
   String read(final String name) throws Exception
    {
     return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
    }
   
   /** Runs the lines and gives what they printed. */
   String run(final Server server, final String... lines) throws Exception
    {
     // Clearing first means the result holds only these lines' output. The buffer still gathers
     // later printing, such as the timer's messages, which some checks read straight from output.
     output.reset();
     for(String line : lines)
      server.run(line);
     return output.toString();
    }
   
   @Test
   void enableWritesDefaultsThenUsesTheFilesValues() throws Exception
    {
     // The first start writes both files with defaults, each opening with a header made of #
     // lines.
     new Server(directory).stop();
     assertTrue(read("warps.yml").startsWith("# ####"));
     assertTrue(read("warps.yml").contains("ReloadDelay: 300"));
     assertTrue(read("mysql.yml").contains("# ####"));
     assertTrue(read("mysql.yml").contains("MySQL_Use: false\nMySQL_Host: localhost\nMySQL_Port: 3306"));
     // The file now holds only a Warps map. On the next start, Config.init writes back every
     // setting, so ReloadDelay must reappear at its default.
     Files.write(file("warps.yml").toPath(), "Warps:\n  by hand: world;5.0;6.0;7.0;0.0;0.0\n  lost: nether;1.0;2.0;3.0;0.0;0.0\n".getBytes());
     Server server = new Server(directory);
     assertTrue(read("warps.yml").contains("ReloadDelay: 300"));
     assertTrue(run(server, "/warp by hand").contains("Player at 5.0, 6.0, 7.0"));
     // The lost warp names nether, which this server lacks, so its location has no world. The
     // plugin must report an error and not move the player, who stays at 5, 6, 7 from the last
     // warp.
     String lost = run(server, "/warp lost");
     assertTrue(lost.contains("An error occured, maybe the world has been deleted ?"));
     assertFalse(lost.contains("Player at"));
     assertEquals(5.0, server.player.getLocation().getX());
    }
   
   @Test
   void commands() throws Exception
    {
     Server server = new Server(directory);
     assertTrue(run(server, "/setwarp").contains("Please set a name to your warp !"));
     // Fractional coordinates, yaw and pitch show that every part of the location survives its
     // text form.
     server.player.teleport(new Location(server.getWorld("world"), 1.5, 70, -3.25, 90, 10));
     assertTrue(run(server, "/setwarp my home").contains("Warp my home has been successfully set to your location !"));
     assertTrue(run(server, "move 10 70 -5", "/warp my home").contains("Explosion of power 0.0 at 10.0, 70.0, -5.0"));
     // The explosion goes off at the spot the player leaves, 10, 70, -5 here, and the teleport to
     // the warp is printed after it.
     assertTrue(output.toString().endsWith("Player at 1.5, 70.0, -3.25, yaw 90.0, pitch 10.0 in world\n"));
     // Setting a name that exists overwrites it, so the warp now holds y 60.
     run(server, "move 4 60 4", "/setwarp my home", "move 0 0 0", "/warp my home");
     assertEquals(60.0, server.player.getLocation().getY());
     // (?s) lets .* span lines. The list is a header, one name per line, then a gold line of
     // dashes.
     assertTrue(run(server, "/warpslist").matches("(?s).*Available warps :\nmy home\n" + ChatColor.GOLD + "-+\n.*"));
     assertTrue(run(server, "/removewarp my home").contains("Warp my home has been successfully removed !"));
     assertFalse(run(server, "/warpslist").contains("my home"));
     // Warping to a removed warp, removing it again, and removing with no name all give the same
     // message.
     for(String line : new String[] {"/warp my home", "/removewarp my home", "/removewarp"})
      assertTrue(run(server, line).contains("This warp does not exist, check available warps with /warpslist !"));
     // From the console rather than a player, the command is refused with false.
     assertFalse(server.plugin.onCommand(server.getConsoleSender(), new Command("warpslist"), "warpslist", new String[0]));
    }
   
   @Test
   void reloadWarpsSavesNow() throws Exception
    {
     Server server = new Server(directory);
     // The player never moved, so spawn holds the starting spot 0 64 0 and is in the file at once.
     assertTrue(run(server, "/setwarp spawn", "/reloadwarps").endsWith("Reloading...\n" + ChatColor.GREEN + "Success !\n"));
     assertTrue(read("warps.yml").contains("spawn: world;0.0;64.0;0.0;0.0;0.0"));
    }
   
   @Test
   void timerSavesAfterOneDelay() throws Exception
    {
     // file("") is the plugin folder, which must exist before warps.yml can be written into it.
     file("").mkdirs();
     Files.write(file("warps.yml").toPath(), "ReloadDelay: 1\n".getBytes());
     Server server = new Server(directory);
     run(server, "/setwarp timed");
     Thread.sleep(1500);
     assertTrue(read("warps.yml").contains("timed: world"));
     // The timer's save prints its messages with an [mWarp] prefix, which shows it ran on its own
     // and not through a command.
     assertTrue(output.toString().contains("[mWarp] Reloading...\n[mWarp] Success !\n"));
    }
   
   @Test
   void stopSavesAndRestartLists() throws Exception
    {
     Server server = new Server(directory);
     run(server, "/setwarp kept");
     // stop alone must write the new warp, and a second server on the same folder must list it.
     server.stop();
     assertTrue(read("warps.yml").contains("kept: world"));
     assertTrue(run(new Server(directory), "/warpslist").contains("\nkept\n"));
    }
  }
