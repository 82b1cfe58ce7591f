/*
 * Checks, through HbmUtil and HibernateMutDBManager, which configured data sources give sessions
 * and how the manager's connection count follows the opening and closing of the thread's sessions.
 */
package hibernate.db;

import static org.junit.Assert.*;

import net.sf.hibernate.Session;

import org.junit.Test;

/**
 * The sources of the tests' dblistconfig.xml and the thread's sessions.
 */
public class DataSourcesTest {

  @Test
  public void goodSourcesLoadAndTheBrokenOneIsSkipped() throws Exception {
    assertNotNull(HbmUtil.getActiveSession());
    // A source that failed to load yields null rather than an exception.
    assertNull(HbmUtil.getActiveSession("brokendb"));
    assertNotNull(HbmUtil.getActiveSession("seconddb"));
    HibernateMutDBManager.getIntance().closeAllSession();
  }

  @Test
  public void sessionsAreCountedAndClosed() throws Exception {
    HibernateMutDBManager manager = HibernateMutDBManager.getIntance();
    int before = manager.getConnectionNumber();
    Session session = HbmUtil.getActiveSession();
    assertSame(session, HbmUtil.getActiveSession());
    // The count rises on each getActiveSession call, even the repeat that returns the same
    // session, and closeSession takes one off.
    assertEquals(before + 2, manager.getConnectionNumber());
    HbmUtil.closeSession();
    assertEquals(before + 1, manager.getConnectionNumber());
    assertNotSame(session, HbmUtil.getActiveSession());
    HbmUtil.closeSession();

    // closeAllSession passes over a source without a session, whichever comes first
    String[] names = {"defaultdb", "seconddb"};
    for (int i = 0; i < names.length; i++) {
      session = HbmUtil.getActiveSession(names[i]);
      manager.closeAllSession();
      // A fresh session proves the open one was closed.
      assertNotSame(session, HbmUtil.getActiveSession(names[i]));
      manager.closeAllSession();
    }
  }
}
