/*
 * A plain bean for Hibernate, with a Long key, a name and a JDBC Blob.
 */
package hibernate.db;

import java.sql.Blob;

/**
 * The tests' own mapped class (Item.hbm.xml).
 */
public class Item {
  private Long id;
  private String name;
  private Blob data;

  /**
   * Hibernate needs the no-argument constructor to build loaded rows.
   */
  public Item() {
  }
  /**
   * Boxes the id; data stays null.
   */
  public Item(long id, String name) {
    this.id = Long.valueOf(id);
    this.name = name;
  }
  public Long getId() {
    return id;
  }
  public void setId(Long id) {
    this.id = id;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public Blob getData() {
    return data;
  }
  public void setData(Blob data) {
    this.data = data;
  }
}
