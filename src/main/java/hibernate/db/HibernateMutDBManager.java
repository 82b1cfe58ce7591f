/*
 * Keeps a registry of session factories, one per dbconfig entry in the classpath resource
 * /hibernate/db/config/dblistconfig.xml, keyed by the entry's name. getIntance creates the single
 * instance lazily, and its constructor reads that file and builds the factories. Session requests
 * and closes look a factory up by data source name, and defaultdb is used when no name is given.
 * An unknown name yields a null session or does nothing.
 */
package hibernate.db;

import java.util.Hashtable;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HibernateMutDBManager {
	/**
	 * Static, so the constructor fills it once for every caller; a later entry with the same name
	 * replaces the earlier one.
	 */
	private static Hashtable DBList=new Hashtable();
    private static String defaultDBName="defaultdb";//此name来源确定默认的数据源名字
	public HibernateMutDBManager () {
		initDBList();
	}
	/**
	 * 加载数据
	 */
	private void initDBList(){
		try{
			SAXBuilder sb=new SAXBuilder();
			Document document=sb.build(this.getClass().getResource("/hibernate/db/config/dblistconfig.xml").openStream());
            Element relement=document.getRootElement();
            List dbconfigList=relement.getChildren("dbconfig");
            // Each dbconfig element's name, hbmxmlfile, filelist, classlist and packagelist
            // children are copied into a HibernateXMLDBConfig and then turned into a factory.
            for(int i=0;dbconfigList!=null&&i<dbconfigList.size();i++){
            	Element temp=(Element)dbconfigList.get(i);
            	HibernateXMLDBConfig hxmldb=new HibernateXMLDBConfig();
            	//设置dbname
            	hxmldb.dbname=temp.getChild("name").getTextTrim();
            	//设置hbmxml
            	hxmldb.hbmxmlfile=temp.getChild("hbmxmlfile").getTextTrim();
            	//设置filelist
            	List fileListElement=temp.getChild("filelist").getChildren("file");
            	for(int j=0;fileListElement!=null&&j<fileListElement.size();j++){
            		hxmldb.fileList.addElement(((Element)fileListElement.get(j)).getTextTrim());
            	}
                //设置classlist
                List classListElement=temp.getChild("classlist").getChildren("class");
                for(int j=0;classListElement!=null&&j<classListElement.size();j++){
                    hxmldb.classList.addElement(((Element)classListElement.get(j)).getTextTrim());
                }
            	//设置packagelist
                List packageListElement=temp.getChild("packagelist").getChildren("package");
                for(int j=0;packageListElement!=null&&j<packageListElement.size();j++){
                	hxmldb.packageList.addElement(((Element)packageListElement.get(j)).getTextTrim());
                }
                // A failure building one factory is printed and skipped, so later entries still
                // load and the failed name is simply absent from DBList.
                try{
	                HbmCfgFactory hcfg=new HbmCfgFactory(hxmldb.dbname,hxmldb.hbmxmlfile,hxmldb.getClassList(),hxmldb.getFileList(),hxmldb.getPackageFileList());
	                DBList.put(hcfg.getDBName(),hcfg);
               }catch (Exception e) {
                   e.printStackTrace();
					System.out.println("创建hbmcfgFactory出错："+e.getMessage()+":"+hxmldb.toString());
               }
            }
		}catch(Exception e){
			// A failure here ends the whole load and keeps only the factories already added.
			// Causes include reading or parsing the file, or a missing child element, for which
			// JDOM getChild returns null.
			System.out.println("读取dblistconfig.xml文件出错："+e.getMessage());
		}
	}
	private static volatile HibernateMutDBManager hmdbm = null;
	/**
	 * Checks the volatile field without locking and enters the synchronized creator only while it
	 * is still null; the creator checks again so that racing threads build just one instance.
	 */
	public static HibernateMutDBManager getIntance() {
		if (hmdbm == null) {
			createHibernateMutDBManager();
		}
		return hmdbm;
	}
	/**
	 * 创建实例
	 */
	private synchronized static void createHibernateMutDBManager() {
		if (hmdbm != null)return;
		hmdbm = new HibernateMutDBManager();
	}

	/**
	 * 得到activeSession
	 *
	 * @param dbname String
	 * @return Session
	 */
	public Session getActiveSession(String dbname)throws HibernateException{
		HbmCfgFactory hbmcfg=(HbmCfgFactory) DBList.get(dbname);
		if(hbmcfg!=null)return hbmcfg.getActiveSession();
		return null;
	}
    /**
     * 得到默认数据源的session
     * @return Session
     * @throws HibernateException
     */
    public Session getActiveSession()throws HibernateException{
    	return getActiveSession(defaultDBName);
    }

    /**
     * 设置默认数据源的名字
     *
     * @param dename String
     */
    public void setDefaultDBName(String dename){
        // Writes the static field, so the new default applies to all callers.
        this.defaultDBName=dename;
    }
	/**
     * 清除session
     * @param dbname String
     */
    public void closeSession(String dbname){
		HbmCfgFactory hbmcfg=(HbmCfgFactory) DBList.get(dbname);
		if(hbmcfg!=null)hbmcfg.closeSession();
    }
     public void closeSession(){
         this.closeSession(defaultDBName);
     }
     public void closeAllSession(){
         java.util.Enumeration dbnames=DBList.keys();
         while(dbnames.hasMoreElements()){
             // A factory whose thread holds no session can throw from closeSession; the exception
             // is swallowed so the remaining data sources are still closed.
             try{
                 this.closeSession((String)dbnames.nextElement());
             }catch(Exception e){
                 ;//此线程中该数据源没有session
             }
         }
     }
     public  int  getConnectionNumber()
     {
    	 HbmCfgFactory hbmcfg=(HbmCfgFactory) DBList.get(defaultDBName);
    	 return hbmcfg.connectionnumber;
     }

	public static void main(String[] args) {
		HibernateMutDBManager.getIntance();
	}


}
