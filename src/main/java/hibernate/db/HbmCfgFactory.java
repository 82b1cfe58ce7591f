/*
 * Builds one Hibernate SessionFactory from a configuration resource plus mapped classes and
 * mapping files, and hands out one Session per thread through a ThreadLocal. getActiveSession
 * opens and caches a session for the calling thread. closeSession clears and closes that session
 * and drops it from the thread, so the two are used in pairs. connectionnumber counts
 * getActiveSession calls minus closeSession calls and is updated under the instance lock.
 */
package hibernate.db;

import java.io.File;
import java.util.Vector;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

public class HbmCfgFactory {
  private final ThreadLocal session = new ThreadLocal();
  private SessionFactory sessionFactory;//session factory
  private String dbname;//数据源的名字
  public int connectionnumber=0;//connection计数
  /**
   * Only prints where the class loaders resolve resources; main uses it.
   */
  public HbmCfgFactory()throws Exception
  {
	  System.out.println(this.getClass().getResource(""));
      System.out.println(this.getClass().getResource("/"));
      System.out.println(Thread.currentThread().getContextClassLoader().getResource("/"));
      System.out.println(Class.forName("net.sf.hibernate.cfg.Environment").getClassLoader().getResource(""));

  }
  public HbmCfgFactory(String dbname,
		               String configxml,
		               Vector classlist,
		               Vector filelist,
		               Vector packagefilelist)throws Exception {
	  System.out.println("开始创建数据库hibernate:"+dbname);
	  this.dbname=dbname;
    Configuration cfg = new Configuration();
    if (configxml != null && configxml.length() > 0) {
    	System.out.print(">>>configxml="+configxml);
    	System.out.print(">>>>="+this.getClass().getResource(configxml));
      // configxml is resolved as a classpath resource relative to this class, so a leading slash
      // makes it start from the classpath root.
      cfg.configure(this.getClass().getResource(configxml));
    }
    for (int i = 0; i < classlist.size(); i++) {
      cfg.addClass(Class.forName(classlist.elementAt(i).toString()));
    }
    for (int i = 0; i < filelist.size(); i++) {
      cfg.addFile(filelist.elementAt(i).toString());
    }
    for(int i=0;i<packagefilelist.size();i++){
      // packagefilelist holds File objects, whereas filelist holds path strings.
      cfg.addFile((File)packagefilelist.elementAt(i));
    }
    sessionFactory = cfg.buildSessionFactory();
    System.out.println("创建成功：");
  }
  /**
   * 得到dbname
   * @return String
   */
  public String getDBName(){
    return this.dbname;
  }

  /**
   * 得到active session
   *
   * @return Session
   * @exception HibernateException
   */
  public Session getActiveSession() throws HibernateException {
	  long start=System.currentTimeMillis();
    Session s = (Session) session.get();
    if (s == null) {
        s = sessionFactory.openSession();
        session.set(s);
    }
    // Incremented on every call, even when the cached session is reused, so two calls followed by
    // one closeSession leave the count at 1.
    synchronized(this){connectionnumber++;}
    int timeIn=(int)(System.currentTimeMillis()-start)/1000;
    System.out.println("得到session:"+session+":"+timeIn+":"+connectionnumber+":");
    return s;
  }
  /**
   * 释放session,并清楚缓存的session
   */
  public void closeSession(){
    Session s=(Session)session.get();
    session.set(null);//清楚此线程中缓存的连接
    s.clear();//清除session缓存
    System.out.println("清除缓存hibernate session！");
    try{
      s.close();//关闭connection
    }catch(Exception e){
      ;
    }
    synchronized(this){connectionnumber--;}
  }

  public static void main(String[] args)throws Exception{
      new HbmCfgFactory();
  }

}
