/*
 * Holds one data source's settings as read from dblistconfig.xml and converts them into the forms
 * HbmCfgFactory takes. Class names pass through unchanged, and file entries are resolved to
 * filesystem paths. Each package entry is expanded into the .hbm.xml files found in its directory.
 */
package hibernate.db;

import java.io.File;
import java.util.Vector;

public class HibernateXMLDBConfig {
	public String dbname;//数据库名称
	public String hbmxmlfile;//配置文件名字
	public Vector fileList;//文件名在classpath中的路径--可使用xml中配置
	public Vector classList;//class列表--可能xml中配置
	public Vector packageList;//路径列表
	
	public HibernateXMLDBConfig() {
		fileList=new Vector();
		classList=new Vector();
		packageList=new Vector();
	}
	/**
     * 得到class列表
     *
     * @return Vector
     */
    public Vector getClassList(){
        return this.classList;
    }
    /**
     * 得到文件列表
     * @return Vector
     */
    public Vector getFileList(){
    	Vector flist=new Vector();
    	for(int i=0;i<fileList.size();i++){
    		// Each entry is looked up with Class.getResource relative to this class, so a name
    		// without a leading slash resolves under hibernate/db; getPath returns the path part
    		// of the resource URL.
    		flist.addElement(this.getClass().getResource(fileList.elementAt(i).toString()).getPath());
    	}    	
        return flist;
    }
    /**
     * 得到包的路径列表列表
     * @return Vector
     */
    public Vector getPackageFileList(){
    	Vector list=new Vector();
    	for(int i=0;i<packageList.size();i++){
    		String packagename=packageList.elementAt(i).toString();
    		if(packagename==null||packagename.length()==0)continue;
    		try{
                System.out.println(this.getClass().getResource("/"));//这个家资源就是classpath路径
                 System.out.println(this.getClass().getResource(""));//class为此类所在path本例为hibernate/db
                 System.out.println(this.getClass().getResource(packagename));//包所在路径
                 // The package is resolved like a resource path, such as /com/app/model, and
                 // listed as a directory. Only plain files whose lowercased name ends in .hbm.xml
                 // are kept, and subdirectories are not searched.
                 File file=new File(this.getClass().getResource(packagename).getFile());
    			File[] tfileList=file.listFiles();
    			for(int j=0;tfileList!=null&&j<tfileList.length;j++){
    				if(tfileList[j].isFile()&&tfileList[j].getName().toLowerCase().endsWith(".hbm.xml"))
    					list.addElement(tfileList[j]);
    			}
    		}catch(Exception e){
    			// A package that cannot be resolved or listed is printed and skipped, and the
    			// other packages stay in the list.
    			System.out.println("读取包出错："+packagename+":"+e.getMessage());
    		}
    	}
        return list;    	
    }
    public String toString(){
    	StringBuffer sb=new StringBuffer();
        sb.append("\ndbconfig\ndbname="+dbname+"\n");
        sb.append("hbmxmlfile="+hbmxmlfile+"\n");
        sb.append("filelist\n");
        for(int i=0;i<fileList.size();i++){
            sb.append(fileList.elementAt(i).toString()+":");
        }
        sb.append("\n");
        sb.append("classlist\n");
        for(int i=0;i<classList.size();i++){
            sb.append(classList.elementAt(i).toString()+":");
        }
        sb.append("\n");
        sb.append("packagelist\n");
        for(int i=0;i<packageList.size();i++){
            sb.append(packageList.elementAt(i).toString()+":");
        }
    	sb.append("\n");
    	return sb.toString();
    }
}
