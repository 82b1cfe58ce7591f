/*
 * Repeatedly fetches the default data source's thread session and prints its JDBC connection or
 * any exception message, looping without end.
 */
package hibernate.db;

import java.sql.Connection;

public class ThreadTest extends Thread{
    public void run(){
    	while(true){
        	try{
        		Connection conn=HbmUtil.getActiveSession().connection();
        		System.out.println(conn+"-");
        	}catch(Exception e){
        		System.out.println(e.getMessage());
        	}
    	}
    }
}
