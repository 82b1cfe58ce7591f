/*
 * Loads a classpath XML resource as a JDOM tree and flattens its root's direct children into
 * Properties; the first method's root feeds the second, and no state is kept.
 */
package com.web.common;

import java.util.List;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 读取classpath中的xml配置
 */
public class XMLOperator {
  /**
   * 得到classpath资源xml的根元素
   * @param resource String 资源名,如/environment.xml
   * @return Element
   */
  public static Element getRootElementFromResource(String resource) throws Exception {
    SAXBuilder sb=new SAXBuilder();
    return sb.build(XMLOperator.class.getResource(resource)).getRootElement();
  }
  /**
   * 根元素的每个子元素为一个属性:名字为键,去掉首尾空白的内容为值
   * @param root Element
   * @return Properties
   */
  public static Properties getPropertiesFromRootElement(Element root) {
    Properties p=new Properties();
    List children=root.getChildren();
    for(int i=0;i<children.size();i++){
      Element child=(Element)children.get(i);
      // Only direct children count, and a repeated name keeps the last child's value.
      p.put(child.getName(),child.getTextTrim());
    }
    return p;
  }
}
