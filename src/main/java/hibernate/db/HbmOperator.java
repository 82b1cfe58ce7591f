/*
 * Static helpers that run Hibernate and plain JDBC work through sessions obtained from HbmUtil,
 * either the default session or one chosen by a dbname. Most methods follow the same cycle: get
 * the session, begin a transaction, do the work, and commit. On failure they log to the console,
 * roll back and rethrow, and a finally block always closes the session through HbmUtil with the
 * same dbname. The select and list reads open no transaction; they swallow errors and return null
 * or an empty list instead. The SeaMutData methods apply a Vector of MutSeaObject items, mixing
 * Hibernate saves, updates and deletes with raw SQL on the session's own connection in one
 * transaction, and the WithBlob variants also stream data into Oracle BLOB columns.
 */
package hibernate.db;

import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import oracle.sql.BLOB;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Holds no state: every method is static and gets its session from HbmUtil. Any overload that
 * opens a session under a dbname also closes it under that same dbname.
 */
public class HbmOperator {


  /**
   * Hibernate insert object
   * @param o
   */
  public static void insert(Object o) throws Exception {
    // Both start as null so the catch block can tell how far the method got. If getActiveSession
    // throws, transaction stays null and no rollback is tried.
    Session session = null;
    Transaction transaction = null;
    try {
      session = HbmUtil.getActiveSession();
      transaction = session.beginTransaction();
      session.save(o);
      // Hibernate flushes the pending save when the transaction commits, so constraint errors can
      // surface here rather than at save.
      transaction.commit();
    }
    catch (Exception e) {
      // The object's fields are dumped by reflection to stderr, and the short message goes to
      // stdout.
      System.err.println("异常Object!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(o, ToStringStyle.MULTI_LINE_STYLE));
      System.out.println("hmbinsert:"+e.getMessage());
      if (transaction != null) {
        transaction.rollback();
      }
      // The original exception is rethrown after the rollback, but if rollback itself throws, that
      // exception escapes instead; the finally block still closes the session.
      throw e;
    }
    finally {
      // Runs on success and on failure alike, so callers never close the session themselves.
      HbmUtil.closeSession();
    }
  }

  /**
   * Hibernate insert object
   * @param o
   */
  public static void insert(Object o, String dbname) throws Exception {
    Session session = null;
    Transaction transaction = null;
    try {
      // Identical to insert(Object) except that the session comes from the named database and is
      // closed under the same name below.
      session = HbmUtil.getActiveSession(dbname);
      transaction = session.beginTransaction();
      session.save(o);
      transaction.commit();
    }
    catch (Exception e) {
      System.err.println("异常Object!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(o, ToStringStyle.MULTI_LINE_STYLE));
      System.out.println("hmbinsert:"+e.getMessage());
      if (transaction != null) {
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession(dbname);
    }
  }


  /**
   * Hibernate update object
   * @param o
   */
    public static void update(Object o) throws Exception{
      Session session=null;
      Transaction transaction=null;
      try{
        session=HbmUtil.getActiveSession();
        transaction=session.beginTransaction();
        // Hibernate update attaches the given object to this session and schedules an UPDATE for
        // it, which is written at commit.
        session.update(o);
        transaction.commit();
      }
      catch(Exception e){
        System.err.println("异常Object!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(o, ToStringStyle.MULTI_LINE_STYLE));
        System.out.println("update:"+e.getMessage());
        if(transaction!=null){
          transaction.rollback();
        }
        throw e;
      }
      finally{
        HbmUtil.closeSession();
      }

    }

  /**
   * Hibernate update object
   * @param o
   */
    public static void update(Object o, String dbname) throws Exception{
      Session session=null;
      Transaction transaction=null;
      try{
        session=HbmUtil.getActiveSession(dbname);
        transaction=session.beginTransaction();
        session.update(o);
        transaction.commit();
      }
      catch(Exception e){
        System.err.println("异常Object!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(o, ToStringStyle.MULTI_LINE_STYLE));
        System.out.println("update:"+e.getMessage());
        if(transaction!=null){
          transaction.rollback();
        }
        throw e;
      }
      finally{
        HbmUtil.closeSession(dbname);
      }

    }


  /**
   * Hibernate delete object
   * @param o
   */
    public static void delete(Object o) throws Exception{
      Session session=null;
      Transaction transaction=null;
      try{
        session=HbmUtil.getActiveSession();
        transaction=session.beginTransaction();
        // Deletes the one entity passed in; the string overload below deletes by query instead.
        session.delete(o);
        transaction.commit();
      }
      catch(Exception e){
        System.err.println("异常Object!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(o, ToStringStyle.MULTI_LINE_STYLE));
        if(transaction!=null){
          transaction.rollback();
        }
        System.out.println("delete:"+e.getMessage());
        throw e;
      }
      finally{
        HbmUtil.closeSession();
      }
    }

  /**
   * Hibernate delete object
   * @param o
   */
    public static void delete(Object o, String dbname) throws Exception{
      Session session=null;
      Transaction transaction=null;
      try{
        session=HbmUtil.getActiveSession(dbname);
        transaction=session.beginTransaction();
        session.delete(o);
        transaction.commit();
      }
      catch(Exception e){
        System.err.println("异常Object!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(o, ToStringStyle.MULTI_LINE_STYLE));
        System.out.println("delete:"+e.getMessage());
        if(transaction!=null){
          transaction.rollback();
        }
        throw e;
      }
      finally{
        HbmUtil.closeSession(dbname);
      }
    }

  /**
   * Hibernate delete objects matching a query
   * @param HSQL
   */
    public static void delete(String HSQL) throws Exception{
      Session session=null;
      Transaction transaction=null;
      try{
        session=HbmUtil.getActiveSession();
        transaction=session.beginTransaction();
        // With a String argument, Hibernate's delete runs the HQL query, loads every match and
        // deletes each one. The count it returns is ignored, so a query matching no rows succeeds
        // silently.
        session.delete(HSQL);
        transaction.commit();
      }
      catch(Exception e){
        // Only the query text is logged here, because there is no object to dump.
        System.err.println("异常hql!!!!!!!!!!\n"+HSQL);
        System.out.println("delete:"+e.getMessage());
        if(transaction!=null){
          transaction.rollback();
        }
        throw e;
      }
      finally{
        HbmUtil.closeSession();
      }

    }

  /**
   * Hibernate delete objects matching a query
   * @param HSQL
   */
    public static void delete(String HSQL, String dbname) throws Exception{
      Session session=null;
      Transaction transaction=null;
      try{
        session=HbmUtil.getActiveSession(dbname);
        transaction=session.beginTransaction();
        session.delete(HSQL);
        transaction.commit();
      }
      catch(Exception e){
        System.err.println("异常hql!!!!!!!!!!\n"+HSQL);
        System.out.println("delete:"+e.getMessage());
        if(transaction!=null){
          transaction.rollback();
        }
        throw e;
      }
      finally{
        HbmUtil.closeSession(dbname);
      }

    }


  /**
   * Hibernate get object
   * @param className
   * @param pk
   * @return
   */
    public static Object select(Class className,Serializable pk){
      Object o=null;
      Session session=null;
      try{
        session=HbmUtil.getActiveSession();
        // Any exception, including a failure to get a session or a missing row, is only printed.
        // The method then returns null, so callers must check for null rather than catch.
        o=session.load(className,pk);
      }
      catch(Exception e){

        e.printStackTrace();
        System.out.println("HbmOperator:select"+e.getMessage());
      }
      finally{
        HbmUtil.closeSession();
      }
      return o;
    }

  /**
   * Hibernate get object
   * @param className
   * @param pk
   * @return
   */
    public static Object select(Class className,Serializable pk, String dbname){
      Object o=null;
      Session session=null;
      try{
        session=HbmUtil.getActiveSession(dbname);
        // Same as the default select, with the same null-on-failure result, against the named
        // database.
        o=session.load(className,pk);
      }
      catch(Exception e){

        e.printStackTrace();
        System.out.println("HbmOperator:select"+e.getMessage());
      }
      finally{
        HbmUtil.closeSession(dbname);
      }
      return o;
    }


  /**
   * Hibernate get list
   * @param hbmQuerySql
   * @return
   */
    public static List list(String hbmQuerySql){
        // Starts as an empty Vector, so a failed query returns an empty list, not null. Callers
        // cannot tell a failure from a query that matched nothing.
        List list=new Vector();
        Session session=null;
        try{
          session=HbmUtil.getActiveSession();
          Query query=session.createQuery(hbmQuerySql);
          list=query.list();
        }
        catch(Exception e){
             System.err.println("异常hql!!!!!!!!!!\n"+hbmQuerySql);
             System.out.println("HbmOperator:list"+e.getMessage());
        }
        finally{
             HbmUtil.closeSession();
        }
        // The size check only logs, and the full list is still returned. For example, 1001 rows
        // are logged with their query; 1000 rows are not.
        if(list.size()>1000){
          System.err.println("查询记录数超长:"+list.size());
          System.err.println("异常hql!!!!!!!!!!\n"+hbmQuerySql);
        }
       return list;
    }

  /**
   * Hibernate get list
   * @param hbmQuerySql
   * @return
   */
  public static List list(String hbmQuerySql, String dbname){
      List list=new Vector();
      Session session=null;
      try{
        session=HbmUtil.getActiveSession(dbname);
        Query query=session.createQuery(hbmQuerySql);
        list=query.list();
      }
      catch(Exception e){
           System.err.println("异常hql!!!!!!!!!!\n"+hbmQuerySql);
           System.out.println("HbmOperator:list"+e.getMessage());
      }
      finally{
           HbmUtil.closeSession(dbname);
      }
      // Same over-1000 warning as the default overload, applied to the named database.
      if(list.size()>1000){
        System.err.println("查询记录数超长:"+list.size());
        System.err.println("异常hql!!!!!!!!!!\n"+hbmQuerySql);
      }
     return list;
  }

  /**
  * Hibernate insert array of objects
  * @param array
  */
    public static void insertObjectList(Object[] array) throws Exception {
      // A null or zero-length array returns before any session is opened.
      if(array==null)
        return;
      if(array.length==0)
        return;
      Session session=null;
      Transaction transaction=null;
      try {
        session=HbmUtil.getActiveSession();
        transaction=session.beginTransaction();
        // All elements are saved in one transaction. If saving element 2 fails, elements 0 and 1
        // are rolled back with it and nothing from the array is committed.
        for(int i=0;i<array.length;i++){
          session.save(array[i]);
        }
        transaction.commit();
    }
    catch(Exception e){
      // Unlike the single insert, no element is dumped, so the log does not say which element
      // failed.
      System.out.println("hmbinsert array:"+e.getMessage());
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession();
    }
  }

  /**
   * Hibernate insert array of objects
   * @param array
   */
    public static void insertObjectList(Object[] array, String dbname) throws Exception {
      if(array==null)
        return;
      if(array.length==0)
        return;
      Session session=null;
      Transaction transaction=null;
      try {
        session=HbmUtil.getActiveSession(dbname);
        transaction=session.beginTransaction();
        for(int i=0;i<array.length;i++){
          session.save(array[i]);
        }
        transaction.commit();
    }
    catch(Exception e){
      System.out.println("hmbinsert array:"+e.getMessage());
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession(dbname);
    }
  }


  /**
  * Execute a single SQL statement
  * @param sql
  */
    public static void executeSql(String sql) throws Exception {
      Session session=null;
      Transaction transaction=null;
      Statement st=null;
      try {
        session=HbmUtil.getActiveSession();
        transaction=session.beginTransaction();
        // The JDBC connection under the session carries the Hibernate transaction begun above, so
        // this raw SQL is committed or rolled back along with it.
        Connection conn=session.connection();
        st=conn.createStatement();
        // Whether execute produced a result set or an update count is ignored.
        st.execute(sql);
        // The statement is closed before commit. If commit then fails, the catch closes it again,
        // and that close is harmless because any error from it is swallowed.
        st.close();
        transaction.commit();
    }
    catch(Exception e){
      System.err.println("异常sql!!!!!!!!!!\n"+sql);
      System.out.println("hmb execute sql array:"+e.getMessage());
      // Errors from closing the statement are swallowed, so the rollback and rethrow below still
      // happen.
      try{
        if(st!=null){
          st.close();
        }
      }catch(Exception eee){}
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession();
    }
  }


  /**
  * Execute a single SQL statement
  * @param sql
  */
    public static void executeSql(String sql, String dbname) throws Exception {
      Session session=null;
      Transaction transaction=null;
      Statement st=null;
      try {
        session=HbmUtil.getActiveSession(dbname);
        transaction=session.beginTransaction();
        // Same connection-sharing rule as the default overload: the SQL rides on the named
        // database's transaction.
        Connection conn=session.connection();
        st=conn.createStatement();
        st.execute(sql);
        st.close();
        transaction.commit();
    }
    catch(Exception e){
      System.err.println("异常sql!!!!!!!!!!\n"+sql);
      System.out.println("hmb execute sql array:"+e.getMessage());
      try{
        if(st!=null){
          st.close();
        }
      }catch(Exception eee){}
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession(dbname);
    }
  }

  /**
  * Execute an array of SQL statements as one batch
  * @param sql
  */
    public static void executeSql(String[] sql) throws Exception {
      Connection conn=null;
      Session session=null;
      Transaction transaction=null;
      Statement st=null;
      try {
        session=HbmUtil.getActiveSession();
        transaction=session.beginTransaction();
        conn=session.connection();
        st=conn.createStatement();
        // Every string is queued on one statement and sent by a single executeBatch, whose update
        // counts are discarded. A null array throws at sql.length after the transaction has begun,
        // so it is rolled back and rethrown.
        for(int i=0;i<sql.length;i++)
           st.addBatch(sql[i]);
        st.executeBatch();
        st.close();
        transaction.commit();
    }
    catch(Exception e){
      // The failing SQL is not printed here, unlike the single-statement form.
      System.out.println("hmb execute sql array:"+e.getMessage());
      try{
        if(st!=null){
          st.close();
        }
      }catch(Exception eee){}
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession();
    }
  }

  /**
  * Execute an array of SQL statements as one batch
  * @param sql
  */
    public static void executeSql(String[] sql, String dbname) throws Exception {
      Session session=null;
      Transaction transaction=null;
      Statement st=null;
      try {
        session=HbmUtil.getActiveSession(dbname);
        transaction=session.beginTransaction();
        Connection conn=session.connection();
        st=conn.createStatement();
        // Batch behaviour is the same as the default overload, against the named database.
        for(int i=0;i<sql.length;i++)
           st.addBatch(sql[i]);
        st.executeBatch();
        st.close();
        transaction.commit();
    }
    catch(Exception e){
      System.out.println("hmb execute sql array:"+e.getMessage());
      try{
        if(st!=null){
          st.close();
        }
      }catch(Exception eee){}
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally {
      HbmUtil.closeSession(dbname);
    }
  }


  /**
   * Applies a mixed list of MutSeaObject items in order within one transaction. SEA_HBM_DELETE
   * deletes, SEA_HBM_INSERT saves, SEA_HBM_UPDATE updates, SEA_SQL_DELETE and SEA_SQL_INSERT call
   * execute, and SEA_SQL_UPDATE calls executeUpdate. A null or empty list returns without opening a
   * session. One failure rolls back every earlier item.
   */
  public static void SeaMutData(Vector olist) throws Exception{
    // Returns before a session is opened, so an empty list costs no transaction.
    if(olist==null||olist.size()==0)
      return;
    Session session=null;
    Statement st=null;
    Transaction transaction=null;
    // Counts the items that completed, so on failure elementAt(point) is the item that threw. For
    // example, if items 0 and 1 succeed and item 2 fails, point is 2. If the close or commit after
    // the loop fails, point is the list size and no item is logged.
    int point=0;
    try{
      session=HbmUtil.getActiveSession();
      transaction=session.beginTransaction();
      // The statement shares the session's connection, so SQL items and Hibernate items commit or
      // roll back together.
      Connection conn=session.connection();
      st=conn.createStatement();
      for(int i=0;i<olist.size();i++){
        // Each element must be a MutSeaObject. A type matching none of the six constants below
        // runs no branch but still advances point.
        MutSeaObject mso=(MutSeaObject)olist.elementAt(i);
        if(mso.getType()==MutSeaObject.SEA_HBM_DELETE){
          // A String payload is treated as an HQL delete query; any other payload is deleted as an
          // entity.
          if((mso.getObj() )instanceof String){
            session.delete((String)mso.getObj());
          }else{
            session.delete(mso.getObj());
          }
          // Flushing after each Hibernate item sends its SQL now. Its effect is then visible to
          // later raw SQL items on the same connection, and an error is thrown while point still
          // names this item rather than at commit.
          session.flush();
        }
        if(mso.getType()==MutSeaObject.SEA_HBM_INSERT){
          session.save(mso.getObj());
          session.flush();
        }
        if(mso.getType()==MutSeaObject.SEA_HBM_UPDATE){
          session.update(mso.getObj());
          session.flush();
        }
        if(mso.getType()==MutSeaObject.SEA_SQL_DELETE){
          st.execute(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_UPDATE){
          // SQL updates go through executeUpdate, while SQL deletes and inserts use execute;
          // results of both are ignored.
          st.executeUpdate(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_INSERT){
          st.execute(mso.getSql());
        }


        point++;
      }
      System.out.println("关闭Statement");
      if(st!=null)
      st.close();
      // A failure here leaves point equal to the list size, so the catch logs no item.
      transaction.commit();
    }
    catch(Exception e){
      // The statement is closed quietly before logging, and a close error cannot hide the original
      // exception.
      try{
        if(st!=null){
          st.close();
        }

      }catch(Exception eee){}
      // SQL items are logged by their SQL text, and all others by the reflected object state.
      if(point<olist.size()){
      MutSeaObject mso=(MutSeaObject)olist.elementAt(point);
      if(mso.getType()==MutSeaObject.SEA_SQL_DELETE||mso.getType()==MutSeaObject.SEA_SQL_UPDATE||mso.getType()==MutSeaObject.SEA_SQL_INSERT)
        System.err.println("异常SQL!!!!!!!!!!\n"+mso.getSql());
      else
        System.err.println("异常HBM!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(mso.getObj(), ToStringStyle.MULTI_LINE_STYLE));
      }

      System.out.println("hmb seaMutData error:"+e.getMessage());
      // Rolling back undoes all items already flushed or executed, since they share this one
      // transaction.
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally{
      HbmUtil.closeSession();
    }

  }


  /**
   * Runs every MutSeaObject in list order inside one transaction, with BLOB streaming for save and
   * update. The types act as in SeaMutData, and any failure rolls back the whole list. Unlike
   * SeaMutData, SEA_HBM_DELETE here always deletes the object itself and never treats it as an HQL
   * string.
   */
  public static void SeaMutDataWithBlob(Vector olist) throws Exception{
    if(olist==null||olist.size()==0)
      return;
    Session session=null;
    Statement st=null;
    Transaction transaction=null;
    int point=0;
    try{
      session=HbmUtil.getActiveSession();
      transaction=session.beginTransaction();
      Connection conn=session.connection();
      st=conn.createStatement();
      for(int i=0;i<olist.size();i++){
        MutSeaObject mso=(MutSeaObject)olist.elementAt(i);
        // Deletes the entity object directly, with no HQL-string check.
        if(mso.getType()==MutSeaObject.SEA_HBM_DELETE){
          session.delete(mso.getObj());
          session.flush();
        }

        if(mso.getType()==MutSeaObject.SEA_HBM_INSERT){
          // Stays null unless both a stream and a property name are given; in that case the item
          // is a plain save.
          Field temp=null;
          if(mso.getBlobStream() != null && mso.getPname() != null){
            Class classes=mso.getObj().getClass();
            // Only fields declared on the object's own class are searched, not inherited ones.
            // Names are compared ignoring case, so a property name "Photo" matches a field named
            // "photo", and if several fields match, the last one wins.
            Field[] fields = classes.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
              if (fields[j].getName().toLowerCase().equals(mso.getPname().toLowerCase())) {
                fields[j].setAccessible(true);
                byte[] array = new byte[1];
                // The row is first written with a one-byte placeholder blob; the real bytes are
                // streamed in only after the row exists.
                fields[j].set(mso.getObj(), Hibernate.createBlob(array));
                temp=fields[j];
              }
            }
          }
          session.save(mso.getObj());
          session.flush();
          if(temp!=null){
            // LockMode.UPGRADE re-reads the row with a locking select and replaces the field with
            // the driver's blob object. The cast below needs that object to be an oracle.sql.BLOB,
            // or it throws and the whole list is rolled back.
            session.refresh(mso.getObj(),LockMode.UPGRADE);
          //将流数据写入Oracle BLOB字段
          oracle.sql.BLOB blob=(oracle.sql.BLOB)temp.get(mso.getObj());
          OutputStream out=blob.getBinaryOutputStream();
          byte[] outarray=new byte[1024];
          // The copy runs in 1024-byte chunks until read returns -1 or 0. For example, a 2500-byte
          // stream is written as 1024, 1024 and 452 bytes.
          int len=mso.getBlobStream().read(outarray, 0, outarray.length);
          while(len > 0){
          out.write(outarray,0,len);
          len = mso.getBlobStream().read(outarray, 0, outarray.length);
          }
          // The caller's stream is consumed and closed here. Closing the output finishes the write
          // before the flush.
          mso.getBlobStream().close();
          out.close();
          session.flush();
          }

        }
        if(mso.getType()==MutSeaObject.SEA_HBM_UPDATE){
          Field temp=null;
          if(mso.getBlobStream() != null && mso.getPname() != null){
            Class classes=mso.getObj().getClass();
            Field[] fields = classes.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
              if (fields[j].getName().toLowerCase().equals(mso.getPname().toLowerCase())) {
                fields[j].setAccessible(true);
                byte[] array = new byte[1];
                fields[j].set(mso.getObj(), Hibernate.createBlob(array));
                temp=fields[j];
              }
            }
          }
          // The update path repeats the insert steps: a placeholder blob, then update and flush,
          // then a locking refresh and streaming.
          session.update(mso.getObj());
          session.flush();
          if(temp!=null){
            session.refresh(mso.getObj(),LockMode.UPGRADE);
            // These prints only report the refreshed field's class; they do not change the flow,
            // and the cast below still decides success.
            System.out.println(temp.get(mso.getObj()).getClass().getName());
          if(temp.get(mso.getObj()) instanceof BLOB){
              System.out.println("is ");
          }else{
              System.out.println("not");
          }
          //将流数据写入Oracle BLOB字段
          oracle.sql.BLOB blob=(oracle.sql.BLOB)temp.get(mso.getObj());
          OutputStream out=blob.getBinaryOutputStream();
          byte[] outarray=new byte[1024];
          int len=mso.getBlobStream().read(outarray, 0, outarray.length);
          while(len > 0){
          out.write(outarray,0,len);
          len = mso.getBlobStream().read(outarray, 0, outarray.length);
          }
          mso.getBlobStream().close();
          out.close();
          session.flush();
          }
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_DELETE){
          st.execute(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_UPDATE){
          st.executeUpdate(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_INSERT){
          st.execute(mso.getSql());
        }


        // Counts only items that finished, including their BLOB streaming, so a stream failure is
        // logged against the item being written.
        point++;
      }
      System.out.println("关闭Statement");
      if(st!=null)
      st.close();
      transaction.commit();
    }
    catch(Exception e){
      try{
        if(st!=null){
          st.close();
        }

      }catch(Exception eee){}
      // Failure logging matches SeaMutData: SQL items print their SQL, and others print the
      // reflected object.
      if(point<olist.size()){
      MutSeaObject mso=(MutSeaObject)olist.elementAt(point);
      if(mso.getType()==MutSeaObject.SEA_SQL_DELETE||mso.getType()==MutSeaObject.SEA_SQL_UPDATE||mso.getType()==MutSeaObject.SEA_SQL_INSERT)
        System.err.println("异常SQL!!!!!!!!!!\n"+mso.getSql());
      else
        System.err.println("异常HBM!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(mso.getObj(), ToStringStyle.MULTI_LINE_STYLE));
      }

      System.out.println("hmb seaMutData error:"+e.getMessage());
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally{
      HbmUtil.closeSession();
    }

  }

  /**
   * Applies the items exactly as SeaMutData(Vector) does, including the HQL-string delete, the
   * per-item flush and the single rollback, but on the named database's session, which the finally
   * block closes under the same dbname.
   */
  public static void SeaMutData(Vector olist, String dbname) throws Exception{
    if(olist==null||olist.size()==0)
      return;
    Session session=null;
    Statement st=null;
    Transaction transaction=null;
    int point=0;
    try{
      session=HbmUtil.getActiveSession(dbname);
      transaction=session.beginTransaction();
      Connection conn=session.connection();
      st=conn.createStatement();
      for(int i=0;i<olist.size();i++){
        MutSeaObject mso=(MutSeaObject)olist.elementAt(i);
        if(mso.getType()==MutSeaObject.SEA_HBM_DELETE){
          // The String check keeps HQL deletes working here as in the default overload.
          if((mso.getObj() )instanceof String){
            session.delete((String)mso.getObj());
          }else{
            session.delete(mso.getObj());
          }
          session.flush();
        }
        if(mso.getType()==MutSeaObject.SEA_HBM_INSERT){
          session.save(mso.getObj());
          session.flush();
        }
        if(mso.getType()==MutSeaObject.SEA_HBM_UPDATE){
          session.update(mso.getObj());
          session.flush();
        }
        if(mso.getType()==MutSeaObject.SEA_SQL_DELETE){
          st.execute(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_UPDATE){
          st.executeUpdate(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_INSERT){
          st.execute(mso.getSql());
        }


        // Advances only after the item succeeds, so the catch can name the failing item.
        point++;
      }
      System.out.println("关闭Statement");
      if(st!=null)
      st.close();
      transaction.commit();
    }
    catch(Exception e){
      try{
        if(st!=null){
          st.close();
        }

      }catch(Exception eee){}
      if(point<olist.size()){
      MutSeaObject mso=(MutSeaObject)olist.elementAt(point);
      if(mso.getType()==MutSeaObject.SEA_SQL_DELETE||mso.getType()==MutSeaObject.SEA_SQL_UPDATE||mso.getType()==MutSeaObject.SEA_SQL_INSERT)
        System.err.println("异常SQL!!!!!!!!!!\n"+mso.getSql());
      else
        System.err.println("异常HBM!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(mso.getObj(), ToStringStyle.MULTI_LINE_STYLE));
      }

      System.out.println("hmb seaMutData error:"+e.getMessage());
      if(transaction!=null){
        transaction.rollback();
      }
      throw e;
    }
    finally{
      // Closes under the same dbname the session was opened with.
      HbmUtil.closeSession(dbname);
    }

  }


  /**
   * Same as SeaMutDataWithBlob(Vector), including always deleting the object itself and streaming
   * BLOB data after a locking refresh, but using the named database's session, which is closed
   * under the same dbname.
   */
  public static void SeaMutDataWithBlob(Vector olist, String dbname) throws Exception{
    if(olist==null||olist.size()==0)
      return;
    Session session=null;
    Statement st=null;
    Transaction transaction=null;
    int point=0;
    try{
      session=HbmUtil.getActiveSession(dbname);
      transaction=session.beginTransaction();
      Connection conn=session.connection();
      st=conn.createStatement();
      for(int i=0;i<olist.size();i++){
        MutSeaObject mso=(MutSeaObject)olist.elementAt(i);
        if(mso.getType()==MutSeaObject.SEA_HBM_DELETE){
          session.delete(mso.getObj());
          session.flush();
        }

        if(mso.getType()==MutSeaObject.SEA_HBM_INSERT){
          Field temp=null;
          if(mso.getBlobStream() != null && mso.getPname() != null){
            Class classes=mso.getObj().getClass();
            Field[] fields = classes.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
              // Matches the field ignoring case, as in the default overload; an unmatched name
              // leaves temp null, so no streaming happens.
              if (fields[j].getName().toLowerCase().equals(mso.getPname().toLowerCase())) {
                fields[j].setAccessible(true);
                byte[] array = new byte[1];
                fields[j].set(mso.getObj(), Hibernate.createBlob(array));
                temp=fields[j];
              }
            }
          }
          session.save(mso.getObj());
          session.flush();
          if(temp!=null){
            // Refreshing with an upgrade lock must come after the flush, so the row exists before
            // it is re-read.
            session.refresh(mso.getObj(),LockMode.UPGRADE);
          //将流数据写入Oracle BLOB字段
          oracle.sql.BLOB blob=(oracle.sql.BLOB)temp.get(mso.getObj());
          OutputStream out=blob.getBinaryOutputStream();
          byte[] outarray=new byte[1024];
          int len=mso.getBlobStream().read(outarray, 0, outarray.length);
          while(len > 0){
          out.write(outarray,0,len);
          len = mso.getBlobStream().read(outarray, 0, outarray.length);
          }
          mso.getBlobStream().close();
          out.close();
          session.flush();
          }

        }
        if(mso.getType()==MutSeaObject.SEA_HBM_UPDATE){
          Field temp=null;
          if(mso.getBlobStream() != null && mso.getPname() != null){
            Class classes=mso.getObj().getClass();
            Field[] fields = classes.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
              if (fields[j].getName().toLowerCase().equals(mso.getPname().toLowerCase())) {
                fields[j].setAccessible(true);
                byte[] array = new byte[1];
                fields[j].set(mso.getObj(), Hibernate.createBlob(array));
                temp=fields[j];
              }
            }
          }
          session.update(mso.getObj());
          session.flush();
          if(temp!=null){
            session.refresh(mso.getObj(),LockMode.UPGRADE);
            System.out.println(temp.get(mso.getObj()).getClass().getName());
          // Diagnostic only; a non-BLOB value still fails at the cast below.
          if(temp.get(mso.getObj()) instanceof BLOB){
              System.out.println("is ");
          }else{
              System.out.println("not");
          }

          //将流数据写入Oracle BLOB字段
          oracle.sql.BLOB blob=(oracle.sql.BLOB)temp.get(mso.getObj());
          OutputStream out=blob.getBinaryOutputStream();
          byte[] outarray=new byte[1024];
          int len=mso.getBlobStream().read(outarray, 0, outarray.length);
          while(len > 0){
          out.write(outarray,0,len);
          len = mso.getBlobStream().read(outarray, 0, outarray.length);
          }
          mso.getBlobStream().close();
          out.close();
          session.flush();
          }
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_DELETE){
          st.execute(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_UPDATE){
          st.executeUpdate(mso.getSql());
        }

        if(mso.getType()==MutSeaObject.SEA_SQL_INSERT){
          st.execute(mso.getSql());
        }


        // A failure in a later step, such as close or commit, leaves point at the list size, and
        // no item is logged.
        point++;
      }
      System.out.println("关闭Statement");
      if(st!=null)
      st.close();
      transaction.commit();
    }
    catch(Exception e){
      try{
        if(st!=null){
          st.close();
        }

      }catch(Exception eee){}
      if(point<olist.size()){
      MutSeaObject mso=(MutSeaObject)olist.elementAt(point);
      if(mso.getType()==MutSeaObject.SEA_SQL_DELETE||mso.getType()==MutSeaObject.SEA_SQL_UPDATE||mso.getType()==MutSeaObject.SEA_SQL_INSERT)
        System.err.println("异常SQL!!!!!!!!!!\n"+mso.getSql());
      else
        System.err.println("异常HBM!!!!!!!!!!\n"+ToStringBuilder.reflectionToString(mso.getObj(), ToStringStyle.MULTI_LINE_STYLE));
      }

      System.out.println("hmb seaMutData error:"+e.getMessage());
      if(transaction!=null){
        // The rollback covers every item, including BLOB bytes already written in this
        // transaction.
        transaction.rollback();
      }
      throw e;
    }
    finally{
      HbmUtil.closeSession(dbname);
    }

  }


}
