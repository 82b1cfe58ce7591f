package hibernate.db;

/**
 * The tests' own mapped class (Item.hbm.xml).
 */
public class Item {
  private Long id;
  private String name;

  public Item() {
  }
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
}
