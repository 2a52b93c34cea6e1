/*
 * Builds the dictionary database that the app decodes. The first argument is a tab-separated list
 * whose header line names the columns and whose later lines become rows in id order. Rows past the
 * list are padded with spelled-out numbers. The bytes are XORed only after the connection is
 * closed, so SQLite has finished writing the file.
 */
import com.ibm.icu.text.RuleBasedNumberFormat;
import com.ibm.icu.util.ULocale;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

/**
 * Build-time generator of the dictionary asset: table1 gets the word list (ids 1..N) and then the
 * number words of ICU4J's spell-out up to id 57675, and the finished SQLite file is XORed with 0x33.
 * Usage: java -cp icu4j.jar:sqlite-jdbc.jar MakeDictionary.java words.tsv engine000.tri
 */
public class MakeDictionary {
  /**
   * Rows always run from 1 to this id, so input lines beyond it are never read.
   */
  static final int LAST_ID = 57675;
  static final String[] CODES = {"ar", "zh", "en", "fr", "de", "it", "ru", "es"};

  public static void main(String[] args) throws Exception {
    List<String> lines = Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8);
    File out = new File(args[1]);
    out.getParentFile().mkdirs();
    // The old output is removed first so CREATE TABLE starts on an empty file instead of failing
    // on an existing table.
    out.delete();
    RuleBasedNumberFormat[] spell = new RuleBasedNumberFormat[CODES.length];
    for (int i = 0; i < CODES.length; i++) {
      spell[i] = new RuleBasedNumberFormat(new ULocale(CODES[i]), RuleBasedNumberFormat.SPELLOUT);
    }
    Connection db = DriverManager.getConnection("jdbc:sqlite:" + out.getPath());
    Statement st = db.createStatement();
    // The header's names become TEXT columns, e.g. names arabic and chinese give "arabic TEXT,
    // chinese TEXT".
    st.execute("CREATE TABLE table1 (id_ INTEGER PRIMARY KEY, " + String.join(" TEXT, ", lines.get(0).split("\t")) + " TEXT)");
    // All inserts share one transaction, committed once after the loop.
    db.setAutoCommit(false);
    PreparedStatement insert = db.prepareStatement("INSERT INTO table1 VALUES (?,?,?,?,?,?,?,?,?)");
    int words = lines.size() - 1;
    for (int id = 1; id <= LAST_ID; id++) {
      insert.setInt(1, id);
      String[] cells = id <= words ? lines.get(id).split("\t") : null;
      for (int i = 0; i < CODES.length; i++) {
        // Cell i and spell[i] both fill column i+2, so CODES must follow the header's column
        // order. Past the list, numbering restarts at one: with 50000 words, id 50001 holds the
        // word for 1. Soft hyphens are removed from the spell-out.
        insert.setString(i + 2, cells != null ? cells[i] : spell[i].format(id - words).replace("\u00ad", ""));
      }
      insert.executeUpdate();
    }
    db.commit();
    db.close();
    RandomAccessFile file = new RandomAccessFile(out, "rw");
    byte[] data = new byte[(int) file.length()];
    file.readFully(data);
    for (int i = 0; i < data.length; i++) {
      data[i] ^= 0x33;
    }
    file.seek(0);
    file.write(data);
    file.close();
    System.out.println(out + ": " + words + " words, " + LAST_ID + " rows, " + data.length + " bytes");
  }
}
