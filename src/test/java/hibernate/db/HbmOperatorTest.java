/*
 * Exercises HbmOperator's reads, writes, raw SQL and transactional list runs against the Item
 * table in two sources, defaultdb and seconddb. The tables are created once, emptied before each
 * test, and read back through the names helpers, which render rows in id order as a string such as
 * "a;b2;". Failures are checked by catching the exception and confirming the table is unchanged.
 */
package hibernate.db;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HbmOperator on the tests' Item, in defaultdb and seconddb.
 */
public class HbmOperatorTest {

  @BeforeClass
  public static void createTables() throws Exception {
    // The same table is created in both sources; overloads without a name use the default one.
    String create = "create table item (id bigint primary key, name varchar(50), data blob)";
    HbmOperator.executeSql(create);
    HbmOperator.executeSql(create, "seconddb");
  }

  @Before
  public void emptyTables() throws Exception {
    // Both sources' tables outlive each test, so they are cleared first.
    HbmOperator.executeSql("delete from item");
    HbmOperator.executeSql("delete from item", "seconddb");
  }

  /**
   * Appends each name and a semicolon, so an empty list gives an empty string.
   */
  private static String names(List items) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < items.size(); i++) {
      sb.append(((Item) items.get(i)).getName()).append(';');
    }
    return sb.toString();
  }

  private static String names(String dbname) {
    // Ordering by id keeps the string stable across runs.
    return names(HbmOperator.list("from Item i order by i.id", dbname));
  }

  private static String names() {
    return names(HbmOperator.list("from Item i order by i.id"));
  }

  @Test
  public void insertSelectUpdateListDelete() throws Exception {
    HbmOperator.insert(new Item(1, "a"));
    HbmOperator.insert(new Item(2, "b"));
    assertEquals("a", ((Item) HbmOperator.select(Item.class, Long.valueOf(1))).getName());
    Item second = (Item) HbmOperator.select(Item.class, Long.valueOf(2));
    assertEquals("b", second.getName());

    second.setName("b2");
    HbmOperator.update(second);
    assertEquals("b2", ((Item) HbmOperator.select(Item.class, Long.valueOf(2))).getName());
    assertEquals("a;b2;", names());

    HbmOperator.delete(second);
    // Delete also takes an HQL query naming the rows to remove.
    HbmOperator.delete("from Item i where i.id=1");
    assertEquals("", names());
  }

  @Test
  public void failedReadsGiveNullOrEmpty() {
    // A missing key gives null and a bad query an empty list, not an exception.
    assertNull(HbmOperator.select(Item.class, Long.valueOf(99)));
    assertTrue(HbmOperator.list("from NoSuchEntity").isEmpty());
  }

  @Test
  public void insertObjectListSavesAllOrNone() throws Exception {
    HbmOperator.insertObjectList(new Object[] {new Item(1, "a"), new Item(2, "b")});
    assertEquals("a;b;", names());
    try {
      // Item 1 already exists, so this save fails, and item 3, saved first in the same call, must
      // not remain.
      HbmOperator.insertObjectList(new Object[] {new Item(3, "c"), new Item(1, "dup")});
      fail("duplicate key saved");
    } catch (Exception expected) {
    }
    assertEquals("a;b;", names());
  }

  @Test
  public void executeSqlRunsStatementsAndBatches() throws Exception {
    HbmOperator.executeSql("insert into item (id, name) values (1, 'a')");
    HbmOperator.executeSql(new String[] {
        "insert into item (id, name) values (2, 'b')",
        "update item set name = 'a2' where id = 1"});
    assertEquals("a2;b;", names());
    try {
      // The failing second statement must undo the first insert of id 3.
      HbmOperator.executeSql(new String[] {
          "insert into item (id, name) values (3, 'c')",
          "insert into no_such_table (id) values (4)"});
      fail("failing batch committed");
    } catch (Exception expected) {
    }
    assertEquals("a2;b;", names());
  }

  private static MutSeaObject hbm(Object o, int type) throws Exception {
    MutSeaObject mso = new MutSeaObject();
    // The object is an entity, or an HQL string for SEA_HBM_DELETE.
    mso.setHbmSea(o, type);
    return mso;
  }

  private static MutSeaObject sql(String sql, int type) throws Exception {
    MutSeaObject mso = new MutSeaObject();
    mso.setSqlSea(sql, type);
    return mso;
  }

  @Test
  public void seaMutDataCommitsAllOrRollsBackAll() throws Exception {
    HbmOperator.insert(new Item(1, "a"));
    Vector list = new Vector();
    list.add(hbm(new Item(2, "b"), MutSeaObject.SEA_HBM_INSERT));
    list.add(sql("update item set name = 'b2' where id = 2", MutSeaObject.SEA_SQL_UPDATE));
    list.add(hbm("from Item i where i.id = 1", MutSeaObject.SEA_HBM_DELETE));
    // Starting from {1:a}, inserting 2:b, renaming it b2 and deleting 1 leaves only b2.
    HbmOperator.SeaMutData(list);
    assertEquals("b2;", names());

    list = new Vector();
    list.add(hbm(new Item(3, "c"), MutSeaObject.SEA_HBM_INSERT));
    list.add(sql("delete from item", MutSeaObject.SEA_SQL_DELETE));
    // The bad table fails the third item after item 3 and the delete-all have run; both must roll
    // back.
    list.add(sql("insert into no_such_table (id) values (4)", MutSeaObject.SEA_SQL_INSERT));
    try {
      HbmOperator.SeaMutData(list);
      fail("failing list committed");
    } catch (Exception expected) {
    }
    assertEquals("b2;", names());
  }

  @Test
  public void seaMutDataRollsBackWhenTheCommitFails() throws Exception {
    String[] dbnames = {"defaultdb", "defaultdb", "seconddb", "seconddb"};
    Vector list = new Vector();
    list.add(sql("insert into item (id, name) values (2, 'b')", MutSeaObject.SEA_SQL_INSERT));
    // The four SeaMutData entry points, default and named source, with and without blob support,
    // each paired by index with dbnames.
    Callable[] calls = {
        () -> { HbmOperator.SeaMutData(list); return null; },
        () -> { HbmOperator.SeaMutDataWithBlob(list); return null; },
        () -> { HbmOperator.SeaMutData(list, "seconddb"); return null; },
        () -> { HbmOperator.SeaMutDataWithBlob(list, "seconddb"); return null; }};
    for (int i = 0; i < calls.length; i++) {
      // Each case starts from item 1 named a in its source.
      HbmOperator.insert(new Item(1, "a"), dbnames[i]);
      // A name too long for its column, changed in the thread's session beforehand, is written
      // only by the flush in commit, after every item has run.
      Item loaded = (Item) HbmUtil.getActiveSession(dbnames[i]).load(Item.class, Long.valueOf(1));
      // Fifty-one characters, one more than varchar(50) holds.
      loaded.setName("012345678901234567890123456789012345678901234567890");
      try {
        // The list's own insert of id 2 runs first, so the failure must undo it too and still
        // reach the caller as a HibernateException.
        calls[i].call();
        fail("failed commit reported as success in case " + i);
      } catch (net.sf.hibernate.HibernateException expected) {
      }
      // Neither the insert nor the rename survives the rollback.
      assertEquals("a;", names(dbnames[i]));
      // The next case reuses id 1, so the table is cleared.
      HbmOperator.executeSql("delete from item", dbnames[i]);
    }
  }

  private static byte[] storedData(long id) throws Exception {
    // Reads the blob by plain JDBC from the in-memory default database, bypassing Hibernate's
    // mapping of Item.data.
    Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:defaultdb", "SA", "");
    try {
      PreparedStatement st = conn.prepareStatement("select data from item where id = ?");
      st.setLong(1, id);
      ResultSet rs = st.executeQuery();
      assertTrue(rs.next());
      return rs.getBytes(1);
    } finally {
      conn.close();
    }
  }

  private static MutSeaObject withBlob(Item item, int type, byte[] bytes) throws Exception {
    MutSeaObject mso = hbm(item, type);
    // The stream is bound to data, the blob's name in both the class and the table.
    mso.setBlobStream(new ByteArrayInputStream(bytes), "data");
    return mso;
  }

  @Test
  public void seaMutDataWithBlobStreamsIntoTheColumn() throws Exception {
    byte[] first = "first bytes".getBytes("UTF-8");
    Vector list = new Vector();
    list.add(withBlob(new Item(1, "a"), MutSeaObject.SEA_HBM_INSERT, first));
    HbmOperator.SeaMutDataWithBlob(list);
    assertArrayEquals(first, storedData(1));

    // 3000 bytes cycling through every byte value; the cast wraps, so 200 is stored as -56.
    byte[] second = new byte[3000];
    for (int i = 0; i < second.length; i++) {
      second[i] = (byte) i;
    }
    list = new Vector();
    // An update replaces both the name and the stored blob.
    list.add(withBlob(new Item(1, "a2"), MutSeaObject.SEA_HBM_UPDATE, second));
    HbmOperator.SeaMutDataWithBlob(list);
    assertArrayEquals(second, storedData(1));
    assertEquals("a2;", names());
  }

  @Test
  public void mutSeaObjectRefusesBadInput() {
    // Each case must throw: a null object, type 2 for an object, blank SQL, and a delete given the
    // update type.
    Callable[] bad = {
        () -> hbm(null, MutSeaObject.SEA_HBM_INSERT),
        () -> hbm(new Item(1, "a"), 2),
        () -> sql("  ", MutSeaObject.SEA_SQL_UPDATE),
        () -> sql("delete from item", MutSeaObject.SEA_SQL_UPDATE)};
    for (int i = 0; i < bad.length; i++) {
      try {
        bad[i].call();
        fail("accepted case " + i);
      } catch (Exception expected) {
      }
    }
  }

  @Test
  public void dbnameOverloadsUseThatSourceAlone() throws Exception {
    HbmOperator.insert(new Item(1, "a"), "seconddb");
    HbmOperator.insertObjectList(new Object[] {new Item(2, "b")}, "seconddb");
    HbmOperator.executeSql("update item set name = 'b2' where id = 2", "seconddb");
    Vector list = new Vector();
    list.add(hbm("from Item i where i.id = 1", MutSeaObject.SEA_HBM_DELETE));
    HbmOperator.SeaMutData(list, "seconddb");
    assertEquals("b2;", names("seconddb"));
    assertEquals("b2", ((Item) HbmOperator.select(Item.class, Long.valueOf(2), "seconddb")).getName());
    // The default source saw none of these writes.
    assertEquals("", names());

    // The no-name overloads follow the manager's default name; finally restores it for other
    // tests.
    HibernateMutDBManager.getIntance().setDefaultDBName("seconddb");
    try {
      assertEquals("b2;", names());
    } finally {
      HibernateMutDBManager.getIntance().setDefaultDBName("defaultdb");
    }
    assertEquals("", names());
  }
}
