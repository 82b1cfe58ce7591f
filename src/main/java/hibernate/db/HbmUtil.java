/*
 * Static shortcuts that forward each call to the HibernateMutDBManager singleton, either for a
 * named data source or for the default one; the first call creates the manager.
 */
package hibernate.db;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

public class HbmUtil {
  public HbmUtil() {
  }

  public static void closeSession(){
    HibernateMutDBManager.getIntance().closeSession();
  }

  public static void closeSession(String dbname){
    HibernateMutDBManager.getIntance().closeSession(dbname);
  }


  /**
   * 得到默认数据源的session
   * @return Session
   * @throws HibernateException
   */
  public static Session getActiveSession()throws HibernateException{
    return HibernateMutDBManager.getIntance().getActiveSession();
  }
  /**
   * 得到指定数据源的session
   * @return Session
   * @throws HibernateException
   */
  public static Session getActiveSession(String dbname)throws HibernateException{
	  return HibernateMutDBManager.getIntance().getActiveSession(dbname);
  }


  /**
   * Calling getIntance only triggers loading of every configured data source.
   */
  public static void main(String[] args) {
    HibernateMutDBManager.getIntance();
  }
}
