/*
 * Stand-in for an Oracle database and its JDBC driver, which this project can't have here: a
 * java.sql.Driver for URLs "jdbc:oraclestub:<hsqldb database>", e.g. "jdbc:oraclestub:mem:defaultdb",
 * that opens that HSQLDB database and hands every call on to it. A result set's getBlob gives an
 * OracleStubBLOB, which HbmOperator can cast to oracle.sql.BLOB and stream into.
 */
package oraclestub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.hsqldb.jdbc.JDBCDriver;

public class OracleStubDriver implements Driver {
  private static final String PREFIX = "jdbc:oraclestub:";

  static {
    try {
      DriverManager.registerDriver(new OracleStubDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    Connection real = new JDBCDriver().connect("jdbc:hsqldb:" + url.substring(PREFIX.length()), info);
    return (Connection) wrap(Connection.class, real, real);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }

  private static Object wrap(Class type, Object target, Connection real) {
    return Proxy.newProxyInstance(OracleStubDriver.class.getClassLoader(), new Class[] {type},
        new Handler(target, real));
  }

  /**
   * Hands a call on to the HSQLDB object; statements and result sets it gives are wrapped in turn.
   */
  private static class Handler implements InvocationHandler {
    private final Object target;
    private final Connection real;

    Handler(Object target, Connection real) {
      this.target = target;
      this.real = real;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (result == null) {
        return null;
      }
      if (method.getName().equals("getBlob")) {
        ResultSet rs = (ResultSet) target;
        int column = args[0] instanceof Integer ? ((Integer) args[0]).intValue() : rs.findColumn((String) args[0]);
        return new OracleStubBLOB(real, rs, column);
      }
      Class type = method.getReturnType();
      if (Statement.class.isAssignableFrom(type) || type == ResultSet.class) {
        return wrap(type, result, real);
      }
      return result;
    }
  }
}
