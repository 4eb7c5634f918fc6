/*
 * Checks MySQL mode from start to finish against a separate JDBC connection to the same database.
 * A first start and stop lets the plugin set up mWarp_Data, and a row inserted by hand must then
 * be loaded on the next start. After that, /setwarp, /reloadwarps, /removewarp, the timed save and
 * the save on stop are each checked by reading the table directly. The test ends by asserting that
 * no connection but its own is left open.
 */
package com.velreto.warp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MySQL mode against the MariaDB that .ci/run starts: database, user and password mwarp.
 */
class MySQLTest
  {
   @TempDir
   File directory;
   
   /**
    * Reads a warp's stored text from the table itself, not from the plugin's memory, and gives
    * null when no row has that name.
    */
   String location(final Connection con, final String warp) throws Exception
    {
     PreparedStatement select = con.prepareStatement("SELECT Location FROM mWarp_Data WHERE Warp = ?");
     select.setString(1, warp);
     ResultSet rs = select.executeQuery();
     return rs.next() ? rs.getString(1) : null;
    }
   
   @Test
   void tableHoldsTheWarps() throws Exception
    {
     Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/mwarp", "mwarp", "mwarp");
     Statement stat = con.createStatement();
     // Dropping the table keeps rows from an earlier run out of the checks.
     stat.execute("DROP TABLE IF EXISTS mWarp_Data");
     new File(directory, "plugins/mWarp").mkdirs();
     // ReloadDelay 1 makes the timed save fall within the 1.5 second sleep further down.
     Files.write(new File(directory, "plugins/mWarp/mysql.yml").toPath(), "MySQL_Use: true\nMySQL_DataBase: mwarp\nMySQL_User: mwarp\nMySQL_Password: mwarp\nReloadDelay: 1\n".getBytes());
     new Server(directory).stop();
     // This INSERT needs the table that the plugin made during the start and stop above.
     stat.execute("INSERT INTO mWarp_Data VALUES('old', 'world;1.0;2.0;3.0;0.0;0.0')");
     Server server = new Server(directory);
     server.run("/warp old");
     // A y of 2.0 can only come from the hand-inserted row, since the player starts at y 64.
     assertEquals(2.0, server.player.getLocation().getY());
     server.run("move 0 64 0");
     server.run("/setwarp old");
     server.run("/setwarp new");
     server.run("/reloadwarps");
     assertEquals("world;0.0;64.0;0.0;0.0;0.0", location(con, "new"));
     // The old warp was overwritten by the /setwarp above, so it now holds the player's 0 64 0
     // too.
     assertEquals("world;0.0;64.0;0.0;0.0;0.0", location(con, "old"));
     server.run("/setwarp timed");
     server.run("/removewarp new");
     // Nothing saves the new changes except the timer, so both asserts below show that it ran.
     Thread.sleep(1500);
     assertNotNull(location(con, "timed"));
     assertNull(location(con, "new"));
     server.run("/setwarp last");
     // No save ran after last was set, so its row proves that stop writes the warps.
     server.stop();
     assertNotNull(location(con, "last"));
     // The server drops a closed connection from its list a moment later.
     int others = 1;
     // Polls up to 50 times, 100 ms apart, which is about 5 seconds. A count of 0 means the plugin
     // closed its connection on stop.
     for(int tries = 0; others > 0 && tries < 50; tries++, Thread.sleep(100))
      {
       ResultSet rs = stat.executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE ID <> CONNECTION_ID()");
       rs.next();
       others = rs.getInt(1);
      }
     assertEquals(0, others);
     con.close();
    }
  }
