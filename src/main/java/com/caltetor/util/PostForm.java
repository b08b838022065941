/*
 * Builds an HTTP form POST with Apache Commons HttpClient and keeps the response body. setAction
 * parses a URL and stores its host and port. The add and set methods fill a Hashtable of named
 * string values. post then opens a connection from the configured or a new simple connection
 * manager, sends every parameter and reads the full response into a byte array. setAction must
 * succeed before post, and the getPostReturn methods read what the last post stored.
 */
package com.caltetor.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

public class PostForm {
  /**
   * When left null, each getConnectionManager call creates a new SimpleHttpConnectionManager,
   * which is not stored.
   */
  private HttpConnectionManager connectionManager = null;
  private String host = null;
  private int port = 0;
  private String action = "";
  /**
   * Keys are trimmed names, and values are never null because null values are stored as empty
   * strings.
   */
  private Hashtable parameters = new Hashtable();
  /**
   * Stays null until a post reads a response, and keeps the previous body if a later post throws
   * first.
   */
  private byte[] postReturn = null;

  public PostForm(){}

  public PostForm(HttpConnectionManager aconnectionManager){
    connectionManager = aconnectionManager;
  }

  private HttpConnectionManager getConnectionManager(){
    if(connectionManager!=null){
      return connectionManager;
    }
    else{
      return new SimpleHttpConnectionManager();
    }
  }

  public void setHttpConnectionManager(HttpConnectionManager aconnectionManager){
    connectionManager = aconnectionManager;
  }

  /**
   * 
   * 设置action 这里同时会解释地址串，将HOST和端口抽取出来
   * @param action,url串
   */
  public void setAction(String action){
    //1.去掉地址串的首尾空格
    String ls_Action = CommonUtil.trim(action);

    //2.检查地址串的合法性
    try{
      URL l_URL = new URL(ls_Action);
      host = l_URL.getHost();
      // java.net.URL returns -1 when the URL gives no explicit port, and this -1 is what post
      // passes to HostConfiguration.
      port = l_URL.getPort();
      this.action = ls_Action;
    }
    catch(Exception e){
      // On a malformed URL, host, port and action keep their previous values, so a later post goes
      // to the old target.
      System.out.println(getClass().getName()+".setAction(): invalid url:"+action);
    }
  }

  public String getAction(){
    return action;
  }

  public String getHost(){
    return host;
  }

  public int getPort(){
    return port;
  }

  public void addParameter(String as_ParaName,String as_ParaValue){
    //1.检查参数名
    as_ParaName = CommonUtil.trim(as_ParaName);
    if(as_ParaName.length()==0){
      System.out.println(getClass().getName()+".addParameter(): empty as_ParaName");
      return ;
    }

    //2.检查是否已存在此参数
    if(parameters.containsKey(as_ParaName)){
      //2.1 调用setParameter,重复则修改值
      setParameter(as_ParaName,as_ParaValue);
    }
    else{
      //2.2 加入参数名，Hashtable不接受null，null值存为空串
      parameters.put(as_ParaName,CommonUtil.nullToEmpty(as_ParaValue));
    }
  }

  public void setParameter(String as_ParaName,String as_ParaValue){
    //1.检查参数名
    as_ParaName = CommonUtil.trim(as_ParaName);
    if(as_ParaName.length()==0){
      System.out.println(getClass().getName()+".setParameter(): empty as_ParaName");
      return ;
    }

    //2.检查是否已存在此参数
    if(!parameters.containsKey(as_ParaName)){
      //2.1 调用addParameter,不存在则加入参数
      addParameter(as_ParaName,as_ParaValue);
    }
    else{
      //2.2 修改参数值
      parameters.put(as_ParaName,CommonUtil.nullToEmpty(as_ParaValue));
    }
  }

  /**
   * 根据对象结构数据设置
   * @param aobj_O,对象结构数据
   */
  public void setParameters(XObject aobj_O){
    //1.检查对象
    if(aobj_O==null){
      System.out.println(getClass().getName()+".setParameters(): aobj_O is null");
      return;
    }

    //2.列遍历对象，设置参数
    for(int i=1;i<=aobj_O.getFieldCount();i++){
      // Field indexes run from 1 through getFieldCount inclusive, and each trimmed value replaces
      // or adds the parameter with that field's name.
      String ls_ColName = aobj_O.getFieldName(i);
      String ls_ColValue = aobj_O.getPropertyTrim(ls_ColName);
      setParameter(ls_ColName,ls_ColValue);
    }
  }

  public int removeParameter(String as_ParaName){
    //1.检查参数名
    as_ParaName = CommonUtil.trim(as_ParaName);
    if(as_ParaName.length()==0){
      System.out.println(getClass().getName()+".removeParameter(): empty as_ParaName");
      // Returns -1 for an empty or unknown name and 1 when a parameter was removed.
      return -1;
    }
    //2.检查删除的参数是否存在
    if(!parameters.containsKey(as_ParaName)){
      System.out.println(getClass().getName()+".removeParameter(): para not exists:"+as_ParaName);
      return -1;
    }
    else{
      parameters.remove(as_ParaName);
    }
    return 1;
  }

  public String getParaValue(String as_ParaName){
    //1.检查参数名
    as_ParaName = CommonUtil.trim(as_ParaName);
    if(as_ParaName.length()==0){
      System.out.println(getClass().getName()+".getParaValue(): empty as_ParaName");
      return null;
    }
    //2.检查参数是否存在
    if(!parameters.containsKey(as_ParaName)){
      System.out.println(getClass().getName()+".getParaValue(): para not exists:"+as_ParaName);
      return null;
    }
    // A stored value is never null, so null here always means the name was empty or absent.
    return (String)parameters.get(as_ParaName);
  }

  /**
   * 提交的参数个数
   * @return：提交的参数个数
   */
  public int getParameterCount(){
    return parameters.size();
  }

  /**
   * 提交的参数名
   * @return：提交的参数名
   */
  public String[] getParameters(){
    // Hashtable enumeration order is not insertion order, so the names come back in no set order.
    String[] las_ParaNames = new String[parameters.size()];
    //1.枚举哈希表中所有的参数名
    Enumeration l_Keys = parameters.keys();
    int li_Cnt = 0;
    while(l_Keys.hasMoreElements()){
      las_ParaNames[li_Cnt] = (String)l_Keys.nextElement();
      li_Cnt++;
    }
    return las_ParaNames;
  }

  public void post() throws IOException,HttpException{
    HttpConnectionManager m_Manager = getConnectionManager();

    HostConfiguration m_HostConfiguration = new HostConfiguration();
    m_HostConfiguration.setHost(getHost(),getPort());

    HttpConnection m_Connection = m_Manager.getConnection(m_HostConfiguration);
    // The connection is opened by hand and then handed to execute, which uses this connection
    // instead of choosing one from a client.
    m_Connection.open();

    PostMethod m_PostMethod = new PostMethod(getAction());

    //设置提交参数
    NameValuePair[] l_NVPs = new NameValuePair[parameters.size()];
    //枚举哈希表中所有的参数名
    Enumeration l_Keys = parameters.keys();
    int li_Cnt = 0;
    while(l_Keys.hasMoreElements()){
      String ls_ParaName = (String)l_Keys.nextElement();
      // Each value goes through CommonUtil.unicodeToGB before it is sent; the fields are sent in
      // Hashtable order, not in the order they were added.
      String ls_ParaValue = CommonUtil.unicodeToGB((String)parameters.get(ls_ParaName));
      l_NVPs[li_Cnt] = new NameValuePair(ls_ParaName,ls_ParaValue);
      li_Cnt++;
    }

    m_PostMethod.setRequestBody(l_NVPs);
    try{
      // A fresh HttpState is used on every post, so no cookies or credentials carry over from one
      // post to the next.
      m_PostMethod.execute(new HttpState(),m_Connection);

      //获取返回流
      InputStream l_InputStream = m_PostMethod.getResponseBodyAsStream();
      // The whole body is read into memory before the stream is closed, so
      // getPostReturnAsByteArray can be called after the connection is released.
      postReturn = CommonUtil.getInputStreamAsByteArray(l_InputStream);

      l_InputStream.close();
    }
    finally{
      // Runs even when execute or reading the body throws, so the connection is handed back to its
      // manager in every case.
      m_PostMethod.releaseConnection();
    }
  }

  public byte[] getPostReturnAsByteArray(){
    return postReturn;
  }

  public String getPostReturnAsString(){
    // Uses the platform default charset; before the first successful post, postReturn is null and
    // this constructor throws NullPointerException.
    return new String(postReturn);
  }

  public static void main(String[] args) {
  }
}
