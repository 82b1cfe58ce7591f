/*
 * Loads properties from the environment.xml resource when the servlet initializes. It adds the web
 * application's real path under the key webPath and stores the set in the JVM-wide system
 * properties under the name given by the namespace init parameter. The static getters look the set
 * up again through that namespace, so they return null until init has completed.
 */
package com.web.servlet;

import com.web.common.XMLOperator;

import java.util.Properties;

import javax.servlet.http.HttpServlet;

/**
 * 系统环境初始化
 * 获得系统环境准备好通过 InitEnvironment.getSystemProValue()
 */
public class InitEnvironment extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=GBK";
  private static String namespace="";
  public void init() {
    try {
      Properties pproperties;
     pproperties = com.web.common.XMLOperator.getPropertiesFromRootElement(com.web.common.XMLOperator.
         getRootElementFromResource("/environment.xml"));
     String webPath=getServletContext().getRealPath("");//获得系统路径为.class提供
     System.out.println(webPath);
     // Drops one trailing '.', '/' or '\\' so webPath ends without a separator; for example a real
     // path of /app/ becomes /app, and only one character is removed.
     if(webPath.lastIndexOf(".")==(webPath.length()-1)
     ||webPath.lastIndexOf("/")==(webPath.length()-1)
     ||webPath.lastIndexOf("\\")==(webPath.length()-1))webPath=webPath.substring(0,webPath.length()-1);
     pproperties.put("webPath",webPath);
     String sysname = this.getInitParameter("namespace");
     namespace=sysname;
      System.getProperties().put(sysname,pproperties);
      System.out.println("pname="+sysname);
    }catch(Exception e){
      System.out.println("www"+e.getMessage());
    }
  }
  public static String getSystemProValue(String pname){
    String value=null;
    try{
      // Any failure, such as nothing being stored under namespace yet, is caught and printed, and
      // null is returned.
      Properties p = (Properties)System.getProperties().get(namespace);
      return (String)p.get(pname);
    }catch(Exception e){
      System.out.println(e.getMessage()+"得到系统属性出错");
    }
    return value;
  }
  public static Object getSystemProObjectValue(String pname){
      String value=null;
      try{
        Properties p = (Properties)System.getProperties().get(namespace);
        return p.get(pname);
      }catch(Exception e){
        System.out.println(e.getMessage()+"得到系统属性出错");
      }
      return value;
    }
}
