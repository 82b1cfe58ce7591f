/*
 * Stand-in for an Oracle BLOB locator, given by OracleStubDriver in place of HSQLDB's Blob. Only
 * getBinaryOutputStream, which HbmOperator calls, works: when the stream is closed, its bytes are
 * written into the locator's row and column on the same connection, inside the running transaction.
 */
package oraclestub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.sql.BLOB;

public class OracleStubBLOB extends BLOB {
  private final Connection connection;
  private final String schema;
  private final String table;
  private final String column;
  private final Map row = new HashMap();

  /**
   * The row is the one the result set stands on: its metadata gives table and column, and the
   * row's values of that table are kept, so that the key's value is at hand when the stream is
   * written.
   */
  OracleStubBLOB(Connection connection, ResultSet rs, int index) throws SQLException {
    this.connection = connection;
    ResultSetMetaData md = rs.getMetaData();
    schema = md.getSchemaName(index);
    table = md.getTableName(index);
    column = md.getColumnName(index);
    for (int i = 1; i <= md.getColumnCount(); i++) {
      if (table.equals(md.getTableName(i))) {
        row.put(md.getColumnName(i), rs.getObject(i));
      }
    }
  }

  /**
   * The database's metadata gives the key column, looked up only here, where a row is written.
   */
  public OutputStream getBinaryOutputStream() throws SQLException {
    ResultSet keys = connection.getMetaData().getPrimaryKeys(null, schema, table);
    final String keyColumn = keys.next() ? keys.getString("COLUMN_NAME") : null;
    keys.close();
    final Object key = row.get(keyColumn);
    // Unlike an Oracle BLOB, which writes through its locator, this stub needs the table's primary
    // key among the row's values and throws without it.
    if (key == null) {
      throw new SQLException("no key of " + table + " in the result set that gave " + column);
    }
    return new ByteArrayOutputStream() {
      public void close() throws IOException {
        try {
          PreparedStatement st = connection.prepareStatement("update \"" + schema + "\".\"" + table
              + "\" set \"" + column + "\" = ? where \"" + keyColumn + "\" = ?");
          try {
            st.setBytes(1, toByteArray());
            st.setObject(2, key);
            st.executeUpdate();
          } finally {
            st.close();
          }
        } catch (SQLException e) {
          throw new IOException(e);
        }
      }
    };
  }
}
