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

import oracle.sql.BLOB;

public class OracleStubBLOB extends BLOB {
  private final Connection connection;
  private final String schema;
  private final String table;
  private final String column;
  private String keyColumn;
  private Object key;

  /**
   * The row is the one the result set stands on: its metadata gives table and column, the
   * database's metadata the key column, whose value the result set holds.
   */
  OracleStubBLOB(Connection connection, ResultSet rs, int index) throws SQLException {
    this.connection = connection;
    ResultSetMetaData md = rs.getMetaData();
    schema = md.getSchemaName(index);
    table = md.getTableName(index);
    column = md.getColumnName(index);
    ResultSet keys = connection.getMetaData().getPrimaryKeys(null, schema, table);
    if (keys.next()) {
      keyColumn = keys.getString("COLUMN_NAME");
    }
    keys.close();
    for (int i = 1; i <= md.getColumnCount(); i++) {
      if (table.equals(md.getTableName(i)) && md.getColumnName(i).equals(keyColumn)) {
        key = rs.getObject(i);
      }
    }
  }

  public OutputStream getBinaryOutputStream() throws SQLException {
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
