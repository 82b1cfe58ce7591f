/*
 * Describes one write operation: either an object with a Hibernate insert, update or delete type,
 * or an SQL statement with an SQL type. It can also carry an input stream paired with a property
 * name. The setters validate before storing, so a rejected call leaves the previous values in
 * place.
 */
package hibernate.db;

import java.io.InputStream;

public class MutSeaObject {
	public final static int SEA_HBM_INSERT=0;
	public final static int SEA_HBM_UPDATE=1;
	public final static int SEA_HBM_DELETE=3;

	public final static int SEA_SQL_DELETE=4;
	public final static int SEA_SQL_UPDATE=5;
	public final static int SEA_SQL_INSERT=6;
	
	private InputStream in;//输入流
	private String pname;//属性名字
	private Object seaObj;//待更新对象
	/**
	 * Stays SEA_HBM_INSERT until a setter succeeds.
	 */
	private int type=SEA_HBM_INSERT;//更新的类型
	private String sql="";//更新语句
	
	public MutSeaObject() {
		super();
		seaObj=null;
		sql="";
	}
	/**
	 * 检查输入更新类型是否合法
	 * @param type
	 * @return
	 */
	private final boolean checkHbmType(int type)
	{
		if(type!=MutSeaObject.SEA_HBM_DELETE&&
				type!=MutSeaObject.SEA_HBM_INSERT&&
				type!=MutSeaObject.SEA_HBM_UPDATE)return false;
		return true;
	}
	
	/**
	 * 检查sql语句的更新类型是否和输入更新类型一致
	 * @param sql
	 * @param type
	 * @return
	 */
	private final boolean checkSqlType(String sql,int type)
	{
		if(type!=MutSeaObject.SEA_SQL_DELETE&&
				type!=MutSeaObject.SEA_SQL_INSERT&&
				type!=MutSeaObject.SEA_SQL_UPDATE)
		return false;
		// Only the leading keyword after lowercasing is compared; for example "UPDATE t" with
		// SEA_SQL_DELETE fails, while a statement starting with none of the three keywords passes
		// for any SQL type.
		String sqltemp=sql.toLowerCase();
		if(sqltemp.startsWith("delete")&&type!=MutSeaObject.SEA_SQL_DELETE) return false;
		if(sqltemp.startsWith("insert")&&type!=MutSeaObject.SEA_SQL_INSERT) return false;
		if(sqltemp.startsWith("update")&&type!=MutSeaObject.SEA_SQL_UPDATE) return false;
		return true;
	}
	
	public InputStream getBlobStream()
	{
		return in;
	}
	public Object getObj() {
		return seaObj;
	}
	public String getPname() {
		return pname;
	}
	public String getSql() {
		return sql;
	}
	public int getType() {
		return type;
	}
	public void setBlobStream(InputStream in,String pname)
	{
		this.in=in;
		this.pname=pname;
	}
	/**
	 * 使用对象进行更新操作的处理
	 * @param seaObj 待更新对象
	 * @param type int本类常量
	 */
	public void setHbmSea(Object seaObj,int type)throws Exception{
		if(seaObj==null)
			throw new Exception("更新数据对象不能为空!");
		if(!checkHbmType(type))
			throw new Exception("更新类型不正确!");
			// setHbmSea leaves sql unchanged and setSqlSea leaves the object unchanged, so after
			// both calls both values are held and type reflects the last call.
			this.type=type;
			this.seaObj=seaObj;	
	}
	/**
	 * 使用sql进行更新操作的处理
	 * @param sql String
	 * @param type int本类常量
	 */
	public void setSqlSea(String sql,int type)throws Exception{
		if(sql==null||sql.trim().length()==0)
			throw new Exception("sql不能为空");
		if(!checkSqlType(sql,type))
			throw new Exception("更新类型不正确或更新类型和输入的sql语句不符合");
		this.sql=sql;
		this.type=type;
	}
}
